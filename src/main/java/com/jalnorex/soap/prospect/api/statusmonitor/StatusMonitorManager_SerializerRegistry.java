/*
 * Builds the JAX-RPC type mapping registry that a status monitor SOAP client uses to turn Java
 * objects into literal XML and back. getRegistry starts from the standard registry supplied by
 * BasicService, takes the mapping stored under the empty encoding style, and registers one literal
 * serializer per data type against a Java class and an XML qualified name. Each registration goes
 * through registerSerializer, which wraps the same instance in factories for both directions. The
 * local name and serializer variables are shared across all blocks, so each block must assign both
 * before its registration call.
 */
package com.jalnorex.soap.prospect.api.statusmonitor;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.DateTime;
import com.jalnorex.soap.prospect.api.common.DateTime_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.soap.prospect.api.common.IntegerSearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.soap.prospect.api.common.StringSetSearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.soap.prospect.api.common.TimeSearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Implements SerializerConstants only to inherit its constants; getRegistry references none of
 * them by name.
 */
public class StatusMonitorManager_SerializerRegistry implements SerializerConstants {
    
    /**
     * Builds a new registry on every call and keeps nothing in fields, so every serializer is
     * constructed again each time; a caller wanting one shared registry must hold on to the
     * returned value.
     */
    public TypeMappingRegistry getRegistry() {
        
        // The standard registry already carries the built-in mappings, and the entries below are
        // added on top of it.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        // The SOAP 1.2 and SOAP 1.1 encoding-style mappings are looked up but receive no
        // registrations here, so every type below is known only under the empty, literal encoding
        // style.
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // literal types are registered in the mapping for the empty encoding style
        TypeMapping typeMapping = registry.getTypeMapping("");
        // Both variables are overwritten block by block, so a block that skipped one assignment
        // would silently reuse the previous block's name or serializer.
        QName name = null;
        Serializer serializer = null;
    
        /* ==== StatusMonitorManager ==== */
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodes");
        // The second constructor argument is the same empty encoding-style string used to fetch
        // typeMapping, matching the mapping the serializer is placed in.
        serializer = new StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(
            name, "", false
        );
        // Request wrappers are keyed by the bare operation name, here getStatusCodes; the matching
        // getStatusCodesResponse wrapper is registered further down.
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getStatusCodes_RequestStruct.class, name, serializer );
        
        
        
        
        // Response wrappers take the operation name plus the suffix Response, so getJobOwners maps
        // to getJobOwnersResponse; the request side for the same operation is registered later
        // under getJobOwners.
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwnersResponse");
        serializer = new StatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getJobOwners_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypesResponse");
        serializer = new StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getJobTypes_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatusResponse");
        serializer = new StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getJobStatus_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatusResponse");
        serializer = new StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getTaskStatus_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodesResponse");
        serializer = new StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getStatusCodes_ResponseStruct.class, name, serializer );
        
        
        
        
        // DataSourceId belongs to the datasource namespace and an imported package, not the
        // statusmonitor one, so its QName and class must keep matching that other package.
        name = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
        serializer = new DataSourceId_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, DataSourceId.class, name, serializer );
        
        
        
        
        // TaskStatus is registered on its own in addition to the TaskStatusArray wrapper further
        // down; the array and its element type each need their own entry.
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskStatus");
        serializer = new TaskStatus_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, TaskStatus.class, name, serializer );
        
        
        
        
        // Array wrapper types live in a separate namespace whose path spells out the element
        // type's package, here com/jalnorex/prospect/api/statusmonitor, while the element type
        // StatusMonitorCallerPermission keeps the plain statusmonitor namespace.
        name = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "StatusMonitorCallerPermissionArray");
        serializer = new StatusMonitorCallerPermissionArray_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorCallerPermissionArray.class, name, serializer );
        
        
        
        
        // The three search criteria types from the common namespace are registered here, next to
        // the statusmonitor-specific TaskSearchCriteria and JobSearchCriteria below.
        name = new QName("http://soap.jalnorex.com/ndk/api/common", "StringSetSearchCriteria");
        serializer = new StringSetSearchCriteria_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StringSetSearchCriteria.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria");
        serializer = new IntegerSearchCriteria_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, IntegerSearchCriteria.class, name, serializer );
        
        
        
        
        // Request and response wrappers for the same operation are not adjacent; getJobStatus
        // pairs with getJobStatusResponse registered earlier, so checking an operation's coverage
        // means searching for both names.
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatus");
        serializer = new StatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getJobStatus_RequestStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/common", "TimeSearchCriteria");
        serializer = new TimeSearchCriteria_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, TimeSearchCriteria.class, name, serializer );
        
        
        
        
        // TaskSearchCriteria and JobSearchCriteria sit in the statusmonitor namespace, unlike the
        // common criteria types.
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskSearchCriteria");
        serializer = new TaskSearchCriteria_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, TaskSearchCriteria.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "JobSearchCriteria");
        serializer = new JobSearchCriteria_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, JobSearchCriteria.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypesResponse");
        serializer = new StatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getTaskTypes_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusMonitorCallerPermission");
        serializer = new StatusMonitorCallerPermission_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorCallerPermission.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwners");
        serializer = new StatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getJobOwners_RequestStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissions");
        serializer = new StatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getCallerPermissions_RequestStruct.class, name, serializer );
        
        
        
        
        // JobStatusArray follows the same array naming rule as the other wrappers: the arrays
        // namespace plus a Java package path, with the local name set to the element type name
        // followed by Array.
        name = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "JobStatusArray");
        serializer = new JobStatusArray_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, JobStatusArray.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissionsResponse");
        serializer = new StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypes");
        serializer = new StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getJobTypes_RequestStruct.class, name, serializer );
        
        
        
        
        // The exception type is registered in the exception namespace exactly like a data type, so
        // the same serializer instance handles it in both directions.
        name = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        serializer = new LocalizedException_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, LocalizedException.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusCodeLookup");
        serializer = new StatusCodeLookup_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusCodeLookup.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "JobStatus");
        serializer = new JobStatus_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, JobStatus.class, name, serializer );
        
        
        
        
        // getCallerPermission (singular) and getCallerPermissions (plural) are separate operations
        // with separate request and response wrappers; the two names differ by one letter and are
        // easy to mix up when editing.
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermission");
        serializer = new StatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getCallerPermission_RequestStruct.class, name, serializer );
        
        
        
        
        // DateTime is the common package's own type, not a java.util or java.time class, so values
        // must be given as that class for this mapping to apply.
        name = new QName("http://soap.jalnorex.com/ndk/api/common", "DateTime");
        serializer = new DateTime_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, DateTime.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypes");
        serializer = new StatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getTaskTypes_RequestStruct.class, name, serializer );
        
        
        
        
        // The namespace path java/lang names the element type's package, giving StringArray the
        // same array naming rule as the statusmonitor arrays.
        name = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/java/lang", "StringArray");
        serializer = new StringArray_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StringArray.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissionResponse");
        serializer = new StatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getCallerPermission_ResponseStruct.class, name, serializer );
        
        
        
        
        name = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "TaskStatusArray");
        serializer = new TaskStatusArray_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, TaskStatusArray.class, name, serializer );
        
        
        
        
        // The last block closes the list; a new type needs its own block that sets both name and
        // serializer and then calls registerSerializer before the return below.
        name = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatus");
        serializer = new StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(
            name, "", false
        );
        registerSerializer(typeMapping, StatusMonitorManagerSEI_getTaskStatus_RequestStruct.class, name, serializer );
        
        
        
        
        
        // The registry returned here holds the standard mappings plus the literal entries added to
        // typeMapping above.
        return registry;
    }
    
    // the literal serializers also act as their own deserializers
    private static void registerSerializer(TypeMapping mapping, Class javaType, QName xmlType, Serializer serializer) {
        // The singleton factories hand out this one instance for every serializer and deserializer
        // request, so a single object is shared by all uses of the type; the cast throws
        // ClassCastException here, at registration time, if a serializer class does not also
        // implement Deserializer.
        mapping.register(javaType, xmlType, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory((Deserializer)serializer));
    }
            
}

/*
 * Builds the JAX-RPC type mapping registry used to turn the status monitor service's Java objects
 * into XML and back. getRegistry starts from the runtime's standard registry and takes its mapping
 * for the empty encoding-style key. For each type it pairs a Java class, its XML qualified name
 * and a generated literal serializer, and hands the three to registerSerializer.
 * registerSerializer wraps that one serializer object in singleton factories, so it serves as both
 * serializer and deserializer. The class keeps no state of its own, so each getRegistry call
 * returns a registry that is independent of earlier calls.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.common.DateTime_LiteralSerializer;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.datasource.DataSourceId_LiteralSerializer;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.JobStatusArray;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.JobStatusArray_LiteralSerializer;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermissionArray;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermissionArray_LiteralSerializer;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.TaskStatusArray;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.TaskStatusArray_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Builds the type mapping registry for the status monitor manager service.
 */
public class StatusMonitorManager_SerializerRegistry implements SerializerConstants {
    
    /**
     * Returns a registry with 32 registrations added to the literal mapping. These cover the
     * service's structs, its array wrappers, its per-operation request and response wrappers, and
     * shared types from other packages.
     */
    public TypeMappingRegistry getRegistry() {
        // The standard registry supplies the runtime's built-in mappings. This method only adds
        // types on top of them.
        TypeMappingRegistry r = com.sun.xml.rpc.client.BasicService.createStandardTypeMappingRegistry();
        r.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        r.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Every registration below goes into this mapping, keyed by the empty encoding-style
        // string. All the serializers registered into it are the Literal variants.
        TypeMapping tm = r.getTypeMapping("");
        // qName and s are reassigned for each type, and each serializer is built from the QName
        // set just before it. Keep each set-construct-register triple together and in that order,
        // or a serializer ends up paired with the wrong name.
        QName qName;
        Serializer s;
        
        // XML types
        
        qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor",
            "TaskStatusArray");
        // Array wrappers use a namespace of their own under types/arrays. For example,
        // TaskStatusArray is registered here, while its element type TaskStatus is registered
        // further down in the plain statusmonitor namespace.
        s = new TaskStatusArray_LiteralSerializer(qName, "", false);
        registerSerializer(tm, TaskStatusArray.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "JobStatus");
        s = new JobStatus_LiteralSerializer(qName, "", false);
        registerSerializer(tm, JobStatus.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/java/lang",
            "StringArray");
        // This StringArray is the wrapper from the _arrays.java.lang package and is written out in
        // full because it is not imported. Its namespace mirrors that java/lang path.
        s = new com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray_LiteralSerializer(qName, "", false);
        registerSerializer(tm, com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor",
            "JobStatusArray");
        s = new JobStatusArray_LiteralSerializer(qName, "", false);
        registerSerializer(tm, JobStatusArray.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "StatusCodeLookup");
        s = new StatusCodeLookup_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusCodeLookup.class, qName, s);
        // Request wrappers are keyed by the bare operation name in the service namespace. A
        // getJobStatus body element therefore maps to
        // StatusMonitorManagerSEI_getJobStatus_RequestStruct.
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getJobStatus");
        s = new StatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getJobStatus_RequestStruct.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getTaskStatus");
        s = new StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getTaskStatus_RequestStruct.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "JobSearchCriteria");
        s = new JobSearchCriteria_LiteralSerializer(qName, "", false);
        registerSerializer(tm, JobSearchCriteria.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getJobTypes");
        s = new StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getJobTypes_RequestStruct.class, qName, s);
        // getCallerPermissions and getCallerPermission, registered below, differ only by the
        // trailing s. Each has its own request and response struct, so both local names must stay
        // exact and distinct.
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getCallerPermissions");
        s = new StatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getCallerPermissions_RequestStruct.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "StatusMonitorCallerPermission");
        s = new StatusMonitorCallerPermission_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorCallerPermission.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getCallerPermission");
        s = new StatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getCallerPermission_RequestStruct.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getTaskTypes");
        s = new StatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getTaskTypes_RequestStruct.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getStatusCodes");
        s = new StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getStatusCodes_RequestStruct.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "TaskStatus");
        s = new TaskStatus_LiteralSerializer(qName, "", false);
        registerSerializer(tm, TaskStatus.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "TaskSearchCriteria");
        s = new TaskSearchCriteria_LiteralSerializer(qName, "", false);
        registerSerializer(tm, TaskSearchCriteria.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor",
            "getJobOwners");
        s = new StatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getJobOwners_RequestStruct.class, qName, s);
        // Shared types from the common, exception and datasource packages are registered under
        // their own namespaces. TaskSearchCriteria, for instance, holds IntegerSearchCriteria,
        // StringSetSearchCriteria and TimeSearchCriteria fields, and these entries let those
        // nested values be written and read.
        qName = new QName("http://soap.jalnorex.com/ndk/api/common",
            "IntegerSearchCriteria");
        s = new IntegerSearchCriteria_LiteralSerializer(qName, "", false);
        registerSerializer(tm, IntegerSearchCriteria.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/common",
            "DateTime");
        s = new DateTime_LiteralSerializer(qName, "", false);
        registerSerializer(tm, DateTime.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/common",
            "TimeSearchCriteria");
        s = new TimeSearchCriteria_LiteralSerializer(qName, "", false);
        registerSerializer(tm, TimeSearchCriteria.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor",
            "StatusMonitorCallerPermissionArray");
        s = new StatusMonitorCallerPermissionArray_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorCallerPermissionArray.class, qName, s);
        // LocalizedException gets a literal serializer like any data struct, so it too can be
        // written to and read from XML through this mapping.
        qName = new QName("http://soap.jalnorex.com/ndk/api/exception",
            "LocalizedException");
        s = new LocalizedException_LiteralSerializer(qName, "", false);
        registerSerializer(tm, LocalizedException.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/datasource",
            "DataSourceId");
        s = new DataSourceId_LiteralSerializer(qName, "", false);
        registerSerializer(tm, DataSourceId.class, qName, s);
        qName = new QName("http://soap.jalnorex.com/ndk/api/common",
            "StringSetSearchCriteria");
        s = new StringSetSearchCriteria_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StringSetSearchCriteria.class, qName, s);
        // Response wrappers use an empty namespace, with the operation name plus Response as the
        // local part. getJobTypes is keyed under the service namespace, while getJobTypesResponse
        // has no namespace. An element name read from a message must equal the QName registered
        // here for its struct to be found.
        qName = new QName("",
            "getJobTypesResponse");
        s = new StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getJobTypes_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getTaskTypesResponse");
        s = new StatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getTaskTypes_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getCallerPermissionResponse");
        s = new StatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getCallerPermission_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getJobOwnersResponse");
        s = new StatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getJobOwners_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getTaskStatusResponse");
        s = new StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getTaskStatus_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getStatusCodesResponse");
        s = new StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getStatusCodes_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getJobStatusResponse");
        s = new StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getJobStatus_ResponseStruct.class, qName, s);
        qName = new QName("",
            "getCallerPermissionsResponse");
        s = new StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer(qName, "", false);
        registerSerializer(tm, StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct.class, qName, s);
        // The caller receives the whole registry, including the standard mappings for the SOAP
        // encoding URIs, which this method leaves as they were.
        return r;
    }
    
    /**
     * Uses one object as both serializer and deserializer. Because of the cast, every serializer
     * passed here must also implement Deserializer. Otherwise a ClassCastException is thrown while
     * the registry is being built, before any message is handled.
     */
    private static void registerSerializer(TypeMapping tm,
                                    java.lang.Class clazz,
                                    QName qName,
                                    Serializer s) {
        // Singleton factories hand back the same instance each time. One serializer object
        // therefore serves every write and every read of clazz done through this mapping, and it
        // is shared by all callers that obtain it from the returned registry.
        tm.register(clazz,
                    qName,
                    new SingletonSerializerFactory(s),
                    new SingletonDeserializerFactory((Deserializer) s));
    }
}

/*
 * Builds a JAX-RPC type mapping registry that converts the status monitor service's data to and
 * from literal XML: its request and response wrapper structs, its data and array types, several
 * shared common and data-source types, and the LocalizedException fault. getRegistry starts from
 * the library's standard registry and takes its literal mapping (encoding style ""). It then adds
 * 32 entries, each pairing a Java class with an XML QName and one serializer instance.
 * registerSerializer wraps that one instance in both a serializer and a deserializer factory. Each
 * call builds and returns a new registry, and the class keeps no state between calls.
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

public class StatusMonitorManager_SerializerRegistry implements SerializerConstants {
   /**
    * No two entries share a class or a QName, and no entry depends on another, so their order here
    * does not matter. A class added to the service must get a matching entry here, or this literal
    * mapping will not map it.
    */
   public TypeMappingRegistry getRegistry() {
      // Starting from the standard registry keeps the library's built-in mappings, so only the
      // service's own types are added below.
      TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
      registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
      registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
      // This is the mapping for the empty encoding style, the literal mapping that every entry
      // below goes into. Each serializer is also constructed with the same "" style, so the two
      // agree.
      TypeMapping plit = registry.getTypeMapping("");
      // Each entry takes the same three steps: a QName of namespace and local name, a serializer
      // built with encoding style "" and type encoding turned off, and a registration. For
      // example, StatusMonitorManagerSEI_getTaskStatus_RequestStruct maps to getTaskStatus, the
      // operation name in the statusmonitor namespace. Its response struct maps to the same name
      // with Response appended, getTaskStatusResponse, further down.
      QName WSQN0 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatus");
      // Building a serializer here does not resolve the types nested inside it. A serializer that
      // implements Initializable gets its member serializers later through initialize, as
      // StringArray_LiteralSerializer does.
      StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer WSQN0LS = new StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(WSQN0, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getTaskStatus_RequestStruct.class, WSQN0, (Serializer)WSQN0LS);
      // Plain data types such as StatusCodeLookup and JobSearchCriteria use their own type name as
      // the local name in the statusmonitor namespace. Request wrappers differ: they use the
      // operation name instead.
      QName WSQN1 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusCodeLookup");
      StatusCodeLookup_LiteralSerializer WSQN1LS = new StatusCodeLookup_LiteralSerializer(WSQN1, "", false);
      registerSerializer(plit, StatusCodeLookup.class, WSQN1, (Serializer)WSQN1LS);
      QName WSQN2 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "JobSearchCriteria");
      JobSearchCriteria_LiteralSerializer WSQN2LS = new JobSearchCriteria_LiteralSerializer(WSQN2, "", false);
      registerSerializer(plit, JobSearchCriteria.class, WSQN2, (Serializer)WSQN2LS);
      QName WSQN3 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypes");
      StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer WSQN3LS = new StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer(WSQN3, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getJobTypes_RequestStruct.class, WSQN3, (Serializer)WSQN3LS);
      QName WSQN4 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypes");
      StatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer WSQN4LS = new StatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer(WSQN4, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getTaskTypes_RequestStruct.class, WSQN4, (Serializer)WSQN4LS);
      QName WSQN5 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskSearchCriteria");
      TaskSearchCriteria_LiteralSerializer WSQN5LS = new TaskSearchCriteria_LiteralSerializer(WSQN5, "", false);
      registerSerializer(plit, TaskSearchCriteria.class, WSQN5, (Serializer)WSQN5LS);
      // Array wrapper types use a separate arrays namespace. StringArray sits under the java/lang
      // branch and is written as repeated value elements by StringArray_LiteralSerializer.
      QName WSQN6 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/java/lang", "StringArray");
      StringArray_LiteralSerializer WSQN6LS = new StringArray_LiteralSerializer(WSQN6, "", false);
      registerSerializer(plit, StringArray.class, WSQN6, (Serializer)WSQN6LS);
      QName WSQN7 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "JobStatus");
      JobStatus_LiteralSerializer WSQN7LS = new JobStatus_LiteralSerializer(WSQN7, "", false);
      registerSerializer(plit, JobStatus.class, WSQN7, (Serializer)WSQN7LS);
      // JobStatusArray, StatusMonitorCallerPermissionArray and TaskStatusArray all register under
      // this one arrays branch for statusmonitor types.
      QName WSQN8 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "JobStatusArray");
      JobStatusArray_LiteralSerializer WSQN8LS = new JobStatusArray_LiteralSerializer(WSQN8, "", false);
      registerSerializer(plit, JobStatusArray.class, WSQN8, (Serializer)WSQN8LS);
      // DateTime, StringSetSearchCriteria, IntegerSearchCriteria and TimeSearchCriteria come from
      // the common package and register under the common namespace. Their serializers are the
      // imported classes, not classes from this package.
      QName WSQN9 = new QName("http://soap.jalnorex.com/ndk/api/common", "DateTime");
      DateTime_LiteralSerializer WSQN9LS = new DateTime_LiteralSerializer(WSQN9, "", false);
      registerSerializer(plit, DateTime.class, WSQN9, (Serializer)WSQN9LS);
      // DataSourceId comes from the datasource package and uses that package's namespace.
      QName WSQN10 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
      DataSourceId_LiteralSerializer WSQN10LS = new DataSourceId_LiteralSerializer(WSQN10, "", false);
      registerSerializer(plit, DataSourceId.class, WSQN10, (Serializer)WSQN10LS);
      QName WSQN11 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "StatusMonitorCallerPermissionArray");
      StatusMonitorCallerPermissionArray_LiteralSerializer WSQN11LS = new StatusMonitorCallerPermissionArray_LiteralSerializer(WSQN11, "", false);
      registerSerializer(plit, StatusMonitorCallerPermissionArray.class, WSQN11, (Serializer)WSQN11LS);
      QName WSQN12 = new QName("http://soap.jalnorex.com/ndk/api/common", "StringSetSearchCriteria");
      StringSetSearchCriteria_LiteralSerializer WSQN12LS = new StringSetSearchCriteria_LiteralSerializer(WSQN12, "", false);
      registerSerializer(plit, StringSetSearchCriteria.class, WSQN12, (Serializer)WSQN12LS);
      QName WSQN13 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskStatus");
      TaskStatus_LiteralSerializer WSQN13LS = new TaskStatus_LiteralSerializer(WSQN13, "", false);
      registerSerializer(plit, TaskStatus.class, WSQN13, (Serializer)WSQN13LS);
      QName WSQN14 = new QName("http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria");
      IntegerSearchCriteria_LiteralSerializer WSQN14LS = new IntegerSearchCriteria_LiteralSerializer(WSQN14, "", false);
      registerSerializer(plit, IntegerSearchCriteria.class, WSQN14, (Serializer)WSQN14LS);
      // Response structs pair with request structs by local name: getCallerPermissionsResponse
      // here goes with getCallerPermissions at WSQN28. The pairs are not grouped together, so
      // search by operation name when editing one.
      QName WSQN15 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissionsResponse");
      StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer WSQN15LS = new StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer(WSQN15, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct.class, WSQN15, (Serializer)WSQN15LS);
      QName WSQN16 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwners");
      StatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer WSQN16LS = new StatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer(WSQN16, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getJobOwners_RequestStruct.class, WSQN16, (Serializer)WSQN16LS);
      // LocalizedException is registered like any data type, in the exception namespace, so that
      // fault details of that type can be read back into the exception class.
      QName WSQN17 = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
      LocalizedException_LiteralSerializer WSQN17LS = new LocalizedException_LiteralSerializer(WSQN17, "", false);
      registerSerializer(plit, LocalizedException.class, WSQN17, (Serializer)WSQN17LS);
      QName WSQN18 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatus");
      StatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer WSQN18LS = new StatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer(WSQN18, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getJobStatus_RequestStruct.class, WSQN18, (Serializer)WSQN18LS);
      QName WSQN19 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypesResponse");
      StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer WSQN19LS = new StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer(WSQN19, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getJobTypes_ResponseStruct.class, WSQN19, (Serializer)WSQN19LS);
      // getCallerPermission and getCallerPermissions are two separate operations, each with its
      // own request and response structs. Keep the singular and plural names apart when editing.
      QName WSQN20 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermission");
      StatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer WSQN20LS = new StatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer(WSQN20, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getCallerPermission_RequestStruct.class, WSQN20, (Serializer)WSQN20LS);
      QName WSQN21 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwnersResponse");
      StatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer WSQN21LS = new StatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer(WSQN21, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getJobOwners_ResponseStruct.class, WSQN21, (Serializer)WSQN21LS);
      QName WSQN22 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodesResponse");
      StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer WSQN22LS = new StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(WSQN22, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getStatusCodes_ResponseStruct.class, WSQN22, (Serializer)WSQN22LS);
      QName WSQN23 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatusResponse");
      StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer WSQN23LS = new StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(WSQN23, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getTaskStatus_ResponseStruct.class, WSQN23, (Serializer)WSQN23LS);
      QName WSQN24 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodes");
      StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer WSQN24LS = new StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(WSQN24, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getStatusCodes_RequestStruct.class, WSQN24, (Serializer)WSQN24LS);
      QName WSQN25 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusMonitorCallerPermission");
      StatusMonitorCallerPermission_LiteralSerializer WSQN25LS = new StatusMonitorCallerPermission_LiteralSerializer(WSQN25, "", false);
      registerSerializer(plit, StatusMonitorCallerPermission.class, WSQN25, (Serializer)WSQN25LS);
      QName WSQN26 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatusResponse");
      StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer WSQN26LS = new StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer(WSQN26, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getJobStatus_ResponseStruct.class, WSQN26, (Serializer)WSQN26LS);
      QName WSQN27 = new QName("http://soap.jalnorex.com/ndk/api/common", "TimeSearchCriteria");
      TimeSearchCriteria_LiteralSerializer WSQN27LS = new TimeSearchCriteria_LiteralSerializer(WSQN27, "", false);
      registerSerializer(plit, TimeSearchCriteria.class, WSQN27, (Serializer)WSQN27LS);
      QName WSQN28 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissions");
      StatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer WSQN28LS = new StatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer(WSQN28, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getCallerPermissions_RequestStruct.class, WSQN28, (Serializer)WSQN28LS);
      QName WSQN29 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypesResponse");
      StatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer WSQN29LS = new StatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer(WSQN29, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getTaskTypes_ResponseStruct.class, WSQN29, (Serializer)WSQN29LS);
      QName WSQN30 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "TaskStatusArray");
      TaskStatusArray_LiteralSerializer WSQN30LS = new TaskStatusArray_LiteralSerializer(WSQN30, "", false);
      registerSerializer(plit, TaskStatusArray.class, WSQN30, (Serializer)WSQN30LS);
      QName WSQN31 = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissionResponse");
      StatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer WSQN31LS = new StatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer(WSQN31, "", false);
      registerSerializer(plit, StatusMonitorManagerSEI_getCallerPermission_ResponseStruct.class, WSQN31, (Serializer)WSQN31LS);
      // The registry is a new object on each call, so the caller holds the only reference and may
      // add further mappings.
      return registry;
   }

   /**
    * Registers one object for both directions: SingletonSerializerFactory and
    * SingletonDeserializerFactory hand out that same instance, so every use of this mapping shares
    * it. The cast requires the serializer to also implement Deserializer; if it does not, a
    * ClassCastException is thrown while the registry is being built.
    */
   private static void registerSerializer(TypeMapping current, Class _class, QName qname, Serializer _serializer) {
      current.register(_class, qname, new SingletonSerializerFactory(_serializer), new SingletonDeserializerFactory((Deserializer)_serializer));
   }
}

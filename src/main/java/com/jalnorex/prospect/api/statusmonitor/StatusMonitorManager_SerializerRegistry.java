/*
 * Builds the JAX-RPC type mapping registry for the status-monitor SOAP client. It binds each Java
 * type exchanged by the status-monitor operations to the XML qualified name it travels under and
 * to a literal serializer for it. getRegistry starts from the runtime's standard registry and
 * takes one type mapping out of it. It then registers 32 class/name pairs into that mapping
 * through registerSerializer: one request and one response struct for each of eight operations,
 * plus sixteen data, array and exception types. registerSerializer wraps a single serializer
 * object in both a serializer factory and a deserializer factory, so that one instance handles
 * both reading and writing of its type.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.prospect.api.common.DateTime_LiteralSerializer;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria_LiteralSerializer;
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

/**
 * Holds no fields, so the result of getRegistry depends only on the fixed list of registrations
 * written inside it, and repeated calls give equivalent registries.
 */
public class StatusMonitorManager_SerializerRegistry implements com.sun.xml.rpc.encoding.SerializerConstants {

  /**
   * Each call starts from a newly created standard registry and adds the status-monitor
   * registrations to it, so the caller may change the returned registry without affecting later
   * calls.
   */
  public javax.xml.rpc.encoding.TypeMappingRegistry getRegistry() {

    javax.xml.rpc.encoding.TypeMappingRegistry registry = com.sun.xml.rpc.client.BasicService.createStandardTypeMappingRegistry();
    javax.xml.rpc.encoding.TypeMapping mapping = registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
	javax.xml.rpc.encoding.TypeMapping mapping_1 = registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
	// Every register call below targets this mapping. A new exchanged type needs its own register
	// call with mapping_2 here; a type registered into either of the two mappings above would not
	// be part of the set this method builds.
	javax.xml.rpc.encoding.TypeMapping mapping_2 = registry.getTypeMapping("");

    // Response wrappers are named by a QName with no namespace, while the matching request
    // wrappers use the status-monitor namespace. Elements are matched on the exact
    // namespace-plus-local-name pair, so changing either side alone breaks the lookup for that
    // operation.
    QName qname = new QName("", "getTaskStatusResponse");
    // The same qname object goes to the constructor and to registerSerializer, so the serializer's
    // own name and its mapping key stay identical. The variable is reassigned for each pair rather
    // than mutated, since QName is immutable.
    StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer ser = new StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getTaskStatus_ResponseStruct.class, qname, ser);
    // Shared types from the common API package are keyed under the common namespace rather than
    // the status-monitor one, matching the schema they are defined in.
    qname = new QName("http://soap.jalnorex.com/ndk/api/common", "TimeSearchCriteria");
    TimeSearchCriteria_LiteralSerializer ser_1 = new TimeSearchCriteria_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, com.jalnorex.prospect.api.common.TimeSearchCriteria.class, qname, ser_1);
    // Array wrapper types use a namespace whose path mirrors the Java package of their element
    // type, and their classes live under the _arrays package with that same path.
    qname = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "StatusMonitorCallerPermissionArray");
    StatusMonitorCallerPermissionArray_LiteralSerializer ser_2 = new StatusMonitorCallerPermissionArray_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorCallerPermissionArray.class, qname, ser_2);
    // Request wrappers are named after the operation itself in the status-monitor namespace. For
    // example, getTaskStatus here pairs with getTaskStatusResponse registered above, giving one
    // request and one response struct for each operation.
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatus");
    StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer ser_3 = new StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getTaskStatus_RequestStruct.class, qname, ser_3);
    qname = new QName("", "getStatusCodesResponse");
    StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer ser_4 = new StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getStatusCodes_ResponseStruct.class, qname, ser_4);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwners");
    StatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer ser_5 = new StatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getJobOwners_RequestStruct.class, qname, ser_5);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusMonitorCallerPermission");
    StatusMonitorCallerPermission_LiteralSerializer ser_6 = new StatusMonitorCallerPermission_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorCallerPermission.class, qname, ser_6);
    qname = new QName("", "getJobTypesResponse");
    StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer ser_7 = new StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getJobTypes_ResponseStruct.class, qname, ser_7);
    qname = new QName("", "getCallerPermissionResponse");
    StatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer ser_8 = new StatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getCallerPermission_ResponseStruct.class, qname, ser_8);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusCodeLookup");
    StatusCodeLookup_LiteralSerializer ser_9 = new StatusCodeLookup_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusCodeLookup.class, qname, ser_9);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodes");
    StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer ser_10 = new StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getStatusCodes_RequestStruct.class, qname, ser_10);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermission");
    StatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer ser_11 = new StatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getCallerPermission_RequestStruct.class, qname, ser_11);
    qname = new QName("", "getCallerPermissionsResponse");
    StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer ser_12 = new StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct.class, qname, ser_12);
    // JobStatus and its array wrapper JobStatusArray are separate entries, each with its own
    // serializer, so both must stay registered for lists of jobs to be read.
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "JobStatus");
    JobStatus_LiteralSerializer ser_13 = new JobStatus_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, JobStatus.class, qname, ser_13);
    qname = new QName("", "getJobStatusResponse");
    StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer ser_14 = new StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getJobStatus_ResponseStruct.class, qname, ser_14);
    qname = new QName("http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria");
    IntegerSearchCriteria_LiteralSerializer ser_15 = new IntegerSearchCriteria_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, com.jalnorex.prospect.api.common.IntegerSearchCriteria.class, qname, ser_15);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypes");
    StatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer ser_16 = new StatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getTaskTypes_RequestStruct.class, qname, ser_16);
    qname = new QName("http://soap.jalnorex.com/ndk/api/common", "StringSetSearchCriteria");
    StringSetSearchCriteria_LiteralSerializer ser_17 = new StringSetSearchCriteria_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, com.jalnorex.prospect.api.common.StringSetSearchCriteria.class, qname, ser_17);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskSearchCriteria");
    TaskSearchCriteria_LiteralSerializer ser_18 = new TaskSearchCriteria_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, TaskSearchCriteria.class, qname, ser_18);
    qname = new QName("", "getJobOwnersResponse");
    StatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer ser_19 = new StatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getJobOwners_ResponseStruct.class, qname, ser_19);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatus");
    StatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer ser_20 = new StatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getJobStatus_RequestStruct.class, qname, ser_20);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissions");
    StatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer ser_21 = new StatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getCallerPermissions_RequestStruct.class, qname, ser_21);
    // StringArray is referenced by its full class name because its simple name is not imported
    // here, unlike the three status-monitor array types.
    qname = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/java/lang", "StringArray");
    com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray_LiteralSerializer ser_22 = new com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray.class, qname, ser_22);
    qname = new QName("", "getTaskTypesResponse");
    StatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer ser_23 = new StatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getTaskTypes_ResponseStruct.class, qname, ser_23);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypes");
    StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer ser_24 = new StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, StatusMonitorManagerSEI_getJobTypes_RequestStruct.class, qname, ser_24);
    qname = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "TaskStatusArray");
    TaskStatusArray_LiteralSerializer ser_25 = new TaskStatusArray_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, TaskStatusArray.class, qname, ser_25);
    qname = new QName("http://soap.jalnorex.com/ndk/api/common", "DateTime");
    DateTime_LiteralSerializer ser_26 = new DateTime_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, com.jalnorex.prospect.api.common.DateTime.class, qname, ser_26);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskStatus");
    TaskStatus_LiteralSerializer ser_27 = new TaskStatus_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, TaskStatus.class, qname, ser_27);
    // The exception type is registered like any data type, keyed by the exception namespace, so
    // LocalizedException values can be written and read as XML through this mapping.
    qname = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    LocalizedException_LiteralSerializer ser_28 = new LocalizedException_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, LocalizedException.class, qname, ser_28);
    qname = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "JobStatusArray");
    JobStatusArray_LiteralSerializer ser_29 = new JobStatusArray_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, JobStatusArray.class, qname, ser_29);
    qname = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "JobSearchCriteria");
    JobSearchCriteria_LiteralSerializer ser_30 = new JobSearchCriteria_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, JobSearchCriteria.class, qname, ser_30);
    // Each class and each qualified name appears exactly once in this list, so no two
    // registrations made by this method share a key.
    qname = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    DataSourceId_LiteralSerializer ser_31 = new DataSourceId_LiteralSerializer(qname, "", false);
    registerSerializer(mapping_2, DataSourceId.class, qname, ser_31);

    // The caller receives the whole registry, not mapping_2 alone, so it also keeps every type
    // mapping the standard registry started with.
    return registry;
  }

  // The literal serializer object also serves as the deserializer for the type.
  private static void registerSerializer(javax.xml.rpc.encoding.TypeMapping mapping, java.lang.Class type, javax.xml.namespace.QName qName, javax.xml.rpc.encoding.Serializer serializer) { 
    // Casting the single argument to both Serializer and Deserializer requires every serializer
    // passed in to implement both interfaces. One that only writes would fail here with a
    // ClassCastException while the registry is being built, before any message is sent. Both
    // factories wrap that same instance, so one object serves every read and write of its type
    // through this mapping.
    mapping.register(
      type, 
      qName,
      new com.sun.xml.rpc.encoding.SingletonSerializerFactory((javax.xml.rpc.encoding.Serializer)serializer),
      new com.sun.xml.rpc.encoding.SingletonDeserializerFactory((javax.xml.rpc.encoding.Deserializer)serializer));
  }
}

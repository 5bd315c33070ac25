/*
 * Builds a JAX-RPC type mapping registry for the data source service, in which each Java class
 * travelling over the wire is bound to an XML qualified name and to one serializer instance.
 * getRegistry starts from the standard registry, takes the type mapping stored under the empty
 * encoding-style key and aliases it, then makes 39 registrations: a request struct and a response
 * struct for each of 17 operations, plus DataSource, DataSourceId, their two array types and
 * LocalizedException. Each registration goes through registerSerializer, which puts one serializer
 * object behind both a serializer factory and a deserializer factory. The class keeps no state
 * between calls.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.common.exception.LocalizedException_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Has no fields, so no state is shared between instances or calls, and every getRegistry call
 * builds its mappings again from scratch.
 */
public class DataSourceManager_SerializerRegistry
  implements SerializerConstants
{
  /**
   * Builds and returns the registry that binds the service's Java types to their XML names. Each
   * call creates new serializer objects, so two registries from two calls share none of them. All
   * 39 class and QName pairs in the body are distinct, so no registration is made twice for the
   * same class or the same name. The order of the registrations has no shown dependency between
   * them.
   */
  public TypeMappingRegistry getRegistry()
  {
    // Starts from the library's standard registry rather than an empty one, so whatever standard
    // mappings it already holds stay in place and this method only adds the service-specific
    // classes.
    TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
    registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
    registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
    // Every registration below goes into this one mapping, the one held under the empty-string
    // key, so the mappings under the two SOAP encoding URIs receive nothing from this method.
    TypeMapping f_mapping = registry.getTypeMapping("");
    // d_mapping is only a second name for the same TypeMapping object, not a copy. Registering
    // through it changes the mapping that the returned registry holds.
    TypeMapping d_mapping = f_mapping;

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct.
    QName q_1 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "deleteGlobalDataSourceResponse");
    // ser is reused for every registration below. Overwriting it is harmless because
    // registerSerializer has already wrapped the previous instance in its own factories, so each
    // registration keeps the serializer it was given.
    Serializer ser = new DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer(q_1, "", false);
    // The same q_1 object is passed to the serializer's constructor and used as the mapping key.
    // This keeps the name the serializer is built with identical to the name the mapping matches
    // on.
    registerSerializer(d_mapping, DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct.class, q_1, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct.
    QName q_2 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSource");
    ser = new DataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer(q_2, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_updateGlobalDataSource_RequestStruct.class, q_2, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct.
    QName q_3 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourceIds");
    ser = new DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer(q_3, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct.class, q_3, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct.
    QName q_4 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "deleteGlobalDataSource");
    ser = new DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer(q_4, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct.class, q_4, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct.
    QName q_5 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSources");
    ser = new DataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer(q_5, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAssociatedDataSources_RequestStruct.class, q_5, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSource.
    QName q_6 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
    ser = new DataSource_LiteralSerializer(q_6, "", false);
    registerSerializer(d_mapping, DataSource.class, q_6, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct.
    QName q_7 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceResponse");
    ser = new DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(q_7, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getLocalDataSource_ResponseStruct.class, q_7, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct.
    QName q_8 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "disassociateDataSource");
    ser = new DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer(q_8, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_disassociateDataSource_RequestStruct.class, q_8, ser);

    //Array Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceIdArray.
    QName q_9 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray");
    ser = new DataSourceIdArray_LiteralSerializer(q_9, "", false);
    registerSerializer(d_mapping, DataSourceIdArray.class, q_9, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct.
    QName q_10 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSource");
    ser = new DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer(q_10, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getGlobalDataSource_RequestStruct.class, q_10, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct.
    QName q_11 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourcesResponse");
    ser = new DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(q_11, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAllDataSources_ResponseStruct.class, q_11, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct.
    QName q_12 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourcesResponse");
    ser = new DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer(q_12, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct.class, q_12, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct.
    QName q_13 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceIds");
    ser = new DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer(q_13, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct.class, q_13, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct.
    QName q_14 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSourceResponse");
    ser = new DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(q_14, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_associateDataSource_ResponseStruct.class, q_14, ser);

    //Struct Java type: com.jalnorex.soap.prospect.api.datasource.DataSourceId.
    QName q_15 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    ser = new DataSourceId_LiteralSerializer(q_15, "", false);
    registerSerializer(d_mapping, DataSourceId.class, q_15, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct.
    QName q_16 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSourceResponse");
    ser = new DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer(q_16, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getGlobalDataSource_ResponseStruct.class, q_16, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct.
    QName q_17 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateAssociatedDataSourceResponse");
    ser = new DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer(q_17, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct.class, q_17, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct.
    QName q_18 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourcesResponse");
    ser = new DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(q_18, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getRemoteDataSources_ResponseStruct.class, q_18, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct.
    QName q_19 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIdsResponse");
    ser = new DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer(q_19, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct.class, q_19, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct.
    QName q_20 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceId");
    ser = new DataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer(q_20, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getLocalDataSourceId_RequestStruct.class, q_20, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct.
    QName q_21 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSource");
    ser = new DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(q_21, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAssociatedDataSource_RequestStruct.class, q_21, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct.
    QName q_22 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceIdsResponse");
    ser = new DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(q_22, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct.class, q_22, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct.
    QName q_23 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSources");
    ser = new DataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer(q_23, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getRemoteDataSources_RequestStruct.class, q_23, ser);

    //Struct Java type: com.jalnorex.soap.common.exception.LocalizedException.
    QName q_24 = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    ser = new LocalizedException_LiteralSerializer(q_24, "", false);
    registerSerializer(d_mapping, LocalizedException.class, q_24, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct.
    QName q_25 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateAssociatedDataSource");
    ser = new DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer(q_25, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct.class, q_25, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct.
    QName q_26 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "testDataSourceConnections");
    ser = new DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(q_26, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_testDataSourceConnections_RequestStruct.class, q_26, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct.
    QName q_27 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceResponse");
    ser = new DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer(q_27, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct.class, q_27, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct.
    QName q_28 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "testDataSourceConnectionsResponse");
    ser = new DataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer(q_28, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_testDataSourceConnections_ResponseStruct.class, q_28, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct.
    QName q_29 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceIdResponse");
    ser = new DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer(q_29, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct.class, q_29, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct.
    QName q_30 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "createGlobalDataSourceResponse");
    ser = new DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer(q_30, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_createGlobalDataSource_ResponseStruct.class, q_30, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct.
    QName q_31 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSourceResponse");
    ser = new DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer(q_31, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct.class, q_31, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct.
    QName q_32 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSource");
    ser = new DataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer(q_32, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getLocalDataSource_RequestStruct.class, q_32, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct.
    QName q_33 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourceIdsResponse");
    ser = new DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer(q_33, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct.class, q_33, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct.
    QName q_34 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "createGlobalDataSource");
    ser = new DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(q_34, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_createGlobalDataSource_RequestStruct.class, q_34, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct.
    QName q_35 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "disassociateDataSourceResponse");
    ser = new DataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer(q_35, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_disassociateDataSource_ResponseStruct.class, q_35, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct.
    QName q_36 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSource");
    ser = new DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer(q_36, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_associateDataSource_RequestStruct.class, q_36, ser);

    //Array Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceArray.
    QName q_37 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
    ser = new DataSourceArray_LiteralSerializer(q_37, "", false);
    registerSerializer(d_mapping, DataSourceArray.class, q_37, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct.
    QName q_38 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSources");
    ser = new DataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer(q_38, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAllDataSources_RequestStruct.class, q_38, ser);

    //Struct Java type: class com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct.
    QName q_39 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIds");
    ser = new DataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer(q_39, "", false);
    registerSerializer(d_mapping, DataSourceManagerSEI_getAllDataSourceIds_RequestStruct.class, q_39, ser);

    // Returns the whole registry rather than just the mapping that was filled, so callers can
    // still reach the standard mappings it began with.
    return registry;
  }

  // The literal serializers also act as their own deserializers.
  private static void registerSerializer(TypeMapping m, Class clazz, QName q, Serializer ser)
  {
    // The cast requires each serializer passed in to also implement Deserializer. If one does not,
    // the cast throws ClassCastException right here during getRegistry, before any message is
    // processed.
    m.register(clazz, q, new SingletonSerializerFactory(ser), new SingletonDeserializerFactory((Deserializer) ser));
  }
}

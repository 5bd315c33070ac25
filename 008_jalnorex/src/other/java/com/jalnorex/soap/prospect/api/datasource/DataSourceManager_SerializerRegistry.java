/*
 * Builds the JAX-RPC type mapping registry for the DataSourceManager client. Each Java type that
 * travels in its SOAP messages is bound to a qualified XML name and to one literal serializer
 * object. getRegistry starts from the standard registry and takes the mapping kept under the empty
 * encoding-style key. It registers 39 pairs there: a request and a response struct for each of 17
 * operations, the DataSource, DataSourceId and LocalizedException types, and two array wrappers.
 * registerSerializer hands the same object to both the serializing and the deserializing factory,
 * so every registered encoder must also implement Deserializer.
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
 * Holds no fields, and getRegistry works only on locals, so one instance can build a registry and
 * be dropped at once, as the DataSourceManager_Impl constructor does.
 */
public class DataSourceManager_SerializerRegistry
    implements SerializerConstants
{


    /**
     * Returns the registry from BasicService.createStandardTypeMappingRegistry after adding the
     * data source types to its literal mapping. DataSourceManager_Impl passes the result straight
     * into its BasicService constructor, so this runs once per service object.
     */
    public TypeMappingRegistry getRegistry() {
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // The empty string selects the mapping for literal use, which matches the
        // _LiteralSerializer classes registered below. All 39 registrations in this method go into
        // this one TypeMapping.
        TypeMapping tm = registry.getTypeMapping("");
        // These three locals are reused for every entry. In each case the same xmlName value goes
        // both to the serializer constructor and to registerSerializer, so a serializer's name
        // always equals the key it is registered under.
        Class javaType;
        QName xmlName;
        Serializer encoder;
        // Array wrappers use their own namespace under types/arrays, separate from the datasource
        // namespace used by the struct and element types.
        javaType = DataSourceArray.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
        // Every serializer in this method gets "" and false as its second and third arguments; a
        // new entry should copy the same pattern.
        encoder = new DataSourceArray_LiteralSerializer(xmlName, "", false);
        // Binds the class and the XML name in both directions. A DataSourceArray value is written
        // under DataSourceArray, and content of that XML type is read back through the same
        // serializer object.
        registerSerializer(tm, javaType, xmlName, encoder);
        // A request struct is named after its operation alone, for example updateGlobalDataSource.
        // Its response struct adds the Response suffix, giving updateGlobalDataSourceResponse,
        // registered much further down. Requests and responses are not grouped, so search by
        // operation name when adding or removing one.
        javaType = DataSourceManagerSEI_updateGlobalDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSource");
        encoder = new DataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourceIds");
        encoder = new DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        // Unlike the operation structs around it, this XML name carries neither an operation name
        // nor a Response suffix; DataSource is mapped as a standalone type.
        javaType = DataSource.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
        encoder = new DataSource_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        // Worked pairing: getAllDataSources maps its response struct here to
        // getAllDataSourcesResponse, while its request struct, named plain getAllDataSources, is
        // registered near the end of the method.
        javaType = DataSourceManagerSEI_getAllDataSources_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourcesResponse");
        encoder = new DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAllDataSourceIds_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIds");
        encoder = new DataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_testDataSourceConnections_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "testDataSourceConnectionsResponse");
        encoder = new DataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAssociatedDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSource");
        encoder = new DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAssociatedDataSources_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSources");
        encoder = new DataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getRemoteDataSources_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSources");
        encoder = new DataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getGlobalDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSource");
        encoder = new DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourceIdsResponse");
        encoder = new DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        // DataSourceId is mapped in the datasource namespace, whereas DataSourceIdArray,
        // registered later, uses the arrays namespace instead.
        javaType = DataSourceId.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
        encoder = new DataSourceId_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getLocalDataSourceId_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceId");
        encoder = new DataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_disassociateDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "disassociateDataSourceResponse");
        encoder = new DataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_disassociateDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "disassociateDataSource");
        encoder = new DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getRemoteDataSources_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourcesResponse");
        encoder = new DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_createGlobalDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "createGlobalDataSource");
        encoder = new DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "deleteGlobalDataSource");
        encoder = new DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_createGlobalDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "createGlobalDataSourceResponse");
        encoder = new DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceIdsResponse");
        encoder = new DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateAssociatedDataSource");
        encoder = new DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceIdResponse");
        encoder = new DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getLocalDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSource");
        encoder = new DataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_associateDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSourceResponse");
        encoder = new DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIdsResponse");
        encoder = new DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getLocalDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceResponse");
        encoder = new DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        // LocalizedException comes from the common exception package and is mapped under the
        // exception namespace, the only entry in that namespace. Like the others, its serializer
        // must also be a Deserializer for the cast in registerSerializer to succeed.
        javaType = LocalizedException.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        encoder = new LocalizedException_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateAssociatedDataSourceResponse");
        encoder = new DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_associateDataSource_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSource");
        encoder = new DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAllDataSources_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSources");
        encoder = new DataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_testDataSourceConnections_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "testDataSourceConnections");
        encoder = new DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSourceResponse");
        encoder = new DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        // DataSourceIdArray shares the arrays namespace with DataSourceArray. These two array
        // types and LocalizedException are the only entries outside the datasource namespace.
        javaType = DataSourceIdArray.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray");
        encoder = new DataSourceIdArray_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceResponse");
        encoder = new DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "deleteGlobalDataSourceResponse");
        encoder = new DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getGlobalDataSource_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSourceResponse");
        encoder = new DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        javaType = DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourcesResponse");
        encoder = new DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);
        // Last of the 39 registrations. Each of the 17 operations has exactly one request and one
        // response struct here, so a new operation needs both added.
        javaType = DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct.class;
        xmlName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceIds");
        encoder = new DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer(xmlName, "", false);
        registerSerializer(tm, javaType, xmlName, encoder);

        // tm was obtained from this registry rather than built on its own, so the registrations
        // made through it are carried by the registry returned here.
        return registry;
    }

    /**
     * Wraps one object in both factories, so serializing and deserializing of javaType share the
     * same instance. s must implement Deserializer as well, or the cast throws ClassCastException.
     * That exception propagates out of getRegistry and from there out of the
     * DataSourceManager_Impl constructor.
     */
    private static void registerSerializer(TypeMapping tm, Class javaType, QName xmlType, Serializer s) {
        tm.register(javaType, xmlType, new SingletonSerializerFactory(s), new SingletonDeserializerFactory((Deserializer) s));
    }

}

/*
 * Builds a JAX-RPC type mapping registry that tells the runtime how to turn the data source
 * manager's request, response, exception, value and array classes into XML and back. getRegistry
 * starts from the runtime's standard registry and takes the mapping stored under the empty
 * encoding-style URI. It binds 39 Java classes to XML qualified names in that mapping, each
 * through one generated literal serializer object. registerSerializer does each binding, giving
 * that one object to both a serializer factory and a deserializer factory. Each call builds a
 * fresh registry and fresh serializer objects, so no state is shared between calls.
 */
package com.jalnorex.prospect.api.datasource;

public class DataSourceManager_SerializerRegistry implements com.sun.xml.rpc.encoding.SerializerConstants {
    /**
     * Nothing is cached, so callers that want one shared registry must keep the result themselves.
     * The steps run in a fixed order: create the standard registry, fetch its mapping for the
     * empty encoding URI, register every type into that mapping, then return. If any registration
     * throws, the exception leaves the method and the partly filled registry, held only in a
     * local, is never handed out.
     */
    public javax.xml.rpc.encoding.TypeMappingRegistry getRegistry(){
        javax.xml.rpc.encoding.TypeMappingRegistry registry
            = com.sun.xml.rpc.client.BasicService.createStandardTypeMappingRegistry();

        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // mapping12 is the mapping the registry keeps under the empty encoding-style URI, and
        // every registerSerializer call in this method writes into it. Because it was fetched from
        // registry rather than built separately, its entries are reached through the registry this
        // method returns. The SOAP-encoding mappings are left as the runtime made them.
        javax.xml.rpc.encoding.TypeMapping mapping12 = registry.getTypeMapping("");


        javax.xml.namespace.QName qname196 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "updateAssociatedDataSource");
        // The serializer is built with the same QName variable it is registered under, as every
        // entry here does. Keep that pairing when renaming an operation, so that one edit to the
        // QName changes both places.
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer literalSerializer196 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer(qname196, "", false);
        // The pair of struct class and QName is what the mapping looks up, and both factories
        // registered for that pair hand out literalSerializer196.
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct.class, qname196, literalSerializer196);
    // Response structs follow a different convention: an empty namespace and the operation name
    // with Response appended. For example, this key is {}updateGlobalDataSourceResponse, while the
    // matching updateGlobalDataSource request is registered further down in the datasource
    // namespace, so the two halves of one operation never share a namespace.
    javax.xml.namespace.QName qname195 = new javax.xml.namespace.QName("", "updateGlobalDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer literalSerializer195 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer(qname195, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct.class, qname195, literalSerializer195);
    // Reply half of associateDataSource. Its request is registered later under the datasource
    // namespace, built from its own QName object.
    javax.xml.namespace.QName qname194 = new javax.xml.namespace.QName("", "associateDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer literalSerializer194 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(qname194, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct.class, qname194, literalSerializer194);
    // Entries are not grouped by operation, so search by operation name rather than by position
    // when adding or removing one. The getAllDataSources request appears near the end.
    javax.xml.namespace.QName qname193 = new javax.xml.namespace.QName("", "getAllDataSourcesResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer literalSerializer193 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(qname193, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct.class, qname193, literalSerializer193);
        // disassociateDataSource reply. Removing an operation means deleting both its Response
        // entry here and its request entry, along with the class references in each.
        javax.xml.namespace.QName qname192 = new javax.xml.namespace.QName("", "disassociateDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer literalSerializer192 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer(qname192, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct.class, qname192, literalSerializer192);
    // deleteGlobalDataSource reply, in the empty namespace like every other ResponseStruct in this
    // method.
    javax.xml.namespace.QName qname191 = new javax.xml.namespace.QName("", "deleteGlobalDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer literalSerializer191 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer(qname191, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct.class, qname191, literalSerializer191);
    // The singular getAssociatedDataSource and the plural getAssociatedDataSources are separate
    // operations. They have separate struct classes and separate keys that differ by one letter in
    // both the class name and the QName.
    javax.xml.namespace.QName qname190 = new javax.xml.namespace.QName("", "getAssociatedDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer literalSerializer190 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer(qname190, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct.class, qname190, literalSerializer190);
    // Request for getRemoteDataSources. getRemoteDataSourceIds is a distinct operation registered
    // further down with its own struct and key.
    javax.xml.namespace.QName qname189 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSources");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer literalSerializer189 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer(qname189, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct.class, qname189, literalSerializer189);
    // This is the only entry whose Java class lives outside this package, and its XML name uses
    // the exception namespace rather than the datasource one. Without this entry, this mapping has
    // no serializer for LocalizedException.
    javax.xml.namespace.QName qname177 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        com.jalnorex.common.exception.LocalizedException_LiteralSerializer literalSerializer177 = new com.jalnorex.common.exception.LocalizedException_LiteralSerializer(qname177, "", false);
        registerSerializer(mapping12, com.jalnorex.common.exception.LocalizedException.class, qname177, literalSerializer177);
    // Value types are keyed by type name rather than by operation name, though they still use the
    // datasource namespace. DataSource and DataSourceId are the only such entries apart from the
    // two array wrappers at the end.
    javax.xml.namespace.QName qname154 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
        com.jalnorex.prospect.api.datasource.DataSource_LiteralSerializer literalSerializer154 = new com.jalnorex.prospect.api.datasource.DataSource_LiteralSerializer(qname154, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSource.class, qname154, literalSerializer154);
    // DataSourceId gets its own entry and does not reuse the DataSource serializer. The two
    // classes are keyed independently, and an edit to one leaves the other untouched.
    javax.xml.namespace.QName qname155 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
        com.jalnorex.prospect.api.datasource.DataSourceId_LiteralSerializer literalSerializer155 = new com.jalnorex.prospect.api.datasource.DataSourceId_LiteralSerializer(qname155, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceId.class, qname155, literalSerializer155);
    // Request for getAllDataSourceIds, whose reply is registered just below under the
    // empty-namespace key getAllDataSourceIdsResponse.
    javax.xml.namespace.QName qname188 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIds");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer literalSerializer188 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer(qname188, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct.class, qname188, literalSerializer188);
    // getLocalDataSourceId reply. Its request sits further down, and getLocalDataSource, without
    // Id, is a separate pair.
    javax.xml.namespace.QName qname187 = new javax.xml.namespace.QName("", "getLocalDataSourceIdResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer literalSerializer187 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer(qname187, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct.class, qname187, literalSerializer187);
    // getAssociatedDataSource request. Like every request key, its namespace is the datasource
    // URI.
    javax.xml.namespace.QName qname186 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer literalSerializer186 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(qname186, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct.class, qname186, literalSerializer186);
    // createGlobalDataSource reply. Its request is among the last few entries.
    javax.xml.namespace.QName qname185 = new javax.xml.namespace.QName("", "createGlobalDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer literalSerializer185 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer(qname185, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct.class, qname185, literalSerializer185);
    // Reply for getAssociatedDataSourceIds, whose request follows a few entries later.
    javax.xml.namespace.QName qname184 = new javax.xml.namespace.QName("", "getAssociatedDataSourceIdsResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer literalSerializer184 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(qname184, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct.class, qname184, literalSerializer184);
    // Reply for getRemoteDataSourceIds. It has no namespace, as with every response key.
    javax.xml.namespace.QName qname183 = new javax.xml.namespace.QName("", "getRemoteDataSourceIdsResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer literalSerializer183 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer(qname183, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct.class, qname183, literalSerializer183);
    javax.xml.namespace.QName qname182 = new javax.xml.namespace.QName("", "getAllDataSourceIdsResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer literalSerializer182 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer(qname182, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct.class, qname182, literalSerializer182);
    // The request half of getAssociatedDataSourceIds, whose reply appears just above.
    javax.xml.namespace.QName qname181 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceIds");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer literalSerializer181 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer(qname181, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct.class, qname181, literalSerializer181);
    // associateDataSource request, which pairs with the empty-namespace
    // associateDataSourceResponse near the top.
    javax.xml.namespace.QName qname180 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer literalSerializer180 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer(qname180, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct.class, qname180, literalSerializer180);
    // getGlobalDataSource request. Its reply is registered near the end as
    // getGlobalDataSourceResponse.
    javax.xml.namespace.QName qname179 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer literalSerializer179 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer(qname179, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct.class, qname179, literalSerializer179);
    javax.xml.namespace.QName qname178 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourceIds");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer literalSerializer178 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer(qname178, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct.class, qname178, literalSerializer178);
    // getLocalDataSourceId request. Together with the earlier response entry, it completes that
    // operation's pair.
    javax.xml.namespace.QName qname176 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceId");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer literalSerializer176 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer(qname176, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct.class, qname176, literalSerializer176);
    // The getAssociatedDataSources request and response are registered back to back, one of the
    // few adjacent pairs.
    javax.xml.namespace.QName qname175 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSources");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer literalSerializer175 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer(qname175, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct.class, qname175, literalSerializer175);
    javax.xml.namespace.QName qname174 = new javax.xml.namespace.QName("", "getAssociatedDataSourcesResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer literalSerializer174 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer(qname174, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct.class, qname174, literalSerializer174);
    // updateAssociatedDataSource reply, completing the pair opened by the first entry in this
    // method.
    javax.xml.namespace.QName qname173 = new javax.xml.namespace.QName("", "updateAssociatedDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer literalSerializer173 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer(qname173, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct.class, qname173, literalSerializer173);
        // getLocalDataSource reply. Its request is registered near the end.
        javax.xml.namespace.QName qname172 = new javax.xml.namespace.QName("", "getLocalDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer literalSerializer172 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(qname172, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct.class, qname172, literalSerializer172);
    // disassociateDataSource request, which pairs with the reply registered near the top.
    javax.xml.namespace.QName qname171 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "disassociateDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer literalSerializer171 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer(qname171, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct.class, qname171, literalSerializer171);
    // testDataSourceConnections reply. Its request is the last struct entry before the array
    // wrappers.
    javax.xml.namespace.QName qname170 = new javax.xml.namespace.QName("", "testDataSourceConnectionsResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer literalSerializer170 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer(qname170, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct.class, qname170, literalSerializer170);
    // deleteGlobalDataSource request, completing the pair with the earlier response.
    javax.xml.namespace.QName qname169 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "deleteGlobalDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer literalSerializer169 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer(qname169, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct.class, qname169, literalSerializer169);
    // getAllDataSources request, matching getAllDataSourcesResponse near the top.
    javax.xml.namespace.QName qname168 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSources");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer literalSerializer168 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer(qname168, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct.class, qname168, literalSerializer168);
    // updateGlobalDataSource request, matching the first response entry in this method.
    javax.xml.namespace.QName qname167 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer literalSerializer167 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer(qname167, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct.class, qname167, literalSerializer167);
    // getRemoteDataSources reply. Its request was registered earlier under the datasource
    // namespace.
    javax.xml.namespace.QName qname166 = new javax.xml.namespace.QName("", "getRemoteDataSourcesResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer literalSerializer166 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(qname166, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct.class, qname166, literalSerializer166);
        // getGlobalDataSource reply, matching the getGlobalDataSource request registered earlier.
        javax.xml.namespace.QName qname165 = new javax.xml.namespace.QName("", "getGlobalDataSourceResponse");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer literalSerializer165 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer(qname165, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct.class, qname165, literalSerializer165);
        // createGlobalDataSource request, matching the reply registered earlier.
        javax.xml.namespace.QName qname164 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "createGlobalDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer literalSerializer164 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(qname164, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct.class, qname164, literalSerializer164);
        // getLocalDataSource request, completing the pair with getLocalDataSourceResponse above.
        javax.xml.namespace.QName qname163 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSource");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer literalSerializer163 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer(qname163, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct.class, qname163, literalSerializer163);
        // With this entry, 17 request structs and 17 response structs are registered, and each
        // request has a Response counterpart of the same operation name.
        javax.xml.namespace.QName qname162 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "testDataSourceConnections");
        com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer literalSerializer162 = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(qname162, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct.class, qname162, literalSerializer162);
    // Array wrappers use their own namespace, whose path repeats the Java package, and their
    // serializers live in the _arrays subpackage. Here qname160 is paired with
    // literalSerializer198, so the numeric suffixes do not match. Only the pairing passed to
    // registerSerializer matters.
    javax.xml.namespace.QName qname160 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray");
        com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray_LiteralSerializer literalSerializer198 = new com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray_LiteralSerializer(qname160, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray.class, qname160, literalSerializer198);
    // DataSourceArray is likewise paired across suffixes, qname161 with literalSerializer197. Keep
    // the variable passed to the constructor and to registerSerializer the same if these are
    // renamed.
    javax.xml.namespace.QName qname161 = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
        com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray_LiteralSerializer literalSerializer197 = new com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray_LiteralSerializer(qname161, "", false);
        registerSerializer(mapping12, com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray.class, qname161, literalSerializer197);
        
        // The method returns the whole registry, not mapping12. Callers reach the 39 entries by
        // asking the registry for the mapping under the empty encoding URI.
        return registry;
    }

    /**
     * Binds one Java class to one XML name in the given mapping, using a single object for both
     * writing and reading. The parameter is typed Serializer but is also cast to Deserializer, so
     * every object passed in must implement both interfaces. One that does not raises
     * ClassCastException while the arguments are evaluated, before register runs, and that
     * exception also ends getRegistry.
     */
    private static void registerSerializer(
            javax.xml.rpc.encoding.TypeMapping mapping, java.lang.Class javaType, javax.xml.namespace.QName xmlType, javax.xml.rpc.encoding.Serializer serializer) {
            // register takes the class and QName as the lookup key, and takes factories rather
            // than serializer instances. Each singleton factory is built around the one instance
            // passed in, so lookups through these factories get that object rather than a newly
            // built one.
            mapping.register(
            javaType,
                xmlType,
                new com.sun.xml.rpc.encoding.SingletonSerializerFactory(serializer),
                new com.sun.xml.rpc.encoding.SingletonDeserializerFactory((javax.xml.rpc.encoding.Deserializer) serializer)
        );
    }
}

/*
 * Builds the JAX-RPC type mapping registry that converts the data source operations' request and
 * response wrappers, their shared bean and array types and one exception type between Java objects
 * and literal XML. getRegistry starts from the runtime's standard registry, takes the mapping kept
 * under the empty encoding-style key, and for each of 39 Java classes binds one XML qualified name
 * and one freshly built literal serializer. The private registerSerializer helper wraps that
 * single object in singleton factories, so it does both the writing and the reading for its type.
 * Nothing is kept between calls: each getRegistry call returns a new registry holding new
 * serializer objects.
 */
package com.jalnorex.prospect.api.datasource;

import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;

/**
 * Holds no fields, so every instance behaves the same, and callers can make one whenever they need
 * a registry.
 */
public class DataSourceManager_SerializerRegistry  implements com.sun.xml.rpc.encoding.SerializerConstants {
    
    /**
     * Nothing to prepare here, because getRegistry builds everything it needs each time it is
     * called.
     */
    public DataSourceManager_SerializerRegistry() {}
    
    /**
     * Returns the runtime's standard registry with 39 literal entries added to its empty-key
     * mapping: 17 operation request wrappers, 17 matching response wrappers, two data types, two
     * array types and one exception. Every generated serializer named below must also implement
     * Deserializer, because registerSerializer casts it. If one does not, a ClassCastException
     * escapes part way through and no registry is returned.
     */
    public javax.xml.rpc.encoding.TypeMappingRegistry getRegistry() {
        
        
        
        // The registry comes from the runtime rather than starting empty, so whatever mappings it
        // already holds stay in place next to the entries added below.
        javax.xml.rpc.encoding.TypeMappingRegistry r =
        com.sun.xml.rpc.client.BasicService.createStandardTypeMappingRegistry();
        
        r.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        
        r.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        
        // literal type mappings are registered under the empty encoding style
        {
            // Every block below reuses this one mapping m, so all 39 registrations land in the
            // same literal mapping. A new type must be added inside this outer block to have m in
            // scope.
            javax.xml.rpc.encoding.TypeMapping m =
            r.getTypeMapping("");
            
            {
                // Response wrappers are named with an empty namespace and the operation name plus
                // "Response". Here getRemoteDataSources gives the element
                // getRemoteDataSourcesResponse with no namespace, which pairs with the request
                // block further down that uses the datasource namespace.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getRemoteDataSourcesResponse");
                
                // Each serializer is handed the same QName it is registered under, so the name it
                // writes and the key it is found by stay equal. The remaining arguments, an empty
                // string and false, are the same in every block of this method.
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(n, "",false);
                
                // Binds the Java class to the QName in both directions. Writing looks the
                // serializer up by class, and reading looks it up by element name.
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Request wrappers are the other half of the naming rule: they use the datasource
                // namespace and the bare operation name, with no suffix. The reply to this request
                // is registered further down as updateAssociatedDataSourceResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "updateAssociatedDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // This is the only entry from the exception namespace and from a package outside
                // api.datasource. Registering it in the same mapping lets exception objects of
                // this class be read and written alongside the operation wrappers.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/exception",
                "LocalizedException");
                
                // Uses the same constructor shape as the struct serializers, so the exception is
                // treated as one more literal type and needs no special handling in
                // registerSerializer.
                Serializer s = new com.jalnorex.common.exception.LocalizedException_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.common.exception.LocalizedException.class,
                n,
                s);
            }
            
            {
                // The reply to this request, getAllDataSourceIdsResponse, is registered further
                // down with the empty namespace. Both halves must be present, or one direction of
                // the call has no serializer for its wrapper.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getAllDataSourceIds");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of deleteGlobalDataSource. Its response wrapper follows a few
                // blocks later under deleteGlobalDataSourceResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "deleteGlobalDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of createGlobalDataSource. The reply pairs with
                // createGlobalDataSourceResponse, registered near the end of the method.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "createGlobalDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getAllDataSources. Its reply, getAllDataSourcesResponse, is
                // registered further down with no namespace.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getAllDataSources");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Response for getLocalDataSourceId. The class suffix ResponseStruct on the Java
                // side matches the Response suffix on the element name.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getLocalDataSourceIdResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for updateAssociatedDataSource, the counterpart of the request
                // registered near the top of the method.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "updateAssociatedDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // DataSource is a shared data type, not an operation wrapper. Its QName is the
                // type name itself in the datasource namespace, with no Response suffix, so any
                // wrapper that holds a DataSource can rely on this single entry.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "DataSource");
                
                // The serializer class sits next to DataSource in the same package and uses the
                // same name with _LiteralSerializer appended, which is the pattern every entry
                // here follows.
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSource_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSource.class,
                n,
                s);
            }
            
            {
                // Response for deleteGlobalDataSource. As with every response entry, the empty
                // namespace means the element is matched by local name alone.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "deleteGlobalDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // DataSourceId is the second shared data type. The DataSourceIdArray entry near
                // the end of the method is registered separately under its own array namespace.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "DataSourceId");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceId_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceId.class,
                n,
                s);
            }
            
            {
                // Request half of getLocalDataSource. The matching getLocalDataSourceResponse
                // entry appears later.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getLocalDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Response for getAllDataSourceIds. Request and response entries are interleaved
                // rather than grouped, so order here carries no meaning beyond each key being
                // registered once.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getAllDataSourceIdsResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for associateDataSource. Its request half, associateDataSource in the
                // datasource namespace, comes near the end of the method.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "associateDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getAssociatedDataSource, which is a different operation from
                // getAssociatedDataSources and getAssociatedDataSourceIds. All three have their
                // own wrapper pairs.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getAssociatedDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getLocalDataSourceId. The response was registered earlier as
                // getLocalDataSourceIdResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getLocalDataSourceId");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of disassociateDataSource. Its response follows later as
                // disassociateDataSourceResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "disassociateDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Response for getAllDataSources, matching the request registered earlier in the
                // datasource namespace.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getAllDataSourcesResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for getAssociatedDataSourceIds. Its request half is registered a few
                // blocks further on.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getAssociatedDataSourceIdsResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for getLocalDataSource, the counterpart of the request block registered
                // earlier.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getLocalDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for getGlobalDataSource. The request half, getGlobalDataSource in the
                // datasource namespace, comes a few blocks later.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getGlobalDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for getAssociatedDataSource. Every one of the 17 operations has exactly
                // one request and one response entry in this method.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getAssociatedDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getAssociatedDataSourceIds, pairing with the response registered
                // a few blocks earlier.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getAssociatedDataSourceIds");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of testDataSourceConnections. Its reply is registered later under
                // testDataSourceConnectionsResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "testDataSourceConnections");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getGlobalDataSource, the partner of getGlobalDataSourceResponse
                // registered above.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getGlobalDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Response for createGlobalDataSource, closing the pair opened by the request
                // block near the top of the method.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "createGlobalDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getRemoteDataSources. Its response was the very first entry
                // registered in this mapping.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getRemoteDataSources");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of updateGlobalDataSource. The response follows further down as
                // updateGlobalDataSourceResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "updateGlobalDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Response for disassociateDataSource. Its namespace is empty like every other
                // response, while its request uses the datasource namespace.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "disassociateDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for testDataSourceConnections, the partner of the request registered a
                // few blocks above.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "testDataSourceConnectionsResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getRemoteDataSourceIds. Its response is the last operation
                // wrapper registered before the array types.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getRemoteDataSourceIds");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of getAssociatedDataSources, the plural list operation. Its reply
                // is getAssociatedDataSourcesResponse, just below.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "getAssociatedDataSources");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Request half of associateDataSource, whose response was registered earlier under
                // associateDataSourceResponse.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/datasource",
                "associateDataSource");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct.class,
                n,
                s);
            }
            
            {
                // Response for updateGlobalDataSource, the counterpart of the request block a few
                // entries above.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "updateGlobalDataSourceResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for getAssociatedDataSources. The element name keeps the plural, so it
                // differs from getAssociatedDataSourceResponse by one letter.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getAssociatedDataSourcesResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Response for getRemoteDataSourceIds. It completes the last of the 17 request and
                // response pairs.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "",
                "getRemoteDataSourceIdsResponse");
                
                Serializer s = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct.class,
                n,
                s);
            }
            
            {
                // Array types use their own namespace, built by appending the element package path
                // to a types/arrays base. The Java classes follow the same path under an _arrays
                // subpackage of api.datasource.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource",
                "DataSourceIdArray");
                
                // The array serializer is built and registered exactly like the struct
                // serializers. It knows only its own QName, and nothing here ties it to the
                // DataSourceId entry.
                Serializer s = new com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray.class,
                n,
                s);
            }
            
            {
                // Second array type, sharing the array namespace with DataSourceIdArray. The two
                // are told apart only by the local names DataSourceArray and DataSourceIdArray.
                javax.xml.namespace.QName n =
                new javax.xml.namespace.QName(
                "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource",
                "DataSourceArray");
                
                Serializer s = new com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray_LiteralSerializer(n, "",false);
                
                registerSerializer(m, com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray.class,
                n,
                s);
            }
            
        }
        
        // The same registry object fetched at the start is returned, now holding the 39 literal
        // entries in its empty-key mapping together with whatever the runtime placed there.
        return r;
    }
    
    /**
     * Registers one object as both serializer and deserializer for a class and QName pair. The
     * cast runs before register is called, so a serializer that does not implement Deserializer
     * fails with ClassCastException and leaves this entry unregistered.
     */
    static private  void registerSerializer(javax.xml.rpc.encoding.TypeMapping m, Class _javaType, javax.xml.namespace.QName _xmlType, Serializer s){
        // Arguments go in the order Java class, XML type, serializer factory, deserializer
        // factory. Swapping the factories would send reading and writing lookups to the wrong
        // wrapper type.
        m.register(_javaType, _xmlType,
        new SingletonSerializerFactory(s),
        new SingletonDeserializerFactory((Deserializer) s));
    }
}

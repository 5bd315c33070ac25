/*
 * Converts the getAllDataSources response wrapper to and from literal XML whose content is exactly
 * one required child element named result, holding a DataSourceArray. initialize must run before
 * either direction, because it fetches from the registry the nested serializer that both
 * doDeserialize and doSerialize hand the array to. Reading builds a fresh response object, fills
 * it from that one child and then requires the wrapper to close. Writing rejects a missing result
 * and emits it under the same unqualified element name.
 */
package com.jalnorex.soap.prospect.api.datasource;

public class DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer
   extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase
   implements com.sun.xml.rpc.encoding.Initializable {
    private static final javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");
    /**
     * Schema type used only as the registry lookup key for the nested array serializer; the
     * element itself carries no namespace, since ns1_result_QNAME has an empty namespace URI.
     */
    private static final javax.xml.namespace.QName ns4_DataSourceArray_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
    /**
     * Stays null until initialize runs, so calling doDeserialize or doSerialize first fails with a
     * NullPointerException.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceArray_LiteralSerializer;
    
    public DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        // The lookup goes by both Java class and XML type, and the cast means a registry entry
        // that is not a CombinedSerializer fails here with a ClassCastException.
        ns4_myDataSourceArray_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceArray.class, ns4_DataSourceArray_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct instance = new com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        // Steps from the wrapper's start tag to its first child; an empty wrapper leaves the
        // reader on an end tag, which the START check below rejects.
        reader.nextElementContent();
        elementName = reader.getName();
        // deserialize member
        if (reader.getState()==com.sun.xml.rpc.streaming.XMLReader.START) {
        if (elementName.equals(ns1_result_QNAME)) {
        member = (com.jalnorex.soap.prospect.api.datasource.DataSourceArray)ns4_myDataSourceArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
        // A null from the nested serializer is rejected, so a returned instance always has a
        // non-null result.
        if (member == null) {
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
        }
        instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSourceArray)member);
        reader.nextElementContent();
        // After the one child the wrapper must end; a second child element makes this check throw.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
        } else {
        throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedElementName", new java.lang.Object[] {ns1_result_QNAME, reader.getName()});
        }
        } else {
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }
    
    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct instance = (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct)obj;
        
    }
    
    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct instance = (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct)obj;
        // Checked before anything is written for this member, so a null result leaves no partial
        // child element in the output.
        if (instance.getResult() == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
        }
        ns4_myDataSourceArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}

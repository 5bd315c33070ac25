/*
 * Converts the getAssociatedDataSourceIds response wrapper to and from literal XML holding exactly
 * one required child element, result, of type DataSourceIdArray. The array itself is handled by a
 * nested serializer that initialize fetches from the registry, so initialize must run before any
 * read or write. doDeserialize creates a new response object, decodes the single child into it and
 * insists the wrapper then ends. doSerialize refuses a null result and writes it under the
 * unqualified result name.
 */
package com.jalnorex.soap.prospect.api.datasource;

public class DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {
    private static final javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");
    /**
     * Used only to find the nested serializer in the registry; the written element name is
     * ns1_result_QNAME, which has no namespace.
     */
    private static final javax.xml.namespace.QName ns4_DataSourceIdArray_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray");
    /**
     * Null until initialize assigns it; both doDeserialize and doSerialize call through it without
     * a null check.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceIdArray_LiteralSerializer;
    
    public DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        // Keyed by the DataSourceIdArray class and its XML type; the cast fails with a
        // ClassCastException if the registry returns something other than a CombinedSerializer.
        ns4_myDataSourceIdArray_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceIdArray.class, ns4_DataSourceIdArray_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct instance = new com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        // Moves past the wrapper's start tag; if the wrapper has no child the reader sits on an
        // end tag and the START test fails.
        reader.nextElementContent();
        elementName = reader.getName();
        // deserialize member
        if (reader.getState()==com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(ns1_result_QNAME)) {
                member = (com.jalnorex.soap.prospect.api.datasource.DataSourceIdArray)ns4_myDataSourceIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                // The nested serializer may return null; that is turned into an error so setResult
                // never receives null.
                if (member == null) {
                    throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSourceIdArray)member);
                reader.nextElementContent();
                // Exactly one child is allowed: anything other than the wrapper's end tag here
                // makes verifyReaderState throw.
                com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
                return instance;
            }
            else {
                throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedElementName", new java.lang.Object[] {ns1_result_QNAME, reader.getName()});
            }
        }
        else {
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }

    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct instance = (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct)obj;

    }

    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct instance = (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct)obj;
        // Fails before any output for this member, so a response without a result never produces a
        // partial element.
        if (instance.getResult() == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
        }
        ns4_myDataSourceIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}

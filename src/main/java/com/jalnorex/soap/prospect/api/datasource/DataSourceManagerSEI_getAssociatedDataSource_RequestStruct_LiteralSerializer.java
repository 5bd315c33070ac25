/*
 * Converts the getAssociatedDataSource request wrapper to and from literal XML whose content is
 * one required child element, DataSourceId_1, holding a DataSourceId. initialize must be called
 * before use because it fetches the nested DataSourceId serializer that does the real work in both
 * directions. Reading makes a new request object, decodes the single child into it and requires
 * the wrapper to end right after. Writing throws on a null id and otherwise writes it under the
 * unqualified DataSourceId_1 name.
 */
package com.jalnorex.soap.prospect.api.datasource;

public class DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer
   extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase
   implements com.sun.xml.rpc.encoding.Initializable {
    private static final javax.xml.namespace.QName ns1_DataSourceId_1_QNAME = new javax.xml.namespace.QName("", "DataSourceId_1");
    /**
     * Only the key for the registry lookup; the child element is written under
     * ns1_DataSourceId_1_QNAME, which has an empty namespace.
     */
    private static final javax.xml.namespace.QName ns3_DataSourceId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * Assigned only by initialize; until then doDeserialize and doSerialize hit a
     * NullPointerException.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDataSourceId_LiteralSerializer;
    
    public DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        // A registry entry that is not a CombinedSerializer makes the cast throw
        // ClassCastException here.
        ns3_myDataSourceId_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceId.class, ns3_DataSourceId_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct instance = new com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        // Leaves the wrapper's start tag; with no child present the reader is on an end tag and
        // the START test rejects it.
        reader.nextElementContent();
        elementName = reader.getName();
        // deserialize member
        if (reader.getState()==com.sun.xml.rpc.streaming.XMLReader.START) {
        if (elementName.equals(ns1_DataSourceId_1_QNAME)) {
        member = (com.jalnorex.soap.prospect.api.datasource.DataSourceId)ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_1_QNAME, reader, context);
        // A null id from the nested serializer is an error, so a returned request always carries a
        // non-null DataSourceId_1.
        if (member == null) {
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
        }
        instance.setDataSourceId_1((com.jalnorex.soap.prospect.api.datasource.DataSourceId)member);
        reader.nextElementContent();
        // The child must be followed by the wrapper's end tag; an extra element there throws.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
        } else {
        throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedElementName", new java.lang.Object[] {ns1_DataSourceId_1_QNAME, reader.getName()});
        }
        } else {
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }
    
    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct instance = (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct)obj;
        
    }
    
    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct instance = (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct)obj;
        // Rejected before the child element is started, so a null id leaves no partial output.
        if (instance.getDataSourceId_1() == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
        }
        ns3_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_1(), ns1_DataSourceId_1_QNAME, null, writer, context);
    }
}

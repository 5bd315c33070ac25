/*
 * Reads and writes the SOAP fault detail for getAssociatedDataSourceIds, whose only recognised
 * detail entry is a LocalizedException element. initialize must run first; it chains to the base
 * class, then fetches the LocalizedException serializer and its innermost serializer, and reading
 * uses the outer one while writing uses the innermost one. When the detail is empty or its first
 * entry does not match, reading falls back to the base class's deserializeDetail(reader, context).
 * Otherwise it decodes the exception, skips any further detail entries and requires the detail end
 * tag.
 */
package com.jalnorex.soap.prospect.api.datasource;

public class DataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer
   extends com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer {
    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    
    public DataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer(boolean encodeType, boolean simpleFaultNames) {
        super(encodeType, simpleFaultNames);
    }
    
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }
    
    protected java.lang.Object deserializeDetail(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context, com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFault) throws java.lang.Exception {
        javax.xml.namespace.QName elementName;
        java.lang.Object instance = null;
        java.lang.Object member = null;
        boolean atRoot = true;
        java.lang.Object result = null;
        // if nil element, trivial result
        reader.nextElementContent();
        // Steps into the detail element; landing straight on an end tag means the detail has no
        // entries, and that case goes to the base class.
        if (reader.getState()==com.sun.xml.rpc.streaming.XMLReader.END) {
        return deserializeDetail(reader, context);
        }
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.START);
        elementName = reader.getName();
        // declType is the type the element declares for itself, if any; the match below accepts no
        // declared type, the serializer's own XML type, or the SOAP-encoded array type when that
        // serializer is an array serializer.
        javax.xml.namespace.QName declType = getType(reader);
        if (elementName.equals(ns1_LocalizedException_QNAME) &&
        (declType == null ||
        declType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
        ((ns1_myLocalizedException_LiteralSerializer instanceof com.sun.xml.rpc.encoding.ArraySerializerBase) && declType.equals(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_ENCODING_ARRAY))
        )) {
        instance = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
        // advance parser after decoding element
        reader.nextElementContent();
        // Further detail entries are passed over, so only the first entry decides the result.
        skipRemainingDetailEntries(reader);
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        if (atRoot) {
        result = instance;
        } else {
        result = state;
        }
        return result;
        }
        // A first entry with another name or declared type is not decoded here; the base class
        // handles the detail from the current reader position.
        return deserializeDetail(reader, context);
    }

    protected void serializeDetail(java.lang.Object detail, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        // A null detail throws before any tag is written.
        if (detail == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException("soap.unexpectedNull");
        }
        // write detail entry tag and namespace declarations
        writer.startElement(DETAIL_QNAME);
        // push encoding style, if any
        boolean pushedEncodingStyle = false;
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
        }
        // A detail of any other type writes nothing between the tags, leaving an empty detail
        // element.
        if (detail instanceof com.jalnorex.soap.common.exception.LocalizedException) {
        ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
        }
        // write detail entry end tag
        writer.endElement();
        // pop encoding style, if any
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
}

/*
 * Reads and writes the SOAP fault detail for getAssociatedDataSource, where the one detail entry
 * it understands is a LocalizedException element. initialize has to be called first: after the
 * base class setup it obtains the LocalizedException serializer from the registry and keeps its
 * innermost serializer too, the outer one serving reads and the inner one serving writes. An empty
 * detail, or a first entry that fails the name and type test, is passed to the base class's
 * deserializeDetail(reader, context). A matching entry is decoded, later entries are skipped and
 * the detail must then close.
 */
package com.jalnorex.soap.prospect.api.datasource;

public class DataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer
   extends com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer {
    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer of the field above; serializeDetail writes through this one rather than
     * the outer serializer.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    
    public DataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer(boolean encodeType, boolean simpleFaultNames) {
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
        // After stepping inside the detail, an immediate end tag means there are no entries, and
        // the base class produces the result.
        if (reader.getState()==com.sun.xml.rpc.streaming.XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.START);
        elementName = reader.getName();
        // Type the element declares for itself, or null; the test below accepts null, the
        // serializer's own XML type, or the SOAP-encoded array type when the serializer is an
        // array serializer.
        javax.xml.namespace.QName declType = getType(reader);
        if (elementName.equals(ns1_LocalizedException_QNAME) &&
            (declType == null ||
             declType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
             ((ns1_myLocalizedException_LiteralSerializer instanceof com.sun.xml.rpc.encoding.ArraySerializerBase) && declType.equals(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_ENCODING_ARRAY))
                )) {
            instance = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            // advance parser after decoding element
            reader.nextElementContent();
            // Only the first detail entry is decoded; any that follow are skipped up to the detail
            // end tag.
            skipRemainingDetailEntries(reader);
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
            if (atRoot) {
                result = instance;
            }
            else {
                result = state;
            }
            return result;
        }
        // Reached when the first entry has a different name or declared type; decoding then falls
        // to the base class from where the reader stands.
        return deserializeDetail(reader, context);
    }

    protected void serializeDetail(java.lang.Object detail, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        // Null is refused before the detail start tag is written.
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
        // Any other detail type produces an empty detail element, since nothing is written between
        // the start and end tags.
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

/*
 * Handles the fault detail for getLocalDataSource, mapping a LocalizedException entry in both
 * directions. initialize has to be called first: it looks up the combined LocalizedException
 * serializer, which is used to read, and keeps its innermost serializer, which is used to write.
 * deserializeDetail returns the parsed exception when the first detail entry matches and otherwise
 * defers to the base class. serializeDetail emits a detail element holding the exception.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.soap.common.exception.LocalizedException;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {

    /**
     * Detail entry name, identical in namespace and local part to the type QName below.
     */
    private final static javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    private final static javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    // names for members of complex types
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    

    /**
     * Both flags are forwarded unchanged to SOAPFaultInfoSerializer.
     */
    public DataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer(boolean ns1_myLocalizedException_LiteralSerializer_encodeType, boolean encodeType) {
      super(ns1_myLocalizedException_LiteralSerializer_encodeType, encodeType);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        // Base initialization uses the same registry and happens before this class's own lookup.
        super.initialize(registry);
      
      // Registry lookup keyed on empty encoding style, the exception class and its schema type; a
      // result that is not a CombinedSerializer fails the cast.
      ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer)
        registry.getSerializer("",
          LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
      // Writing bypasses the combined wrapper by calling this innermost serializer directly.
      ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }


    protected Object deserializeDetail(
        SOAPDeserializationState state, 
        XMLReader reader, 
        SOAPDeserializationContext context,
        SOAPFaultInfo faultInfo) throws Exception {

        // Enters detail; if it has no child the reader is at END and the base two-argument
        // overload builds the result.
        reader.nextElementContent();
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        QName elementName = reader.getName();
        // Declared type of the entry, or null if none is given.
        QName currentType = getType(reader);
        // The name must be LocalizedException, and the declared type must be absent, the
        // serializer's own XML type, or the SOAP-encoded array type with an array-based
        // serializer; a matching name with a different declared type goes to the base path.
        if (elementName.equals(ns1_LocalizedException_QNAME)
            &&   (currentType == null
              || currentType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType())
              || ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase)
                && currentType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            Object suppliedException = 
            ns1_myLocalizedException_LiteralSerializer.deserialize(
                ns1_LocalizedException_QNAME, reader, context); 
        // Leaves the parsed entry; later siblings are skipped and the reader must then be at the
        // detail END, otherwise verifyReaderState throws.
        reader.nextElementContent();
            skipRemainingDetailEntries(reader); 
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return suppliedException;
        }
        // Unmatched first entry: base deserialization handles it.
        return deserializeDetail(reader, context);
}
protected void serializeDetail(
        Object detail, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        boolean encodingStyleSet = false;
        // Null is refused before the detail start tag is written.
        if (detail == null)
            throw new SerializationException(
                "soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        // Push after opening detail, and pop below only when pushed here, so the context's
        // encoding-style stack stays balanced.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
            encodingStyleSet = true;
        }
    // A detail that is not a LocalizedException produces an empty detail element.
    if (detail instanceof LocalizedException){
    ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
        }
        writer.endElement();
        if (encodingStyleSet) {
          context.popEncodingStyle();
        }
    }

}

/*
 * Serializes and deserializes the SOAP fault detail of getRemoteDataSourceIds, where the handled
 * entry is a LocalizedException. Calling initialize first is required, since it fetches the
 * combined LocalizedException serializer used for reading and extracts the innermost serializer
 * used for writing. On input, a matching first detail entry becomes the returned exception and
 * everything else goes to base handling. On output, the exception is written inside a detail
 * element.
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

public class DataSourceManagerSEI_getRemoteDataSourceIds_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {

    /**
     * Entry name checked on input and used on output; the type QName below matches it exactly.
     */
    private final static javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    private final static javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    // names for members of complex types
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    

    /**
     * The flags pass straight through to the base constructor.
     */
    public DataSourceManagerSEI_getRemoteDataSourceIds_Fault_SOAPSerializer(boolean ns1_myLocalizedException_LiteralSerializer_encodeType, boolean encodeType) {
      super(ns1_myLocalizedException_LiteralSerializer_encodeType, encodeType);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        // The base class initializes from the registry before this class adds its own serializer
        // lookup.
        super.initialize(registry);
      
      // Lookup by empty encoding style, LocalizedException class and schema type, cast to
      // CombinedSerializer.
      ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer)
        registry.getSerializer("",
          LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
      // The innermost serializer is what serializeDetail writes with; deserializeDetail keeps
      // using the combined one.
      ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }


    protected Object deserializeDetail(
        SOAPDeserializationState state, 
        XMLReader reader, 
        SOAPDeserializationContext context,
        SOAPFaultInfo faultInfo) throws Exception {

        // Moves into detail; with no children the reader sits on END and the base overload returns
        // the result.
        reader.nextElementContent();
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        QName elementName = reader.getName();
        // The entry's declared type, null if not given.
        QName currentType = getType(reader);
        // Requires the LocalizedException name plus a declared type that is missing, equal to the
        // serializer's XML type, or the SOAP-encoded array type for an array-based serializer;
        // otherwise the base path runs.
        if (elementName.equals(ns1_LocalizedException_QNAME)
            &&   (currentType == null
              || currentType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType())
              || ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase)
                && currentType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            Object suppliedException = 
            ns1_myLocalizedException_LiteralSerializer.deserialize(
                ns1_LocalizedException_QNAME, reader, context); 
        // Moves past the entry, then skips any further siblings, and requires the detail END
        // before returning; a different state throws.
        reader.nextElementContent();
            skipRemainingDetailEntries(reader); 
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return suppliedException;
        }
        // First entry did not match, so base deserialization decides the result.
        return deserializeDetail(reader, context);
}
protected void serializeDetail(
        Object detail, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        boolean encodingStyleSet = false;
        // Rejected before output starts, so no unclosed detail element is produced.
        if (detail == null)
            throw new SerializationException(
                "soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        // The encoding style applies from inside the open detail element and is popped only when
        // this method pushed it.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
            encodingStyleSet = true;
        }
    // Any non-LocalizedException detail leaves the written detail element empty.
    if (detail instanceof LocalizedException){
    ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
        }
        writer.endElement();
        if (encodingStyleSet) {
          context.popEncodingStyle();
        }
    }

}

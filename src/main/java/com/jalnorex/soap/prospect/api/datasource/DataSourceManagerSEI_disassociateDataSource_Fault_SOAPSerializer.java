/*
 * Converts the fault detail of the disassociateDataSource operation to and from a
 * LocalizedException, building on the JAX-RPC SOAPFaultInfoSerializer base. initialize must run
 * first. It looks up the literal serializer for the LocalizedException XML type and caches both
 * that serializer and its innermost one. The read path uses the outer serializer, for the type
 * check and for decoding. The write path uses the innermost serializer, inside a detail element it
 * opens itself. A detail that is empty or holds a different first element goes to the base class's
 * generic handling.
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

public class DataSourceManagerSEI_disassociateDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {

    /**
     * This is matched against the name of the first detail child; it holds the same value as the
     * type QName below, which is used only to find the serializer.
     */
    private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * This is null until initialize runs, so reading a fault earlier fails.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * This is the innermost serializer of the one above, and only serializeDetail uses it.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;

    public DataSourceManagerSEI_disassociateDataSource_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The base class is initialized first, so its own registry lookups are done before this
        // class adds its own.
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer = (
            (CombinedSerializer)registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME));
        ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }

    /**
     * The reader starts inside the fault and steps into the detail content. The method returns the
     * decoded exception when the first child matches, and otherwise returns the result of the
     * two-argument base deserializeDetail.
     */
    protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        Object obj = null;
        boolean detailEntryDecoded = false;
        QName elementName_ = null;
        QName elementType_ = null;
        reader.nextElementContent();
        // An empty detail, where the next event is already its end tag, falls back to the generic
        // base handling.
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.END) {
          return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.START);
        elementName_ = reader.getName();
        // getType gives the declared xsi type of the child, or null when the child declares none.
        elementType_ = getType(reader);
        // The name must match, and the type must be absent, equal to the serializer's XML type, or
        // SOAP-encoded Array for an array serializer. For example, LocalizedException in the
        // exception namespace with no xsi type is decoded here, while the same element carrying
        // another type goes to the generic path.
        if (
          elementName_.equals(ns1_LocalizedException_QNAME) &&
          (elementType_ == null || elementType_.equals(
            ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
          (ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase 
          && elementType_.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
          obj = ns1_myLocalizedException_LiteralSerializer.deserialize(
            ns1_LocalizedException_QNAME, reader, context);
          detailEntryDecoded = true;
          // Only the first entry is decoded; any later entries are skipped, and the reader must
          // then stand on the detail end tag.
          reader.nextElementContent();
          skipRemainingDetailEntries(reader);
          XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
          return detailEntryDecoded ? obj : state;
        }
        else {
          // Any other first element is handed to the base class.
          obj = deserializeDetail(reader, context);
        }
        return obj;
    }

    protected void serializeDetail(Object objValue, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        boolean pushedEncodingStyle = false;
        // A null detail is rejected before any element is written.
        if (objValue == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        // An encoding style set on this serializer is pushed into the context for the detail's
        // content.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
        }
        // Only a LocalizedException is written, so any other object produces an empty detail
        // element.
        if (objValue instanceof LocalizedException) {
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(objValue, ns1_LocalizedException_QNAME, null, writer, context);
        }
        writer.endElement();
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
}

/*
 * Reads and writes the detail section of the SOAP fault for findDefaultGroupForUserByDataSource,
 * where the only recognised entry is a LocalizedException element. initialize must run before
 * either direction, since it chains to the base setup and caches the registered LocalizedException
 * serializer and its innermost serializer. deserializeDetail decodes a matching entry and falls
 * back to the base class's generic detail handling for anything else. serializeDetail wraps a
 * LocalizedException inside a detail element.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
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

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer extends
        SOAPFaultInfoSerializer {
  /**
   * Element name that marks a detail entry as a LocalizedException; it is used to match and write
   * the element, while the type QName below only keys the registry lookup.
   */
  private static final javax.xml.namespace.QName LOCALIZED_EXCEPTION_QNAME =
          new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  
    private static final javax.xml.namespace.QName LOCALIZED_EXCEPTION_TYPE_QNAME =
            new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    // serializers
    private com.sun.xml.rpc.encoding.CombinedSerializer localizedExceptionSerializer;
    private com.sun.xml.rpc.encoding.CombinedSerializer localizedExceptionInnermostSerializer;

    // index of complex type
    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;


    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer(boolean encodeType,
                                      boolean isNullable) {
        super(encodeType, isNullable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);

        localizedExceptionSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) 
        registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Writing goes through this innermost serializer, while reading uses the outer one cached
        // above.
        localizedExceptionInnermostSerializer = localizedExceptionSerializer.getInnermostSerializer();

        
    }

    protected Object deserializeDetail(SOAPDeserializationState state,
                                           XMLReader reader,
                                           SOAPDeserializationContext context,
                                           SOAPFaultInfo faultInfo) throws Exception {
        boolean detailFound = false;
        String detailId = null;
        Object member = null;
        QName elementName;
        Object obj = null;
        QName typeName;

        // Moves from the detail start tag to its first entry; an empty detail leaves the reader on
        // END and is handed to the base two-argument overload.
        reader.nextElementContent();

        //Look for DETAIL
        if (reader.getState() != XMLReader.END) {
            XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        } else {
            return deserializeDetail(reader, context);
        }

        //Found DETAIL element, now check for correct type QName
        elementName = reader.getName();
        // Reads the entry's declared type attribute, if any; a null result means no type was
        // given, which the check below accepts.
        typeName = getType(reader);

        //See if element name is one of the allowed names
        if (elementName.equals(LOCALIZED_EXCEPTION_QNAME)) {
            // An untyped entry passes, and so does one whose type equals the serializer's XML
            // type, or one with the encoded-array type when the serializer handles arrays. Any
            // other type skips to the fallback even though the name matched.
            if (typeName == null
                    || typeName.equals(localizedExceptionSerializer.getXmlType())
                    || localizedExceptionSerializer instanceof ArraySerializerBase &&
                      typeName.equals(SOAPConstants.QNAME_ENCODING_ARRAY)) {
                detailFound = true;

                    obj = localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);


                // Leaves the entry's end tag; any later entries are then skipped, so only the
                // first LocalizedException is kept.
                reader.nextElementContent();

                skipRemainingDetailEntries(reader);

                //Verify end of detail element
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

                return detailFound ? obj : state;
            }
        }

        // Element not recognized, fall back to the default detail handling
        return deserializeDetail(reader, context);
  }

    protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception
    {
        // A null detail object is an error, not an empty detail element.
        if (obj == null) {
            throw new SerializationException("soap.unexpectedNull");
        }

        writer.startElement(DETAIL_QNAME);

        boolean encodingStylePushed = false;
        // The encoding style is pushed only when one is configured, and the flag makes the pop
        // below match that push exactly.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
            encodingStylePushed = true;
        }

        // An object that is not a LocalizedException produces an empty detail element, since
        // nothing is written inside it.
        if (obj instanceof com.jalnorex.soap.common.exception.LocalizedException) {

              localizedExceptionInnermostSerializer.serialize(
                obj, LOCALIZED_EXCEPTION_QNAME, null,
                writer, context);


        }

        writer.endElement();

        // Undoes the push made above, restoring the context's previous encoding style for later
        // writes.
        if (encodingStylePushed) {
            context.popEncodingStyle();
        }
    }
}

/*
 * Handles the fault detail for findGroupsForUserByDataSource, mapping a LocalizedException entry
 * between XML and objects. initialize chains to the base class and caches the LocalizedException
 * serializer and its innermost form. deserializeDetail then reads a matching first entry and hands
 * every other shape to the base class's two-argument deserializeDetail. serializeDetail writes a
 * LocalizedException inside a detail element, and both directions rely on initialize having run.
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

public class SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer extends
        SOAPFaultInfoSerializer {
  /**
   * Entry name compared against each detail child and used as the tag on write; the type QName
   * below is only the registry key.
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


    public SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer(boolean encodeType,
                                      boolean isNullable) {
        super(encodeType, isNullable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);

        localizedExceptionSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) 
        registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Cached so serializeDetail can write through it; reads use the outer serializer instead.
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

        // Moves from the detail start tag to the first entry; if the detail has no entries, the
        // reader is on END and the base overload takes over.
        reader.nextElementContent();

        //Look for DETAIL
        if (reader.getState() != XMLReader.END) {
            XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        } else {
            return deserializeDetail(reader, context);
        }

        //Found DETAIL element, now check for correct type QName
        elementName = reader.getName();
        // Null when the entry carries no type attribute, a case the check below accepts.
        typeName = getType(reader);

        //See if element name is one of the allowed names
        if (elementName.equals(LOCALIZED_EXCEPTION_QNAME)) {
            // An entry named LocalizedException but declared with an unrelated type fails every
            // clause here and drops to the generic fallback.
            if (typeName == null
                    || typeName.equals(localizedExceptionSerializer.getXmlType())
                    || localizedExceptionSerializer instanceof ArraySerializerBase &&
                      typeName.equals(SOAPConstants.QNAME_ENCODING_ARRAY)) {
                detailFound = true;

                    obj = localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);


                // Moves past the decoded entry's end tag and then past any further entries, so a
                // second LocalizedException is ignored.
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
        // Null is rejected before anything is written, so no detail start tag is left open.
        if (obj == null) {
            throw new SerializationException("soap.unexpectedNull");
        }

        writer.startElement(DETAIL_QNAME);

        boolean encodingStylePushed = false;
        if (encodingStyle != null) {
            // Pushes only when an encoding style is set; encodingStylePushed records this so the
            // pop runs only after a real push.
            context.pushEncodingStyle(encodingStyle, writer);
            encodingStylePushed = true;
        }

        // Other detail types write nothing, which leaves an empty detail element.
        if (obj instanceof com.jalnorex.soap.common.exception.LocalizedException) {

              localizedExceptionInnermostSerializer.serialize(
                obj, LOCALIZED_EXCEPTION_QNAME, null,
                writer, context);


        }

        writer.endElement();

        if (encodingStylePushed) {
            // Restores the previous encoding style after the detail element has been closed.
            context.popEncodingStyle();
        }
    }
}

/*
 * Reads and writes the SOAP fault detail for the getRoles operation, where the detail may carry a
 * LocalizedException. initialize sets up the inherited fault handling and then looks up the
 * exception serializer and its innermost form. When reading, only the first detail entry is
 * inspected. If its name and declared type match, the outer serializer decodes it and any later
 * entries are skipped; otherwise the base class's generic detail reader takes over. When writing,
 * the exception goes inside a detail element, under an encoding-style scope that is pushed and
 * popped around it.
 */
package com.jalnorex.prospect.api.security;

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
import com.jalnorex.common.exception.LocalizedException;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

/**
 * WSDL Operation: getRoles<br>
 * Fault detail: com.jalnorex.common.exception.LocalizedException<br>
 */
public class SecurityManagerSEI_getRoles_Fault_SOAPSerializer
    extends SOAPFaultInfoSerializer
{
        
    /**
     * Element name that the first detail entry must have to be decoded as the exception.
     */
    private static final QName LOCALIZED_EXCEPTION_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        
    /**
     * Holds the same value as the element name but serves as the registry key; the type check when
     * reading compares against the serializer's own XML type, not this constant.
     */
    private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        
    /**
     * The outer serializer is used for reading and for the declared-type comparison.
     */
    private CombinedSerializer localizedExceptionSerializer;
        
    /**
     * The unwrapped serializer is used when writing, so the exception is written directly by the
     * innermost layer.
     */
    private CombinedSerializer localizedExceptionInnermostSerializer;
    
    public SecurityManagerSEI_getRoles_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        // The inherited part is initialized first, then this class's own lookups.
        super.initialize(registry);
        
        localizedExceptionSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "",
                LocalizedException.class,
                LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Derived from the outer serializer, so it must come after the lookup above.
        localizedExceptionInnermostSerializer = localizedExceptionSerializer.getInnermostSerializer();
    }
   
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    protected Object deserializeDetail(
        SOAPDeserializationState sstate,
        XMLReader reader, 
        SOAPDeserializationContext context, 
        SOAPFaultInfo sfi) 
        throws Exception
    {
        boolean found = false;
     
        Detail soapDetail = null;
     
        // Moves into the detail element; an END state here means the detail has no entries.
        reader.nextElementContent();
        if (reader.getState() == 
                XMLReader.END) {
            // An empty detail goes to the base class's two-argument reader.
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        QName elementName = reader.getName();
        // The declared type, if any, read through the inherited getType.
        QName elementType = getType(reader);
        // A match needs the exception's element name plus one of three type cases: no declared
        // type, the serializer's XML type, or the SOAP-encoded Array type when the serializer is
        // an array serializer. For example, <LocalizedException> with no type attribute matches,
        // while the same name with an unrelated type falls to the generic reader.
        if (elementName.equals(
            LOCALIZED_EXCEPTION_QNAME) 
            &&
            (
              elementType == null
                ||
              elementType.equals(localizedExceptionSerializer.getXmlType())
                ||
              (
               localizedExceptionSerializer instanceof ArraySerializerBase
                 &&
               elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)
              )
            )
           ) 
        {
            soapDetail = 
                (Detail)localizedExceptionSerializer.deserialize(
                    LOCALIZED_EXCEPTION_QNAME,
                    reader,
                    context);
            found = true;
            // After the exception entry is decoded, any further detail entries are skipped, and
            // the reader must then be at the detail's end tag.
            reader.nextElementContent();
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return found ? soapDetail : sstate;
        } 
        else {
            // An unrecognised first entry is left entirely to the generic detail reader.
            return deserializeDetail(reader, context);
        }
    }
    
    protected void serializeDetail(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context) 
        throws Exception
    {
        // A fault with no detail object is refused before anything is written.
        if (obj == null) {
            throw new SerializationException(
                "soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        // Records whether a style was pushed, so the pop at the end happens only in that case and
        // the context's style stack stays balanced.
        boolean popEncodingStylePushed = false;
        if (encodingStyle != null) {
            context.pushEncodingStyle(
                encodingStyle,
                writer);
            popEncodingStylePushed = true;
        }
        // Any object that is not a LocalizedException produces an empty detail element.
        if (obj instanceof LocalizedException) {
            localizedExceptionInnermostSerializer.serialize(
                obj,
                LOCALIZED_EXCEPTION_QNAME,
                null,
                writer,
                context);
        }
        // The detail element is closed before the encoding-style scope is popped, so the scope
        // covers the whole element.
        writer.endElement();
        if (popEncodingStylePushed) {
            context.popEncodingStyle();
        }
    }
    
}

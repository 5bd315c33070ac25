/*
 * Handles the SOAP fault detail for getUserDataByDataSource, whose detail may carry a
 * LocalizedException. After the inherited initialization, initialize finds the exception's
 * serializer and keeps its innermost form for writing. deserializeDetail decodes the first detail
 * entry only when its name and declared type fit, skips the rest, and otherwise hands the whole
 * detail to the base class. serializeDetail wraps the exception in a detail element, inside an
 * encoding-style scope opened after the element starts and closed after it ends.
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
 * WSDL Operation: getUserDataByDataSource<br>
 * Fault detail: com.jalnorex.common.exception.LocalizedException<br>
 */
public class SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer
    extends SOAPFaultInfoSerializer
{
        
    /**
     * Name that the leading detail entry must carry to be treated as the exception.
     */
    private static final QName LOCALIZED_EXCEPTION_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        
    /**
     * Used only for the registry lookup; matching while reading uses the serializer's reported XML
     * type.
     */
    private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        
    /**
     * Outer serializer, which decodes the entry and supplies the XML type for the match.
     */
    private CombinedSerializer localizedExceptionSerializer;
        
    /**
     * Innermost serializer, which writes the exception when serializing.
     */
    private CombinedSerializer localizedExceptionInnermostSerializer;
    
    public SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        // Base fault initialization runs before this class's own lookups.
        super.initialize(registry);
        
        localizedExceptionSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "",
                LocalizedException.class,
                LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Can only be computed after the outer serializer has been found.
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
     
        // Enters the detail; reaching END immediately means there are no entries.
        reader.nextElementContent();
        if (reader.getState() == 
                XMLReader.END) {
            // An entry-less detail is left to the base class's reader.
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        QName elementName = reader.getName();
        // Declared type of the entry through the inherited getType; the match below also accepts
        // null.
        QName elementType = getType(reader);
        // The name must match exactly, and the type must be absent, equal to the serializer's XML
        // type, or SOAP-encoded Array when the serializer is array-based. For example,
        // <LocalizedException> typed as the serializer's type is decoded, while <OtherFault> goes
        // to the generic path whatever its type.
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
            // Only this first entry is decoded; later entries are passed over, and then the detail
            // element must be closing.
            reader.nextElementContent();
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return found ? soapDetail : sstate;
        } 
        else {
            // Non-matching entries get generic detail handling instead of an error.
            return deserializeDetail(reader, context);
        }
    }
    
    protected void serializeDetail(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context) 
        throws Exception
    {
        // Null is rejected up front, so no half-written detail element is left behind.
        if (obj == null) {
            throw new SerializationException(
                "soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        // Tracks the push so that the pop happens only when a style was pushed.
        boolean popEncodingStylePushed = false;
        if (encodingStyle != null) {
            context.pushEncodingStyle(
                encodingStyle,
                writer);
            popEncodingStylePushed = true;
        }
        // Detail objects of any other class leave the detail element empty.
        if (obj instanceof LocalizedException) {
            localizedExceptionInnermostSerializer.serialize(
                obj,
                LOCALIZED_EXCEPTION_QNAME,
                null,
                writer,
                context);
        }
        // Closing the element before popping keeps the whole detail inside the pushed style.
        writer.endElement();
        if (popEncodingStylePushed) {
            context.popEncodingStyle();
        }
    }
    
}

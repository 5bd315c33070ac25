/*
 * Maps the SOAP fault detail of the removeUser operation to and from a LocalizedException. On
 * reading, the first detail entry is decoded as a LocalizedException only if its element name
 * matches and its declared type fits; any other detail goes to the base class's generic
 * deserializeDetail. On writing, a LocalizedException detail is emitted inside a detail element
 * through the innermost serializer. initialize has to run before either direction, because both
 * use serializers resolved from the registry.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_removeUser_Fault_SOAPSerializer extends com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer {
    
    private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * The same QName serves as the element name, as the XML type used for the registry lookup, and
     * as the name for writing the element.
     */
    private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * The innermost serializer in the chain the registry returned; serializeDetail writes through
     * this one rather than the outer serializer.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    
    public SecurityManagerSEI_removeUser_Fault_SOAPSerializer(final boolean encodeType, final boolean isNullable) {
        super(encodeType, isNullable);
    }
    
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // The base class initializes first, and the registry lookup must finish before
        // getInnermostSerializer can be called on its result.
        super.initialize(registry);
        this.ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
                "", com.jalnorex.soap.common.exception.LocalizedException.class, this.ns1_LocalizedException_TYPE_QNAME);
        
        this.ns1_myLocalizedException_LiteralSerializer_Serializer = this.ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
        
    }
    
    protected Object deserializeDetail(final SOAPDeserializationState state, final XMLReader reader, 
                                       final SOAPDeserializationContext context, final SOAPFaultInfo soapFaultInfo)
    throws Exception {
        
        final boolean throwDSE = true;
        Object result = null;
        Object memberValue = null;
        QName elementName = null;
        QName elementType = null;
        
        QName memberQName;
        memberQName = null;
        // A state of 2 is the END state, meaning the detail element has no entries; the base class
        // then handles it.
        reader.nextElementContent();
        if (reader.getState() == 2) {
            
            return deserializeDetail(reader, context);
        }
        
        XMLReaderUtil.verifyReaderState(reader, 1);
        
        elementName = reader.getName();
        // The entry's declared type, or null when the element gives none.
        elementType = getType(reader);
        // Accepted when the name is LocalizedException and the type is absent, equals the
        // serializer's XML type, or is the SOAP-encoded Array type for an array serializer; e.g. a
        // LocalizedException entry without a type attribute is accepted.
        if (elementName.equals(ns1_LocalizedException_QNAME)
        && (elementType == null ||
        elementType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
        ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) &&
        (elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))) {
            
            memberValue = this.ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            result = memberValue;
            memberValue = null;
            // Moves past the exception element, discards any further detail entries, and then
            // requires the reader to be at the detail END tag.
            reader.nextElementContent();
            
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, 2);
            // throwDSE is fixed at true, so the decoded exception object is returned.
            return throwDSE ? result : state;
            
        } else {
            
            // Detail entries with another name or type are left to the base class.
            return deserializeDetail(reader, context);
        }
        
        
    }
    
    protected void serializeDetail(Object detail,
        XMLWriter writer, SOAPSerializationContext context)
        throws Exception {
        // A fault with no detail object is rejected before any output is written.
        if (detail == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
        // The detail element is opened before any encoding style is pushed, so the pushed style
        // applies to its contents.
        writer.startElement(DETAIL_QNAME);
        boolean isEncoding = false;
        if (this.encodingStyle != null) {
            context.pushEncodingStyle(this.encodingStyle, writer);
        }
        // Only LocalizedException details get a child; any other detail object produces an empty
        // detail element.
        if (detail instanceof com.jalnorex.soap.common.exception.LocalizedException) {
            this.ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
            
            
            
        }
        writer.endElement();
        if (isEncoding) {
            context.popEncodingStyle();
        }
    }
    
}

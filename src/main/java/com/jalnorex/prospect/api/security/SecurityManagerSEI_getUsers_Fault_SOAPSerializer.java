/*
 * Reads and writes the detail part of a SOAP fault raised by getUsers, decoding a
 * LocalizedException entry and nothing else. initialize must run first to obtain, after base
 * setup, the LocalizedException serializer and its innermost serializer from the registry. On
 * reading, an empty detail, or a first entry whose name or type differs, goes to the base class's
 * generic detail reader. Otherwise the first entry is decoded, later entries are skipped, and the
 * detail's end tag must follow. On writing, a LocalizedException is emitted inside a detail
 * element, while any other non-null object produces an empty detail element.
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

public class SecurityManagerSEI_getUsers_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * The same qualified name serves as the expected entry tag and, in the next constant, as the
     * schema type for the registry lookup.
     */
    private static final QName LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private CombinedSerializer localizedExceptionSerializer;
    /**
     * Used only when writing; reading goes through the outer serializer.
     */
    private CombinedSerializer localizedExceptionInnermostSerializer;
    private static final int LOCALIZED_EXCEPTION_INDEX = 0;
    
    public SecurityManagerSEI_getUsers_Fault_SOAPSerializer(final boolean encodeType, final boolean isNullable) {
        super(encodeType, isNullable);
    }
    
    @Override
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        this.localizedExceptionSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, SecurityManagerSEI_getUsers_Fault_SOAPSerializer.LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Must follow the previous assignment, since it asks that serializer for its innermost
        // one.
        this.localizedExceptionInnermostSerializer = this.localizedExceptionSerializer.getInnermostSerializer();
    }
    
    	@Override
	protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo soapFault) throws Exception
    {
        boolean returnDetail = true;      
	  Detail obj;
      
        // See if all of the detail entries have been processed
        reader.nextElementContent();
        // An end tag straight after the detail's start means there are no entries, which the base
        // class's two-argument reader handles.
        if (reader.getState() == XMLReader.END) {

            // End of the Detail -- No elements present
            return deserializeDetail(reader, context);
        } 

        // Reader must be on the first detail element
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        // Get the name and type of the detail element
        QName elementName = reader.getName();
        // getType is inherited, and a null result passes the check below.
        QName type = getType(reader); 
       
        // The name must match, and the type must be null, the serializer's own XML type, or the
        // SOAP encoding array type when the serializer is an array serializer. Any other
        // combination falls through to the generic reader.
        if((elementName.equals(LOCALIZED_EXCEPTION_QNAME)) && 
            ((type == null) || 
		  type.equals(localizedExceptionSerializer.getXmlType()) ||
            ((localizedExceptionSerializer instanceof ArraySerializerBase) && 
		  type.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            // The decoded value must be a Detail, or the cast throws a ClassCastException.
            obj = (Detail) localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader,context);
        } else {

            // Unrecognized detail: read it generically so no exception is thrown.
            return deserializeDetail(reader, context);
        }

        // Proceed to the next element
        reader.nextElementContent();
          
        // Process any remaining entries and
        // verify the correct end state.
        skipRemainingDetailEntries(reader); 
        // Only the first entry is decoded; after skipping the rest, the reader must be on the
        // detail's end tag.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        
       return returnDetail ? obj : (Object) state;
    }
    
	@Override
	protected void serializeDetail(Object detail, XMLWriter writer, SOAPSerializationContext context) throws Exception
	{
		
	    // Checked before the detail element is opened, so a null detail leaves no output.
	    if(detail == null)
		   throw new SerializationException("soap.unexpectedNull");

        writer.startElement(DETAIL_QNAME);

        // Push the encoding style, if any

		boolean pushed = false;

	    // encodingStyle comes from the base serializer and is pushed only when set.
	    if(encodingStyle != null) {
	        context.pushEncodingStyle(encodingStyle, writer);
	    }
   
        // Any other detail type writes nothing here, which leaves an empty detail element.
        if(detail instanceof LocalizedException) {
		   localizedExceptionInnermostSerializer.serialize(detail, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
        }
		
		// Closes the detail element for every non-null detail.
		writer.endElement();
		
		// Pop the encoding style, if necessary

		if(pushed) {
			context.popEncodingStyle();
		} 
	}
}

/*
 * Reads and writes the SOAP fault detail for the get group operation, where the only detail entry
 * it recognises is a LocalizedException. initialize, which also runs the superclass setup, must
 * come before use: it fetches the registered LocalizedException serializer and that serializer's
 * innermost serializer. Reading matches the first detail child by name and type and hands anything
 * else to the two-argument deserializeDetail. Writing wraps the exception in a detail element and
 * pushes and pops the encoding style around it.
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

public class SecurityManagerSEI_getGroup_Fault_SOAPSerializer
	extends SOAPFaultInfoSerializer
{
	
	private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
	private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
	/**
	 * Wrapper serializer used for reading and for its getXmlType in the match test.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
	/**
	 * Innermost serializer of the one above, used only when writing the detail.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
	private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
	
	public SecurityManagerSEI_getGroup_Fault_SOAPSerializer(
		boolean encodeType,
		boolean simpleName)
	{
		super(encodeType, simpleName);
	}
	
	public void initialize(InternalTypeMappingRegistry registry)
	throws Exception
	{
		super.initialize(registry);
		ns1_myLocalizedException_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
		// Derived from the field set on the previous line, so these two lines must stay in this
		// order.
		ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
		
	}
	
	protected Object deserializeDetail(
		SOAPDeserializationState state,
		XMLReader reader,
		SOAPDeserializationContext context,
		SOAPFaultInfo faultInfo)
	throws Exception
	{
		boolean notUnderstood = true;
		
		Object obj = null;
		Object obj1 = null;
		Object obj2 = null;
		Object obj3 = null;
		
		// Moves to the first detail child. An empty detail reaches END and is passed to the
		// two-argument overload unchanged.
		reader.nextElementContent();
		if (reader.getState() == XMLReader.END)
		return deserializeDetail(reader, context);
		
		
		XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
		QName elementName = reader.getName();
		// The type is read from the element itself and is null when none is declared, which the
		// match below accepts.
		QName elementType = getType(reader);
		
		// Matches when the name is LocalizedException and the type is absent, equals the
		// serializer's schema type, or is the SOAP array type when that serializer is an array
		// serializer. For example, the right name with some other declared type falls through to
		// the delegate.
		if (elementName.equals(ns1_LocalizedException_QNAME) && 
		(elementType == null ||
		   elementType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
		   (ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase &&  elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))
		{
			
			notUnderstood = false;
			
			obj = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
			
			reader.nextElementContent();
			// Any further detail entries after the exception are skipped, so the reader ends on
			// the detail's end tag.
			skipRemainingDetailEntries(reader);
			XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
			// notUnderstood is already false here, so the deserialized exception is what gets
			// returned.
			return (notUnderstood ? state : obj);
		}
		
		
		return deserializeDetail(reader, context);
	}
	
	protected void serializeDetail(
		Object detail,
		XMLWriter writer,
		SOAPSerializationContext context)
	throws Exception
	{
		// A null detail is refused before any element is opened.
		if (detail == null)
		throw new SerializationException("soap.unexpectedNull");
		
		writer.startElement(DETAIL_QNAME);
		boolean encodingStyleFlag = false;
		// The flag records whether a style was pushed, so that only a pushed style is popped after
		// the end tag.
		if (encodingStyle != null) {
			context.pushEncodingStyle(encodingStyle, writer);
			encodingStyleFlag = true;
		}
		
		
		// Any other detail type leaves the detail element empty.
		if (detail instanceof com.jalnorex.soap.common.exception.LocalizedException) {
			ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
			
		}
		
		
		writer.endElement();
		if (encodingStyleFlag)
		context.popEncodingStyle();
	}
}

/*
 * Turns the fault detail for the getUser operation into a LocalizedException, and writes one back
 * out. The initialize method must be called before use: it stores the registry's
 * LocalizedException serializer for reading and that serializer's innermost serializer for
 * writing. On input, only a first detail entry named LocalizedException with an acceptable
 * xsi:type is read here, and any following entries are skipped. Empty or unrecognized details go
 * to the base class. On output, the object is wrapped in a detail element inside an optional
 * encoding-style scope.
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

/**
 * JAX-RPC Serializer class.
 */
public class SecurityManagerSEI_getUser_Fault_SOAPSerializer
	extends SOAPFaultInfoSerializer {

	/**
	 * Required name of the detail entry; it has the same namespace and local part as the type name
	 * below.
	 */
	private final static QName LOCALIZED_EXCEPTION_QNAME = new QName(
		"http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

	private final static QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName(
		"http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

	/**
	 * Used for deserialization, and null until initialize assigns it.
	 */
	private CombinedSerializer localizedExceptionSerializer;

	/**
	 * Used for serialization, so the entry is written by the innermost serializer and not by the
	 * outer one.
	 */
	private CombinedSerializer localizedExceptionInnermostSerializer;

	private final static int LOCALIZED_EXCEPTION_INDEX = 0;

	public SecurityManagerSEI_getUser_Fault_SOAPSerializer(
		boolean encodeType,
		boolean isNullable) {
		super(encodeType, isNullable);
	}

	public void initialize(InternalTypeMappingRegistry registry)
		throws Exception {
		// Base initialization comes first, so the base class's setup is done before this
		// subclass's lookup.
		super.initialize(registry);
		localizedExceptionSerializer =
			(
				CombinedSerializer) registry.getSerializer(
					"",
					LocalizedException.class,
					LOCALIZED_EXCEPTION_TYPE_QNAME);
		localizedExceptionInnermostSerializer =
			localizedExceptionSerializer.getInnermostSerializer();
	}

	/**
	 * Deserialize the <code>detail</code> element.
	 *
	 * If the detail element holds a LocalizedException entry, it is
	 * deserialized and the remaining detail entries are skipped.
	 */
	protected Object deserializeDetail(
		SOAPDeserializationState state,
		XMLReader rdr,
		SOAPDeserializationContext context,
		SOAPFaultInfo mySFI)
		throws Exception {

		boolean skipReadingDetails = true;

		Object dummyObject1 = null;
		Object dummyObject2 = null;
		Object dummyObject3 = null;
		Object dummyObject4 = null;

		// move to the first detail entry
		rdr.nextElementContent();

		// if we reach the end, we have an empty detail element
		if (rdr.getState() == XMLReader.END) {
			// An empty detail element has no entry to check, so the base class reads it.
			return deserializeDetail(rdr, context);
		}

		// verify the reader is at the start of an element
		XMLReaderUtil.verifyReaderState(rdr, XMLReader.START);
		QName name = rdr.getName();

		// get the xsi:type of the element
		QName type = getType(rdr);

		// The entry is accepted when its xsi:type is missing, equals the serializer's XML type, or
		// is the SOAP array type with an array serializer. For example, an entry with the right
		// name but some unrelated xsi:type goes to the base class.
		if ((name.equals(LOCALIZED_EXCEPTION_QNAME)) && ((type == null) || type
			.equals(localizedExceptionSerializer.getXmlType()) || ((localizedExceptionSerializer
			instanceof ArraySerializerBase) && type.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))
		{
			Object valueFound = localizedExceptionSerializer.deserialize(
				LOCALIZED_EXCEPTION_QNAME, rdr, context);

			// Steps past the entry, skips its siblings, and then requires the detail end tag.
			rdr.nextElementContent();
			skipRemainingDetailEntries(rdr);
			XMLReaderUtil.verifyReaderState(rdr, XMLReader.END);

			// Because skipReadingDetails is set to true above, the deserialized exception object
			// is returned.
			return ((skipReadingDetails) ? valueFound : state);
		}

		// Any other first entry is left to the base class's generic detail reading.
		return deserializeDetail(rdr, context);
	}

	/**
	 * Serializes the <code>detail</code> element.
	 */
	protected void serializeDetail(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {

		// Null is rejected before the detail element is started.
		if (obj == null) {
			throw new SerializationException("soap.unexpectedNull");
		}

		// serialize the detail wrapper element
		writer.startElement(DETAIL_QNAME);

		// Remembers the push, so popEncodingStyle runs only if an encoding style was pushed.
		boolean pushed = false;
		if (encodingStyle != null) {
			context.pushEncodingStyle(encodingStyle, writer);
			pushed = true;
		}

		// Objects of other types produce an empty detail element.
		if (obj instanceof LocalizedException) {
			localizedExceptionInnermostSerializer.serialize(
				obj, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
		}

		// The detail element is closed first and the encoding style popped after, reversing the
		// opening order.
		writer.endElement();

		if (pushed) {
			context.popEncodingStyle();
		}
	}
}

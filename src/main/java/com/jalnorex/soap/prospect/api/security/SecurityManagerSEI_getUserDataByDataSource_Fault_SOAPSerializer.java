/*
 * Turns the detail part of a SOAP fault for the getUserDataByDataSource operation into a
 * LocalizedException, and writes one back out. The initialize method must run before either
 * direction, because it fetches the LocalizedException serializer from the registry and keeps both
 * that serializer and its innermost one. Reading goes through the outer serializer and accepts
 * only a first detail entry with the expected name and a matching or absent xsi:type. Any other
 * detail is handed to the base class. Writing wraps the object in a detail element and pushes an
 * encoding style around it when one is set.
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
public class SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {

	/**
	 * Element name that the first detail entry must carry; it has the same namespace and local
	 * part as the type name below.
	 */
	private final static QName LOCALIZED_EXCEPTION_QNAME = new QName(
		"http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

	private final static QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName(
		"http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

	/**
	 * Outer serializer from the registry, used when reading; it stays null until initialize runs.
	 */
	private CombinedSerializer localizedExceptionSerializer;

	/**
	 * Innermost serializer under the outer one; serializeDetail writes the entry through it.
	 */
	private CombinedSerializer localizedExceptionInnermostSerializer;

	private final static int LOCALIZED_EXCEPTION_INDEX = 0;

	public SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer(
		boolean encodeType,
		boolean isNullable) {
		super(encodeType, isNullable);
	}

	public void initialize(InternalTypeMappingRegistry registry)
		throws Exception {
		// The base fault serializer is initialized first, so its own setup is done before this
		// subclass does its lookup.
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
	 * <p>
	 * If the detail element holds a LocalizedException entry, it is
	 * deserialized and the remaining detail entries are skipped.
	 **/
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
			// An empty detail has no entry to test, so the base class two-argument
			// deserializeDetail handles it.
			return deserializeDetail(rdr, context);
		}

		// verify the reader is at the start of an element
		XMLReaderUtil.verifyReaderState(rdr, XMLReader.START);
		QName name = rdr.getName();

		// get the xsi:type of the element
		QName type = getType(rdr);

		// An element named LocalizedException with no xsi:type is accepted, and so is one typed as
		// the serializer's XML type. A SOAP-encoded array type is accepted only when the
		// serializer is an array serializer. A matching name with any other xsi:type falls through
		// to the base class.
		if ((name.equals(LOCALIZED_EXCEPTION_QNAME))
			&& ((type == null) || type.equals(
				localizedExceptionSerializer.getXmlType())
				|| ((localizedExceptionSerializer instanceof ArraySerializerBase)
					&& type.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
			Object valueFound =
				localizedExceptionSerializer.deserialize(
					LOCALIZED_EXCEPTION_QNAME,
					rdr,
					context);

			// The reader moves past the entry's end tag, and the other entries are skipped. It
			// must then sit on the detail end tag, or verifyReaderState throws.
			rdr.nextElementContent();
			skipRemainingDetailEntries(rdr);
			XMLReaderUtil.verifyReaderState(rdr, XMLReader.END);

			// skipReadingDetails is set to true above, so the deserialized LocalizedException is
			// what gets returned.
			return ((skipReadingDetails) ? valueFound : state);
		}

		// A first entry with an unknown name or type is read by the base class's generic detail
		// handling.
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
		// A null fault object is rejected before any output, so no half-open detail element is
		// written.
		if (obj == null) {
			throw new SerializationException("soap.unexpectedNull");
		}

		// serialize the detail wrapper element
		writer.startElement(DETAIL_QNAME);

		// Records whether a push happened, so the pop at the end happens only after a matching
		// push.
		boolean pushed = false;
		if (encodingStyle != null) {
			context.pushEncodingStyle(encodingStyle, writer);
			pushed = true;
		}

		// An object that is not a LocalizedException still gets a detail element, but it is empty.
		if (obj instanceof LocalizedException) {
			localizedExceptionInnermostSerializer.serialize(
				obj,
				LOCALIZED_EXCEPTION_QNAME,
				null,
				writer,
				context);
		}

		// The detail element is closed before the encoding style is popped, which reverses the
		// order they were opened in.
		writer.endElement();

		if (pushed) {
			context.popEncodingStyle();
		}
	}
}

package com.jalnorex.soap.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

/**
 * Literal serializer for the request structure of
 * DocumentManagerSEI.setDocumentDefaultGroupPermission.
 */
public class DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	/** A qname constant. */
	private static final QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
	/** A qname constant. */
	private static final QName ns4_DocumentId_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/document", "DocumentId");
	/** A CombinedSerializer reference. */
	private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
	/** A qname constant. */
	private static final QName ns1_GroupPermission_2_QNAME = new QName("", "GroupPermission_2");
	/** A qname constant. */
	private static final QName ns3_GroupPermission_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/security", "GroupPermission");
	/** A CombinedSerializer reference. */
	private CombinedSerializer ns3_myGroupPermission_LiteralSerializer;

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 */
	public DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle) {
		// Defaults encodeType to false, so no xsi:type attribute is written unless a caller asks
		// for it through the three-argument constructor.
		this(type, encodingStyle, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 * @param encodeType
	 */
	public DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle, boolean encodeType) {
		// The true passed to the base constructor marks the value as nillable, yet both members
		// below are still rejected when null.
		super(type, true, encodingStyle, encodeType);
	}

	/**
	 * @param registry
	 * @throws Exception
	 */
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Both member serializers stay null until this runs, so deserialize and serialize depend
		// on the registry calling initialize first.
		ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.soap.prospect.api.document.DocumentId.class,
				ns4_DocumentId_TYPE_QNAME);
		ns3_myGroupPermission_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.soap.prospect.api.security.GroupPermission.class,
				ns3_GroupPermission_TYPE_QNAME);
	}

	/**
	 * @param reader
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		// The struct is filled by setters as each child element is read, so a failure partway
		// leaves a partly set instance that is never returned.
		DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct instance = new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct();
		Object member = null;
		QName elementQName = null;

		//
		// Deserialize (inlined) compound value
		//
		reader.nextElementContent();

		//
		// reader should be on the start tag of the sub element
		// if not, it is an error
		//
		elementQName = reader.getName();
		// The name is read before the state check because the error message needs it; a text or
		// end event here means the first child is missing.
		if (reader.getState() != XMLReader.START)
			throw new DeserializationException("literal.expectedElementName",
					reader.getName().toString());
		//
		// Verify that it is the qname we expect
		//
		if (!elementQName.equals(ns1_DocumentId_1_QNAME))
			throw new DeserializationException("literal.unexpectedElementName",
					new Object[] { ns1_DocumentId_1_QNAME, reader.getName() });
		//
		// Deserialize the member
		//
		member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader,
				context);
		// An element that is present but nil is rejected, because the request requires both
		// members.
		if (member == null)
			throw new DeserializationException("literal.unexpectedNull");
		instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
		//
		// reader is a the end tag of sub element
		// move past the end tag, to either start tag or end tag of parent
		//
		reader.nextElementContent();

		//
		// reader should be on the start tag of the sub element
		// if not, it is an error
		//
		elementQName = reader.getName();
		// Children must come in schema order, DocumentId_1 then GroupPermission_2; swapping them
		// fails with unexpectedElementName.
		if (reader.getState() != XMLReader.START)
			throw new DeserializationException("literal.expectedElementName",
					reader.getName().toString());
		//
		// Verify that it is the qname we expect
		//
		if (!elementQName.equals(ns1_GroupPermission_2_QNAME))
			throw new DeserializationException("literal.unexpectedElementName",
					new Object[] { ns1_GroupPermission_2_QNAME, reader.getName() });
		//
		// Deserialize the member
		//
		member = ns3_myGroupPermission_LiteralSerializer.deserialize(ns1_GroupPermission_2_QNAME,
				reader, context);
		// A nil GroupPermission_2 fails here rather than leaving the setter unset.
		if (member == null)
			throw new DeserializationException("literal.unexpectedNull");
		instance
				.setGroupPermission_2((com.jalnorex.soap.prospect.api.security.GroupPermission) member);
		//
		// reader is a the end tag of sub element
		// move past the end tag, to either start tag or end tag of parent
		//
		reader.nextElementContent();

		//
		// Verify end tag
		//
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

		// This point is reached only after exactly two children were read and the parent end tag
		// was checked, so an extra third element fails at that check.
		return instance;
	}

	/**
	 * @param instance
	 * @param writer
	 * @param context
	 * @throws Exception
	 */
	public void doSerializeAttributes(Object instance, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		// The cast only checks the type, because this struct writes no attributes; a wrong
		// instance type fails with ClassCastException.
		DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct src = (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct) instance;
	}

	/**
	 * @param instance
	 * @param writer
	 * @param context
	 * @throws Exception
	 */
	public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context)
			throws Exception {
		DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct src = (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct) instance;
		//
		// Serialize member
		//
		if (src.getDocumentId_1() == null)
			throw new SerializationException("literal.unexpectedNull");
		// The null check above runs first, so a half-built request fails before any of its XML is
		// written.
		ns4_myDocumentId_LiteralSerializer.serialize(src.getDocumentId_1(), ns1_DocumentId_1_QNAME,
				null, writer, context);
		//
		// Serialize member
		//
		if (src.getGroupPermission_2() == null)
			throw new SerializationException("literal.unexpectedNull");
		// This write order must match the order doDeserialize reads in, or a round trip through
		// this serializer fails.
		ns3_myGroupPermission_LiteralSerializer.serialize(src.getGroupPermission_2(),
				ns1_GroupPermission_2_QNAME, null, writer, context);
	}

}

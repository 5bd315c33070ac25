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
 * DocumentManagerSEI.setDocumentGroupPermission.
 */
public class DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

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
	public DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle) {
		// Defaults encodeType to false, so the element is written without an xsi:type attribute.
		this(type, encodingStyle, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 * @param encodeType
	 */
	public DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle, boolean encodeType) {
		// The value is registered as nillable, but the null checks in doDeserialize and
		// doSerialize still reject missing members.
		super(type, true, encodingStyle, encodeType);
	}

	/**
	 * @param registry
	 * @throws Exception
	 */
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Both fields are set only here, so they stay null until the registry has called
		// initialize.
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
		// The members are set one at a time, and the instance is returned only if both were read
		// and the end tag matched.
		DocumentManagerSEI_setDocumentGroupPermission_RequestStruct instance = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct();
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
		// Each step needs a start tag; an empty parent element reaches END here and fails with
		// expectedElementName.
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
		// A nil DocumentId_1 is rejected even though the member serializer may return null for it.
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
		// The order is fixed, so GroupPermission_2 must follow DocumentId_1 directly with nothing
		// in between.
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
		// A nil or empty permission is an error, not a value left unset.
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

		// Reaching this line means the parent closed right after the second child, so unknown
		// trailing elements were rejected.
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
		// Nothing is written because the struct has no attributes; only the cast runs.
		DocumentManagerSEI_setDocumentGroupPermission_RequestStruct src = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct) instance;
	}

	/**
	 * @param instance
	 * @param writer
	 * @param context
	 * @throws Exception
	 */
	public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context)
			throws Exception {
		DocumentManagerSEI_setDocumentGroupPermission_RequestStruct src = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct) instance;
		//
		// Serialize member
		//
		if (src.getDocumentId_1() == null)
			throw new SerializationException("literal.unexpectedNull");
		// The element names are unqualified, with an empty namespace, and must match the QName
		// constants doDeserialize compares against.
		ns4_myDocumentId_LiteralSerializer.serialize(src.getDocumentId_1(), ns1_DocumentId_1_QNAME,
				null, writer, context);
		//
		// Serialize member
		//
		if (src.getGroupPermission_2() == null)
			throw new SerializationException("literal.unexpectedNull");
		// Written second so that the element order matches the sequence doDeserialize expects.
		ns3_myGroupPermission_LiteralSerializer.serialize(src.getGroupPermission_2(),
				ns1_GroupPermission_2_QNAME, null, writer, context);
	}

}

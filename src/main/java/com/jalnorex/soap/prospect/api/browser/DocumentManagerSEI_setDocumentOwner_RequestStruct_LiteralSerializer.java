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
 * DocumentManagerSEI.setDocumentOwner.
 */
public class DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	/** A qname constant. */
	private static final QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
	/** A qname constant. */
	private static final QName ns4_DocumentId_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/document", "DocumentId");
	/** A CombinedSerializer reference. */
	private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
	/** A qname constant. */
	private static final QName ns1_UserId_2_QNAME = new QName("", "UserId_2");
	/** A qname constant. */
	private static final QName ns3_UserId_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/security", "UserId");
	/** A CombinedSerializer reference. */
	private CombinedSerializer ns3_myUserId_LiteralSerializer;

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 */
	public DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle) {
		// Delegates with encodeType false, so no type attribute is emitted by default.
		this(type, encodingStyle, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 * @param encodeType
	 */
	public DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle, boolean encodeType) {
		// true marks the value as nillable, although the member checks below still reject null.
		super(type, true, encodingStyle, encodeType);
	}

	/**
	 * @param registry
	 * @throws Exception
	 */
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Resolved once from the registry, and the serialize and deserialize calls depend on it
		// having run first.
		ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.soap.prospect.api.document.DocumentId.class,
				ns4_DocumentId_TYPE_QNAME);
		ns3_myUserId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.soap.prospect.api.security.UserId.class,
				ns3_UserId_TYPE_QNAME);
	}

	/**
	 * @param reader
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		// The instance is built field by field, and any out-of-order or nil member throws before
		// it is returned.
		DocumentManagerSEI_setDocumentOwner_RequestStruct instance = new DocumentManagerSEI_setDocumentOwner_RequestStruct();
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
		// Input that skips DocumentId_1 fails with expectedElementName if the reader is not on a
		// start tag, or with unexpectedElementName if the tag has a different name.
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
		// A nil DocumentId_1 is rejected here.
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
		// UserId_2 must be the second child, and it must be unqualified.
		if (reader.getState() != XMLReader.START)
			throw new DeserializationException("literal.expectedElementName",
					reader.getName().toString());
		//
		// Verify that it is the qname we expect
		//
		if (!elementQName.equals(ns1_UserId_2_QNAME))
			throw new DeserializationException("literal.unexpectedElementName",
					new Object[] { ns1_UserId_2_QNAME, reader.getName() });
		//
		// Deserialize the member
		//
		member = ns3_myUserId_LiteralSerializer.deserialize(ns1_UserId_2_QNAME, reader, context);
		// A request with no owner is invalid, so a nil UserId_2 throws.
		if (member == null)
			throw new DeserializationException("literal.unexpectedNull");
		instance.setUserId_2((com.jalnorex.soap.prospect.api.security.UserId) member);
		//
		// reader is a the end tag of sub element
		// move past the end tag, to either start tag or end tag of parent
		//
		reader.nextElementContent();

		//
		// Verify end tag
		//
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

		// Extra trailing children fail at the end-tag check above, so the returned instance always
		// has exactly these two members.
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
		// This struct has no attributes, so only the cast runs.
		DocumentManagerSEI_setDocumentOwner_RequestStruct src = (DocumentManagerSEI_setDocumentOwner_RequestStruct) instance;
	}

	/**
	 * @param instance
	 * @param writer
	 * @param context
	 * @throws Exception
	 */
	public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context)
			throws Exception {
		DocumentManagerSEI_setDocumentOwner_RequestStruct src = (DocumentManagerSEI_setDocumentOwner_RequestStruct) instance;
		//
		// Serialize member
		//
		if (src.getDocumentId_1() == null)
			throw new SerializationException("literal.unexpectedNull");
		// The null checks run before each write, so the writer never receives an element for a
		// null member.
		ns4_myDocumentId_LiteralSerializer.serialize(src.getDocumentId_1(), ns1_DocumentId_1_QNAME,
				null, writer, context);
		//
		// Serialize member
		//
		if (src.getUserId_2() == null)
			throw new SerializationException("literal.unexpectedNull");
		// Must stay second so that the written order matches the order doDeserialize reads in.
		ns3_myUserId_LiteralSerializer.serialize(src.getUserId_2(), ns1_UserId_2_QNAME, null,
				writer, context);
	}

}

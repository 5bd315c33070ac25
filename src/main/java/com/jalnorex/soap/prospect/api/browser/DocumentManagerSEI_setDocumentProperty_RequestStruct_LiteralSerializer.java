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
 * DocumentManagerSEI.setDocumentProperty.
 */
public class DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	/** A qname constant. */
	private static final QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
	/** A qname constant. */
	private static final QName ns4_DocumentId_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/document", "DocumentId");
	/** A CombinedSerializer reference. */
	private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
	/** A qname constant. */
	private static final QName ns1_DocumentProperty_2_QNAME = new QName("", "DocumentProperty_2");
	/** A qname constant. */
	private static final QName ns4_DocumentProperty_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/document", "DocumentProperty");
	/** A CombinedSerializer reference. */
	private CombinedSerializer ns4_myDocumentProperty_LiteralSerializer;

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 */
	public DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle) {
		// encodeType defaults to false, so the element carries no xsi:type attribute.
		this(type, encodingStyle, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param encodingStyle
	 * @param encodeType
	 */
	public DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(
			QName type, String encodingStyle, boolean encodeType) {
		// Passes nillable true to the base, but this class still treats a null member as an error.
		super(type, true, encodingStyle, encodeType);
	}

	/**
	 * @param registry
	 * @throws Exception
	 */
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Both member types live in the document namespace, and each lookup uses the matching
		// class and type QName.
		ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.soap.prospect.api.document.DocumentId.class,
				ns4_DocumentId_TYPE_QNAME);
		ns4_myDocumentProperty_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.soap.prospect.api.document.DocumentProperty.class,
				ns4_DocumentProperty_TYPE_QNAME);
	}

	/**
	 * @param reader
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		// The setters run as each child is parsed, and the struct is returned only if the whole
		// element matched.
		DocumentManagerSEI_setDocumentProperty_RequestStruct instance = new DocumentManagerSEI_setDocumentProperty_RequestStruct();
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
		// The state is checked after the name is read, and a missing child fails here rather than
		// inside the member serializer.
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
		// A nil DocumentId_1 is refused.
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
		// DocumentProperty_2 must follow DocumentId_1 immediately, and any other name fails with
		// unexpectedElementName.
		if (reader.getState() != XMLReader.START)
			throw new DeserializationException("literal.expectedElementName",
					reader.getName().toString());
		//
		// Verify that it is the qname we expect
		//
		if (!elementQName.equals(ns1_DocumentProperty_2_QNAME))
			throw new DeserializationException("literal.unexpectedElementName",
					new Object[] { ns1_DocumentProperty_2_QNAME, reader.getName() });
		//
		// Deserialize the member
		//
		member = ns4_myDocumentProperty_LiteralSerializer.deserialize(
				ns1_DocumentProperty_2_QNAME, reader, context);
		// A nil property value is refused, so this call cannot be used to clear a property.
		if (member == null)
			throw new DeserializationException("literal.unexpectedNull");
		instance
				.setDocumentProperty_2((com.jalnorex.soap.prospect.api.document.DocumentProperty) member);
		//
		// reader is a the end tag of sub element
		// move past the end tag, to either start tag or end tag of parent
		//
		reader.nextElementContent();

		//
		// Verify end tag
		//
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

		// The reader now sits on the end tag of the parent, as XMLReaderUtil.verifyReaderState
		// required, so any extra child would already have thrown.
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
		// This struct writes no attributes, so only the cast runs.
		DocumentManagerSEI_setDocumentProperty_RequestStruct src = (DocumentManagerSEI_setDocumentProperty_RequestStruct) instance;
	}

	/**
	 * @param instance
	 * @param writer
	 * @param context
	 * @throws Exception
	 */
	public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context)
			throws Exception {
		DocumentManagerSEI_setDocumentProperty_RequestStruct src = (DocumentManagerSEI_setDocumentProperty_RequestStruct) instance;
		//
		// Serialize member
		//
		if (src.getDocumentId_1() == null)
			throw new SerializationException("literal.unexpectedNull");
		// Serialized first, in the same order doDeserialize expects to read.
		ns4_myDocumentId_LiteralSerializer.serialize(src.getDocumentId_1(), ns1_DocumentId_1_QNAME,
				null, writer, context);
		//
		// Serialize member
		//
		if (src.getDocumentProperty_2() == null)
			throw new SerializationException("literal.unexpectedNull");
		// The null check above guarantees the element is always present, which matches the
		// non-null rule enforced on reading.
		ns4_myDocumentProperty_LiteralSerializer.serialize(src.getDocumentProperty_2(),
				ns1_DocumentProperty_2_QNAME, null, writer, context);
	}

}

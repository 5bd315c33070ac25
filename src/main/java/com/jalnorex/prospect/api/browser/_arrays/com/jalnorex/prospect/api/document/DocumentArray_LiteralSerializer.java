/*
 * Converts a DocumentArray wrapper to and from a sequence of repeated unqualified value elements,
 * and hands each element to the Document serializer that initialize fetches from the registry.
 * initialize must be called first, since both directions use the documentSerializer field. A null
 * array is written as no elements and is read back as an empty array, not as null.
 */
package com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.prospect.api.document.Document;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	private static final QName VALUE_QNAME = new QName("", "value");
	private static final QName DOCUMENT_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "Document");
	private CombinedSerializer documentSerializer;

	public DocumentArray_LiteralSerializer(QName XMLType, String encodingStyle) {

		this(XMLType, encodingStyle, false);
	}

	public DocumentArray_LiteralSerializer(QName XMLType, String encodingStyle, boolean encodeType) {

		super(XMLType, true, encodingStyle, encodeType);
	}

	public void initialize(InternalTypeMappingRegistry registry) throws Exception {

		documentSerializer = (CombinedSerializer) registry.getSerializer("", Document.class, DOCUMENT_TYPE_QNAME);
	}

	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {

		DocumentArray instance = new DocumentArray();
		Object member = null;
		QName elementName = null;
		reader.nextElementContent();
		elementName = reader.getName();
		// State 1 is the start-tag state; any other first child, or an immediate end tag, takes
		// the else branch and yields a zero-length array.
		if (reader.getState() == 1 ? elementName.equals(VALUE_QNAME) : false) {
			List values = new ArrayList();
			// Collects consecutive value elements; for example, three value children give a list
			// of size three and a Document array of length three, and the loop stops at the first
			// end tag or differently named element.
			while (true) {
				elementName = reader.getName();
				if (reader.getState() == 1 ? elementName.equals(VALUE_QNAME) : false) {
					values.add(documentSerializer.deserialize(VALUE_QNAME, reader, context));
					reader.nextElementContent();
					continue;
				}
				break;
			}
			Document[] valueArray = new Document[values.size()];
			instance.setValue((Document[]) values.toArray(valueArray));
		} else {
			Document[] valueArray = new Document[0];
			instance.setValue(valueArray);
		}
		// State 2 is the end-tag state, so a differently named element left after the values makes
		// this check fail instead of being skipped.
		XMLReaderUtil.verifyReaderState(reader, 2);
		return instance;
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {

		DocumentArray instance = (DocumentArray) obj;
	}

	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {

		DocumentArray instance = (DocumentArray) obj;
		if (instance.getValue() != null) {
			// Writes one value element per entry, in array order, which is the order doDeserialize
			// rebuilds.
			for (int i = 0; i < instance.getValue().length; i++) {
				documentSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
			}
		}
	}
}

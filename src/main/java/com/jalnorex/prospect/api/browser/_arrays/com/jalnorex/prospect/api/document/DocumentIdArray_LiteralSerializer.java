/*
 * Maps a DocumentIdArray wrapper to a run of unqualified value elements and back, with each entry
 * converted by the DocumentId serializer obtained in initialize. initialize has to run before
 * serializing or deserializing, because both use the documentIdSerializer field. Reading always
 * produces a non-null array, which is zero-length when no value children are present.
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
import com.jalnorex.prospect.api.document.DocumentId;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentIdArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	private static final QName VALUE_QNAME = new QName("", "value");
	/**
	 * Namespace-qualified XML type used together with DocumentId.class to look up the element
	 * serializer.
	 */
	private static final QName DOCUMENT_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
	private CombinedSerializer documentIdSerializer;

	public DocumentIdArray_LiteralSerializer(QName XMLType, String encodingStyle) {

		this(XMLType, encodingStyle, false);
	}

	public DocumentIdArray_LiteralSerializer(QName XMLType, String encodingStyle, boolean encodeType) {

		super(XMLType, true, encodingStyle, encodeType);
	}

	public void initialize(InternalTypeMappingRegistry registry) throws Exception {

		documentIdSerializer = (CombinedSerializer) registry.getSerializer("", DocumentId.class, DOCUMENT_ID_TYPE_QNAME);
	}

	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {

		DocumentIdArray instance = new DocumentIdArray();
		Object member = null;
		QName elementName = null;
		// Moves to the first child of the wrapper; whether it is a start tag named value decides
		// between collecting entries and returning an empty array.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() == 1 ? elementName.equals(VALUE_QNAME) : false) {
			List values = new ArrayList();
			while (true) {
				elementName = reader.getName();
				if (reader.getState() == 1 ? elementName.equals(VALUE_QNAME) : false) {
					// The element serializer consumes one value element; nextElementContent then
					// advances to the next sibling or to the wrapper's end tag, which is why the
					// name and state are read again at the top of the loop.
					values.add(documentIdSerializer.deserialize(VALUE_QNAME, reader, context));
					reader.nextElementContent();
					continue;
				}
				break;
			}
			DocumentId[] valueArray = new DocumentId[values.size()];
			instance.setValue((DocumentId[]) values.toArray(valueArray));
		} else {
			DocumentId[] valueArray = new DocumentId[0];
			instance.setValue(valueArray);
		}
		// Requires the reader to be on the wrapper's end tag (state 2); trailing children not
		// named value make this throw.
		XMLReaderUtil.verifyReaderState(reader, 2);
		return instance;
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {

		DocumentIdArray instance = (DocumentIdArray) obj;
	}

	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {

		DocumentIdArray instance = (DocumentIdArray) obj;
		// For example, an array of two ids writes two value elements, while a null array writes
		// none and is read back with length zero.
		if (instance.getValue() != null) {
			for (int i = 0; i < instance.getValue().length; i++) {
				documentIdSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
			}
		}
	}
}

/*
 * Turns a DocumentPropertyArray wrapper into repeated unqualified value elements and rebuilds it
 * from them, delegating each DocumentProperty to the serializer that initialize resolves from the
 * registry. Calls to doDeserialize or doSerialize depend on initialize having run first to set
 * documentPropertySerializer. Deserializing never leaves the value array null; an absent sequence
 * becomes an empty array.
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
import com.jalnorex.prospect.api.document.DocumentProperty;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentPropertyArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	private static final QName VALUE_QNAME = new QName("", "value");
	private static final QName DOCUMENT_PROPERTY_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentProperty");
	/**
	 * Set by initialize; until then both conversion methods would fail on this null reference.
	 */
	private CombinedSerializer documentPropertySerializer;

	public DocumentPropertyArray_LiteralSerializer(QName XMLType, String encodingStyle) {

		this(XMLType, encodingStyle, false);
	}

	public DocumentPropertyArray_LiteralSerializer(QName XMLType, String encodingStyle, boolean encodeType) {

		super(XMLType, true, encodingStyle, encodeType);
	}

	public void initialize(InternalTypeMappingRegistry registry) throws Exception {

		documentPropertySerializer = (CombinedSerializer) registry.getSerializer("", DocumentProperty.class, DOCUMENT_PROPERTY_TYPE_QNAME);
	}

	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {

		DocumentPropertyArray instance = new DocumentPropertyArray();
		Object member = null;
		QName elementName = null;
		reader.nextElementContent();
		elementName = reader.getName();
		// Example: two value children followed by the closing tag give a two-entry
		// DocumentProperty array, while a wrapper with no children, or one whose first child has
		// another name, gives an empty array.
		if (reader.getState() == 1 ? elementName.equals(VALUE_QNAME) : false) {
			List values = new ArrayList();
			while (true) {
				elementName = reader.getName();
				if (reader.getState() == 1 ? elementName.equals(VALUE_QNAME) : false) {
					values.add(documentPropertySerializer.deserialize(VALUE_QNAME, reader, context));
					reader.nextElementContent();
					continue;
				}
				break;
			}
			// Sizing the target array to the list size lets toArray fill it in place and keep the
			// DocumentProperty element type.
			DocumentProperty[] valueArray = new DocumentProperty[values.size()];
			instance.setValue((DocumentProperty[]) values.toArray(valueArray));
		} else {
			DocumentProperty[] valueArray = new DocumentProperty[0];
			instance.setValue(valueArray);
		}
		// End-tag check (state 2) that rejects any leftover child the loop did not consume.
		XMLReaderUtil.verifyReaderState(reader, 2);
		return instance;
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {

		DocumentPropertyArray instance = (DocumentPropertyArray) obj;
	}

	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {

		DocumentPropertyArray instance = (DocumentPropertyArray) obj;
		// A null value array is skipped, so nothing is written between the wrapper tags.
		if (instance.getValue() != null) {
			for (int i = 0; i < instance.getValue().length; i++) {
				documentPropertySerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
			}
		}
	}
}

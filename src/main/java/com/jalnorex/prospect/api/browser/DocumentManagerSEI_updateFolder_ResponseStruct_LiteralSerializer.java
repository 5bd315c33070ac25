/*
 * Converts the response of the updateFolder operation between its wrapper object and literal XML
 * that holds exactly one child element named result, whose Folder content is handed to a Folder
 * serializer taken from the type mapping registry. initialize must run before either direction is
 * used, because both doDeserialize and doSerialize call through the folderSerializer field that it
 * fills. Reading and writing both refuse a missing or null result.
 */
package com.jalnorex.prospect.api.browser;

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
import com.jalnorex.prospect.api.document.Folder;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

	/**
	 * Element name with an empty namespace URI, so the child is matched and written unqualified.
	 */
	private static final QName RESULT_QNAME = new QName("", "result");
	private static final QName FOLDER_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "Folder");
	/**
	 * Stays null until initialize runs, where it is looked up by the Java class Folder and the XML
	 * type FOLDER_TYPE_QNAME.
	 */
	private CombinedSerializer folderSerializer;

	public DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer(QName XMLType, String encodingStyle) {
		this(XMLType, encodingStyle, false);
	}

	public DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer(QName XMLType, String encodingStyle,
			boolean encodeType) {
		super(XMLType, true, encodingStyle, encodeType);
	}

	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		folderSerializer = (CombinedSerializer) registry.getSerializer("", Folder.class, FOLDER_TYPE_QNAME);
	}

	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		DocumentManagerSEI_updateFolder_ResponseStruct instance = new DocumentManagerSEI_updateFolder_ResponseStruct();
		Object member = null;
		QName elementName = null;
		// Moves past the wrapper start tag to its first child; state 1 is the reader's start-tag
		// state, so an end tag here means the result element is absent and the last branch throws.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() == 1) {
			if (elementName.equals(RESULT_QNAME)) {
				member = folderSerializer.deserialize(RESULT_QNAME, reader, context);
				if (member == null) {
					throw new DeserializationException("literal.unexpectedNull");
				}
				instance.setResult((Folder) member);
				// Steps from the folder content to the wrapper's closing tag; state 2 is the
				// end-tag state, so any second child after result fails the check.
				reader.nextElementContent();
				XMLReaderUtil.verifyReaderState(reader, 2);
				return instance;
			} else {
				throw new DeserializationException("literal.unexpectedElementName", new Object[] { RESULT_QNAME, reader.getName() });
			}
		} else {
			throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
		}
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		DocumentManagerSEI_updateFolder_ResponseStruct instance = (DocumentManagerSEI_updateFolder_ResponseStruct) obj;
	}

	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		DocumentManagerSEI_updateFolder_ResponseStruct instance = (DocumentManagerSEI_updateFolder_ResponseStruct) obj;
		// A null result is rejected here rather than written, matching the read side, which
		// refuses a null folder.
		if (instance.getResult() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		folderSerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
	}
}

/*
 * Maps the request wrapper for reading a document's user access list to and from literal XML,
 * carrying a single DocumentId in an unqualified element named DocumentId_1. initialize gets the
 * DocumentId serializer from the registry before any other call, and both directions pass the
 * element's content to it. Parsing demands that exact child and then the wrapper's end tag.
 * Writing refuses a null id, so no request leaves without one.
 */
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
import com.jalnorex.soap.prospect.api.document.DocumentId;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable { private static final QName DOCUMENT_ID_1_QNAME
	= new QName("", "DocumentId_1");
    /**
     * Schema type of the id; with DocumentId.class it chooses the serializer in initialize.
     */
    private static final QName DOCUMENT_ID_TYPE_QNAME
	= new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId"); private CombinedSerializer documentIdSerializer;
    
    public DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer(QName type, String encodingStyle) { this(type, encodingStyle, false);
	
    }
    
    public DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) { super(type, true, encodingStyle, encodeType); }
    
    
    /**
     * Must run before doSerialize or doDeserialize, which use this field without checking it for
     * null.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception { documentIdSerializer = (CombinedSerializer) registry.getSerializer("", DocumentId.class, DOCUMENT_ID_TYPE_QNAME); }
    
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception { DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct instance = new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct(); Object member = null;
	
	
	
		// Leaves the wrapper's start tag; the first child element is now current.
		reader.nextElementContent();
		QName elementName
		    = reader.getName();
		// An END state here means the wrapper had no child at all, which goes to the
		// expected-element error below.
		if (reader.getState() ==
		    XMLReader.START) {
		    // The element name must be DocumentId_1 with no namespace; a qualified or renamed
		    // element is rejected.
		    if (elementName.equals(DOCUMENT_ID_1_QNAME)) {
			member = documentIdSerializer.deserialize(DOCUMENT_ID_1_QNAME, reader, context);
			
			// An id decoded as null is refused, so a returned request always names a document.
			if (member == null) {
			    throw new DeserializationException("literal.unexpectedNull");
			    
			}
			
			instance.setDocumentId_1((DocumentId) member);
			
			// After the delegate has read the id element, the next content must be the wrapper's
			// end tag, so a second child is rejected.
			reader.nextElementContent();
			XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
			return instance;
			
		    }
		    throw new DeserializationException("literal.unexpectedElementName", new Object[] {DOCUMENT_ID_1_QNAME, reader.getName()});
		    
		}
		
		throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
	
   
    }
    
    
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct instance = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct) obj;
	
    }
    
    
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct instance = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct) obj;
	
	// Null check mirrors the read side, which never yields a request without an id.
	if (instance.getDocumentId_1() == null) {
	    throw new SerializationException("literal.unexpectedNull");
	    
	}
	
	// Writes the id under the DocumentId_1 element name that the read side expects.
	documentIdSerializer.serialize(instance.getDocumentId_1(), DOCUMENT_ID_1_QNAME, null, writer, context);
	
	
    }
    
}

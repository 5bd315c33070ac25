/*
 * Maps a response wrapper that holds one DocumentPropertyArray to and from literal XML, where the
 * array is a single unqualified element named result. initialize fetches the array serializer from
 * the registry and must run before doSerialize or doDeserialize, since both hand the element's
 * content to that delegate. Reading accepts exactly one result child followed by the wrapper's end
 * tag. Writing rejects a null result, so the wrapper never goes out without its element.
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
import com.jalnorex.soap.prospect.api.document.DocumentPropertyArray;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable { private static final QName RESULT_QNAME
	= new QName("", "result");
    /**
     * XML schema type of the array; together with the Java class it selects the delegate in
     * initialize.
     */
    private static final QName DOCUMENT_PROPERTY_ARRAY_TYPE_QNAME
	= new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentPropertyArray"); private CombinedSerializer documentPropertyArraySerializer;
    
    public DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) { this(type, encodingStyle, false);
	
    }
    
    public DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) { super(type, true, encodingStyle, encodeType); }
    
    
    /**
     * Looked up with an empty encoding style; until this runs the delegate field is null, and both
     * read and write would end in a NullPointerException.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception { documentPropertyArraySerializer = (CombinedSerializer) registry.getSerializer("", DocumentPropertyArray.class, DOCUMENT_PROPERTY_ARRAY_TYPE_QNAME); }
    

    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception { DocumentManagerSEI_getDocumentProperties_ResponseStruct instance = new DocumentManagerSEI_getDocumentProperties_ResponseStruct(); Object member = null;
  
	
	
	
		// Steps from the wrapper's start tag to its first child, so for
		// <wrapper><result>…</result></wrapper> the reader now sits on the START of result.
		reader.nextElementContent();
		QName elementName
		    = reader.getName();
		if (reader.getState() ==
		    XMLReader.START) {
		    if (elementName.equals(RESULT_QNAME)) {
			member = documentPropertyArraySerializer.deserialize(RESULT_QNAME, reader, context);
			// A result decoded as null is refused, so any wrapper this method returns has a
			// non-null result.
			if (member == null) {
			    throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setResult((DocumentPropertyArray) member);
			
			// Once the delegate has consumed result, the wrapper's closing tag must come next; a
			// second result child would leave the reader on START and fail this check.
			reader.nextElementContent();
			XMLReaderUtil.verifyReaderState(reader, XMLReader.END); return instance;
			
		    }
		    throw new DeserializationException("literal.unexpectedElementName", new Object[] {RESULT_QNAME, reader.getName()});
		    
		}
		
		// Reached when no child starts first, as with an empty wrapper whose end tag follows at
		// once.
		throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
	
	
    }
    
    
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentProperties_ResponseStruct instance = (DocumentManagerSEI_getDocumentProperties_ResponseStruct) obj;
	
    }
    
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentProperties_ResponseStruct instance = (DocumentManagerSEI_getDocumentProperties_ResponseStruct) obj;
	
	// Matches the read side, which also refuses a missing result.
	if (instance.getResult() == null) {
	    throw new SerializationException("literal.unexpectedNull");
	    
	}
	
	documentPropertyArraySerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
	
	
    }
    
}

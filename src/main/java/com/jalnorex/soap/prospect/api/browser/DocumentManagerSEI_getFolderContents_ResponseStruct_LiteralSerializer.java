/*
 * Maps the response wrapper for listing a folder to and from literal XML, with one DocumentArray
 * in an unqualified element named result. initialize must run first so that the array serializer
 * it fetches is present for both directions. Reading accepts only that single child followed by
 * the wrapper's end tag. Writing refuses a null array, so a reply always contains the result
 * element.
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
import com.jalnorex.soap.prospect.api.document.DocumentArray;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable { private static final QName RESULT_QNAME
	= new QName("", "result");
    /**
     * Schema type of the document array, used to choose the delegate serializer.
     */
    private static final QName DOCUMENT_ARRAY_TYPE_QNAME
	= new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentArray"); private CombinedSerializer documentArraySerializer;
    
    public DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) { this(type, encodingStyle, false);
	
    }
    
    
    public DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) { super(type, true, encodingStyle, encodeType); }
   
 
    /**
     * Keyed by an empty encoding style, the Java class and the schema type.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception { documentArraySerializer = (CombinedSerializer) registry.getSerializer("", DocumentArray.class, DOCUMENT_ARRAY_TYPE_QNAME); }
    
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception { DocumentManagerSEI_getFolderContents_ResponseStruct instance = new DocumentManagerSEI_getFolderContents_ResponseStruct(); Object member = null;
  
	
	
	
		// For <wrapper><result>…</result></wrapper> the reader is now on the START of result.
		reader.nextElementContent();
		QName elementName
		    = reader.getName();
		if (reader.getState() ==
		    XMLReader.START) {
		    if (elementName.equals(RESULT_QNAME)) {
			member = documentArraySerializer.deserialize(RESULT_QNAME, reader, context);
			// A result decoded as null is refused; the caller always receives a non-null array.
			if (member == null) {
			    throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setResult((DocumentArray) member);
			
			// After the delegate consumes result, only the wrapper's closing tag may follow; a
			// second result fails here.
			reader.nextElementContent();
			XMLReaderUtil.verifyReaderState(reader, XMLReader.END); return instance;
			
		    }
		    // Thrown when the first child starts with a name other than result, naming both the
		    // expected and the found element.
		    throw new DeserializationException("literal.unexpectedElementName", new Object[] {RESULT_QNAME, reader.getName()});
		    
		}
		
		throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
	
	
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getFolderContents_ResponseStruct instance = (DocumentManagerSEI_getFolderContents_ResponseStruct) obj;
	
    }
    
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getFolderContents_ResponseStruct instance = (DocumentManagerSEI_getFolderContents_ResponseStruct) obj;
	
	// Mirrors the read side, which cannot produce a wrapper without a result.
	if (instance.getResult() == null) {
	    throw new SerializationException("literal.unexpectedNull");
	    
	}
	
	// Writes the array as a result element whose content comes from the delegate.
	documentArraySerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
	
	
    }
    
}

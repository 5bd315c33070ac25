/*
 * Maps a response wrapper holding one DocumentUploadHttpForm to and from literal XML as a single
 * unqualified result element. The form's own content is read and written by a serializer that
 * initialize takes from the registry, so initialize has to be called first. Decoding requires
 * exactly that one child and then the wrapper's end tag, and encoding fails on a null result
 * instead of leaving the element out.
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
import com.jalnorex.soap.prospect.api.document.DocumentUploadHttpForm;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable { private static final QName RESULT_QNAME
	= new QName("", "result");
    /**
     * Schema type of the form, used only to pick the delegate serializer from the registry.
     */
    private static final QName DOCUMENT_UPLOAD_HTTP_FORM_TYPE_QNAME
	= new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentUploadHttpForm"); private CombinedSerializer documentUploadHttpFormSerializer;
    
    /**
     * Same as the three-argument constructor with encodeType set to false.
     */
    public DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) { this(type, encodingStyle, false);
	
    }
    
    public DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) { super(type, true, encodingStyle, encodeType); }
   
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception { documentUploadHttpFormSerializer = (CombinedSerializer) registry.getSerializer("", DocumentUploadHttpForm.class, DOCUMENT_UPLOAD_HTTP_FORM_TYPE_QNAME); }
    
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception { DocumentManagerSEI_getDocumentUploadForm_ResponseStruct instance = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct(); Object member = null;
	
	
	
		// Moves to the first child element; text between tags is not returned as content here.
		reader.nextElementContent();
		QName elementName
		    = reader.getName();
		if (reader.getState() ==
		    XMLReader.START) {
		    // Only the exact unqualified name matches, so a result element in any namespace falls
		    // through to the unexpected-name error.
		    if (elementName.equals(RESULT_QNAME)) {
			member = documentUploadHttpFormSerializer.deserialize(RESULT_QNAME, reader, context);
			
			if (member == null) {
			    throw new DeserializationException("literal.unexpectedNull");
			    
			}
			
			instance.setResult((DocumentUploadHttpForm) member);
			
			reader.nextElementContent();
			// For <wrapper><result>…</result><extra/></wrapper> the reader stops on the START of
			// extra and this check throws.
			XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
			return instance;
			
		    }
		    // Thrown when the first child starts but has another name; the message carries both
		    // the expected and the actual name.
		    throw new DeserializationException("literal.unexpectedElementName", new Object[] {RESULT_QNAME, reader.getName()});
		    
		}
		
		throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
	
	
    }
    
    
    /**
     * Writes no attributes; the cast only throws ClassCastException when the object is of another
     * type.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentUploadForm_ResponseStruct instance = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct) obj;
	
    }
    
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentUploadForm_ResponseStruct instance = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct) obj;
	
	if (instance.getResult() == null) {
	    throw new SerializationException("literal.unexpectedNull");
	    
	}
	
	// Emits the form as a result element; its inner structure is left to the delegate.
	documentUploadHttpFormSerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
	
	
    }
    
}

/*
 * Maps the response wrapper for a document's user access list to and from literal XML, with one
 * UserPermissionArray in an unqualified result element. initialize looks up the array serializer,
 * which does all work on the element's content, so it must be called before reading or writing. On
 * input the wrapper must hold that single child and then close. On output a null result raises a
 * SerializationException rather than writing an empty wrapper.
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
import com.jalnorex.soap.prospect.api.document.UserPermissionArray;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable { private static final QName RESULT_QNAME
	= new QName("", "result");
    /**
     * Schema type of the permission array; only used to choose the delegate.
     */
    private static final QName USER_PERMISSION_ARRAY_TYPE_QNAME
	= new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserPermissionArray"); 
    
    /**
     * Stays null until initialize sets it.
     */
    private CombinedSerializer userPermissionArraySerializer;
    
    public DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) { this(type, encodingStyle, false);
	
    }
    
    public DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) { super(type, true, encodingStyle, encodeType); }
    
    
    /**
     * Lookup key is an empty encoding style, the Java class and the schema type.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception { userPermissionArraySerializer = (CombinedSerializer) registry.getSerializer("", UserPermissionArray.class, USER_PERMISSION_ARRAY_TYPE_QNAME); }
    
    
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception { DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct instance = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct(); Object member = null;
  
	
	
	
		// For <wrapper><result>…</result></wrapper> this lands on the START of result.
		reader.nextElementContent();
		QName elementName
		    = reader.getName();
		if (reader.getState() ==
		    XMLReader.START) {
		    if (elementName.equals(RESULT_QNAME)) {
			member = userPermissionArraySerializer.deserialize(RESULT_QNAME, reader, context);
			// A null array is rejected, so the returned wrapper always carries a result.
			if (member == null) {
			    throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setResult((UserPermissionArray) member);
			
			// After the delegate returns, the reader must reach the wrapper's closing tag; any
			// further sibling fails verification.
			reader.nextElementContent();
			XMLReaderUtil.verifyReaderState(reader, XMLReader.END); return instance;
			
		    }
		    // Covers a first child that starts with a name other than result; the message lists
		    // expected and found names.
		    throw new DeserializationException("literal.unexpectedElementName", new Object[] {RESULT_QNAME, reader.getName()});
		    
		}
		
		throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
	
	
    }
    
    
    /**
     * Writes no attributes; the wrapper has no attribute-mapped fields here.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct instance = (DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct) obj;
	
    }
    
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct instance = (DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct) obj;
	
	// Refusing null keeps output readable by doDeserialize, which demands a result element.
	if (instance.getResult() == null) {
	    throw new SerializationException("literal.unexpectedNull");
	    
	}
	
	// The array goes out as an element named result, with its content written by the delegate.
	userPermissionArraySerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
	
    }
    
}

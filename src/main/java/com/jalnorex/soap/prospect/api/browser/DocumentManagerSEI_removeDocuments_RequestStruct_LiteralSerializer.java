/*
 * Maps the removeDocuments request struct to a literal element whose only child,
 * arrayOfDocumentId_1, carries a DocumentIdArray. initialize binds the array delegate from the
 * registry, and doDeserialize and doSerialize both depend on that call having happened first.
 * Reading requires exactly that one non-null child, followed directly by the end of the struct.
 * Writing rejects a null array before handing it to the delegate under the same element name.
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

import javax.xml.namespace.QName;

public class DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase implements Initializable {
    private static final javax.xml.namespace.QName ns1_arrayOfDocumentId_1_QNAME = new QName("", "arrayOfDocumentId_1");
    /**
     * The array wrapper type has its own namespace, separate from the single DocumentId type, and
     * serves only as the registry key in initialize.
     */
    private static final javax.xml.namespace.QName ns6_DocumentIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentIdArray");
    private CombinedSerializer ns6_myDocumentIdArray_LiteralSerializer;
    
    public DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // A single delegate handles the whole array, so any rules for the individual DocumentId
        // entries sit in that serializer rather than here.
        ns6_myDocumentIdArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentIdArray.class, ns6_DocumentIdArray_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_removeDocuments_RequestStruct instance = new DocumentManagerSEI_removeDocuments_RequestStruct();
        Object member = null;
        QName elementName;
        
        // The only child must be a start tag named arrayOfDocumentId_1; any other first element,
        // or no element at all, throws before the delegate is reached.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_arrayOfDocumentId_1_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_arrayOfDocumentId_1_QNAME, reader.getName()});
        // Only a null result is refused here; deciding what counts as a valid array body is left
        // to the delegate.
        member = ns6_myDocumentIdArray_LiteralSerializer.deserialize(ns1_arrayOfDocumentId_1_QNAME, reader, context);
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setArrayOfDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentIdArray) member);
        
        // Because the struct has one member, any second child element fails this end-of-struct
        // check.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * Writes no attributes; the array goes out as a child element.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocuments_RequestStruct instanceTyped = (DocumentManagerSEI_removeDocuments_RequestStruct)instance;
        
    }
    
    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocuments_RequestStruct instanceTyped = (DocumentManagerSEI_removeDocuments_RequestStruct)instance;
        
        // With a single member, the null check runs before this method writes anything, so a null
        // array adds no child element.
        if (instanceTyped.getArrayOfDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns6_myDocumentIdArray_LiteralSerializer.serialize(instanceTyped.getArrayOfDocumentId_1(), ns1_arrayOfDocumentId_1_QNAME, null, writer, context);
        
    }
}

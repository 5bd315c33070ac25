/*
 * Maps the removeDocuments response struct to a literal element whose single unqualified child,
 * result, holds a DocumentIdArray. The array delegate is fetched in initialize and serves both
 * directions, so initialize has to run before doDeserialize or doSerialize. Reading requires the
 * result child first, rejects a null value and allows no trailing elements. Writing checks result
 * for null and then passes it to the delegate under the result element name.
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

public class DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer
    extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Matching on this name is exact and unqualified, so a reply that wraps the array in any other
     * element name is rejected with unexpectedElementName.
     */
    private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    private static final javax.xml.namespace.QName ns6_DocumentIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentIdArray");
    private CombinedSerializer ns6_myDocumentIdArray_LiteralSerializer;
    
    public DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Uses the same class and schema-type key as the removeDocuments request serializer, so
        // both ends of the call encode the id array the same way.
        ns6_myDocumentIdArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentIdArray.class, ns6_DocumentIdArray_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_removeDocuments_ResponseStruct instance = new DocumentManagerSEI_removeDocuments_ResponseStruct();
        Object member = null;
        QName elementName;
        
        // Advances to the first child and requires it to be a start tag named result before the
        // array delegate reads it.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_result_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});
        member = ns6_myDocumentIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
        // A result that decodes to null is treated as an error, so callers of the parsed response
        // can rely on getResult being non-null.
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setResult((com.jalnorex.soap.prospect.api.document.DocumentIdArray) member);
        
        // The reader must reach the struct's end right after result, so an extra element in the
        // reply fails here.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * No attributes belong to the response; its one member is written as a child element.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocuments_ResponseStruct instanceTyped = (DocumentManagerSEI_removeDocuments_ResponseStruct)instance;
        
    }
    
    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocuments_ResponseStruct instanceTyped = (DocumentManagerSEI_removeDocuments_ResponseStruct)instance;
        
        // Throws before anything is written for this member, so no empty result element is ever
        // emitted for a missing array.
        if (instanceTyped.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns6_myDocumentIdArray_LiteralSerializer.serialize(instanceTyped.getResult(), ns1_result_QNAME, null, writer, context);
        
    }
}

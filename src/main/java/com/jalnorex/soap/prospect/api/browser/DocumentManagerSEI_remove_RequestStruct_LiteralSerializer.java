/*
 * Converts the remove request struct to and from a literal element containing exactly one
 * unqualified child, DocumentId_1, typed as a DocumentId. initialize resolves the DocumentId
 * delegate once. doDeserialize and doSerialize both call through that field, so they need
 * initialize to have run first. Reading fails on a missing or misnamed child, a null value, or
 * anything other than the struct's end after the child. Writing fails on a null id before
 * delegating.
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

public class DocumentManagerSEI_remove_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase implements Initializable {
    private static final javax.xml.namespace.QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
    /**
     * Only used as the registry key; the written element name is the unqualified DocumentId_1
     * above.
     */
    private static final javax.xml.namespace.QName ns4_DocumentId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    
    public DocumentManagerSEI_remove_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_remove_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Keyed by the DocumentId class and its schema type under the empty encoding style; the
        // cast requires the registry entry to be a CombinedSerializer.
        ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentId.class, ns4_DocumentId_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_remove_RequestStruct instance = new DocumentManagerSEI_remove_RequestStruct();
        Object member = null;
        QName elementName;
        
        // The first child must open with the exact unqualified name DocumentId_1, so a namespaced
        // element with the same local name still fails the equals check.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_DocumentId_1_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_DocumentId_1_QNAME, reader.getName()});
        member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader, context);
        // A null from the delegate aborts the read rather than leaving the struct without an id.
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
        
        // A second child after DocumentId_1 makes this check throw, which keeps the struct to
        // exactly one member.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * Writes no attributes; the id is written as a child element.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_remove_RequestStruct instanceTyped = (DocumentManagerSEI_remove_RequestStruct)instance;
        
    }
    
    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_remove_RequestStruct instanceTyped = (DocumentManagerSEI_remove_RequestStruct)instance;
        
        // A missing id throws before the delegate is called, so no empty DocumentId_1 element is
        // produced.
        if (instanceTyped.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns4_myDocumentId_LiteralSerializer.serialize(instanceTyped.getDocumentId_1(), ns1_DocumentId_1_QNAME, null, writer, context);
        
    }
}

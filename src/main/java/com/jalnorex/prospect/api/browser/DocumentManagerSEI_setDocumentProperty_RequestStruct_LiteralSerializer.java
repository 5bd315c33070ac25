/*
 * Converts a request structure holding a DocumentId and a DocumentProperty to and from literal
 * XML, using the JAX-RPC runtime's serializer framework. initialize must run before either
 * direction, because it fetches the two member serializers from the type mapping registry and both
 * other methods call them. doDeserialize reads exactly two child elements, DocumentId_1 and then
 * DocumentProperty_2, and then requires the closing tag of the structure. doSerialize writes the
 * same two children in the same order. A missing or null member causes an exception in both
 * directions.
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
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Element name of the first child, in the empty namespace. It is compared with equals, so an
     * element with the same local name in any other namespace is rejected.
     */
    private static final QName ns1_DocumentId_1_QNAME =
        new QName("", "DocumentId_1");
    /**
     * Schema type of the first member. It is used only as the key for the registry lookup in
     * initialize.
     */
    private static final QName ns4_DocumentId_TYPE_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/document", 
                  "DocumentId");
    /**
     * Assigned in initialize and null until then. Deserializing or serializing before initialize
     * fails with a NullPointerException.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    private static final QName ns1_DocumentProperty_2_QNAME =
        new QName("", "DocumentProperty_2");
    private static final QName ns4_DocumentProperty_TYPE_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/document", 
                  "DocumentProperty");
    private CombinedSerializer ns4_myDocumentProperty_LiteralSerializer;
    
    public DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle) { 
        // Delegates to the full constructor with type encoding turned off.
        this(type, encodingStyle, false); 
    }

    public DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle, 
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Looks up the literal serializers for both member types by Java class and schema type, and
     * casts them to CombinedSerializer so they can be called with an element name.
     */
    public void initialize(InternalTypeMappingRegistry registry) 
        throws Exception {
        ns4_myDocumentId_LiteralSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                DocumentId.class,
                ns4_DocumentId_TYPE_QNAME);
        ns4_myDocumentProperty_LiteralSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                DocumentProperty.class,
                ns4_DocumentProperty_TYPE_QNAME);
    }
    
    /**
     * Expects the reader to sit on the structure's start tag. Each nextElementContent call moves
     * it to the next child start or to the enclosing end tag.
     */
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context)
        throws Exception {
        DocumentManagerSEI_setDocumentProperty_RequestStruct instance = 
            new DocumentManagerSEI_setDocumentProperty_RequestStruct();
        Object member = null;
        QName elementName;
        
        // deserialize child: DocumentId_1
        reader.nextElementContent();
        elementName = reader.getName();
        // If the reader has reached an end tag here, the first child is missing and the else
        // branch raises expectedElementName.
        if (reader.getState() == XMLReader.START) {
            if (!elementName.equals(ns1_DocumentId_1_QNAME)) {
                throw new DeserializationException(
                    "literal.unexpectedElementName", 
                    new Object[] {ns1_DocumentId_1_QNAME, reader.getName()});
            }
            // The member serializer consumes the whole DocumentId_1 element, including its end
            // tag. The next nextElementContent therefore lands on the following sibling.
            member = ns4_myDocumentId_LiteralSerializer.deserialize(
                ns1_DocumentId_1_QNAME, 
                reader,
                context);
            // Both members are required. An element that deserializes to null is an error rather
            // than an unset field.
            if (member == null) 
                throw new DeserializationException(
                    "literal.unexpectedNull");
            instance.setDocumentId_1((com.jalnorex.prospect.api.document.DocumentId)member);
        } else {
            throw new DeserializationException(
                "literal.expectedElementName", 
                reader.getName().toString());
        }

        // deserialize child: DocumentProperty_2
        reader.nextElementContent();
        elementName = reader.getName();
        // Same check for the second child. Children in the order DocumentProperty_2 then
        // DocumentId_1 fail at the first check with unexpectedElementName.
        if (reader.getState() == XMLReader.START) {
            if (!elementName.equals(ns1_DocumentProperty_2_QNAME)) {
                throw new DeserializationException(
                    "literal.unexpectedElementName", 
                    new Object[] {ns1_DocumentProperty_2_QNAME, reader.getName()});
            }
            member = ns4_myDocumentProperty_LiteralSerializer.deserialize(
                ns1_DocumentProperty_2_QNAME, 
                reader,
                context);
            if (member == null) 
                throw new DeserializationException(
                    "literal.unexpectedNull");
            instance.setDocumentProperty_2((com.jalnorex.prospect.api.document.DocumentProperty)member);
        } else {
            throw new DeserializationException(
                "literal.expectedElementName", 
                reader.getName().toString());
        }

        // After the second child, the only valid position is the structure's end tag. A third
        // child element makes verifyReaderState throw.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * The structure writes no XML attributes. The cast only confirms the object's type.
     */
    public void doSerializeAttributes(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_setDocumentProperty_RequestStruct instance = 
            (DocumentManagerSEI_setDocumentProperty_RequestStruct)obj;
    }
    
    public void doSerialize(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_setDocumentProperty_RequestStruct instance = 
            (DocumentManagerSEI_setDocumentProperty_RequestStruct)obj;
        
        // serialize child: DocumentId_1
        if (instance.getDocumentId_1() == null) {
            throw new SerializationException(
                "literal.unexpectedNull");
        }
        ns4_myDocumentId_LiteralSerializer.serialize(instance.getDocumentId_1(), 
                                           ns1_DocumentId_1_QNAME, 
                                           null,
                                           writer, 
                                           context);
        
        // serialize child: DocumentProperty_2
        if (instance.getDocumentProperty_2() == null) {
            throw new SerializationException(
                "literal.unexpectedNull");
        }
        // Written after DocumentId_1, matching the fixed order that doDeserialize enforces.
        ns4_myDocumentProperty_LiteralSerializer.serialize(instance.getDocumentProperty_2(), 
                                           ns1_DocumentProperty_2_QNAME, 
                                           null,
                                           writer, 
                                           context);
        
    }
}

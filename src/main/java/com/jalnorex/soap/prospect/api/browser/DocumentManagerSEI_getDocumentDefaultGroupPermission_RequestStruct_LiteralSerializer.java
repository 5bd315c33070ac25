/*
 * Converts the getDocumentDefaultGroupPermission request wrapper to and from literal XML that
 * holds a single child element, DocumentId_1, in no namespace. initialize must run before anything
 * else, because it fetches the DocumentId serializer from the type mapping registry. Both
 * doSerialize and doDeserialize hand the child's content to that serializer. Reading requires
 * exactly that one child followed by the wrapper's end tag, and writing refuses a null document
 * id.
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

public class DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    
    /**
     * Element name of the only member. Its namespace is empty, so a DocumentId_1 element that
     * carries any namespace URI fails the equals test in doDeserialize.
     */
    private static final QName ns1_DocumentId_1_QNAME =
        new QName("", "DocumentId_1");
    /**
     * Schema type that is used, together with DocumentId.class, as the key for looking up the
     * member serializer in initialize.
     */
    private static final QName ns4_DocumentId_TYPE_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/document",
            "DocumentId");
    /**
     * Assigned only by initialize. Until then it is null, and any serialize or deserialize call
     * fails with a NullPointerException.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    
    public DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle) {
        // Delegates with encodeType set to false.
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle,
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Looks up the member serializer under the empty encoding-style string, matching on both the
     * Java class and the schema type. The cast assumes that the registry returns a
     * CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        ns4_myDocumentId_LiteralSerializer =
            (CombinedSerializer) registry.getSerializer(
                "",
                DocumentId.class,
                ns4_DocumentId_TYPE_QNAME);
    }
    
    public Object doDeserialize(
        XMLReader reader,
        SOAPDeserializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct instance =
            new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct();
        Object member = null;
        QName elementName = null;
        // Moves from the wrapper's start tag to its first child element, or onto the wrapper's end
        // tag if it has no children.
        reader.nextElementContent();
        // deserialize documentId_1
        elementName = reader.getName();
        // For an empty wrapper the reader now sits on an END state, so this check raises
        // literal.expectedElementName instead of returning an instance with no document id.
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        if (elementName.equals(ns1_DocumentId_1_QNAME)) {
            member =
                ns4_myDocumentId_LiteralSerializer.deserialize(
                    ns1_DocumentId_1_QNAME,
                    reader,
                    context);
            // A null result from the member serializer is rejected, so any instance that is
            // returned always holds a DocumentId.
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setDocumentId_1((DocumentId) member);
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_DocumentId_1_QNAME, reader.getName()});
        // Steps past the member. If a further sibling follows instead of the wrapper's end tag,
        // verifyReaderState throws, so extra children are refused.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        // The cast is the only work done here, because the wrapper carries no attributes. An
        // argument of the wrong type fails here with a ClassCastException.
        DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct instance =
            (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct) obj;
    }
    
    public void doSerialize(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct instance =
            (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct) obj;
        // serialize documentId_1
        if (instance.getDocumentId_1() == null)
            throw new SerializationException("literal.unexpectedNull");
        // Writes the id as a DocumentId_1 child element through the serializer that initialize
        // obtained.
        ns4_myDocumentId_LiteralSerializer.serialize(
            instance.getDocumentId_1(),
            ns1_DocumentId_1_QNAME,
            null,
            writer,
            context);
    }
}

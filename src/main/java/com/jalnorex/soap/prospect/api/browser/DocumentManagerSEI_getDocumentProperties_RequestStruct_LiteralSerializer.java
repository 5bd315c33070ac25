/*
 * Serializes and deserializes the request wrapper of a document-properties query as literal XML
 * with a single DocumentId_1 child of type DocumentId. initialize caches the DocumentId serializer
 * found in the registry. The read and write methods depend on it, so initialize must precede them.
 * A null DocumentId_1 is rejected both when reading and when writing.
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

public class DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * There is no namespace on this element name, so a namespaced DocumentId_1 is rejected by the
     * name test.
     */
    private static final javax.xml.namespace.QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
    private static final javax.xml.namespace.QName ns4_DocumentId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    /**
     * This is null before initialize, and using the serializer earlier fails on dereference.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;

    public DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        // encodeType comes from the caller, or is false through the two-argument constructor.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentId.class, ns4_DocumentId_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentProperties_RequestStruct instance = new DocumentManagerSEI_getDocumentProperties_RequestStruct();
        java.lang.Object member = null;
        QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        // A non-START state means no child element exists. The message then holds the name at the
        // reader's current position.
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // Only DocumentId_1 is accepted as the first child. Any other name, or the right local
        // name in a different namespace, throws unexpectedElementName.
        if (elementName.equals(ns1_DocumentId_1_QNAME)) {
            member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader, context);
            if (member == null) {
                // This ensures the struct handed back always holds a document id.
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
            // The closing tag of the wrapper must follow immediately. A trailing element causes
            // the END check to throw.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (java.lang.Object) instance;
        } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_DocumentId_1_QNAME, reader.getName()});
    }

    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        // The wrapper carries no attributes. The cast alone checks the argument's class.
        DocumentManagerSEI_getDocumentProperties_RequestStruct instance = (DocumentManagerSEI_getDocumentProperties_RequestStruct) obj;

    }

    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentProperties_RequestStruct instance = (DocumentManagerSEI_getDocumentProperties_RequestStruct) obj;

        // A null id stops serialization before anything is written for this element.
        if (instance.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDocumentId_LiteralSerializer.serialize(instance.getDocumentId_1(), ns1_DocumentId_1_QNAME, null, writer, context);
    }
}

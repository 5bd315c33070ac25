/*
 * Reads and writes the request wrapper of a document-owner query as literal XML with exactly one
 * DocumentId_1 element holding a DocumentId. The nested serializer is looked up in initialize and
 * stored. The two conversion methods both rely on it, so initialize must run first. A null or
 * absent DocumentId_1 produces an exception on either side.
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

public class DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * This is compared with QName equality, so both the empty namespace and the local part
     * DocumentId_1 must match.
     */
    private static final javax.xml.namespace.QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
    private static final javax.xml.namespace.QName ns4_DocumentId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    /**
     * The field holds null until initialize assigns it.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;

    public DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The registry is asked for the serializer bound to DocumentId under the type name in
        // ns4_DocumentId_TYPE_QNAME.
        ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentId.class, ns4_DocumentId_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentOwner_RequestStruct instance = new DocumentManagerSEI_getDocumentOwner_RequestStruct();
        java.lang.Object member = null;
        QName elementName;
        // This skips to the first child element. Whitespace around elements is not content here,
        // so <w> <DocumentId_1>…</DocumentId_1> </w> still reaches DocumentId_1.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (elementName.equals(ns1_DocumentId_1_QNAME)) {
            member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader, context);
            // Deserialization fails instead of yielding a struct with no document id.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
            // Once DocumentId_1 is read, the reader must stand on the wrapper's end tag. Any extra
            // element makes verifyReaderState throw.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (java.lang.Object) instance;
        } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_DocumentId_1_QNAME, reader.getName()});
    }

    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        // The wrapper has no attributes, so nothing is emitted.
        DocumentManagerSEI_getDocumentOwner_RequestStruct instance = (DocumentManagerSEI_getDocumentOwner_RequestStruct) obj;

    }

    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentOwner_RequestStruct instance = (DocumentManagerSEI_getDocumentOwner_RequestStruct) obj;

        // Null is refused before writing, keeping output symmetric with the null check on input.
        if (instance.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDocumentId_LiteralSerializer.serialize(instance.getDocumentId_1(), ns1_DocumentId_1_QNAME, null, writer, context);
    }
}

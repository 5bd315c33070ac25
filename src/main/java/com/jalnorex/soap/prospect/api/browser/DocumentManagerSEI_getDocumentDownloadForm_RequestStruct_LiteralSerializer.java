/*
 * Serializes and deserializes the getDocumentDownloadForm request wrapper as literal XML with one
 * child, DocumentId_1, which has an empty namespace. Calling initialize first is required, because
 * it resolves the DocumentId serializer that both directions use for the child's content. On
 * input, the child must be present, named exactly DocumentId_1 and followed directly by the
 * wrapper's end tag. On output, a null document id causes a SerializationException.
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

public class DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    
    /**
     * Only element name accepted on input and the name used on output. It has no namespace URI.
     */
    private static final QName ns1_DocumentId_1_QNAME =
        new QName("", "DocumentId_1");
    /**
     * Combined with DocumentId.class to form the registry lookup key.
     */
    private static final QName ns4_DocumentId_TYPE_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/document",
            "DocumentId");
    /**
     * Null until initialize runs. Any conversion attempted before then fails with a
     * NullPointerException.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    
    public DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle) {
        // Forwards with encodeType false.
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle,
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Resolves the member serializer under the empty encoding-style string. The cast expects the
     * registry to return a CombinedSerializer.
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
        DocumentManagerSEI_getDocumentDownloadForm_RequestStruct instance =
            new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct();
        Object member = null;
        QName elementName = null;
        // Steps into the wrapper, landing on the first child or, if the wrapper is empty, on its
        // end tag.
        reader.nextElementContent();
        // deserialize documentId_1
        elementName = reader.getName();
        // An empty wrapper reaches this point in the END state and is rejected with
        // literal.expectedElementName.
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        // A first child with any other name, or with DocumentId_1 in some namespace, is rejected
        // with literal.unexpectedElementName.
        if (elementName.equals(ns1_DocumentId_1_QNAME)) {
            member =
                ns4_myDocumentId_LiteralSerializer.deserialize(
                    ns1_DocumentId_1_QNAME,
                    reader,
                    context);
            // A null document id is refused, so the returned struct always has one set.
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setDocumentId_1((DocumentId) member);
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_DocumentId_1_QNAME, reader.getName()});
        // The reader must now be at the wrapper's end tag. Any additional child element makes
        // verifyReaderState throw.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        // The wrapper writes no attributes. Only the cast, and its type check, is performed.
        DocumentManagerSEI_getDocumentDownloadForm_RequestStruct instance =
            (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) obj;
    }
    
    public void doSerialize(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDownloadForm_RequestStruct instance =
            (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) obj;
        // serialize documentId_1
        if (instance.getDocumentId_1() == null)
            throw new SerializationException("literal.unexpectedNull");
        // Sends the id out as the DocumentId_1 element through the serializer obtained in
        // initialize.
        ns4_myDocumentId_LiteralSerializer.serialize(
            instance.getDocumentId_1(),
            ns1_DocumentId_1_QNAME,
            null,
            writer,
            context);
    }
}

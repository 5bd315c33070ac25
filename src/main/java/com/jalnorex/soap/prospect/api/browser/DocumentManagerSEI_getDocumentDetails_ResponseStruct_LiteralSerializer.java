/*
 * Translates the getDocumentDetails response wrapper to and from literal XML that holds one result
 * element containing a Document. initialize retrieves the Document serializer from the registry,
 * and that serializer does all the work on the member's content in both directions. Deserializing
 * demands exactly one result child and then the wrapper's end tag. Serializing rejects a null
 * result.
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
import com.jalnorex.soap.prospect.api.document.Document;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    
    /**
     * Result element name with an empty namespace. A namespaced result element is not treated as a
     * match.
     */
    private static final QName ns1_result_QNAME =
        new QName("", "result");
    /**
     * Document schema type in the document namespace, paired with Document.class to find the
     * member serializer.
     */
    private static final QName ns4_Document_TYPE_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/document",
            "Document");
    /**
     * Obtained in initialize and used by both doSerialize and doDeserialize. It is null until
     * initialize has run.
     */
    private CombinedSerializer ns4_myDocument_InterfaceSOAPSerializer;
    
    public DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer(
        QName type,
        String encodingStyle) {
        // encodeType defaults to false.
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer(
        QName type,
        String encodingStyle,
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * The lookup uses the empty encoding-style string, and the cast assumes that the returned
     * object is a CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        ns4_myDocument_InterfaceSOAPSerializer =
            (CombinedSerializer) registry.getSerializer(
                "",
                Document.class,
                ns4_Document_TYPE_QNAME);
    }
    
    public Object doDeserialize(
        XMLReader reader,
        SOAPDeserializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDetails_ResponseStruct instance =
            new DocumentManagerSEI_getDocumentDetails_ResponseStruct();
        Object member = null;
        QName elementName = null;
        // Positions the reader on the wrapper's first child, or on its end tag when there are no
        // children.
        reader.nextElementContent();
        // deserialize result
        elementName = reader.getName();
        // Reaching END at this point means the wrapper has no result, which is reported as
        // literal.expectedElementName.
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        if (elementName.equals(ns1_result_QNAME)) {
            member =
                ns4_myDocument_InterfaceSOAPSerializer.deserialize(
                    ns1_result_QNAME,
                    reader,
                    context);
            // The deserialized Document must be non-null, so a response struct built here never
            // carries a null result.
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            // The cast relies on the Document serializer returning an object of type Document.
            // Anything else raises a ClassCastException.
            instance.setResult((Document) member);
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_result_QNAME, reader.getName()});
        // Only the wrapper's end tag may follow the result. Extra siblings are rejected by
        // verifyReaderState.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        // No attributes are written for this wrapper, so the method only casts, which fails on an
        // object of the wrong type.
        DocumentManagerSEI_getDocumentDetails_ResponseStruct instance =
            (DocumentManagerSEI_getDocumentDetails_ResponseStruct) obj;
    }
    
    public void doSerialize(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDetails_ResponseStruct instance =
            (DocumentManagerSEI_getDocumentDetails_ResponseStruct) obj;
        // serialize result
        if (instance.getResult() == null)
            throw new SerializationException("literal.unexpectedNull");
        // Writes the Document as the result child through the serializer that was set in
        // initialize.
        ns4_myDocument_InterfaceSOAPSerializer.serialize(
            instance.getResult(),
            ns1_result_QNAME,
            null,
            writer,
            context);
    }
}

/*
 * Converts the response wrapper of a download-form call to and from literal XML with exactly one
 * child element, result, whose content is a DocumentDownloadHttpForm. initialize fetches the
 * serializer for that form type from the type-mapping registry and keeps it in a field.
 * doDeserialize and doSerialize both hand the child's content to that serializer, so initialize
 * must run before either one. A missing or null result is rejected in both directions.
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

public class DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * The namespace is empty, so an element such as {urn:x}result does not match: QName equality
     * compares the namespace URI as well as the local part.
     */
    private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    private static final javax.xml.namespace.QName ns4_DocumentDownloadHttpForm_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentDownloadHttpForm");
    /**
     * This stays null until initialize runs, and a call to doDeserialize or doSerialize before
     * then ends in a NullPointerException.
     */
    private CombinedSerializer ns4_myDocumentDownloadHttpForm_LiteralSerializer;

    public DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns4_myDocumentDownloadHttpForm_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentDownloadHttpForm.class, ns4_DocumentDownloadHttpForm_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct instance = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct();
        java.lang.Object member = null;
        QName elementName;
        // This moves past the wrapper's start tag to its first child. An empty wrapper leaves the
        // reader on its own end tag, which the state check rejects.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (elementName.equals(ns1_result_QNAME)) {
            member = ns4_myDocumentDownloadHttpForm_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.soap.prospect.api.document.DocumentDownloadHttpForm) member);
            // This steps past result. For <wrapper><result>…</result></wrapper> it lands on the
            // wrapper's end tag and the check passes. A second child after result fails the check,
            // so only one child is accepted.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (java.lang.Object) instance;
        } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_result_QNAME, reader.getName()});
    }

    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        // No attributes are written. The cast only turns an object of another class into a
        // ClassCastException.
        DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct instance = (DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct) obj;

    }

    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct instance = (DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct) obj;

        // Refusing null here means every written wrapper carries a result element.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDocumentDownloadHttpForm_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}

/*
 * Maps the request wrapper of a group access-list query between a Java struct and literal XML
 * holding a single DocumentId_1 element, whose body is a DocumentId. The DocumentId serializer is
 * taken from the registry in initialize and cached. Both doDeserialize and doSerialize delegate to
 * it, so initialize has to come first. Each direction throws instead of letting a null
 * DocumentId_1 through.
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

public class DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Unqualified element name; a DocumentId_1 carrying a namespace fails the equals test below.
     */
    private static final javax.xml.namespace.QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
    private static final javax.xml.namespace.QName ns4_DocumentId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    /**
     * Unset until initialize; before then, doDeserialize and doSerialize would dereference null.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;

    public DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        // Defaults encodeType to false.
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentId.class, ns4_DocumentId_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct instance = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct();
        java.lang.Object member = null;
        QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        // This is reached for an empty wrapper: the reader sits on the wrapper's end tag, so the
        // message names the wrapper itself.
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // Any other first child is refused. <wrapper><Foo/></wrapper> throws unexpectedElementName
        // carrying DocumentId_1 as expected and Foo as found.
        if (elementName.equals(ns1_DocumentId_1_QNAME)) {
            member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader, context);
            // A null from the delegate is treated as an error, so a returned struct never has a
            // null DocumentId_1.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
            // After the one child, only the wrapper's end tag may follow. Any further element
            // makes the verification throw.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (java.lang.Object) instance;
        } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_DocumentId_1_QNAME, reader.getName()});
    }

    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct instance = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) obj;

    }

    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct instance = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) obj;

        // This mirrors the null check on reading, so the element is never left out of the output.
        if (instance.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDocumentId_LiteralSerializer.serialize(instance.getDocumentId_1(), ns1_DocumentId_1_QNAME, null, writer, context);
    }
}

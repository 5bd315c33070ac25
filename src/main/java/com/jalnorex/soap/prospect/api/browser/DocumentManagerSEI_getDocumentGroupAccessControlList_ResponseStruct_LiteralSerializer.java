/*
 * Handles the response wrapper of a group access-list query: literal XML with one result element
 * whose body is a GroupPermissionArray. initialize obtains the array serializer once from the
 * registry. doDeserialize and doSerialize then depend on that cached instance, so they must not be
 * called before it. The wrapper itself has no attributes, and a null result is refused on both
 * read and write.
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

public class DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * No namespace is set, so only a bare result element matches when reading, and that is the
     * name written.
     */
    private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    private static final javax.xml.namespace.QName ns7_GroupPermissionArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupPermissionArray");
    private CombinedSerializer ns7_myGroupPermissionArray_LiteralSerializer;

    public DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The lookup is keyed by an empty encoding style, the Java class and the XML type name.
        // The serializer returned there reads and writes the whole array content.
        ns7_myGroupPermissionArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.GroupPermissionArray.class, ns7_GroupPermissionArray_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct instance = new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct();
        java.lang.Object member = null;
        QName elementName;
        // This advances to the first child of the wrapper. If there is none, the reader is at the
        // end tag and the START check throws expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (elementName.equals(ns1_result_QNAME)) {
            // The delegate consumes the entire result element, including the array items inside
            // it, before control returns here.
            member = ns7_myGroupPermissionArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
                // A null array from the delegate is rejected rather than stored.
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.soap.prospect.api.document.GroupPermissionArray) member);
            // Exactly one child is allowed. <wrapper><result/><result/></wrapper> reaches the
            // second result here and fails the END verification.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (java.lang.Object) instance;
        } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_result_QNAME, reader.getName()});
    }

    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        // This writes nothing. The cast still rejects an argument of the wrong class.
        DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct instance = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct) obj;

    }

    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct instance = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct) obj;

        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // The array is written under the unqualified name result, matching what doDeserialize
        // expects.
        ns7_myGroupPermissionArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}

/*
 * Converts the response wrapper of a document-owner query between Java and literal XML. The
 * wrapper holds one result element carrying a UserId. initialize pulls the UserId serializer from
 * the registry and caches it. doDeserialize and doSerialize delegate to that instance and assume
 * it is set. Neither direction accepts a null result.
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

public class DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * The result name has no namespace, and a qualified result is not accepted when reading.
     */
    private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    private static final javax.xml.namespace.QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    /**
     * This is assigned only in initialize; both conversion methods use it without a null check.
     */
    private CombinedSerializer ns3_myUserId_LiteralSerializer;

    public DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The lookup combines the UserId class with its XML type name and an empty encoding style.
        ns3_myUserId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.security.UserId.class, ns3_UserId_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentOwner_ResponseStruct instance = new DocumentManagerSEI_getDocumentOwner_ResponseStruct();
        java.lang.Object member = null;
        QName elementName;
        // This positions the reader on the first child. An empty wrapper leaves it at END and the
        // next check throws.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (elementName.equals(ns1_result_QNAME)) {
            // The UserId serializer reads the full result element, and a null from it is rejected
            // just below.
            member = ns3_myUserId_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.soap.prospect.api.security.UserId) member);
            // The only thing allowed after result is the wrapper's closing tag. For
            // <w><result>…</result><x/></w> the element x fails verification.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (java.lang.Object) instance;
        } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_result_QNAME, reader.getName()});
    }

    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentOwner_ResponseStruct instance = (DocumentManagerSEI_getDocumentOwner_ResponseStruct) obj;

    }

    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        DocumentManagerSEI_getDocumentOwner_ResponseStruct instance = (DocumentManagerSEI_getDocumentOwner_ResponseStruct) obj;

        // A missing owner aborts serialization instead of writing an empty wrapper.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns3_myUserId_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}

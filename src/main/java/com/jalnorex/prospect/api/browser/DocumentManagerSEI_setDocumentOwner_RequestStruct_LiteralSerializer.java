/*
 * Converts the request wrapper of setDocumentOwner to and from literal XML holding exactly two
 * child elements, DocumentId_1 followed by UserId_2. initialize looks up a member serializer for
 * each one in the type mapping registry, and it must run before doDeserialize or doSerialize use
 * them. Reading and writing both insist on each member being present, in order and non-null;
 * otherwise a DeserializationException or SerializationException is thrown.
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
import com.jalnorex.prospect.api.security.UserId;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Child element QNames are used when matching and writing. The type QNames are used only to
     * find the member serializers in initialize.
     */
    private static final QName documentId1QName =
        new QName("", "DocumentId_1");
    private static final QName documentIdTypeQName1 =
        new QName("http://soap.jalnorex.com/ndk/api/document",
                  "DocumentId");
    private CombinedSerializer documentIdSerializer;
    private static final QName userId2QName = new QName("", "UserId_2");
    private static final QName userIdTypeQName1 =
        new QName("http://soap.jalnorex.com/ndk/api/security",
                  "UserId");
    private CombinedSerializer userIdSerializer;

    /**
     * Calls the three-argument constructor with encodeType false, passing the first argument as
     * the type QName and the second as the encoding style.
     */
    public DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(QName encodingStyle,
                                                                               String
                                                                                   encodingStyle2) {
        this(encodingStyle, encodingStyle2, false);
    }

    public DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(QName type,
                                                                               String encodingStyle,
                                                                               boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Both serializer fields remain null until this runs.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        documentIdSerializer = (CombinedSerializer) registry.getSerializer("",
                                                                            DocumentId.class,
                                                                            documentIdTypeQName1);
        userIdSerializer = (CombinedSerializer) registry.getSerializer("",
                                                                       UserId.class,
                                                                       userIdTypeQName1);
    }

    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        // Filled member by member and returned only once the wrapper end tag has been confirmed.
        DocumentManagerSEI_setDocumentOwner_RequestStruct instance =
            new DocumentManagerSEI_setDocumentOwner_RequestStruct();
        Object member = null;
        QName elementName;

        // Steps into the wrapper to its first child. A start tag with the wrong name raises
        // unexpectedElementName with the expected and actual QNames. A non-start state, such as an
        // empty wrapper, raises expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(documentId1QName)) {
                member =
                        documentIdSerializer.deserialize(documentId1QName, reader,
                                                         context);
                // Both members are mandatory, so a null from the member serializer is an error.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setDocumentId_1((DocumentId) member);

                // Steps past DocumentId_1. UserId_2 must come next, so the members in swapped
                // order fail here.
                reader.nextElementContent();
                elementName = reader.getName();
                if (reader.getState() == XMLReader.START) {
                    if (elementName.equals(userId2QName)) {
                        member =
                                userIdSerializer.deserialize(userId2QName, reader,
                                                             context);
                        if (member == null) {
                            throw new DeserializationException("literal.unexpectedNull");
                        }
                        instance.setUserId_2((UserId) member);
                        // The wrapper must close right after UserId_2. Any extra child element
                        // makes verifyReaderState throw.
                        reader.nextElementContent();
                        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                        return instance;
                    } else {
                        throw new DeserializationException("literal.unexpectedElementName",
                                                           new Object[] {
                                                               userId2QName,
                                                               reader.getName() });
                    }
                } else {
                    throw new DeserializationException("literal.expectedElementName",
                                                       reader.getName().toString());
                }
            } else {
                throw new DeserializationException("literal.unexpectedElementName",
                                                   new Object[] {
                                                       documentId1QName,
                                                       reader.getName() });
            }
        } else {
            throw new DeserializationException("literal.expectedElementName",
                                               reader.getName().toString());
        }
    }

    /**
     * No attributes are written. The cast makes an object of another type fail with
     * ClassCastException.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_setDocumentOwner_RequestStruct instance =
            (DocumentManagerSEI_setDocumentOwner_RequestStruct) obj;

    }

    /**
     * Member order matches doDeserialize. Because each null check sits right before its write, a
     * null UserId_2 is detected only after DocumentId_1 has been written.
     */
    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_setDocumentOwner_RequestStruct instance =
            (DocumentManagerSEI_setDocumentOwner_RequestStruct) obj;
        if (instance.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        documentIdSerializer.serialize(instance.getDocumentId_1(),
                                       documentId1QName, null, writer, context);
        if (instance.getUserId_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        userIdSerializer.serialize(instance.getUserId_2(), userId2QName, null,
                                   writer, context);
    }
}

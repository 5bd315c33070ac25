/*
 * Converts the request struct of the move call, holding two required DocumentIds, to and from
 * literal XML as the elements DocumentId_1 then DocumentId_2. One DocumentId serializer, fetched
 * in initialize, handles both elements, so initialize must run before either direction.
 * doDeserialize checks the children strictly in order with nested branches, and each wrong name,
 * missing child or nil value raises a DeserializationException. doSerialize writes the two
 * elements in the same order after checking each for null.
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

public class DocumentManagerSEI_move_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Both element names are unqualified; only the type QName carries the document namespace.
     */
    private static final QName documentId1QName = new QName("", "DocumentId_1");
    private static final QName documentIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    private CombinedSerializer documentIdSerializer;
    /**
     * Declared separately from the first name, but served by the same documentIdSerializer field
     * as DocumentId_1.
     */
    private static final QName documentId2QName = new QName("", "DocumentId_2");

    public DocumentManagerSEI_move_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_move_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // One lookup covers both members because they share the DocumentId type.
        documentIdSerializer = (CombinedSerializer) registry.getSerializer("", DocumentId.class, documentIdTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_move_RequestStruct instance = new DocumentManagerSEI_move_RequestStruct();
        Object member = null;

        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            // Order is fixed: input with DocumentId_2 first fails here with an error giving
            // DocumentId_1 as expected and DocumentId_2 as found.
            if (elementName.equals(documentId1QName)) {
                member = documentIdSerializer.deserialize(documentId1QName, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");

                instance.setDocumentId_1((DocumentId) member);
                // Moves past the first child to the second; if the wrapper closes after only one
                // DocumentId, the state test fails and the inner else throws.
                reader.nextElementContent();
                elementName = reader.getName();
                if (reader.getState() == XMLReader.START) {
                    if (elementName.equals(documentId2QName)) {
                        // The shared serializer is called again with the second element name so it
                        // matches that tag.
                        member = documentIdSerializer.deserialize(documentId2QName, reader, context);
                        if (member == null)
                            throw new DeserializationException("literal.unexpectedNull");

                        instance.setDocumentId_2((DocumentId) member);
                        reader.nextElementContent();

                        // A third child after DocumentId_2 leaves the reader at START and is
                        // rejected here.
                        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                        return instance;
                    } else {
                        throw new DeserializationException("literal.unexpectedElementName", new Object[]{documentId2QName, reader.getName()});
                    }
                } else {
                    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
                }
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[]{documentId1QName, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // The move struct has no attributes, so the cast is the whole body.
        DocumentManagerSEI_move_RequestStruct instance = (DocumentManagerSEI_move_RequestStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_move_RequestStruct instance = (DocumentManagerSEI_move_RequestStruct) obj;

        // The checks run between the writes, so a null DocumentId_2 throws only after DocumentId_1
        // has already been written to the writer.
        if (instance.getDocumentId_1() == null)
            throw new SerializationException("literal.unexpectedNull");

        documentIdSerializer.serialize(instance.getDocumentId_1(), documentId1QName, null, writer, context);

        if (instance.getDocumentId_2() == null)
            throw new SerializationException("literal.unexpectedNull");

        // Written second, matching the order doDeserialize expects, so serialized output reads
        // back into the same two fields.
        documentIdSerializer.serialize(instance.getDocumentId_2(), documentId2QName, null, writer, context);
    }
}

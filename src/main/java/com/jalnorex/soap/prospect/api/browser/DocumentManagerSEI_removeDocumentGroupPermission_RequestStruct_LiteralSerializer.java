/*
 * Converts the request struct of the group-permission removal call to and from literal XML, with a
 * DocumentId under DocumentId_1 followed by a GroupId under GroupId_2. initialize fetches a
 * separate serializer for each member type from the registry, and both must be set before
 * doDeserialize or doSerialize runs. Parsing walks the two children in fixed order with nested
 * checks and then demands the wrapper's end tag, and writing emits them in the same order. Either
 * member being absent, misnamed, nil or null raises an exception in the direction concerned.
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
import com.jalnorex.soap.prospect.api.security.GroupId;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Both element names are unqualified, while the two type QNames come from different
     * namespaces, document and security, and are used only for lookup.
     */
    private static final QName documentId1QName = new QName("", "DocumentId_1");
    private static final QName documentIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    private CombinedSerializer documentIdSerializer;
    private static final QName groupId2QName = new QName("", "GroupId_2");
    private static final QName groupIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
    private CombinedSerializer groupIdSerializer;

    public DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The two lookups are independent; an exception from the first leaves groupIdSerializer
        // unset.
        documentIdSerializer = (CombinedSerializer) registry.getSerializer("", DocumentId.class, documentIdTypeQName);
        groupIdSerializer = (CombinedSerializer) registry.getSerializer("", GroupId.class, groupIdTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct instance = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct();
        Object member = null;

        // Reaches the first child; an empty wrapper ends here at the outer else with
        // expectedElementName.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            // A GroupId_2 given first is rejected here with DocumentId_1 as the expected name,
            // even though it is a valid member.
            if (elementName.equals(documentId1QName)) {
                member = documentIdSerializer.deserialize(documentId1QName, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");

                instance.setDocumentId_1((DocumentId) member);
                // Advances from the end of DocumentId_1 to the next child; the GroupId check below
                // applies only if that event is a start tag.
                reader.nextElementContent();
                elementName = reader.getName();
                if (reader.getState() == XMLReader.START) {
                    if (elementName.equals(groupId2QName)) {
                        // The second member uses its own serializer, unlike the move struct where
                        // one serializer serves both members.
                        member = groupIdSerializer.deserialize(groupId2QName, reader, context);
                        if (member == null)
                            throw new DeserializationException("literal.unexpectedNull");

                        instance.setGroupId_2((GroupId) member);
                        // After GroupId_2 the wrapper must close; any further sibling fails the
                        // END check below.
                        reader.nextElementContent();

                        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                        return instance;
                    } else {
                        throw new DeserializationException("literal.unexpectedElementName", new Object[]{groupId2QName, reader.getName()});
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
        // The cast is the whole body, since the struct writes no attributes.
        DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct instance = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct instance = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct) obj;

        // A null DocumentId_1 stops serialization before anything is written.
        if (instance.getDocumentId_1() == null)
            throw new SerializationException("literal.unexpectedNull");

        documentIdSerializer.serialize(instance.getDocumentId_1(), documentId1QName, null, writer, context);

        // A null GroupId_2 is detected only after DocumentId_1 has been written, so the writer can
        // hold a partial struct when this throws.
        if (instance.getGroupId_2() == null)
            throw new SerializationException("literal.unexpectedNull");

        // Emitted last, in the order doDeserialize requires, so written output parses back into
        // the same fields.
        groupIdSerializer.serialize(instance.getGroupId_2(), groupId2QName, null, writer, context);
    }
}

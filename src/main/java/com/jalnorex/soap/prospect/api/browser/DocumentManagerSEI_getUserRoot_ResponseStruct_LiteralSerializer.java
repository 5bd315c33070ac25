/*
 * Reads and writes the response struct of the per-user root call as literal XML, with its single
 * required Folder carried in an element called result. The Folder serializer comes from the type
 * registry in initialize and does the element work in both directions, so it must be set before
 * any call to doDeserialize or doSerialize. Parsing enforces exactly one result child; serializing
 * enforces a non-null result.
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
import com.jalnorex.soap.prospect.api.document.Folder;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Matched with an empty namespace, so the result element must be unqualified on the wire.
     */
    private static final QName resultQName = new QName("", "result");
    private static final QName folderTypeQName = new QName("http://soap.jalnorex.com/ndk/api/document", "Folder");
    private CombinedSerializer folderSerializer;

    public DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The empty first argument is passed as given to the registry lookup; the class and type
        // QName choose the Folder serializer.
        folderSerializer = (CombinedSerializer) registry.getSerializer("", Folder.class, folderTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_getUserRoot_ResponseStruct instance = new DocumentManagerSEI_getUserRoot_ResponseStruct();
        Object member = null;

        // From the wrapper start tag this reaches either the result start tag or, for an empty
        // wrapper, the wrapper end tag that the else branch rejects.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(resultQName)) {
                // The delegate consumes through the end of the result element, which is why the
                // next call can move straight on to the wrapper's end.
                member = folderSerializer.deserialize(resultQName, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");

                instance.setResult((Folder) member);
                // After result the only allowed event is the wrapper end tag; an extra sibling is
                // reported by verifyReaderState.
                reader.nextElementContent();

                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[]{resultQName, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // Only the cast happens here, since the struct defines no XML attributes.
        DocumentManagerSEI_getUserRoot_ResponseStruct instance = (DocumentManagerSEI_getUserRoot_ResponseStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_getUserRoot_ResponseStruct instance = (DocumentManagerSEI_getUserRoot_ResponseStruct) obj;

        // The same required-member rule as on read, so a struct with no Folder cannot be sent.
        if (instance.getResult() == null)
            throw new SerializationException("literal.unexpectedNull");

        folderSerializer.serialize(instance.getResult(), resultQName, null, writer, context);
    }
}

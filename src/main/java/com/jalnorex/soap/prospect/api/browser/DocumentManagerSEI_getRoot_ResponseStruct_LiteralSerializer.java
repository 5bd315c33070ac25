/*
 * Converts the response struct of the root-folder call to and from literal XML, where the struct
 * holds one required Folder under an element named result. initialize fetches the Folder
 * serializer from the type registry, and doDeserialize and doSerialize hand the element body to
 * it, so initialize must run before either or the field is still null. Reading accepts exactly one
 * result child in the wrapper, and writing refuses a null result.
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

public class DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Element names use the empty namespace, so the child is matched unqualified; the Folder type
     * QName below is used only for the registry lookup.
     */
    private static final QName resultQName = new QName("", "result");
    private static final QName folderTypeQName = new QName("http://soap.jalnorex.com/ndk/api/document", "Folder");
    private CombinedSerializer folderSerializer;

    public DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Looked up by Java class plus schema type; the cast requires the registry to return a
        // CombinedSerializer.
        folderSerializer = (CombinedSerializer) registry.getSerializer("", Folder.class, folderTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_getRoot_ResponseStruct instance = new DocumentManagerSEI_getRoot_ResponseStruct();
        Object member = null;

        // Steps from the wrapper's start tag to its first child; an empty wrapper leaves the
        // reader on the end tag, so the outer else throws.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(resultQName)) {
                // The Folder serializer reads the whole result element; a null return, as for a
                // nil element, is refused.
                member = folderSerializer.deserialize(resultQName, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");

                instance.setResult((Folder) member);
                reader.nextElementContent();

                // The wrapper must close right after result, so input such as <result/><result/>
                // fails here because the reader is still at START.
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
        // The struct has no attributes, so nothing is written; the cast only makes a wrong object
        // type fail early.
        DocumentManagerSEI_getRoot_ResponseStruct instance = (DocumentManagerSEI_getRoot_ResponseStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_getRoot_ResponseStruct instance = (DocumentManagerSEI_getRoot_ResponseStruct) obj;

        // The null check matches the one on read, so output from this method can always be read
        // back by doDeserialize.
        if (instance.getResult() == null)
            throw new SerializationException("literal.unexpectedNull");

        folderSerializer.serialize(instance.getResult(), resultQName, null, writer, context);
    }
}

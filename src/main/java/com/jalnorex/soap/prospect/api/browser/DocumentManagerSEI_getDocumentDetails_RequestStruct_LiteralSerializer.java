/*
 * Handles the literal XML of the getDocumentDetails request wrapper, which has three children in a
 * fixed order: DocumentId_1, boolean_2 and boolean_3. initialize looks up two serializers, one for
 * DocumentId and one for xsd:boolean. The boolean serializer is shared by both flag members.
 * doDeserialize walks the children strictly in sequence and fills the struct. doSerialize writes
 * them in the same order, so output from one side is accepted by the other.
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
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;
import com.jalnorex.soap.prospect.api.document.DocumentId;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    
    /**
     * Name of the first expected child, in no namespace.
     */
    private static final QName ns1_DocumentId_1_QNAME =
        new QName("", "DocumentId_1");
    /**
     * Schema type of the document id, used only as part of the registry lookup key.
     */
    private static final QName ns4_DocumentId_TYPE_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/document",
            "DocumentId");
    /**
     * Set in initialize and null before it is called.
     */
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    private static final QName ns1_boolean_2_QNAME =
        new QName("", "boolean_2");
    /**
     * The standard XML Schema boolean type, used as the lookup key for the flag serializer.
     */
    private static final QName ns2_boolean_TYPE_QNAME =
        SchemaConstants.QNAME_TYPE_BOOLEAN;
    /**
     * A single serializer instance handles both boolean_2 and boolean_3, since the two share the
     * same Java and schema types.
     */
    private CombinedSerializer ns2_myns2__boolean__boolean_Boolean_Serializer;
    /**
     * Third child's name. No type constant is needed for it, because it reuses the boolean type
     * and serializer.
     */
    private static final QName ns1_boolean_3_QNAME =
        new QName("", "boolean_3");
    
    public DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle) {
        // Passes encodeType as false.
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle,
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Both lookups must succeed before either direction of conversion is used, otherwise the
     * corresponding field stays null.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        ns4_myDocumentId_LiteralSerializer =
            (CombinedSerializer) registry.getSerializer(
                "",
                DocumentId.class,
                ns4_DocumentId_TYPE_QNAME);
        // The key is the primitive boolean.class together with xsd:boolean. Values coming back
        // from this serializer are handled as Boolean objects.
        ns2_myns2__boolean__boolean_Boolean_Serializer =
            (CombinedSerializer) registry.getSerializer(
                "",
                boolean.class,
                ns2_boolean_TYPE_QNAME);
    }
    
    public Object doDeserialize(
        XMLReader reader,
        SOAPDeserializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDetails_RequestStruct instance =
            new DocumentManagerSEI_getDocumentDetails_RequestStruct();
        Object member = null;
        QName elementName = null;
        // Moves to the first child. Each later nextElementContent moves on to the following
        // sibling.
        reader.nextElementContent();
        // deserialize documentId_1
        elementName = reader.getName();
        // Every member is checked in the same way: the reader must be on a start tag, or the
        // wrapper ended too early. A wrapper holding only DocumentId_1 fails at the boolean_2 step
        // with literal.expectedElementName.
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        if (elementName.equals(ns1_DocumentId_1_QNAME)) {
            member =
                ns4_myDocumentId_LiteralSerializer.deserialize(
                    ns1_DocumentId_1_QNAME,
                    reader,
                    context);
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setDocumentId_1((DocumentId) member);
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_DocumentId_1_QNAME, reader.getName()});
        // Order is enforced. If boolean_3 appeared before boolean_2, the name test below would
        // throw literal.unexpectedElementName, reporting boolean_2 as the expected name.
        reader.nextElementContent();
        // deserialize boolean_2
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        if (elementName.equals(ns1_boolean_2_QNAME)) {
            member =
                ns2_myns2__boolean__boolean_Boolean_Serializer.deserialize(
                    ns1_boolean_2_QNAME,
                    reader,
                    context);
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            // The member serializer yields a Boolean object, and it is unwrapped into the
            // primitive field. A text such as true becomes the field value true.
            instance.setBoolean_2(((Boolean) member).booleanValue());
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_boolean_2_QNAME, reader.getName()});
        reader.nextElementContent();
        // deserialize boolean_3
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        if (elementName.equals(ns1_boolean_3_QNAME)) {
            member =
                ns2_myns2__boolean__boolean_Boolean_Serializer.deserialize(
                    ns1_boolean_3_QNAME,
                    reader,
                    context);
            // As with boolean_2, a null value is rejected here rather than being unboxed, which
            // would otherwise throw a NullPointerException.
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setBoolean_3(((Boolean) member).booleanValue());
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_boolean_3_QNAME, reader.getName()});
        // After the third child the reader must reach the wrapper's end tag. A fourth child causes
        // verifyReaderState to throw.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        // The wrapper has no attributes, so only the cast, with its type check, takes place.
        DocumentManagerSEI_getDocumentDetails_RequestStruct instance =
            (DocumentManagerSEI_getDocumentDetails_RequestStruct) obj;
    }
    
    public void doSerialize(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        // Members are written in declaration order, DocumentId_1, boolean_2, boolean_3, which is
        // the order doDeserialize requires.
        DocumentManagerSEI_getDocumentDetails_RequestStruct instance =
            (DocumentManagerSEI_getDocumentDetails_RequestStruct) obj;
        // serialize documentId_1
        if (instance.getDocumentId_1() == null)
            throw new SerializationException("literal.unexpectedNull");
        ns4_myDocumentId_LiteralSerializer.serialize(
            instance.getDocumentId_1(),
            ns1_DocumentId_1_QNAME,
            null,
            writer,
            context);
        // serialize boolean_2
        if (new Boolean(instance.isBoolean_2()) == null)
            throw new SerializationException("literal.unexpectedNull");
        // The primitive flag is boxed into a Boolean, because the shared serializer takes an
        // Object value.
        ns2_myns2__boolean__boolean_Boolean_Serializer.serialize(
            new Boolean(instance.isBoolean_2()),
            ns1_boolean_2_QNAME,
            null,
            writer,
            context);
        // serialize boolean_3
        if (new Boolean(instance.isBoolean_3()) == null)
            throw new SerializationException("literal.unexpectedNull");
        // The second flag goes through the same serializer, differing only in its element name.
        ns2_myns2__boolean__boolean_Boolean_Serializer.serialize(
            new Boolean(instance.isBoolean_3()),
            ns1_boolean_3_QNAME,
            null,
            writer,
            context);
    }
}

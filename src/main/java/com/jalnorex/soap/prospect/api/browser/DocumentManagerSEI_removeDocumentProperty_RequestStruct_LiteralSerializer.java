/*
 * Converts the removeDocumentProperty request struct to and from a literal XML element with two
 * unqualified children, DocumentId_1 followed by String_2. initialize fetches a DocumentId
 * delegate and an xsd:string delegate from the type-mapping registry. It must run before either
 * direction is used, because both delegate fields start out null. doDeserialize reads the children
 * in that fixed order, hands each to its delegate and requires the struct to end right after
 * String_2. doSerialize writes the same two children in the same order, and neither direction
 * accepts a null member.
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

import javax.xml.namespace.QName;

public class DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Element names use the empty namespace while the type names carry one, so a child only
     * matches in doDeserialize when it is unqualified.
     */
    private static final javax.xml.namespace.QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
    private static final javax.xml.namespace.QName ns4_DocumentId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_String_2_QNAME = new QName("", "String_2");
    /**
     * Only used as the registry key for the String_2 delegate, never written to the output.
     */
    private static final javax.xml.namespace.QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
    
    public DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        // Passes a fixed true flag to the base class together with the caller's type, encoding
        // style and type-encoding choice; the two-argument constructor above defaults that last
        // choice to false.
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Each lookup pairs the Java class with its schema type under the empty encoding style,
        // and the cast fails at once if the registry returns something that is not a
        // CombinedSerializer.
        ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentId.class, ns4_DocumentId_TYPE_QNAME);
        ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer) registry.getSerializer("", java.lang.String.class, ns2_string_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentProperty_RequestStruct instance = new DocumentManagerSEI_removeDocumentProperty_RequestStruct();
        Object member = null;
        QName elementName;
        
        // The first child must be a start tag named DocumentId_1, so a body that lists String_2
        // first is rejected here with unexpectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_DocumentId_1_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_DocumentId_1_QNAME, reader.getName()});
        // The delegate consumes the whole DocumentId_1 element; a null result is refused instead
        // of being stored in the struct.
        member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader, context);
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
        
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_String_2_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_String_2_QNAME, reader.getName()});
        member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_String_2_QNAME, reader, context);
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setString_2((String)member);
        
        // After String_2 the reader must be on the struct's end tag, so a third child makes
        // verifyReaderState throw instead of being skipped.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * Writes no attributes, because every member goes out as a child element in doSerialize.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentProperty_RequestStruct instanceTyped = (DocumentManagerSEI_removeDocumentProperty_RequestStruct)instance;
        
    }
    
    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentProperty_RequestStruct instanceTyped = (DocumentManagerSEI_removeDocumentProperty_RequestStruct)instance;
        
        // Each member is checked just before it is written, so a null String_2 throws after
        // DocumentId_1 has already been sent to the writer.
        if (instanceTyped.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns4_myDocumentId_LiteralSerializer.serialize(instanceTyped.getDocumentId_1(), ns1_DocumentId_1_QNAME, null, writer, context);
        
        if (instanceTyped.getString_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instanceTyped.getString_2(), ns1_String_2_QNAME, null, writer, context);
        
    }
}

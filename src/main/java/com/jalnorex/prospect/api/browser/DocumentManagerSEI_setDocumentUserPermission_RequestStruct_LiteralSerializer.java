/*
 * Converts a request structure holding a DocumentId and a UserPermission to and from literal XML
 * through the JAX-RPC serializer framework. The registry lookups in initialize must happen before
 * doDeserialize or doSerialize, since both rely on the two member serializers it stores. Reading
 * accepts exactly the children DocumentId_1 then UserPermission_2, followed by the structure's end
 * tag. Writing emits them in that same order. A null member is an error whether reading or
 * writing.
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
import com.jalnorex.prospect.api.security.UserPermission;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Unqualified name of the first child element. Only an exact equals match with this name is
     * accepted.
     */
    private static final QName ns1_DocumentId_1_QNAME =
        new QName("", "DocumentId_1");
    private static final QName ns4_DocumentId_TYPE_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/document", 
                  "DocumentId");
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    private static final QName ns1_UserPermission_2_QNAME =
        new QName("", "UserPermission_2");
    /**
     * Schema type of the permission member, in the security namespace rather than the document
     * namespace. It is used as the key for the registry lookup.
     */
    private static final QName ns3_UserPermission_TYPE_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/security", 
                  "UserPermission");
    /**
     * Null until initialize assigns it. Calling the serialize or deserialize paths earlier throws
     * a NullPointerException.
     */
    private CombinedSerializer ns3_myUserPermission_LiteralSerializer;
    
    public DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle) { 
        // Uses the full constructor with encodeType set to false.
        this(type, encodingStyle, false); 
    }

    public DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer(
        QName type,
        String encodingStyle, 
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Resolves each member's literal serializer from its Java class and schema type, and casts it
     * to CombinedSerializer for name-aware calls.
     */
    public void initialize(InternalTypeMappingRegistry registry) 
        throws Exception {
        ns4_myDocumentId_LiteralSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                DocumentId.class,
                ns4_DocumentId_TYPE_QNAME);
        ns3_myUserPermission_LiteralSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                UserPermission.class,
                ns3_UserPermission_TYPE_QNAME);
    }
    
    /**
     * The reader starts on the structure's start tag. Each member serializer consumes its whole
     * child element, so the next nextElementContent reaches the following sibling or the closing
     * tag.
     */
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context)
        throws Exception {
        DocumentManagerSEI_setDocumentUserPermission_RequestStruct instance = 
            new DocumentManagerSEI_setDocumentUserPermission_RequestStruct();
        Object member = null;
        QName elementName;
        
        // deserialize child: DocumentId_1
        reader.nextElementContent();
        elementName = reader.getName();
        // An end tag in place of a start tag means DocumentId_1 is absent, which raises
        // expectedElementName.
        if (reader.getState() == XMLReader.START) {
            if (!elementName.equals(ns1_DocumentId_1_QNAME)) {
                throw new DeserializationException(
                    "literal.unexpectedElementName", 
                    new Object[] {ns1_DocumentId_1_QNAME, reader.getName()});
            }
            member = ns4_myDocumentId_LiteralSerializer.deserialize(
                ns1_DocumentId_1_QNAME, 
                reader,
                context);
            // Required member: a child that yields null is rejected instead of leaving the field
            // unset.
            if (member == null) 
                throw new DeserializationException(
                    "literal.unexpectedNull");
            instance.setDocumentId_1((com.jalnorex.prospect.api.document.DocumentId)member);
        } else {
            throw new DeserializationException(
                "literal.expectedElementName", 
                reader.getName().toString());
        }

        // deserialize child: UserPermission_2
        reader.nextElementContent();
        elementName = reader.getName();
        // Example: a body of DocumentId_1 then DocumentId_1 fails here, because the second name is
        // not UserPermission_2.
        if (reader.getState() == XMLReader.START) {
            if (!elementName.equals(ns1_UserPermission_2_QNAME)) {
                throw new DeserializationException(
                    "literal.unexpectedElementName", 
                    new Object[] {ns1_UserPermission_2_QNAME, reader.getName()});
            }
            member = ns3_myUserPermission_LiteralSerializer.deserialize(
                ns1_UserPermission_2_QNAME, 
                reader,
                context);
            if (member == null) 
                throw new DeserializationException(
                    "literal.unexpectedNull");
            instance.setUserPermission_2((com.jalnorex.prospect.api.security.UserPermission)member);
        } else {
            throw new DeserializationException(
                "literal.expectedElementName", 
                reader.getName().toString());
        }

        // Nothing may follow UserPermission_2. Any extra child element fails verifyReaderState.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * No attributes are written for this structure. The cast only asserts the argument's type.
     */
    public void doSerializeAttributes(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_setDocumentUserPermission_RequestStruct instance = 
            (DocumentManagerSEI_setDocumentUserPermission_RequestStruct)obj;
    }
    
    public void doSerialize(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_setDocumentUserPermission_RequestStruct instance = 
            (DocumentManagerSEI_setDocumentUserPermission_RequestStruct)obj;
        
        // serialize child: DocumentId_1
        if (instance.getDocumentId_1() == null) {
            throw new SerializationException(
                "literal.unexpectedNull");
        }
        ns4_myDocumentId_LiteralSerializer.serialize(instance.getDocumentId_1(), 
                                           ns1_DocumentId_1_QNAME, 
                                           null,
                                           writer, 
                                           context);
        
        // serialize child: UserPermission_2
        if (instance.getUserPermission_2() == null) {
            throw new SerializationException(
                "literal.unexpectedNull");
        }
        // Written second, matching the order that doDeserialize requires.
        ns3_myUserPermission_LiteralSerializer.serialize(instance.getUserPermission_2(), 
                                           ns1_UserPermission_2_QNAME, 
                                           null,
                                           writer, 
                                           context);
        
    }
}

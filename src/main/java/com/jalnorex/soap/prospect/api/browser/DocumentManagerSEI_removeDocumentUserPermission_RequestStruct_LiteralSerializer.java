/*
 * Maps the removeDocumentUserPermission request struct to a literal element with two unqualified
 * children, DocumentId_1 then UserId_2. initialize looks up two delegates once, one for a
 * DocumentId from the document namespace and one for a UserId from the security namespace. Both
 * directions reuse those delegates, so calling either before initialize dereferences a null field.
 * Reading enforces the child order, rejects null members and requires the struct to close after
 * UserId_2. Writing emits the children in the same order, checking each one for null first.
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

public class DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase implements Initializable {
    private static final javax.xml.namespace.QName ns1_DocumentId_1_QNAME = new QName("", "DocumentId_1");
    private static final javax.xml.namespace.QName ns4_DocumentId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
    private CombinedSerializer ns4_myDocumentId_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_UserId_2_QNAME = new QName("", "UserId_2");
    /**
     * The UserId type lives in a different namespace from DocumentId, so its delegate comes from a
     * separate registry entry keyed by this name.
     */
    private static final javax.xml.namespace.QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    private CombinedSerializer ns3_myUserId_LiteralSerializer;
    
    public DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        // Same base-class call as every constructor here: a fixed true flag plus the caller's
        // type, encoding style and type-encoding choice.
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns4_myDocumentId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.document.DocumentId.class, ns4_DocumentId_TYPE_QNAME);
        // Like the DocumentId lookup, this is keyed by Java class plus schema type under the empty
        // encoding style and is cast straight to CombinedSerializer.
        ns3_myUserId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.security.UserId.class, ns3_UserId_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentUserPermission_RequestStruct instance = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct();
        Object member = null;
        QName elementName;
        
        // Each field step moves to the next element, checks that it is a start tag with the
        // expected name, and only then delegates, so a missing DocumentId_1 or an out-of-order
        // UserId_2 stops at this stage.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_DocumentId_1_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_DocumentId_1_QNAME, reader.getName()});
        member = ns4_myDocumentId_LiteralSerializer.deserialize(ns1_DocumentId_1_QNAME, reader, context);
        // A null from the delegate is rejected, so the struct never holds a null DocumentId after
        // a successful read.
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setDocumentId_1((com.jalnorex.soap.prospect.api.document.DocumentId) member);
        
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (!elementName.equals(ns1_UserId_2_QNAME)) throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_UserId_2_QNAME, reader.getName()});
        member = ns3_myUserId_LiteralSerializer.deserialize(ns1_UserId_2_QNAME, reader, context);
        if (member == null) throw new DeserializationException("literal.unexpectedNull");
        instance.setUserId_2((com.jalnorex.soap.prospect.api.security.UserId) member);
        
        // For a body of DocumentId_1, UserId_2 and then an extra element, both field checks pass
        // but this check fails, because the reader sits on the extra start tag instead of the
        // struct's end.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * No attributes are written; both ids are sent as child elements by doSerialize.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentUserPermission_RequestStruct instanceTyped = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)instance;
        
    }
    
    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_removeDocumentUserPermission_RequestStruct instanceTyped = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)instance;
        
        // DocumentId_1 is written before UserId_2 is checked, so a null user id throws after half
        // of the struct is already in the writer.
        if (instanceTyped.getDocumentId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns4_myDocumentId_LiteralSerializer.serialize(instanceTyped.getDocumentId_1(), ns1_DocumentId_1_QNAME, null, writer, context);
        
        if (instanceTyped.getUserId_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        ns3_myUserId_LiteralSerializer.serialize(instanceTyped.getUserId_2(), ns1_UserId_2_QNAME, null, writer, context);
        
    }
}

/*
 * Reads and writes the request wrapper for removing a group, which holds exactly one required
 * child element named GroupId_1. The child's content is handled by the GroupId serializer, which
 * initialize fetches from the type-mapping registry. initialize must therefore run before
 * doDeserialize or doSerialize, since both use that serializer field. Reading and writing are
 * symmetric: one unqualified GroupId_1 element, never null, with nothing after it inside the
 * wrapper.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    
    /**
     * The namespace is empty, so only an unqualified GroupId_1 child matches; QName equality
     * compares both namespace and local part.
     */
    private static final javax.xml.namespace.QName ns1_GroupId_1_QNAME = new QName("", "GroupId_1");
    private static final javax.xml.namespace.QName ns3_GroupId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
    /**
     * Stays null until initialize assigns it.
     */
    private CombinedSerializer ns3_myGroupId_InterfaceSOAPSerializer;
    
    public SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        // Defaults encodeType to false.
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        // The lookup is keyed by the GroupId class together with its XML type name.
        ns3_myGroupId_InterfaceSOAPSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.security.GroupId.class, ns3_GroupId_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_removeGroup_RequestStruct instance = new SecurityManagerSEI_removeGroup_RequestStruct();
        Object member = null;
        QName elementName;
        // Moves from the wrapper's start tag to its first child, so getState and getName below
        // describe that child.
        reader.nextElementContent();
        elementName = reader.getName();
        
        // An empty wrapper leaves the reader at its END tag, which lands in the
        // expectedElementName branch below.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_GroupId_1_QNAME)) {
                
                member = ns3_myGroupId_InterfaceSOAPSerializer.deserialize(ns1_GroupId_1_QNAME, reader, context);
                // The group id is required, so a null result from the inner serializer fails
                // instead of producing a request without a group.
                if (member == null) {
                    
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setGroupId_1((com.jalnorex.soap.prospect.api.security.GroupId) member);
                // After the single child, the next event must be the wrapper's END tag; a second
                // child of any name fails verifyReaderState.
                reader.nextElementContent();
                
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else  {
                // The error carries both the expected QName and the name that was actually found.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_GroupId_1_QNAME,reader.getName() });
                
            }
        } else  {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
            
        }
        
        
        
        
        
    }
    
    public void doSerializeAttributes(Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_removeGroup_RequestStruct instance = (SecurityManagerSEI_removeGroup_RequestStruct) obj;
        
        
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_removeGroup_RequestStruct instance = (SecurityManagerSEI_removeGroup_RequestStruct) obj;
        
        // Fails before anything is written, so no partial element is emitted for a missing group
        // id.
        if (instance.getGroupId_1() == null) {
            
            throw new SerializationException("literal.unexpectedNull");
        }
        // A null type QName is passed, so the child is written as a plain GroupId_1 element whose
        // content comes from the GroupId serializer.
        ns3_myGroupId_InterfaceSOAPSerializer.serialize(instance.getGroupId_1(), ns1_GroupId_1_QNAME, null, writer, context);
        
        
    }
}

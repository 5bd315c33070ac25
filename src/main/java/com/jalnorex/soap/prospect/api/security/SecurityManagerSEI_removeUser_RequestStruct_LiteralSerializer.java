/*
 * Reads and writes the request wrapper for removing a user, which carries exactly one required
 * child element named UserId_1. The UserId serializer fetched by initialize handles that child's
 * content in both directions. initialize has to run first, because doDeserialize and doSerialize
 * both use that field. A wrapper with no child, a child with a different name, a null value or an
 * extra trailing child all fail with a DeserializationException or SerializationException.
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

public class SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    
    /**
     * Unqualified element name; a UserId_1 child in any namespace does not match.
     */
    private static final javax.xml.namespace.QName ns1_UserId_1_QNAME = new QName("", "UserId_1");
    private static final javax.xml.namespace.QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    /**
     * Assigned only in initialize; null before that.
     */
    private CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;
    
    public SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        // Delegates with encodeType false.
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        // Looked up by the UserId class and its XML type name.
        ns3_myUserId_InterfaceSOAPSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.security.UserId.class, ns3_UserId_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_removeUser_RequestStruct instance = new SecurityManagerSEI_removeUser_RequestStruct();
        Object member = null;
        QName elementName;
        // Steps from the wrapper start into its content so the checks below see the first child.
        reader.nextElementContent();
        elementName = reader.getName();
        
        // The reader sits at a START only if a child exists; an immediately closed wrapper reaches
        // the expectedElementName error.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_UserId_1_QNAME)) {
                
                member = ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_UserId_1_QNAME, reader, context);
                // The user id is mandatory, so a null decoded value is an error.
                if (member == null) {
                    
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setUserId_1((com.jalnorex.soap.prospect.api.security.UserId) member);
                // Exactly one child is allowed: after it, the reader must be at the wrapper's END,
                // so any second element fails here.
                reader.nextElementContent();
                
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else  {
                // Reports the expected UserId_1 name next to the name that was read.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_UserId_1_QNAME,reader.getName() });
                
            }
        } else  {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
            
        }
        
        
        
        
        
    }
    
    public void doSerializeAttributes(Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_removeUser_RequestStruct instance = (SecurityManagerSEI_removeUser_RequestStruct) obj;
        
        
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_removeUser_RequestStruct instance = (SecurityManagerSEI_removeUser_RequestStruct) obj;
        
        // A missing user id fails before any output is written.
        if (instance.getUserId_1() == null) {
            
            throw new SerializationException("literal.unexpectedNull");
        }
        // Written as a single UserId_1 element with no type QName; its content comes from the
        // UserId serializer.
        ns3_myUserId_InterfaceSOAPSerializer.serialize(instance.getUserId_1(), ns1_UserId_1_QNAME, null, writer, context);
        
        
    }
}

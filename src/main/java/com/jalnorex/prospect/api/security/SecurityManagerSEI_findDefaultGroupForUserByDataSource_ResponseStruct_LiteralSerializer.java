/*
 * Converts the response struct of the default-group lookup to and from literal XML. The XML holds
 * one required child element named result, whose content the GroupId serializer handles.
 * initialize fetches that serializer from the registry and must run before either direction is
 * used. Deserialization accepts exactly one result element followed by the struct's end tag.
 * Serialization writes that same element and refuses a null result.
 */
package com.jalnorex.prospect.api.security;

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

public class SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    
    /**
     * The element name is unqualified and is matched exactly in doDeserialize. The GroupId type
     * QName below is used only for the registry lookup.
     */
    private static final  javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    private static final  javax.xml.namespace.QName ns3_GroupId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myGroupId_InterfaceSOAPSerializer;
    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Resolves the single member serializer. Until this runs the field is null, and any
     * deserialize or serialize call fails on it.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns3_myGroupId_InterfaceSOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.GroupId.class, ns3_GroupId_TYPE_QNAME);
    }
    
    /**
     * Example: a result element followed by the closing tag returns a struct with result set. An
     * empty struct fails at the START check. A second element after result fails
     * verifyReaderState, because the reader is on a START state, not END.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct();
        Object member = null;
        
        reader.nextElementContent();
        javax.xml.namespace.QName elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_result_QNAME)) {
                
                member = (com.jalnorex.prospect.api.security.GroupId)ns3_myGroupId_InterfaceSOAPSerializer.deserialize(ns1_result_QNAME, reader, context);
                // A null from the delegate is rejected, so callers never receive a struct without
                // a result.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                
                instance.setResult((com.jalnorex.prospect.api.security.GroupId)member);
                
                
                // Steps from the result element to what follows it, which must be the struct's end
                // tag.
                reader.nextElementContent();
                
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_result_QNAME, reader.getName()});
        } else throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct)obj;
        
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct)obj;
        
        
        // A null result is refused before anything is written. This keeps the output readable by
        // doDeserialize, which would reject a missing result anyway.
        if (instance.getResult() == null) {
            
            throw new SerializationException("literal.unexpectedNull");
        }
        ns3_myGroupId_InterfaceSOAPSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
        
    }

}

/*
 * Converts the request struct for finding a user's groups by data source to and from literal XML.
 * The XML holds two required child elements in strict order: UserId_1, then DataSourceId_2.
 * initialize has to run first, since it pulls from the type mapping registry the UserId and
 * DataSourceId serializers that both directions delegate to. doDeserialize accepts only that exact
 * sequence followed by the struct's end tag. doSerialize writes the same sequence, so any change
 * to the members or their order has to be made in both methods.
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

public class SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    
    /**
     * The empty namespace URI makes the child tags unqualified. The type QName only keys the
     * registry lookup.
     */
    private static final  javax.xml.namespace.QName ns1_UserId_1_QNAME = new QName("", "UserId_1");
    private static final  javax.xml.namespace.QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    /**
     * Assigned only in initialize. Used for the UserId_1 member on both reading and writing.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;
    
    
    private static final  javax.xml.namespace.QName ns1_DataSourceId_2_QNAME = new QName("", "DataSourceId_2");
    private static final  javax.xml.namespace.QName ns4_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
    /**
     * Same as the three-argument constructor with encodeType false.
     */
    public SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    public SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Resolves both member serializers by Java class and XML type. A registry entry that is not a
     * CombinedSerializer makes the cast throw here, not later during a call.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns3_myUserId_InterfaceSOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.UserId.class, ns3_UserId_TYPE_QNAME);
        
        ns4_myDataSourceId_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSourceId.class, ns4_DataSourceId_TYPE_QNAME);
    }
    
    /**
     * Starts on the struct's start tag and walks forward one element at a time. Example: a struct
     * with UserId_1 and DataSourceId_2 returns a filled instance. A struct with only
     * DataSourceId_2 fails the first name check, with UserId_1 as the expected name.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct instance = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct();
        Object member = null;
        
        reader.nextElementContent();
        javax.xml.namespace.QName elementName = reader.getName();
        // A struct with no children reaches its end tag here. That case is rejected with
        // expectedElementName.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_UserId_1_QNAME)) {
                
                member = (com.jalnorex.prospect.api.security.UserId)ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_UserId_1_QNAME, reader, context);
                // A null member is refused, so every returned struct has both members set.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                
                instance.setUserId_1((com.jalnorex.prospect.api.security.UserId)member);
                
                // Moves past the first member. A START state must follow, otherwise the struct is
                // missing DataSourceId_2.
                reader.nextElementContent();
                javax.xml.namespace.QName elementName1 = reader.getName();
                if (reader.getState() == XMLReader.START) {
                    if (elementName1.equals(ns1_DataSourceId_2_QNAME)) {
                        
                        member = (com.jalnorex.prospect.api.datasource.DataSourceId)ns4_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_2_QNAME, reader, context);
                        if (member == null) {
                            throw new DeserializationException("literal.unexpectedNull");
                        }
                        
                        instance.setDataSourceId_2((com.jalnorex.prospect.api.datasource.DataSourceId)member);
                        
                        
                        // Leaves DataSourceId_2. Anything other than the struct's end tag, such as
                        // an extra element, makes the verify on the next line throw.
                        reader.nextElementContent();
                        
                        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                        return instance;
                    } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_DataSourceId_2_QNAME, reader.getName()});
                } else throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
            } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_UserId_1_QNAME, reader.getName()});
        } else throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }
    
    /**
     * No attributes are written, because both members are elements.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)obj;
        
    }

    /**
     * Writes UserId_1 and then DataSourceId_2, matching the reading order. If DataSourceId_2 is
     * null, the exception comes after UserId_1 has already been written.
     */
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)obj;
        
        
        if (instance.getUserId_1() == null) {
            
            throw new SerializationException("literal.unexpectedNull");
        }
        ns3_myUserId_InterfaceSOAPSerializer.serialize(instance.getUserId_1(), ns1_UserId_1_QNAME, null, writer, context);
        
        if (instance.getDataSourceId_2() == null) {
            
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_2(), ns1_DataSourceId_2_QNAME, null, writer, context);
        
    }

}

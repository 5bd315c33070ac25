/*
 * Converts the response struct of the group lookup by data source to and from literal XML. The XML
 * holds one required child element named result, whose content is a GroupIdArray handled by its
 * own literal serializer. initialize resolves that serializer from the registry and must precede
 * any read or write. Deserialization accepts exactly one result element and then the struct's end
 * tag. Serialization writes that element and rejects a null result.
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

public class SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    
    /**
     * Unqualified element name that doDeserialize compares exactly. The array type QName on the
     * next line only keys the registry lookup.
     */
    private static final  javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    private static final  javax.xml.namespace.QName ns5_GroupIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupIdArray");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns5_myGroupIdArray_LiteralSerializer;
    public SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    public SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Looks up the array serializer by its Java class and XML type. It stays null until this runs.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns5_myGroupIdArray_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray.class, ns5_GroupIdArray_TYPE_QNAME);
    }
    
    /**
     * Example: a result element holding the array, then the closing tag, yields a struct with
     * result set. A struct whose first child has another name throws unexpectedElementName, naming
     * result as expected.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct();
        Object member = null;
        
        reader.nextElementContent();
        javax.xml.namespace.QName elementName = reader.getName();
        // No child at all leaves the reader on the struct's end tag, which is rejected here.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_result_QNAME)) {
                
                member = (com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray)ns5_myGroupIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                // A null from the array serializer is refused, so the returned struct always
                // carries an array object.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                
                instance.setResult((com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray)member);
                
                
                // Moves on from result. The struct's end tag must follow, so a second element
                // makes verifyReaderState throw.
                reader.nextElementContent();
                
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_result_QNAME, reader.getName()});
        } else throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct)obj;
        
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct)obj;
        
        
        // A null result is refused before writing. doDeserialize would reject output that lacks
        // the element.
        if (instance.getResult() == null) {
            
            throw new SerializationException("literal.unexpectedNull");
        }
        ns5_myGroupIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
        
    }

}

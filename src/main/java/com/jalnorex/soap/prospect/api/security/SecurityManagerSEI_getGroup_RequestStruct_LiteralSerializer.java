/*
 * Converts the get group request wrapper between its Java struct and literal XML with one
 * unqualified GroupId_1 element. The content of that element is delegated to the GroupId
 * serializer that initialize finds. initialize must run before serializing or deserializing, since
 * that field starts out null. Reading requires exactly the one child followed by the end tag, and
 * writing refuses a null group id.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer 
	extends LiteralObjectSerializerBase
	implements Initializable 	
{
	
	
	
	private static final javax.xml.namespace.QName ns1_GroupId_1_QNAME = new javax.xml.namespace.QName("", "GroupId_1");
	private static final javax.xml.namespace.QName ns3_GroupId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
	
	/**
	 * Set in initialize from the GroupId class and schema type; every read and write goes through
	 * it.
	 */
	private  com.sun.xml.rpc.encoding.CombinedSerializer ns3_myGroupId_InterfaceSOAPSerializer;
	
	/**
	 * Defaults encodeType to false.
	 */
	public SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	public SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {			
		
		ns3_myGroupId_InterfaceSOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.security.GroupId.class, ns3_GroupId_TYPE_QNAME);
		
	}
	
	public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
		SOAPDeserializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_RequestStruct instance = new com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_RequestStruct();
		Object member=null;
		QName elementName;
		// Moves from the wrapper's start tag to its first child. Anything but a start tag, such as
		// an empty wrapper, fails with expectedElementName.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() !=
		XMLReader.START)
		throw new DeserializationException("literal.expectedElementName",
		reader.getName().toString());
		// The comparison includes the empty namespace, so a GroupId_1 in any namespace is reported
		// as unexpected alongside the expected name.
		if (elementName.equals(ns1_GroupId_1_QNAME)) {
			
			member =  ns3_myGroupId_InterfaceSOAPSerializer.deserialize(ns1_GroupId_1_QNAME, reader, context);
			if (member == null) {
				// The group id is mandatory, so a null result is an error rather than an unset
				// field.
				throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setGroupId_1((com.jalnorex.soap.prospect.api.security.GroupId)member);
			// Steps past GroupId_1. The next event must be the wrapper's end tag, so an extra
			// child throws.
			reader.nextElementContent();
			
			
			XMLReaderUtil.verifyReaderState(reader,
			XMLReader.END);				
			return instance;
		}
		
		else {
			throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_GroupId_1_QNAME, reader.getName()});
		}
		
	}
	
	/**
	 * No attributes are written for this struct.
	 */
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_RequestStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_RequestStruct)obj;
		
	}
	
	public void doSerialize(Object obj, XMLWriter writer,
		SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_RequestStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_RequestStruct)obj;
		
		
		
		
		// Checked here so a missing id fails before its element is started.
		if (instance.getGroupId_1() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		
		ns3_myGroupId_InterfaceSOAPSerializer.serialize(instance.getGroupId_1(), ns1_GroupId_1_QNAME, null, writer, context);
		
	}
	
}

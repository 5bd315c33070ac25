/*
 * Converts the get group response wrapper between its Java struct and literal XML with one
 * unqualified result element holding a Group. The Group serializer that initialize finds reads and
 * writes that element's content. initialize must be called first, because that serializer field is
 * otherwise null. Deserializing accepts only the result child followed by the wrapper's end tag
 * and rejects a null group. Serializing also refuses a null result.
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

public class SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer 
	extends LiteralObjectSerializerBase
	implements Initializable 	
{
	
	
	
	private static final javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");
	/**
	 * Schema type key used together with the Group class to find the member serializer.
	 */
	private static final javax.xml.namespace.QName ns3_Group_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "Group");
	
	/**
	 * Null until initialize assigns it; both doDeserialize and doSerialize call it.
	 */
	private  com.sun.xml.rpc.encoding.CombinedSerializer ns3_myGroup_LiteralSerializer;
	
	public SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	public SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {			
		
		ns3_myGroup_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.security.Group.class, ns3_Group_TYPE_QNAME);
		
	}
	
	public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
		SOAPDeserializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct instance = new com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct();
		Object member=null;
		QName elementName;
		// Moves from the wrapper's start tag to its first child. An empty wrapper reaches END and
		// fails with expectedElementName.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() !=
		XMLReader.START)
		throw new DeserializationException("literal.expectedElementName",
		reader.getName().toString());
		// A child with another name, or a result in some namespace, reaches the else branch, which
		// reports the expected name next to the one found.
		if (elementName.equals(ns1_result_QNAME)) {
			
			member =  ns3_myGroup_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
			if (member == null) {
				// A missing group is an error, which keeps the struct's result always set after
				// reading.
				throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setResult((com.jalnorex.soap.prospect.api.security.Group)member);
			// Steps past result; the wrapper's end tag must come next, or verifyReaderState
			// throws.
			reader.nextElementContent();
			
			
			XMLReaderUtil.verifyReaderState(reader,
			XMLReader.END);				
			return instance;
		}
		
		else {
			throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
		}
		
	}
	
	/**
	 * No attributes are written for this struct.
	 */
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct)obj;
		
	}
	
	public void doSerialize(Object obj, XMLWriter writer,
		SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct)obj;
		
		
		
		
		// Checked before writing, so a null result emits nothing.
		if (instance.getResult() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		
		ns3_myGroup_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
		
	}
	
}

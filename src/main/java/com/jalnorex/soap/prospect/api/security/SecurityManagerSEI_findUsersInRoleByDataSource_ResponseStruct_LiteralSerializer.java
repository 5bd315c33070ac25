/*
 * Converts the response wrapper for finding users in a role by data source between its Java struct
 * and literal XML. The XML holds exactly one unqualified result element, whose content is the user
 * id array handled by a member serializer. initialize must run before either direction, because it
 * fills that serializer field from the registry. doDeserialize reads the single child, rejects a
 * null value and requires the wrapper to end right after it. doSerialize writes the same element
 * and refuses a null result.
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

public class SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer 
	extends LiteralObjectSerializerBase
	implements Initializable 	
{
	
	
	
	/**
	 * Empty namespace, so the result element is matched and written unqualified.
	 */
	private static final javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");
	private static final javax.xml.namespace.QName ns5_UserIdArray_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserIdArray");
	
	/**
	 * Null until initialize runs; it is looked up by the UserIdArray class and its array schema
	 * type.
	 */
	private  com.sun.xml.rpc.encoding.CombinedSerializer ns5_myUserIdArray_LiteralSerializer;
	
	public SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	public SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		// The two-argument constructor reaches this one with encodeType set to false.
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {			
		
		ns5_myUserIdArray_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.security.UserIdArray.class, ns5_UserIdArray_TYPE_QNAME);
		
	}
	
	public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
		SOAPDeserializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct instance = new com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct();
		Object member=null;
		QName elementName;
		// Steps from the wrapper's start tag to its first child. An empty wrapper leaves the
		// reader on END and throws expectedElementName.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() !=
		XMLReader.START)
		throw new DeserializationException("literal.expectedElementName",
		reader.getName().toString());
		// Any other first element, such as a namespace-qualified result, goes to the else branch,
		// which reports result as the expected name along with the name actually found.
		if (elementName.equals(ns1_result_QNAME)) {
			
			member =  ns5_myUserIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
			// An absent array is rejected rather than stored as null, matching the null check in
			// doSerialize.
			if (member == null) {
				throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setResult((com.jalnorex.soap.prospect.api.security.UserIdArray)member);
			// Moves past result. The wrapper's end tag must follow, so a second child fails
			// verifyReaderState.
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
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct)obj;
		
	}
	
	public void doSerialize(Object obj, XMLWriter writer,
		SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct)obj;
		
		
		
		
		// Checked before the element is started, so a null result produces no partial output.
		if (instance.getResult() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		
		ns5_myUserIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
		
	}
	
}

/*
 * Converts the request wrapper for finding users in a role by data source between its Java struct
 * and literal XML that has two unqualified child elements, RoleId_1 and then DataSourceId_2.
 * initialize must run first, because it looks up the two member serializers from the registry and
 * both directions call them. doDeserialize reads the children in that fixed order and hands each
 * one to its member serializer. doSerialize writes them in the same order, so output from one side
 * can be read by the other. Neither member may be null in either direction.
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

public class SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer 
	extends LiteralObjectSerializerBase
	implements Initializable 	
{
	
	
	
	/**
	 * Element names use the empty namespace, so a child with the right local name but any
	 * namespace fails the equals checks in doDeserialize.
	 */
	private static final javax.xml.namespace.QName ns1_RoleId_1_QNAME = new javax.xml.namespace.QName("", "RoleId_1");
	private static final javax.xml.namespace.QName ns3_RoleId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
	
	/**
	 * Null until initialize runs; it is set from the registry using the RoleId class and its
	 * schema type.
	 */
	private  com.sun.xml.rpc.encoding.CombinedSerializer ns3_myRoleId_InterfaceSOAPSerializer;
	
	private static final javax.xml.namespace.QName ns1_DataSourceId_2_QNAME = new javax.xml.namespace.QName("", "DataSourceId_2");
	private static final javax.xml.namespace.QName ns4_DataSourceId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
	
	private  com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
	
	/**
	 * Defaults encodeType to false.
	 */
	public SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	public SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {			
		
		// The lookup pairs the Java class with the schema type name. The cast requires the
		// registry to return a CombinedSerializer, because deserialize and serialize are called on
		// it below.
		ns3_myRoleId_InterfaceSOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.security.RoleId.class, ns3_RoleId_TYPE_QNAME);
		
		ns4_myDataSourceId_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceId.class, ns4_DataSourceId_TYPE_QNAME);
		
	}
	
	public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
		SOAPDeserializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct instance = new com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct();
		Object member=null;
		QName elementName;
		// Moves from the wrapper's start tag to its first child. Anything other than a start tag,
		// such as an empty wrapper that reaches END, is rejected with expectedElementName.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() !=
		XMLReader.START)
		throw new DeserializationException("literal.expectedElementName",
		reader.getName().toString());
		// The order is fixed. If DataSourceId_2 comes first, this test fails and the else branch
		// reports RoleId_1 as the expected name next to the name that was found.
		if (elementName.equals(ns1_RoleId_1_QNAME)) {
			
			member =  ns3_myRoleId_InterfaceSOAPSerializer.deserialize(ns1_RoleId_1_QNAME, reader, context);
			// A null from the member serializer is refused, so the struct never holds an unset
			// RoleId.
			if (member == null) {
				throw new DeserializationException("literal.unexpectedNull");
			}
			
			instance.setRoleId_1((com.jalnorex.soap.prospect.api.security.RoleId)member);
			// Advances past RoleId_1 to the next child, which must also be a start tag.
			reader.nextElementContent();
			
			elementName = reader.getName();
			if (reader.getState() !=
			XMLReader.START)
			throw new DeserializationException("literal.expectedElementName",
			reader.getName().toString());
			if (elementName.equals(ns1_DataSourceId_2_QNAME)) {
				
				member =  ns4_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_2_QNAME, reader, context);
				if (member == null) {
					throw new DeserializationException("literal.unexpectedNull");
				}
				
				instance.setDataSourceId_2((com.jalnorex.soap.prospect.api.datasource.DataSourceId)member);
				// After DataSourceId_2 the reader must sit on the wrapper's end tag, so a third
				// child makes verifyReaderState throw instead of being ignored.
				reader.nextElementContent();
				
				
				XMLReaderUtil.verifyReaderState(reader,
				XMLReader.END);				
				return instance;
			}
			
			else {
				throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_DataSourceId_2_QNAME, reader.getName()});
			}
			
		}
		
		else {
			throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_RoleId_1_QNAME, reader.getName()});
		}
		
	}
	
	/**
	 * The struct has no attributes, so nothing is written here.
	 */
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)obj;
		
	}
	
	public void doSerialize(Object obj, XMLWriter writer,
		SOAPSerializationContext context) throws Exception {
		com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct instance = (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)obj;
		
		
		
		
		// Each member is checked just before it is written. A missing RoleId_1 fails before any
		// output, while a missing DataSourceId_2 fails after RoleId_1 has already been emitted.
		if (instance.getRoleId_1() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		
		// Written first to match the order that doDeserialize expects.
		ns3_myRoleId_InterfaceSOAPSerializer.serialize(instance.getRoleId_1(), ns1_RoleId_1_QNAME, null, writer, context);
		
		if (instance.getDataSourceId_2() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		
		ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_2(), ns1_DataSourceId_2_QNAME, null, writer, context);
		
	}
	
}

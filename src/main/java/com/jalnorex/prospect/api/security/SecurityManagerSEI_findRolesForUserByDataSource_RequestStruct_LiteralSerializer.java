/*
 * Reads and writes the request wrapper of the find-roles-by-data-source call as literal XML with
 * exactly two children, UserId_1 then DataSourceId_2, in that order. initialize pulls the member
 * serializers from the type mapping registry and must run before doDeserialize or doSerialize,
 * which hand each member to them. Reading refuses a missing, misnamed, reordered, null or extra
 * member, and writing refuses a null member.
 */
package com.jalnorex.prospect.api.security;

/** 
 * Literal Message Reference Serializer for com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct
 */
public class SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

	public SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	
	public SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		// The second base-constructor argument is fixed to true. Callers set only the type name,
		// the encoding style and encodeType, which the two-argument constructor sets to false.
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
		// Both serializers are looked up with the empty encoding style, keyed by Java class and
		// schema type name. The fields remain null until this method has run.
		ns3_myUserId_InterfaceSOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
			registry.getSerializer(
			"",
			com.jalnorex.prospect.api.security.UserId.class,
			ns3_UserId_TYPE_QNAME);
		ns4_myDataSourceId_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
			registry.getSerializer(
			"",
			com.jalnorex.prospect.api.datasource.DataSourceId.class,
			ns4_DataSourceId_TYPE_QNAME);
	}
	
	
	public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
		com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct instance = new com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct();
		java.lang.Object member = null;
		javax.xml.namespace.QName elementName = null;
		
		// Moves from the wrapper start tag to its first child. An empty wrapper leaves the reader
		// on its end tag, which the state check below rejects.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
				"literal.expectedElementName", reader.getName().toString());
		}
		// Order matters as well as the name. For example, a request whose first child is
		// DataSourceId_2 fails here, and the exception lists UserId_1 as the expected name and
		// DataSourceId_2 as the one found.
		if (elementName.equals(ns1_UserId_1_QNAME)) {
			member = ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_UserId_1_QNAME, reader, context);
			// Both members are mandatory, so a null result from the member serializer is treated
			// as an error.
			if (member == null) {
				throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
			}
			instance.setUserId_1((com.jalnorex.prospect.api.security.UserId)member);
			// Steps past UserId_1 to the next sibling, or to the wrapper end if the second member
			// is missing.
			reader.nextElementContent();
			elementName = reader.getName();
		} else {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
("literal.unexpectedElementName"), new Object[] { ns1_UserId_1_QNAME, reader.getName() });
			
		}
		// Throws when the wrapper closes after only UserId_1, because the reader is then in the
		// END state.
		if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
				"literal.expectedElementName", reader.getName().toString());
		}
		if (elementName.equals(ns1_DataSourceId_2_QNAME)) {
			member = ns4_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_2_QNAME, reader, context);
			if (member == null) {
				throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
			}
			instance.setDataSourceId_2((com.jalnorex.prospect.api.datasource.DataSourceId)member);
			reader.nextElementContent();
			elementName = reader.getName();
		} else {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
("literal.unexpectedElementName"), new Object[] { ns1_DataSourceId_2_QNAME, reader.getName() });
			
		}
		
		// After DataSourceId_2, only the wrapper end tag is allowed; any further child element
		// makes this check fail.
		com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
		return instance;
	}
	
	/**
	 * Writes no attributes; the two members are written as child elements in doSerialize.
	 */
	public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct instance = (com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)obj;
		
	}
	
	public void doSerialize(java.lang.Object obj,
		com.sun.xml.rpc.streaming.XMLWriter writer,
		com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct instance = (com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)obj;
		
		// Members are checked one at a time as they are written. If UserId_1 is present and
		// DataSourceId_2 is null, the exception comes after UserId_1 has already gone to the
		// writer.
		if (instance.getUserId_1() == null) {
			throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
		}
		ns3_myUserId_InterfaceSOAPSerializer.serialize(instance.getUserId_1(), ns1_UserId_1_QNAME, null, writer, context);
		if (instance.getDataSourceId_2() == null) {
			throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
		}
		ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_2(), ns1_DataSourceId_2_QNAME, null, writer, context);
		
	}
	
	
	/**
	 * Filled by initialize. It handles the UserId_1 element in both directions.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;
	/**
	 * Both member element names are unqualified, so the incoming child elements must carry no
	 * namespace to match.
	 */
	private static final javax.xml.namespace.QName ns1_UserId_1_QNAME = new javax.xml.namespace.QName("","UserId_1");
	private static final javax.xml.namespace.QName ns3_UserId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security","UserId");
	/**
	 * Filled by initialize. It handles the DataSourceId_2 element in both directions.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
	private static final javax.xml.namespace.QName ns1_DataSourceId_2_QNAME = new javax.xml.namespace.QName("","DataSourceId_2");
	private static final javax.xml.namespace.QName ns4_DataSourceId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource","DataSourceId");
	
}

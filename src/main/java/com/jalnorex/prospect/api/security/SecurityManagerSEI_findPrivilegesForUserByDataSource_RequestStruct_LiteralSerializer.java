/*
 * Reads and writes the request wrapper of the find-privileges-by-data-source call as literal XML
 * with two child elements in a fixed order: UserId_1, then DataSourceId_2. initialize fetches the
 * two member serializers from the type mapping registry and must run before doDeserialize or
 * doSerialize, which hand each member to them. Reading rejects a missing, reordered, null or extra
 * member, and writing rejects a null member.
 */
package com.jalnorex.prospect.api.security;

/** 
 * Literal Message Reference Serializer for com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct
 */
public class SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

	public SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	
	public SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		// Every instance passes true as the second base-constructor argument. Callers choose only
		// the type name, the encoding style and encodeType, which the two-argument constructor
		// sets to false.
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
		// Both lookups use the empty encoding style and pair a Java class with its schema type
		// name. Until this runs, both member serializer fields are null.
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
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct instance = new com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct();
		java.lang.Object member = null;
		javax.xml.namespace.QName elementName = null;
		
		// Moves from the wrapper start tag to its first child. For an empty wrapper the reader
		// lands on the end tag instead, and the state check below throws.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
				"literal.expectedElementName", reader.getName().toString());
		}
		// Members are matched by position and exact name. For example, if DataSourceId_2 came
		// first, this test fails and the exception reports both the expected UserId_1 and the
		// element actually found.
		if (elementName.equals(ns1_UserId_1_QNAME)) {
			member = ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_UserId_1_QNAME, reader, context);
			// Both members are required, so a member that deserializes to null fails here rather
			// than leaving an empty field in the struct.
			if (member == null) {
				throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
			}
			instance.setUserId_1((com.jalnorex.prospect.api.security.UserId)member);
			// Moves past the UserId_1 element to its next sibling. The checks that follow then see
			// either DataSourceId_2 or the wrapper's end.
			reader.nextElementContent();
			elementName = reader.getName();
		} else {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
("literal.unexpectedElementName"), new Object[] { ns1_UserId_1_QNAME, reader.getName() });
			
		}
		// Catches a wrapper that ends right after UserId_1, since the reader is then in the END
		// state.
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
		
		// After the second member the reader must be on the wrapper end tag. A third child element
		// makes this check throw.
		com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
		return instance;
	}
	
	/**
	 * Writes no attributes; all data in the struct goes out as child elements in doSerialize.
	 */
	public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct instance = (com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)obj;
		
	}
	
	public void doSerialize(java.lang.Object obj,
		com.sun.xml.rpc.streaming.XMLWriter writer,
		com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct instance = (com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)obj;
		
		// Each member is checked just before it is written. A null DataSourceId_2 therefore throws
		// only after UserId_1 has already been written to the writer.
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
	 * Filled by initialize. It reads and writes the UserId_1 element.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;
	/**
	 * Member element names have an empty namespace, so doDeserialize matches only unqualified
	 * child elements.
	 */
	private static final javax.xml.namespace.QName ns1_UserId_1_QNAME = new javax.xml.namespace.QName("","UserId_1");
	private static final javax.xml.namespace.QName ns3_UserId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security","UserId");
	/**
	 * Filled by initialize. It reads and writes the DataSourceId_2 element.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
	private static final javax.xml.namespace.QName ns1_DataSourceId_2_QNAME = new javax.xml.namespace.QName("","DataSourceId_2");
	private static final javax.xml.namespace.QName ns4_DataSourceId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource","DataSourceId");
	
}

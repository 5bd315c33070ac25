/*
 * Reads and writes the response wrapper of the find-privileges-by-data-source call as literal XML
 * holding a single child element named result, whose content is a PrivilegeIdArray. initialize
 * fetches the array serializer from the type mapping registry and must run before doDeserialize or
 * doSerialize, which hand the member to it. Reading rejects a missing, misnamed, null or extra
 * child, and writing rejects a null result.
 */
package com.jalnorex.prospect.api.security;

/** 
 * Response Wrapper Serializer for com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct
 */
public class SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

	public SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	
	public SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		super(type, true, encodingStyle, encodeType);
	}
	
	public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
		// Keyed by the empty encoding style, the array class and the array's schema type name. The
		// field stays null until this runs.
		ns5_myPrivilegeIdArray_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
			registry.getSerializer(
			"",
			com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray.class,
			ns5_PrivilegeIdArray_TYPE_QNAME);
	}
	
	
	public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
		com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct instance = new com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct();
		java.lang.Object member = null;
		javax.xml.namespace.QName elementName = null;
		
		// Moves from the wrapper start tag to its first child. An empty wrapper leaves the reader
		// on the end tag, and the state check throws.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
				"literal.expectedElementName", reader.getName().toString());
		}
		// The single child must be named exactly result with no namespace. For example, a child
		// named return fails this test, and the exception reports result as the expected name
		// alongside the one found.
		if (elementName.equals(ns1_result_QNAME)) {
			member = ns5_myPrivilegeIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
			// The result is required, so a null from the array serializer is an error rather than
			// an empty response.
			if (member == null) {
				throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
			}
			instance.setResult((com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray)member);
			// Moves past the result element so the final check can confirm that the wrapper closes
			// next.
			reader.nextElementContent();
			elementName = reader.getName();
		} else {
			throw new com.sun.xml.rpc.encoding.DeserializationException(
("literal.unexpectedElementName"), new Object[] { ns1_result_QNAME, reader.getName() });
			
		}
		
		// Any second child element after result leaves the reader in the START state, so this
		// check throws.
		com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
		return instance;
	}
	
	/**
	 * Writes no attributes; the result goes out as a child element in doSerialize.
	 */
	public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct instance = (com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct)obj;
		
	}
	
	public void doSerialize(java.lang.Object obj,
		com.sun.xml.rpc.streaming.XMLWriter writer,
		com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
		com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct instance = (com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct)obj;
		
		// A null result is refused before any output, so the wrapper never holds an empty or
		// missing result element.
		if (instance.getResult() == null) {
			throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
		}
		ns5_myPrivilegeIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
		
	}
	
	/**
	 * Filled by initialize. It reads and writes the result element.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns5_myPrivilegeIdArray_LiteralSerializer;
	private static final javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("","result");
	private static final javax.xml.namespace.QName ns5_PrivilegeIdArray_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security","PrivilegeIdArray");
	
}

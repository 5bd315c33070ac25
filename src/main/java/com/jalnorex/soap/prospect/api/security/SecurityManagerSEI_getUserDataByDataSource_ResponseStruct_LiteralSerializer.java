/*
 * Reads and writes the response struct for getUserDataByDataSource as literal XML. Its single
 * member is an unqualified child element named result that holds a UserData. The initialize method
 * must run first, so the UserData serializer is available in both directions. Reading requires
 * exactly this one non-null child and then the struct's end tag. Writing rejects a null result.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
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

/**
 * JAX-RPC Serializer class.
 */
public class SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer
	extends LiteralObjectSerializerBase
	implements Initializable {

	/**
	 * Unqualified element name; an incoming result element in any namespace will not match.
	 */
	private final static javax.xml.namespace.QName RESULT_QNAME =
		new QName("", "result");

	private final static QName USER_DATA_TYPE_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/security", "UserData");

	private CombinedSerializer userDataSerializer;

	public SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(
		javax.xml.namespace.QName type,
		String encodingStyle) {
		// isNullable defaults to false here.
		this(type, encodingStyle, false);
	}

	public SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(
		javax.xml.namespace.QName type,
		String encodingStyle,
		boolean isNullable) {
		super(type, true, encodingStyle, isNullable);
	}

	public void initialize(InternalTypeMappingRegistry registry)
		throws Exception {
		// Lookup uses an empty encoding style. userDataSerializer is null until this runs.
		userDataSerializer =
			(
				CombinedSerializer) registry.getSerializer(
					"",
					UserData.class,
					USER_DATA_TYPE_QNAME);
	}

	public Object doDeserialize(
		XMLReader reader,
		SOAPDeserializationContext context)
		throws Exception {
		SecurityManagerSEI_getUserDataByDataSource_ResponseStruct instance =
			new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct();

		Object value = null;

		// Advances to the first child of the struct. If the struct is empty, the state is not
		// START and the else branch throws.
		reader.nextElementContent();
		javax.xml.namespace.QName elementName = reader.getName();
		Object member;

		// A child named something other than result throws unexpectedElementName, which carries
		// the expected and the actual QName.
		if (reader.getState() == XMLReader.START) {
			if (elementName.equals(RESULT_QNAME)) {
				member =
					userDataSerializer.deserialize(
						RESULT_QNAME,
						reader,
						context);
				// result is mandatory, so a null UserData from the member serializer fails
				// deserialization.
				if (member == null) {
					throw new DeserializationException("literal.unexpectedNull");
				}
				instance.setResult((UserData) member);
			} else {
				throw new DeserializationException(
					"literal.unexpectedElementName",
					new Object[] { RESULT_QNAME, reader.getName()});
			}
		} else {
			throw new DeserializationException(
				"literal.expectedElementName",
				reader.getName().toString());
		}

		// Any child after result leaves the reader off END, and verifyReaderState throws.
		reader.nextElementContent();
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	public void doSerializeAttributes(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {
		// The struct has no attributes, so nothing is written here beyond the cast.
		SecurityManagerSEI_getUserDataByDataSource_ResponseStruct instance =
			(SecurityManagerSEI_getUserDataByDataSource_ResponseStruct) obj;

	}

	public void doSerialize(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {
		SecurityManagerSEI_getUserDataByDataSource_ResponseStruct instance =
			(SecurityManagerSEI_getUserDataByDataSource_ResponseStruct) obj;

		// The null check runs before the element is started, so a null result produces no output.
		if (instance.getResult() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		userDataSerializer.serialize(
			instance.getResult(),
			RESULT_QNAME,
			null,
			writer,
			context);
	}
}

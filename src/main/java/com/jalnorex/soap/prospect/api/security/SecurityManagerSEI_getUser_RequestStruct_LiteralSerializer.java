/*
 * Reads and writes the request struct for getUser as literal XML. Its one member is an unqualified
 * UserId_1 child element. The initialize method must run first to fetch the UserId serializer that
 * both directions use. Reading requires exactly that one non-null child followed by the struct's
 * end tag. Writing throws if the UserId is null.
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
public class SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer
	extends LiteralObjectSerializerBase
	implements Initializable {

	/**
	 * Empty namespace, so the incoming child element must be unqualified.
	 */
	private final static QName USER_ID_1_QNAME =
		new QName("", "UserId_1");

	private final static QName USER_ID_TYPE_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");

	private CombinedSerializer userIdSerializer;

	public SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(
		QName type,
		String encodingStyle) {
		// The two-argument form sets isNullable to false.
		this(type, encodingStyle, false);
	}

	public SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(
		QName type,
		String encodingStyle,
		boolean isNullable) {
		super(type, true, encodingStyle, isNullable);
	}

	public void initialize(InternalTypeMappingRegistry registry)
		throws Exception {
		// Looked up with an empty encoding style. Both doDeserialize and doSerialize need this
		// field, which is null until this runs.
		userIdSerializer =
			(
				CombinedSerializer) registry.getSerializer(
					"",
					UserId.class,
					USER_ID_TYPE_QNAME);
	}

	public Object doDeserialize(
		XMLReader reader,
		SOAPDeserializationContext context)
		throws Exception {
		SecurityManagerSEI_getUser_RequestStruct instance =
			new SecurityManagerSEI_getUser_RequestStruct();

		Object value = null;

		// Moves to the first child. If the struct is empty, the state is not START and
		// expectedElementName is thrown.
		reader.nextElementContent();
		QName elementName = reader.getName();
		Object member;

		if (reader.getState() == XMLReader.START) {
			// A child with a different name, for example DataSourceId_2, throws
			// unexpectedElementName with the expected and the actual QName.
			if (elementName.equals(USER_ID_1_QNAME)) {
				member =
					userIdSerializer.deserialize(
						USER_ID_1_QNAME,
						reader,
						context);
				// UserId_1 is required, so a null member fails deserialization.
				if (member == null) {
					throw new DeserializationException("literal.unexpectedNull");
				}
				instance.setUserId_1((UserId) member);
			} else {
				throw new DeserializationException(
					"literal.unexpectedElementName",
					new Object[] { USER_ID_1_QNAME, reader.getName()});
			}
		} else {
			throw new DeserializationException(
				"literal.expectedElementName",
				reader.getName().toString());
		}

		// A second child leaves the reader off the struct's end tag, and verifyReaderState throws.
		reader.nextElementContent();
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	public void doSerializeAttributes(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {
		// The struct has no attributes, so this method only casts and writes nothing.
		SecurityManagerSEI_getUser_RequestStruct instance =
			(SecurityManagerSEI_getUser_RequestStruct) obj;

	}

	public void doSerialize(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {
		SecurityManagerSEI_getUser_RequestStruct instance =
			(SecurityManagerSEI_getUser_RequestStruct) obj;

		// Checked before writing, so a null UserId produces no partial element.
		if (instance.getUserId_1() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		userIdSerializer.serialize(
			instance.getUserId_1(),
			USER_ID_1_QNAME,
			null,
			writer,
			context);
	}
}

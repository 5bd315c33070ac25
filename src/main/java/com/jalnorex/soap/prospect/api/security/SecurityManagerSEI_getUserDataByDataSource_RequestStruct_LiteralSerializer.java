/*
 * Reads and writes the two-member request struct for getUserDataByDataSource as literal XML. The
 * members are the unqualified child elements UserId_1 and then DataSourceId_2, in that fixed
 * order. initialize must be called first: it looks up the member serializers, and both directions
 * use them. Reading is strict, so a missing, misnamed, out-of-order, nil or extra child throws a
 * DeserializationException. Writing emits both members in the same order and throws a
 * SerializationException if either is null.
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
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

/**
 * JAX-RPC Serializer class.
 */
public class SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer
	extends LiteralObjectSerializerBase
	implements Initializable {

	/**
	 * The namespace is empty, so the incoming UserId_1 element must be unqualified to match.
	 */
	private final static javax.xml.namespace.QName USER_ID_1_QNAME =
		new QName("", "UserId_1");

	/**
	 * Schema type used only to look up the member serializer in the registry.
	 */
	private final static QName USER_ID_TYPE_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");

	private CombinedSerializer userIdSerializer;

	private final static javax.xml.namespace.QName DATA_SOURCE_ID_2_QNAME =
		new QName("", "DataSourceId_2");

	private final static QName DATA_SOURCE_ID_TYPE_QNAME =
		new QName(
			"http://soap.jalnorex.com/ndk/api/datasource",
			"DataSourceId");

	private CombinedSerializer dataSourceIdSerializer;

	public SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(
		javax.xml.namespace.QName type,
		String encodingStyle) {
		// This convenience form sets isNullable to false.
		this(type, encodingStyle, false);
	}

	public SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(
		javax.xml.namespace.QName type,
		String encodingStyle,
		boolean isNullable) {
		super(type, true, encodingStyle, isNullable);
	}

	public void initialize(InternalTypeMappingRegistry registry)
		throws Exception {
		// Both lookups use an empty encoding style. Until this method runs, both serializer fields
		// are null.
		userIdSerializer =
			(
				CombinedSerializer) registry.getSerializer(
					"",
					UserId.class,
					USER_ID_TYPE_QNAME);
		dataSourceIdSerializer =
			(
				CombinedSerializer) registry.getSerializer(
					"",
					DataSourceId.class,
					DATA_SOURCE_ID_TYPE_QNAME);
	}

	public Object doDeserialize(
		XMLReader reader,
		SOAPDeserializationContext context)
		throws Exception {
		SecurityManagerSEI_getUserDataByDataSource_RequestStruct instance =
			new SecurityManagerSEI_getUserDataByDataSource_RequestStruct();

		Object value = null;

		// Moves to the first child. The name is read before the state check, but it is only
		// compared when the reader is at a START tag.
		reader.nextElementContent();
		javax.xml.namespace.QName elementName = reader.getName();
		Object member;

		// With UserId_1 first, it is deserialized. With DataSourceId_2 first, the exception lists
		// the expected and the actual name. If the struct ends at once, expectedElementName is
		// thrown.
		if (reader.getState() == XMLReader.START) {
			if (elementName.equals(USER_ID_1_QNAME)) {
				member =
					userIdSerializer.deserialize(
						USER_ID_1_QNAME,
						reader,
						context);
				// UserId_1 is required, so a null result from the member serializer is rejected
				// here and not stored.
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

		// DataSourceId_2 must come right after UserId_1; the members cannot be reordered or left
		// out.
		reader.nextElementContent();
		elementName = reader.getName();

		if (reader.getState() == XMLReader.START) {
			if (elementName.equals(DATA_SOURCE_ID_2_QNAME)) {
				member =
					dataSourceIdSerializer.deserialize(
						DATA_SOURCE_ID_2_QNAME,
						reader,
						context);
				// A null DataSourceId_2 is rejected here, just as a null UserId_1 is above.
				if (member == null) {
					throw new DeserializationException("literal.unexpectedNull");
				}
				instance.setDataSourceId_2((DataSourceId) member);
			} else {
				throw new DeserializationException(
					"literal.unexpectedElementName",
					new Object[] { DATA_SOURCE_ID_2_QNAME, reader.getName()});
			}
		} else {
			throw new DeserializationException(
				"literal.expectedElementName",
				reader.getName().toString());
		}

		// After the last member, the reader must be at the struct's end tag, so a third child
		// element makes verifyReaderState throw.
		reader.nextElementContent();
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	public void doSerializeAttributes(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {
		// The struct has no XML attributes, so this method only casts the object and writes
		// nothing.
		SecurityManagerSEI_getUserDataByDataSource_RequestStruct instance =
			(SecurityManagerSEI_getUserDataByDataSource_RequestStruct) obj;

	}

	public void doSerialize(
		Object obj,
		XMLWriter writer,
		SOAPSerializationContext context)
		throws Exception {
		SecurityManagerSEI_getUserDataByDataSource_RequestStruct instance =
			(SecurityManagerSEI_getUserDataByDataSource_RequestStruct) obj;

		// The null check for the first member runs before anything is written.
		if (instance.getUserId_1() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		userIdSerializer.serialize(
			instance.getUserId_1(),
			USER_ID_1_QNAME,
			null,
			writer,
			context);

		// This check runs after UserId_1 has already been written. A null DataSourceId_2 therefore
		// throws after partial output.
		if (instance.getDataSourceId_2() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		dataSourceIdSerializer.serialize(
			instance.getDataSourceId_2(),
			DATA_SOURCE_ID_2_QNAME,
			null,
			writer,
			context);
	}
}

/*
 * Converts the getUserDataByDataSource response wrapper to and from literal XML. The wrapper holds
 * exactly one required child element, result, of the UserData schema type. initialize must run
 * before either direction, because it fetches from the type mapping registry the serializer that
 * doDeserialize and doSerialize both hand the child to. Reading checks that the first child is
 * result, decodes it, refuses a null value and then requires the wrapper's end tag. Writing
 * refuses a null result and emits it under the same element name.
 */
package com.jalnorex.prospect.api.security;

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

public class SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * The element name has an empty namespace, so only an unqualified result element matches on
     * reading, and writing emits one.
     */
    private static final QName RESULT_QNAME;
    private static final QName USER_DATA_TYPE_QNAME;
    /**
     * Stays null until initialize runs, so calling doDeserialize or doSerialize earlier fails with
     * a NullPointerException.
     */
    private CombinedSerializer userDataSerializer;
    
    static {
        RESULT_QNAME = new QName("", "result");
        USER_DATA_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserData");
    }
    
    public SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(final QName type, final String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(final QName type, final String encodingStyle, final boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    @Override
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // The lookup uses the Java class and the schema type with an empty encoding style, and the
        // cast assumes the registry returns a CombinedSerializer.
        this.userDataSerializer = (CombinedSerializer)registry.getSerializer("", UserData.class, SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.USER_DATA_TYPE_QNAME);
    }
    
    @Override
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_getUserDataByDataSource_ResponseStruct instance = new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct();
        Object member = null;
        // Moves from the wrapper's start tag to its first child. State 1 is the start-element
        // state, so text or an end tag here means the required child is absent.
        reader.nextElementContent();
        final QName elementName = reader.getName();
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (!elementName.equals(SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.RESULT_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.RESULT_QNAME, reader.getName()});
        }
        // The delegate consumes the whole result element, including its end tag, before the reader
        // advances below.
        member = this.userDataSerializer.deserialize(SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.RESULT_QNAME, reader, context);
        if (member == null) {
            throw new DeserializationException("literal.unexpectedNull");
        }
        instance.setResult((UserData)member);
        // Advancing past result must land on the wrapper's end tag (state 2), so a second child,
        // for example a repeated result, fails here.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    @Override
    public void doSerializeAttributes(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // Writes no attributes; the cast only rejects an object of another type with a
        // ClassCastException.
        final SecurityManagerSEI_getUserDataByDataSource_ResponseStruct instance = (SecurityManagerSEI_getUserDataByDataSource_ResponseStruct)obj;
    }
    
    @Override
    public void doSerialize(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_getUserDataByDataSource_ResponseStruct instance = (SecurityManagerSEI_getUserDataByDataSource_ResponseStruct)obj;
        // A missing result is refused rather than written as an empty element, which mirrors the
        // null check on the reading side.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.userDataSerializer.serialize(instance.getResult(), SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.RESULT_QNAME, null, writer, context);
    }
}

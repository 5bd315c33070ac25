/*
 * Converts the findUsersByDataSource response struct to and from literal XML that holds one
 * required "result" child. initialize must run before either direction, because it fetches from
 * the type mapping registry the UserArray serializer that both doDeserialize and doSerialize hand
 * the child to. Reading steps onto the first child, checks its name, delegates, and then requires
 * the struct's end tag. Writing refuses a null result and delegates to the same serializer.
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

public class SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * The namespace is empty, so the child element is matched and written unqualified.
     */
    private static final QName resultQName = new QName("", "result");
    private static final QName userArrayTypeQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserArray");
    private CombinedSerializer userArraySerializer;

    public SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The lookup uses an empty encoding style plus both the Java class and the XML type; the
        // cast fails if the registry returns something that is not a CombinedSerializer.
        this.userArraySerializer = (CombinedSerializer)registry.getSerializer("", UserArray.class, userArrayTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersByDataSource_ResponseStruct instance = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct();
        Object member = null;
        // This moves from the struct's start tag to its first child. State 1 is an element start
        // (XMLReader.START), so an empty struct, which lands straight on its end tag, falls
        // through to the expectedElementName error.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == 1) {
            if (elementName.equals(resultQName)) {
                member = this.userArraySerializer.deserialize(resultQName, reader, context);
                // A result that deserializes to null is rejected, which mirrors the non-null rule
                // that doSerialize enforces.
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setResult((UserArray)member);
                reader.nextElementContent();
                // After the one child, the reader must sit on the struct's end tag (state 2,
                // XMLReader.END); a second child element makes this check throw.
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
            }
            throw new DeserializationException("literal.unexpectedElementName", new Object[] { resultQName, reader.getName() });
        }
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast only makes a wrong argument type fail with
        // ClassCastException.
        SecurityManagerSEI_findUsersByDataSource_ResponseStruct instance = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersByDataSource_ResponseStruct instance = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct)obj;
        if (instance.getResult() == null)
            throw new SerializationException("literal.unexpectedNull");
        this.userArraySerializer.serialize(instance.getResult(), resultQName, null, writer, context);
    }
}

/*
 * Converts the findUsersInGroupByDataSource response struct to and from literal XML whose single
 * required child "result" carries a UserIdArray. initialize must run first, because it stores the
 * registry's UserIdArray serializer, which both doDeserialize and doSerialize rely on. Reading
 * requires exactly one child of that name followed by the struct's end tag. Writing refuses a null
 * result before delegating.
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

public class SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * The namespace is empty, so "result" is matched and written unqualified.
     */
    private static final QName resultQName = new QName("", "result");

    private static final QName userIdArrayTypeQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserIdArray");

    private CombinedSerializer userIdArraySerializer;

    public SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The lookup combines an empty encoding style, the UserIdArray class and its array XML
        // type; the cast fails if the registry hands back a non-CombinedSerializer.
        this.userIdArraySerializer = (CombinedSerializer)registry.getSerializer("", UserIdArray.class, userIdArrayTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct instance = new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct();
        Object member = null;
        // This steps from the struct's start tag to its first child. Any state other than element
        // start (1), such as the end tag of an empty struct, leads to the expectedElementName
        // error.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == 1) {
            // A first child with another name raises unexpectedElementName, which carries both the
            // expected resultQName and the actual name.
            if (elementName.equals(resultQName)) {
                member = this.userIdArraySerializer.deserialize(resultQName, reader, context);
                // A null array is refused here, just as doSerialize refuses to write one.
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setResult((UserIdArray)member);
                reader.nextElementContent();
                // The struct must close right after "result" (state 2); an extra sibling makes
                // verifyReaderState throw.
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
            }
            throw new DeserializationException("literal.unexpectedElementName", new Object[] { resultQName, reader.getName() });
        }
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast only rejects an argument of the wrong type.
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct instance = (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct instance = (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct)obj;
        if (instance.getResult() == null)
            throw new SerializationException("literal.unexpectedNull");
        this.userIdArraySerializer.serialize(instance.getResult(), resultQName, null, writer, context);
    }
}

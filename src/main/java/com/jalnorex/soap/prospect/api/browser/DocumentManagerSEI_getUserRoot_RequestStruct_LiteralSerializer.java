/*
 * Maps the request struct of the per-user root call, which holds one required UserId, to and from
 * literal XML under the element UserId_1. The UserId serializer is fetched in initialize and both
 * directions delegate to it, so initialize has to be called first. doDeserialize checks for the
 * one expected child, reads it, and then requires the wrapper's end tag. doSerialize writes the
 * same single element and refuses a null UserId.
 */
package com.jalnorex.soap.prospect.api.browser;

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
import com.jalnorex.soap.prospect.api.security.UserId;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * The unqualified element name is the one the parser compares against and the writer emits;
     * the security-namespace QName only selects the serializer.
     */
    private static final QName userId1QName = new QName("", "UserId_1");
    private static final QName userIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    private CombinedSerializer userIdSerializer;

    public DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // A failing lookup propagates out of initialize as an Exception; a null result would only
        // surface later as a NullPointerException when the field is used.
        userIdSerializer = (CombinedSerializer) registry.getSerializer("", UserId.class, userIdTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DocumentManagerSEI_getUserRoot_RequestStruct instance = new DocumentManagerSEI_getUserRoot_RequestStruct();
        Object member = null;

        // Moves to the first child event; the state test below distinguishes a child start tag
        // from an immediately closing wrapper.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            // A child with any other name, or with the same local name in a different namespace,
            // takes the unexpectedElementName branch.
            if (elementName.equals(userId1QName)) {
                member = userIdSerializer.deserialize(userId1QName, reader, context);
                // A nil UserId_1 comes back as null and is refused, so a returned struct always
                // has a non-null UserId_1.
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");

                instance.setUserId_1((UserId) member);
                reader.nextElementContent();

                // Anything after UserId_1 other than the wrapper's end tag makes this check throw.
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[]{userId1QName, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // No attributes exist for this struct; the body only performs the type cast.
        DocumentManagerSEI_getUserRoot_RequestStruct instance = (DocumentManagerSEI_getUserRoot_RequestStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DocumentManagerSEI_getUserRoot_RequestStruct instance = (DocumentManagerSEI_getUserRoot_RequestStruct) obj;

        // Nothing is written when UserId_1 is null, because the exception comes before the
        // delegate call.
        if (instance.getUserId_1() == null)
            throw new SerializationException("literal.unexpectedNull");

        userIdSerializer.serialize(instance.getUserId_1(), userId1QName, null, writer, context);
    }
}

/*
 * Reads and writes the literal XML form of the getDocumentDefaultGroupPermission response wrapper,
 * whose only content is a result element holding a GroupPermission. initialize fetches the
 * GroupPermission serializer from the registry, and it has to be called before either direction is
 * used. doDeserialize accepts only a wrapper that contains exactly one result child, and
 * doSerialize throws if the result is null. Both directions delegate the permission's own content
 * to the looked-up serializer.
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
import com.jalnorex.soap.prospect.api.security.GroupPermission;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    
    /**
     * Unqualified element name. Only a child whose local name is result and whose namespace is
     * empty is accepted.
     */
    private static final QName ns1_result_QNAME =
        new QName("", "result");
    /**
     * Security-namespace schema type that is paired with GroupPermission.class as the registry
     * lookup key.
     */
    private static final QName ns3_GroupPermission_TYPE_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/security",
            "GroupPermission");
    /**
     * Remains null until initialize has run, and both doSerialize and doDeserialize depend on it.
     */
    private CombinedSerializer ns3_myGroupPermission_LiteralSerializer;
    
    public DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(
        QName type,
        String encodingStyle) {
        // Same as the three-argument form, with encodeType false.
        this(type, encodingStyle, false);
    }
    
    public DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(
        QName type,
        String encodingStyle,
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Fetches the GroupPermission serializer under the empty encoding-style string. The cast
     * requires that the registry hands back a CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        ns3_myGroupPermission_LiteralSerializer =
            (CombinedSerializer) registry.getSerializer(
                "",
                GroupPermission.class,
                ns3_GroupPermission_TYPE_QNAME);
    }
    
    public Object doDeserialize(
        XMLReader reader,
        SOAPDeserializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct instance =
            new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct();
        Object member = null;
        QName elementName = null;
        // Advances from the wrapper's start tag to its first child, or to the end tag when the
        // wrapper is empty.
        reader.nextElementContent();
        // deserialize result
        elementName = reader.getName();
        // An empty wrapper, for example a start tag directly followed by its end tag, leaves the
        // reader at END and is reported here as literal.expectedElementName.
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException(
                "literal.expectedElementName",
                reader.getName().toString());
        // A different first child, for example one named permission, raises
        // literal.unexpectedElementName and reports both the expected name and the name found.
        if (elementName.equals(ns1_result_QNAME)) {
            member =
                ns3_myGroupPermission_LiteralSerializer.deserialize(
                    ns1_result_QNAME,
                    reader,
                    context);
            // A null value from the member serializer is not allowed to become the result.
            if (member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setResult((GroupPermission) member);
        } else
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] { ns1_result_QNAME, reader.getName()});
        // After the single member, the next thing read must be the wrapper's end tag. Any second
        // child makes verifyReaderState throw.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        // The response wrapper has no attributes to write, so the cast is all that happens, and it
        // rejects an object of the wrong type.
        DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct instance =
            (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct) obj;
    }
    
    public void doSerialize(
        Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception {
        DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct instance =
            (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct) obj;
        // serialize result
        if (instance.getResult() == null)
            throw new SerializationException("literal.unexpectedNull");
        // Emits the permission as the result child through the serializer that was fetched in
        // initialize.
        ns3_myGroupPermission_LiteralSerializer.serialize(
            instance.getResult(),
            ns1_result_QNAME,
            null,
            writer,
            context);
    }
}

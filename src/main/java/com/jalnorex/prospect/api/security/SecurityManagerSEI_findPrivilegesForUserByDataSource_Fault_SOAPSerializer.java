/*
 * Converts the SOAP fault detail of the find-privileges-by-data-source call to and from a
 * LocalizedException, building on the JAX-RPC fault-info serializer. initialize must run first,
 * because it fetches the literal LocalizedException serializer from the type mapping registry, and
 * both deserializeDetail and serializeDetail depend on what it stores. When reading, the class
 * recognises one LocalizedException detail entry and passes anything else to the base class. When
 * writing, it wraps the exception in a detail element.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializationException;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer
    extends SOAPFaultInfoSerializer {

    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Registry serializer for LocalizedException. Reading uses it to parse the entry and to
     * compare against its xml type. It stays null until initialize runs.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer unwrapped from the field above. serializeDetail writes the exception
     * through this one rather than through the outer wrapper.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    public SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer(boolean memberEncoded, boolean isNullable) {
        super(memberEncoded, isNullable);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        // The lookup uses an empty encoding style and is keyed by both the Java class and the
        // LocalizedException type name.
        ns1_myLocalizedException_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("",com.jalnorex.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        ns1_myLocalizedException_LiteralSerializer_Serializer = ((com.sun.xml.rpc.encoding.CombinedSerializer)ns1_myLocalizedException_LiteralSerializer).getInnermostSerializer();
    }

    protected Object deserializeDetail(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context, com.sun.xml.rpc.soap.message.SOAPFaultInfo fault)
        throws Exception {
            boolean isComplete = true;
            Object javaBean = null;
            javax.xml.namespace.QName elementType = null;
            // Moves to the first child of the detail element. If the detail is empty, the reader
            // lands on its end tag and the base class handles it.
            reader.nextElementContent();
            if(reader.getState() == com.sun.xml.rpc.streaming.XMLReader.END)
                return deserializeDetail(reader, context);
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.START);
            elementType = reader.getName();
            // Declared type of the entry, as reported by the inherited getType. A null value
            // counts as a match in the test below.
            QName detailType = getType(reader);
            // An entry is read as a LocalizedException only when its element name matches and its
            // declared type is absent, equals the serializer's xml type, or is the SOAP-encoding
            // array type with an array serializer. For example, an element named
            // LocalizedException that declares some other type falls through to the base class.
            if(elementType.equals(ns1_LocalizedException_QNAME) && (
                detailType == null || detailType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
                ns1_myLocalizedException_LiteralSerializer instanceof com.sun.xml.rpc.encoding.ArraySerializerBase && detailType.equals(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_ENCODING_ARRAY)))
            {
                javaBean = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
                // Steps past the exception element, then skips any further detail entries. This
                // leaves the reader on the detail end tag that the following check requires.
                reader.nextElementContent();
                skipRemainingDetailEntries(reader);
                com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
                return isComplete ? ((Object) (javaBean)) : ((Object) (state));
            } else {
                    // Any entry that is not a LocalizedException goes to the base class's
                    // two-argument deserializeDetail.
                    return deserializeDetail(reader, context);
            }
        }

    protected void serializeDetail(Object fault, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
            // A null fault is rejected before anything is written, so no unclosed detail element
            // is left behind.
            if(fault == null) {
                    throw new SerializationException("soap.unexpectedNull");
            } else {
                    writer.startElement(com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer.DETAIL_QNAME);
                    boolean doPopEncodingStyle = false;
                    if(encodingStyle != null) {
                            context.pushEncodingStyle(encodingStyle, writer);
                    }
                    // Only a LocalizedException produces a child entry. Any other non-null fault
                    // still gets the detail start and end tags, but with nothing between them.
                    if(fault instanceof com.jalnorex.common.exception.LocalizedException)
                        ns1_myLocalizedException_LiteralSerializer_Serializer.serialize((com.jalnorex.common.exception.LocalizedException)fault, ns1_LocalizedException_QNAME, null, writer, context);
                    writer.endElement();
                    if(doPopEncodingStyle)
                            context.popEncodingStyle();
            }
    }


}

/*
 * Maps the SOAP fault detail of the find-roles-by-data-source call to and from a
 * LocalizedException on top of the JAX-RPC fault-info serializer. initialize has to run before
 * either direction, since it fetches from the type mapping registry the literal serializer that
 * both deserializeDetail and serializeDetail use. Reading accepts one LocalizedException detail
 * entry and sends anything else to the base class. Writing places the exception inside a detail
 * element.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializationException;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer
    extends SOAPFaultInfoSerializer {

    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Registry serializer for LocalizedException, used to parse the detail entry and to supply the
     * xml type it is compared against. It is null before initialize.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer taken from the field above. The exception is written through it
     * directly.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    public SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer(boolean memberEncoded, boolean isNullable) {
        super(memberEncoded, isNullable);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        // The lookup uses the empty encoding style together with the exception class and its type
        // name.
        ns1_myLocalizedException_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("",com.jalnorex.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        ns1_myLocalizedException_LiteralSerializer_Serializer = ((com.sun.xml.rpc.encoding.CombinedSerializer)ns1_myLocalizedException_LiteralSerializer).getInnermostSerializer();
    }

    protected Object deserializeDetail(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context, com.sun.xml.rpc.soap.message.SOAPFaultInfo fault)
        throws Exception {
            boolean isComplete = true;
            Object javaBean = null;
            javax.xml.namespace.QName elementType = null;
            // Steps into the detail element. With no entries the reader is already on the end tag,
            // and the base class takes over.
            reader.nextElementContent();
            if(reader.getState() == com.sun.xml.rpc.streaming.XMLReader.END)
                return deserializeDetail(reader, context);
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.START);
            elementType = reader.getName();
            // Declared type of the entry, as reported by the inherited getType. A null value is
            // accepted by the test below.
            QName detailType = getType(reader);
            // Both the element name and the type must fit. The declared type may be absent, equal
            // to the serializer's xml type, or the SOAP-encoding array type when the serializer is
            // an array serializer. An entry with the right name but any other declared type is
            // passed to the base class.
            if(elementType.equals(ns1_LocalizedException_QNAME) && (
                detailType == null || detailType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
                ns1_myLocalizedException_LiteralSerializer instanceof com.sun.xml.rpc.encoding.ArraySerializerBase && detailType.equals(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_ENCODING_ARRAY)))
            {
                javaBean = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
                // Moves past the exception element and skips any trailing detail entries, so the
                // reader ends on the detail end tag that the next check expects.
                reader.nextElementContent();
                skipRemainingDetailEntries(reader);
                com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
                return isComplete ? ((Object) (javaBean)) : ((Object) (state));
            } else {
                    // Unrecognised entries are read by the base class's two-argument
                    // deserializeDetail.
                    return deserializeDetail(reader, context);
            }
        }

    protected void serializeDetail(Object fault, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
            // Rejecting a null fault first means no detail element has been opened when the
            // exception is thrown.
            if(fault == null) {
                    throw new SerializationException("soap.unexpectedNull");
            } else {
                    writer.startElement(com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer.DETAIL_QNAME);
                    boolean doPopEncodingStyle = false;
                    if(encodingStyle != null) {
                            context.pushEncodingStyle(encodingStyle, writer);
                    }
                    // A fault that is not a LocalizedException still gets a detail element, but
                    // one with no child inside it.
                    if(fault instanceof com.jalnorex.common.exception.LocalizedException)
                        ns1_myLocalizedException_LiteralSerializer_Serializer.serialize((com.jalnorex.common.exception.LocalizedException)fault, ns1_LocalizedException_QNAME, null, writer, context);
                    writer.endElement();
                    if(doPopEncodingStyle)
                            context.popEncodingStyle();
            }
    }

}

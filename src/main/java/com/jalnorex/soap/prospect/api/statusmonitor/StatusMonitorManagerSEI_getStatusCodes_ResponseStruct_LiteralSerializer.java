/*
 * Converts a getStatusCodes response wrapper to and from literal XML whose single required child,
 * result, carries a StatusCodeLookup. That content is read and written by a delegate serializer
 * fetched from the registry. initialize must be called before doDeserialize or doSerialize, since
 * both dereference that delegate. Reading accepts exactly one result element and then requires the
 * wrapper to close. Writing refuses a null result.
 */
package com.jalnorex.soap.prospect.api.statusmonitor;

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

public class StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified name of the only child; a result element that carries a namespace fails the name
     * check.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    /**
     * Type name that keys the registry lookup for the StatusCodeLookup delegate.
     */
    private static final QName ns4_StatusCodeLookup_TYPE_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusCodeLookup");
    /**
     * Set by initialize; both directions dereference it.
     */
    private CombinedSerializer ns4_myStatusCodeLookup_LiteralSerializer;

    public StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Looked up with the empty encoding style used for literal content; the registry's answer
        // is cast to CombinedSerializer.
        ns4_myStatusCodeLookup_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
                StatusCodeLookup.class,
                ns4_StatusCodeLookup_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_ResponseStruct instance = new com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_ResponseStruct();
        Object member = null;
        QName elementName;

        // Advances from the wrapper's start tag to its first child, or to END if there is none.
        reader.nextElementContent();
        elementName = reader.getName();
        // On END the else branch throws expectedElementName, so a response that lacks result never
        // returns.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_result_QNAME)) {
                member = ns4_myStatusCodeLookup_LiteralSerializer.deserialize(
                        ns1_result_QNAME, reader, context);
                // Null content is refused, so a returned response always carries a result.
                if (member == null) {
                    throw new DeserializationException(
                            "literal.unexpectedNull");
                } else {
                    instance.setResult(
                            (StatusCodeLookup) member);
                }
            } else {
                throw new DeserializationException("literal.unexpectedElementName",
                        new Object[]{
                                ns1_result_QNAME,
                                reader.getName()
                        });
            }
            // Steps beyond the end tag of result.
            reader.nextElementContent();
        } else {
            throw new DeserializationException("literal.expectedElementName",
                    reader.getName().toString());
        }

        // Requires the wrapper to close right after result; any sibling element makes this throw.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(Object instance,
                                      XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_ResponseStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_ResponseStruct) instance;
    }

    public void doSerialize(Object instance, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_ResponseStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_ResponseStruct) instance;

        // A null result aborts before any element is written for it.
        if (instanceValue.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }

        // The delegate writes the complete result element under the unqualified name.
        ns4_myStatusCodeLookup_LiteralSerializer.serialize(
                instanceValue.getResult(),
                ns1_result_QNAME, null, writer, context);
    }

}

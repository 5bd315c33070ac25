/*
 * Converts a getStatusCodes request wrapper to and from literal XML that holds exactly one child
 * element, DataSourceId_1. The child's content is handled by a DataSourceId serializer taken from
 * the type mapping registry. initialize must run before either direction is used, because it fills
 * the delegate field that both doDeserialize and doSerialize call. Reading consumes the single
 * child and then demands the wrapper's end tag. Writing emits that child after rejecting a null
 * value.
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
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Element name of the only child; it has no namespace, so a child qualified with any namespace
     * fails the equals check in doDeserialize.
     */
    private static final QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
    /**
     * Schema type used only as the key for the delegate lookup in initialize.
     */
    private static final QName ns3_DataSourceId_TYPE_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * Delegate for the DataSourceId content; it stays null until initialize runs, so reading or
     * writing before then ends in a NullPointerException.
     */
    private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;

    public StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        // Defaults encodeType to false.
        this(type, encodingStyle, false);
    }

    public StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Resolves the delegate with an empty encoding style; the cast assumes the registry returns a
     * CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns3_myDataSourceId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
                DataSourceId.class,
                ns3_DataSourceId_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_RequestStruct instance = new com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_RequestStruct();
        Object member = null;
        QName elementName;

        // Moves from the wrapper's start tag to its first child; if the wrapper is empty, the
        // reader sits on END and the outer else branch throws.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_DataSourceId_1_QNAME)) {
                // The delegate consumes the whole DataSourceId_1 element.
                member = ns3_myDataSourceId_LiteralSerializer.deserialize(
                        ns1_DataSourceId_1_QNAME, reader, context);
                // A null member is rejected, so a returned instance never has this field unset.
                if (member == null) {
                    throw new DeserializationException(
                            "literal.unexpectedNull");
                } else {
                    instance.setDataSourceId_1(
                            (DataSourceId) member);
                }
            } else {
                throw new DeserializationException("literal.unexpectedElementName",
                        new Object[]{
                                ns1_DataSourceId_1_QNAME,
                                reader.getName()
                        });
            }
            // Steps past the child so that the check below sees whatever follows it.
            reader.nextElementContent();
        } else {
            throw new DeserializationException("literal.expectedElementName",
                    reader.getName().toString());
        }

        // A second child would leave the reader on START and make this check throw, so extra
        // elements are refused.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(Object instance,
                                      XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        // Writes no attributes; the cast only checks the type, throwing ClassCastException for an
        // object of another class.
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_RequestStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_RequestStruct) instance;
    }

    public void doSerialize(Object instance, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_RequestStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getStatusCodes_RequestStruct) instance;

        // Checked before writing, so a missing value aborts serialization instead of emitting an
        // element for it.
        if (instanceValue.getDataSourceId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }

        // The delegate writes the whole DataSourceId_1 element under the unqualified name.
        ns3_myDataSourceId_LiteralSerializer.serialize(
                instanceValue.getDataSourceId_1(),
                ns1_DataSourceId_1_QNAME, null, writer, context);
    }

}

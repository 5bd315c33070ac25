/*
 * Reads and writes the detail element of SOAP faults for the find-users-in-role-by-data-source
 * operation, mapping one detail entry named LocalizedException to and from a LocalizedException
 * object. initialize first runs the base setup, then fetches the LocalizedException serializer
 * from the registry and takes its innermost serializer; reading uses the outer one and writing the
 * inner one. An empty detail, or an entry with another name or a mismatched type, goes to the base
 * class's generic deserializeDetail. On writing, any other kind of detail object leaves the detail
 * element empty.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.common.exception.LocalizedException;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer
    extends SOAPFaultInfoSerializer {
    /**
     * The element QName and the type QName are equal. The first is matched against the entry's
     * tag, and the second selects the registry entry.
     */
    private static final QName ns1_LocalizedException_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception",
                  "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception",
                  "LocalizedException");
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    
    public SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer(boolean ignoreContext,
                                                                               boolean boxDetails) {
        super(ignoreContext, boxDetails);
    }
    
    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           LocalizedException.class,
                                                           ns1_LocalizedException_TYPE_QNAME);
        // Writing goes through the innermost serializer of the chain the registry returned, while
        // reading keeps the outer one.
        ns1_myLocalizedException_LiteralSerializer_Serializer =
                (CombinedSerializer)ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX =
        0;
    
    /**
     * Only the first detail entry is examined. If it is named LocalizedException and its type is
     * absent, equals the serializer's XML type, or is the SOAP-encoded array type for an array
     * serializer, it is decoded here; otherwise the whole detail is handed to the base handler.
     */
    protected Object deserializeDetail(SOAPDeserializationState state,
                                       XMLReader reader,
                                       SOAPDeserializationContext context,
                                       SOAPFaultInfo fi) throws Exception {
        boolean instanceIsDeclared = true;
        Object instance = null;
        Object member = null;
        Object entry = null;
        QName elementName;
        QName type;
        reader.nextElementContent();
        // An empty detail element has no entry to match, so the base handler deals with it.
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }

        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        elementName = reader.getName();
        // A missing type counts as a match below, so an untyped LocalizedException entry is still
        // read with this serializer.
        type = getType(reader);
        if (elementName.equals(ns1_LocalizedException_QNAME) &&
            (type == null ||
             type.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
             ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) &&
              type.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            instance =
                    ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME,
                                                                           reader,
                                                                           context);
            reader.nextElementContent();
        } else {
            return deserializeDetail(reader, context);
        }
        // Later sibling entries are skipped rather than decoded, so the reader can reach the
        // detail end tag that the next line requires.
        skipRemainingDetailEntries(reader);
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instanceIsDeclared ? instance : state;
    }
    
    /**
     * A null detail throws before the detail start tag is written.
     */
    protected void serializeDetail(Object detail, XMLWriter writer,
                                   SOAPSerializationContext context) throws Exception {
        if (detail == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        boolean encodingPushed = false;
        // When this serializer has an encoding style, it is pushed on the context so that nested
        // content is written under it.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
        }
        // A detail that is not a LocalizedException writes nothing inside the element and raises
        // no error.
        if (detail instanceof LocalizedException) {
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail,
                                                                            ns1_LocalizedException_QNAME,
                                                                            null,
                                                                            writer,
                                                                            context);
        }
        writer.endElement();
        if (encodingPushed) {
            context.popEncodingStyle();
        }
    }
}

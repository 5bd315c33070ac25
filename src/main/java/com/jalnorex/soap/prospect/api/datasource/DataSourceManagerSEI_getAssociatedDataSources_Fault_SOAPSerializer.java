/*
 * Reads and writes the SOAP fault detail for getAssociatedDataSources, whose one known detail
 * entry is a LocalizedException element. The initialize method runs the base class setup, fetches
 * the LocalizedException serializer from the registry and keeps its innermost serializer for
 * writing, so it must precede any fault handling. On reading, the first detail child is decoded as
 * a LocalizedException only when its name matches and any declared type agrees; an empty detail or
 * any other child is left to the base class. On writing, a detail element is opened and the
 * exception is written inside it when the detail object is a LocalizedException.
 */
package com.jalnorex.soap.prospect.api.datasource;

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
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    
        /**
         * The element name and the type name are the same qualified name; the first is compared
         * with the detail child's tag, the second selects the serializer.
         */
        private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
        private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
        private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    
        public DataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer(boolean ignoreNullFields, boolean encodeType) {
            super(ignoreNullFields, encodeType);
                
        }
  
        @Override
        public void initialize(InternalTypeMappingRegistry registry) throws Exception {
            super.initialize(registry);    
            ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
            // Writing uses this innermost serializer, while deserializeDetail uses the outer
            // serializer returned by the registry.
            ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
        }
  
        protected Object deserializeDetail(SOAPDeserializationState soapState, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
            boolean isExpectedDetailElement = true;
            boolean ready = false;
            Object detail = null;
        	Object actual = null;
            Object expected0 = null;
            Object expected1 = null; 
    
            // Moves from the detail start tag to its first child, or to the detail end tag when
            // the detail has no children.
            reader.nextElementContent();
             
            // if detail is empty, return.
            if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.END)
                return super.deserializeDetail(reader, context);
            
            // Any state other than a start tag raises here, before the name is read.
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.START);
            
            QName elementName = reader.getName();
            // When the child declares no type this is null and the element name alone decides the
            // match below.
            QName elementType = getType(reader);
            
            if (elementName.equals(ns1_LocalizedException_QNAME)) {
                if (elementType != null) {
                    // Example: a LocalizedException element declaring some other type is declined
                    // unless the serializer is an array serializer and the declared type is the
                    // SOAP encoding array type; a declined element goes to the base class.
                    if (!elementType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType())) {
                        if (!((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) && 
                            (elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
                            isExpectedDetailElement = false;
                        }
                    }
                }
                if (isExpectedDetailElement) {
                    actual = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
                    detail = actual;
                    // After the exception element, the remaining detail entries are skipped so the
                    // reader rests on the detail end tag, which the next check enforces.
                    reader.nextElementContent();
                    skipRemainingDetailEntries(reader);
                    com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
                    ready = true;
                }
            }
            // Only the path that decoded a LocalizedException sets ready; a name mismatch or a
            // declined type falls through to the base class.
            if (ready)
                return detail;
            else
                return super.deserializeDetail(reader, context);
          }
    
        protected void serializeDetail(Object detail, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            if (detail == null) {
                 // A null detail is refused before the detail tag is opened, so nothing is written
                 // for it.
                 throw new SerializationException("soap.unexpectedNull");
            }    
            boolean isLiteral = false;
            writer.startElement(DETAIL_QNAME);
            if(encodingStyle != null) { 
            	context.pushEncodingStyle(encodingStyle, writer);
            }
           // A detail of any other class yields an empty detail element rather than an error.
           if(detail instanceof com.jalnorex.soap.common.exception.LocalizedException) { 
                ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
           }
            writer.endElement();
            if (isLiteral) {
                 context.popEncodingStyle();
            }
        }
    }

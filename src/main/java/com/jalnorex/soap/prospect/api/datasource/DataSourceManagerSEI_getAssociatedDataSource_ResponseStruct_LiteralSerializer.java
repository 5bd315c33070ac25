/*
 * Converts the getAssociatedDataSource response struct to and from literal XML, where the struct
 * holds one required child element named result. The initialize method takes the DataSource
 * serializer from the registry, so it must run before doDeserialize or doSerialize touches that
 * field. Reading steps into the result element, hands it to the nested serializer, stores the
 * value and then requires the struct's end tag. Writing refuses a missing result and delegates the
 * child element to the same nested serializer.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    
        // QNames for struct element types
        private static final QName ns1_result_QNAME = new QName("", "result");
        /**
         * Used only to find the nested serializer in the registry; the child element itself is
         * matched by the unqualified name result above.
         */
        private static final QName ns3_DataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
    
        // serializers for struct members
        private CombinedSerializer ns3_myDataSource_LiteralSerializer;
        
        /**
         * Defaults encodeType to false, so callers that do not ask for a type attribute get none.
         */
        public DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
            this(type, encodingStyle, false);
        }
        
        public DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
            super(type, true, encodingStyle, encodeType);
        }
    
        public void initialize(InternalTypeMappingRegistry registryX) throws Exception {
            // Looked up with an empty encoding style, the DataSource class and its XML type; until
            // this runs the field is null and the first member access in either direction throws a
            // NullPointerException.
            ns3_myDataSource_LiteralSerializer = (CombinedSerializer)registryX.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSource.class, ns3_DataSource_TYPE_QNAME);
        }
    
        public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
            DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct instance = new DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct();
            Object member=null;
            QName elementName;
            
            // Moves from the struct's start tag to its first child; for an empty struct the reader
            // lands on END and the state check below throws.
            reader.nextElementContent();
            elementName = reader.getName();
            if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    
            // Deserialize member: result
            if (!elementName.equals(ns1_result_QNAME)) {    
                // Matching is strict: a first child with any other name, including result in some
                // namespace, is rejected rather than skipped.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});
            }
            member = ns3_myDataSource_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
                // A nil or empty result is treated as an error, not as a struct with no value.
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSource)member);
            // Steps past the result element; a second child leaves the reader on START, so the END
            // check fails instead of ignoring it.
            reader.nextElementContent();
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
            return instance;
       }
    
        /**
         * Writes no attributes; the struct's only member travels as a child element.
         */
        public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct instanceX = (DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct)instance;
            
        }
    
          public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct instanceX = (DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct)instance;
            
            // Serialize result
            if (instanceX.getResult() == null) {
                // Mirrors the read side: refusing null here means every written struct has exactly
                // one result child.
                throw new SerializationException("literal.unexpectedNull");
            }
            // The child is written under the unqualified name result, the same name doDeserialize
            // demands.
            ns3_myDataSource_LiteralSerializer.serialize(instanceX.getResult(), ns1_result_QNAME, null, writer, context);
        }
    
    }

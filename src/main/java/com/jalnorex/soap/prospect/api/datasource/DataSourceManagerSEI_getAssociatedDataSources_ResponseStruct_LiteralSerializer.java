/*
 * Converts the getAssociatedDataSources response struct to and from literal XML, the struct
 * carrying one required child named result that holds a DataSourceArray. The initialize method
 * fetches the DataSourceArray serializer from the registry and must run before any reading or
 * writing. The read side steps into result, lets the array serializer decode it, stores it and
 * then insists on the struct's end tag. The write side refuses a null result and lets the array
 * serializer write the child.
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

public class DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    
        // QNames for struct element types
        private static final QName ns1_result_QNAME = new QName("", "result");
        /**
         * Type name of the array, used only to choose the nested serializer; the child tag itself
         * is the unqualified result.
         */
        private static final QName ns4_DataSourceArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
    
        // serializers for struct members
        private CombinedSerializer ns4_myDataSourceArray_LiteralSerializer;
        
        /**
         * Same as the three-argument constructor with encodeType set to false.
         */
        public DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
            this(type, encodingStyle, false);
        }
        
        public DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
            super(type, true, encodingStyle, encodeType);
        }
    
        public void initialize(InternalTypeMappingRegistry registryX) throws Exception {
            // The registry is asked with an empty encoding style, the DataSourceArray class and
            // its XML type; the field stays null until this call.
            ns4_myDataSourceArray_LiteralSerializer = (CombinedSerializer)registryX.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceArray.class, ns4_DataSourceArray_TYPE_QNAME);
        }
    
        public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
            DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct instance = new DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct();
            Object member=null;
            QName elementName;
            
            // Enters the first child; an empty struct puts the reader on END and the state check
            // throws.
            reader.nextElementContent();
            elementName = reader.getName();
            if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    
            // Deserialize member: result
            if (!elementName.equals(ns1_result_QNAME)) {    
                // The only accepted first child is an unqualified result element; any other name
                // fails instead of being skipped.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});
            }
            member = ns4_myDataSourceArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
                // An absent or nil array is an error, so callers never see a struct with a null
                // result from this path.
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSourceArray)member);
            // Advances past result; any extra child leaves the reader on START and the END check
            // rejects it.
            reader.nextElementContent();
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
            return instance;
       }
    
        /**
         * No attributes are written for this struct.
         */
        public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct instanceX = (DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct)instance;
            
        }
    
          public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct instanceX = (DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct)instance;
            
            // Serialize result
            if (instanceX.getResult() == null) {
                // Keeps the write side consistent with the read side, which rejects a null result
                // too.
                throw new SerializationException("literal.unexpectedNull");
            }
            // Written under the unqualified name result, the name doDeserialize expects to find.
            ns4_myDataSourceArray_LiteralSerializer.serialize(instanceX.getResult(), ns1_result_QNAME, null, writer, context);
        }
    
    }

/*
 * Converts the getGlobalDataSource request struct to and from literal XML; the struct carries one
 * required child, DataSourceId_1, holding a DataSourceId. The initialize method fetches the
 * DataSourceId serializer from the registry and must be called before the struct is read or
 * written. Reading enters the child, checks its name, lets the nested serializer decode it, stores
 * it and then requires the struct's end tag. Writing refuses a null identifier and delegates the
 * child to the same nested serializer.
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

public class DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    
        // QNames for struct element types
        private static final QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
        /**
         * Type name used to pick the nested serializer; the child tag is the unqualified
         * DataSourceId_1 name above.
         */
        private static final QName ns3_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    
        // serializers for struct members
        private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;
        
        /**
         * Delegates with encodeType set to false.
         */
        public DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
            this(type, encodingStyle, false);
        }
        
        public DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
            super(type, true, encodingStyle, encodeType);
        }
    
        public void initialize(InternalTypeMappingRegistry registryX) throws Exception {
            // Looked up with an empty encoding style, the DataSourceId class and its XML type;
            // both directions rely on this field being set.
            ns3_myDataSourceId_LiteralSerializer = (CombinedSerializer)registryX.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceId.class, ns3_DataSourceId_TYPE_QNAME);
        }
    
        public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
            DataSourceManagerSEI_getGlobalDataSource_RequestStruct instance = new DataSourceManagerSEI_getGlobalDataSource_RequestStruct();
            Object member=null;
            QName elementName;
            
            // Enters the first child; if the request struct is empty the reader is on END and the
            // check below throws.
            reader.nextElementContent();
            elementName = reader.getName();
            if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START) throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    
            // Deserialize member: DataSourceId_1
            if (!elementName.equals(ns1_DataSourceId_1_QNAME)) {    
                // The child name must equal the unqualified DataSourceId_1 exactly, so a
                // differently named or namespaced child is rejected.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_DataSourceId_1_QNAME, reader.getName()});
            }
            member = ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_1_QNAME, reader, context);
            if (member == null) {
                // A request without an identifier value is refused here rather than passed on with
                // a null member.
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setDataSourceId_1((com.jalnorex.soap.prospect.api.datasource.DataSourceId)member);
            // Moves past the identifier; an extra child leaves the reader on START and the END
            // check fails.
            reader.nextElementContent();
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
            return instance;
       }
    
        /**
         * Nothing is written as attributes; the identifier is a child element.
         */
        public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            DataSourceManagerSEI_getGlobalDataSource_RequestStruct instanceX = (DataSourceManagerSEI_getGlobalDataSource_RequestStruct)instance;
            
        }
    
          public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
            DataSourceManagerSEI_getGlobalDataSource_RequestStruct instanceX = (DataSourceManagerSEI_getGlobalDataSource_RequestStruct)instance;
            
            // Serialize DataSourceId_1
            if (instanceX.getDataSourceId_1() == null) {
                // Matches the read side, which also rejects a missing identifier.
                throw new SerializationException("literal.unexpectedNull");
            }
            // Written under the unqualified name DataSourceId_1, exactly as doDeserialize looks
            // for it.
            ns3_myDataSourceId_LiteralSerializer.serialize(instanceX.getDataSourceId_1(), ns1_DataSourceId_1_QNAME, null, writer, context);
        }
    
    }

/*
 * Converts the findDefaultGroupForUserByDataSource request structure to and from literal XML with
 * two ordered children: a UserId under UserId_1, then a DataSourceId under DataSourceId_2.
 * initialize fetches one delegate serializer per member type from the registry, and both
 * doDeserialize and doSerialize depend on it having run first. Reading walks the children strictly
 * in that order and writing emits them in the same order, so the two directions stay symmetric.
 * Each member must be present and non-null.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer
        extends LiteralObjectSerializerBase implements Initializable {
  /**
   * Tag of the first member; reading checks for it before any other, so the element order in the
   * XML is fixed.
   */
  private static final javax.xml.namespace.QName USER_ID_1_QNAME =
            new javax.xml.namespace.QName("", "UserId_1");

  
  
  private static final javax.xml.namespace.QName USER_ID_TYPE_QNAME =
          new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
  
    /**
     * Filled only by initialize, like dataSourceIdSerializer below; both are null until then.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer userIdSerializer;
      private static final javax.xml.namespace.QName DATA_SOURCE_ID_2_QNAME =
              new javax.xml.namespace.QName("", "DataSourceId_2");

    
    
    private static final javax.xml.namespace.QName DATA_SOURCE_ID_TYPE_QNAME =
            new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    
      private com.sun.xml.rpc.encoding.CombinedSerializer dataSourceIdSerializer;

    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String
            encodingStyle) {
        this(type, encodingStyle, false);
    }

    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String
            encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        
        userIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) 
        registry.getSerializer("", com.jalnorex.soap.prospect.api.security.UserId.class, USER_ID_TYPE_QNAME);
        
        dataSourceIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) 
        registry.getSerializer("", com.jalnorex.soap.prospect.api.datasource.DataSourceId.class, DATA_SOURCE_ID_TYPE_QNAME);
    }

    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct instance = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct();
        Object member = null;
        QName elementName;
          java.lang.Object value = null;
          
        // Moves from the struct's start tag to its first child element, or to its end tag if the
        // struct is empty.
        reader.nextElementContent();

        
        
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            
            // Order is enforced. A message that lists DataSourceId_2 first fails here with an
            // unexpectedElementName error naming UserId_1 as expected and DataSourceId_2 as found.
            if (elementName.equals(USER_ID_1_QNAME)) {
              
                    value = userIdSerializer.deserialize(USER_ID_1_QNAME, reader, context);
                
              if (value == null) {
                  throw new DeserializationException("literal.unexpectedNull");
              }
              instance.setUserId_1((com.jalnorex.soap.prospect.api.security.UserId)value);
            // Advances past the UserId_1 end tag so the second block sees the next child.
            reader.nextElementContent();
            } else {
                throw new DeserializationException(
                    "literal.unexpectedElementName", new Object[] {
                    USER_ID_1_QNAME, reader.getName() });
            }
        } else {
            // Reached when the struct has no children at all; the reported name is then the
            // struct's own end tag.
            throw new DeserializationException("literal.expectedElementName",
                reader.getName().toString());
        }
        
        
        // Same pattern for the second member; if the struct ends right after UserId_1, the reader
        // is on END and the expectedElementName branch reports it.
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            
            if (elementName.equals(DATA_SOURCE_ID_2_QNAME)) {
              
                    value = dataSourceIdSerializer.deserialize(DATA_SOURCE_ID_2_QNAME, reader, context);
                
              if (value == null) {
                  // Rejects a null from the delegate, so the returned instance never has a null
                  // data source id.
                  throw new DeserializationException("literal.unexpectedNull");
              }
              instance.setDataSourceId_2((com.jalnorex.soap.prospect.api.datasource.DataSourceId)value);
            reader.nextElementContent();
            } else {
                throw new DeserializationException(
                    "literal.unexpectedElementName", new Object[] {
                    DATA_SOURCE_ID_2_QNAME, reader.getName() });
            }
        } else {
            throw new DeserializationException("literal.expectedElementName",
                reader.getName().toString());
        }
        
        
        // Anything after DataSourceId_2 other than the struct's end tag, such as a repeated
        // member, fails here.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(Object obj,
                                      XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct)obj;
        
        
    }

    public void doSerialize(Object obj,
                            XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct instance =
        (SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct)obj;
      
      
      
      
      // Each member is checked for null just before its own write, so a null data source id is
      // caught only after UserId_1 has already gone to the writer.
      if (instance.getUserId_1() == null) {
          throw new SerializationException("literal.unexpectedNull");
      }
      userIdSerializer.serialize(instance.getUserId_1(), USER_ID_1_QNAME, null,
              writer, context);
      
      if (instance.getDataSourceId_2() == null) {
          throw new SerializationException("literal.unexpectedNull");
      }
      // Written second, matching the order doDeserialize expects.
      dataSourceIdSerializer.serialize(instance.getDataSourceId_2(), DATA_SOURCE_ID_2_QNAME, null,
              writer, context);
      
    }
}

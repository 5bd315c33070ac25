/*
 * Converts the findDefaultGroupForUserByDataSource response structure to and from literal XML
 * whose single child, named result, carries a GroupId. initialize looks up the GroupId serializer
 * in the registry, and both directions hand the child's content to it, so initialize has to run
 * before them. Deserialization requires exactly one non-null result child; serialization refuses a
 * null result.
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

public class SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer
        extends LiteralObjectSerializerBase implements Initializable {
  /**
   * Tag for the returned group id; it is matched exactly on read and written on output.
   */
  private static final javax.xml.namespace.QName RESULT_QNAME =
            new javax.xml.namespace.QName("", "result");

  
  
  private static final javax.xml.namespace.QName GROUP_ID_TYPE_QNAME =
          new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
  
    /**
     * Null until initialize assigns it.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer groupIdSerializer;
      

    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String
            encodingStyle) {
        this(type, encodingStyle, false);
    }

    public SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String
            encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        
        groupIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) 
        registry.getSerializer("", com.jalnorex.soap.prospect.api.security.GroupId.class, GROUP_ID_TYPE_QNAME);
        
    }

    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct();
        Object member = null;
        QName elementName;
          java.lang.Object value = null;
          
        // Steps from the struct's start tag to its first child; a response with no children leaves
        // the reader on END.
        reader.nextElementContent();

        
        
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            
            // A first child with any other name is rejected with both the expected and the found
            // name.
            if (elementName.equals(RESULT_QNAME)) {
              
                    value = groupIdSerializer.deserialize(RESULT_QNAME, reader, context);
                
              // A null delegate result is not stored, so the caller gets either a GroupId or an
              // exception.
              if (value == null) {
                  throw new DeserializationException("literal.unexpectedNull");
              }
              instance.setResult((com.jalnorex.soap.prospect.api.security.GroupId)value);
            // Moves past the end tag of result before the end check below.
            reader.nextElementContent();
            } else {
                throw new DeserializationException(
                    "literal.unexpectedElementName", new Object[] {
                    RESULT_QNAME, reader.getName() });
            }
        } else {
            // Empty response: the reader is on the struct's end tag, so that is the name reported.
            throw new DeserializationException("literal.expectedElementName",
                reader.getName().toString());
        }
        
        
        // Confirms result was the only child; a second result element fails here.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(Object obj,
                                      XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct)obj;
        
        
    }

    public void doSerialize(Object obj,
                            XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct instance =
        (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct)obj;
      
      
      
      
      
      // A response without a group id cannot be written, which keeps serialization in step with
      // the non-null rule on read.
      if (instance.getResult() == null) {
          throw new SerializationException("literal.unexpectedNull");
      }
      groupIdSerializer.serialize(instance.getResult(), RESULT_QNAME, null,
              writer, context);
      
    }
}

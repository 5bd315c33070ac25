/*
 * Converts the deleteRole request structure to and from literal XML with one child element that
 * holds a RoleId. The runtime calls initialize first to fetch the RoleId serializer from the type
 * mapping registry. doDeserialize and doSerialize then hand the child's content to that
 * serializer, so both depend on that setup. Reading expects exactly one RoleId_1 child and fails
 * on a missing, misnamed, null-valued or extra child; writing refuses a null role id.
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

public class SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer
        extends LiteralObjectSerializerBase implements Initializable {
  /**
   * Element name of the only member; reading matches it exactly and writing emits it, so both
   * directions use the same tag.
   */
  private static final javax.xml.namespace.QName ROLE_ID_1_QNAME =
            new javax.xml.namespace.QName("", "RoleId_1");

  
  
  private static final javax.xml.namespace.QName ROLE_ID_TYPE_QNAME =
          new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
  
    /**
     * Assigned only in initialize, so calling doDeserialize or doSerialize before initialize would
     * dereference null.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer roleIdSerializer;
      

    public SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String
            encodingStyle) {
        this(type, encodingStyle, false);
    }

    public SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String
            encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        
        roleIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) 
        registry.getSerializer("", com.jalnorex.soap.prospect.api.security.RoleId.class, ROLE_ID_TYPE_QNAME);
        
    }

    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_deleteRole_RequestStruct instance = new SecurityManagerSEI_deleteRole_RequestStruct();
        Object member = null;
        QName elementName;
          java.lang.Object value = null;
          
        // The reader arrives on the struct's own start tag; this step moves it to the first child,
        // or to the struct's end tag when the element is empty.
        reader.nextElementContent();

        
        
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            
            if (elementName.equals(ROLE_ID_1_QNAME)) {
              
                    value = roleIdSerializer.deserialize(ROLE_ID_1_QNAME, reader, context);
                
              // A null result from the delegate is rejected, so a returned instance always carries
              // a role id.
              if (value == null) {
                  throw new DeserializationException("literal.unexpectedNull");
              }
              instance.setRoleId_1((com.jalnorex.soap.prospect.api.security.RoleId)value);
            // Steps past the member's end tag so the reader sits on whatever follows it.
            reader.nextElementContent();
            } else {
                throw new DeserializationException(
                    "literal.unexpectedElementName", new Object[] {
                    ROLE_ID_1_QNAME, reader.getName() });
            }
        } else {
            // Reached when the struct has no child: an empty element leaves the reader at END, so
            // the name reported is the struct's own.
            throw new DeserializationException("literal.expectedElementName",
                reader.getName().toString());
        }
        
        
        // Only the struct's end tag may follow; a second RoleId_1 or any other sibling fails here.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(Object obj,
                                      XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_deleteRole_RequestStruct instance = (SecurityManagerSEI_deleteRole_RequestStruct)obj;
        
        
    }

    public void doSerialize(Object obj,
                            XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_deleteRole_RequestStruct instance =
        (SecurityManagerSEI_deleteRole_RequestStruct)obj;
      
      
      
      
      // Null is refused before anything is written, matching the null check on read.
      if (instance.getRoleId_1() == null) {
          throw new SerializationException("literal.unexpectedNull");
      }
      roleIdSerializer.serialize(instance.getRoleId_1(), ROLE_ID_1_QNAME, null,
              writer, context);
      
    }
}

/*
 * Maps a UserPermissionArray to and from a run of unqualified <value> elements under the JAX-RPC
 * literal encoding. Each element is handled by the UserPermission serializer that initialize looks
 * up in the registry, so initialize has to be called before serializing or deserializing. Reading
 * collects the consecutive <value> children; writing emits one <value> per entry, in array order.
 */
package com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.prospect.api.security.UserPermission;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class UserPermissionArray_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{
   private static final QName ns1_value_QNAME = new QName("", "value");
   private static final QName ns3_UserPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserPermission");
   private CombinedSerializer ns3_myUserPermission_LiteralSerializer;
   
   /**
    * encodeType is false unless the three-argument constructor is used.
    */
   public UserPermissionArray_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public UserPermissionArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      ns3_myUserPermission_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", UserPermission.class, ns3_UserPermission_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      UserPermissionArray instance = new UserPermissionArray();
      Object member = null;
      QName elementName;

      reader.nextElementContent();

      elementName = reader.getName();
      // Without a leading <value> start tag the array is set empty rather than null. A null array,
      // serialized as no elements, therefore comes back as a zero-length array.
      if(reader.getState()==XMLReader.START && elementName.equals(ns1_value_QNAME)) {
         List values = new ArrayList();

         do {
            elementName = reader.getName();
            // Stops at the first event that is not a <value> start tag, which for well-formed
            // input is the wrapper's closing tag.
            if(reader.getState()!=XMLReader.START || !elementName.equals(ns1_value_QNAME))
               break;

            values.add(ns3_myUserPermission_LiteralSerializer.deserialize(ns1_value_QNAME, reader, context));

            // Steps past the finished item so the next iteration sees the following sibling or the
            // end tag.
            reader.nextElementContent();
         } while(true);
         instance.setValue((UserPermission[])values.toArray(new UserPermission[values.size()]));;
      } else
         instance.setValue(new UserPermission[0]);

      // Fails on any unexpected element remaining after the run of values.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }
   
   /**
    * This type has no attributes, so nothing is written.
    */
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      UserPermissionArray instance = (UserPermissionArray)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      UserPermissionArray instance = (UserPermissionArray)obj;
      
      if(instance.getValue()!=null) {
         for(int i = 0; i < instance.getValue().length; i++) {
            ns3_myUserPermission_LiteralSerializer.serialize(instance.getValue()[i], ns1_value_QNAME, null, writer, context);
         }
      }
   }
}

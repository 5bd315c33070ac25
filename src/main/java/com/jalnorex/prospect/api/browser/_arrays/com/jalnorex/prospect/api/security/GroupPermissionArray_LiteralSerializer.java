/*
 * JAX-RPC literal serializer that maps a GroupPermissionArray to and from a sequence of
 * unqualified <value> elements. initialize must run before either direction, because it fetches
 * from the registry the GroupPermission serializer that handles each element. doDeserialize
 * gathers consecutive <value> children into an array, and doSerialize writes one <value> per array
 * entry.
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
import com.jalnorex.prospect.api.security.GroupPermission;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class GroupPermissionArray_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{
   private static final QName ns1_value_QNAME = new QName("", "value");
   private static final QName ns3_GroupPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupPermission");
   private CombinedSerializer ns3_myGroupPermission_LiteralSerializer;
   
   /**
    * Defaults encodeType to false.
    */
   public GroupPermissionArray_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public GroupPermissionArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      ns3_myGroupPermission_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", GroupPermission.class, ns3_GroupPermission_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      GroupPermissionArray instance = new GroupPermissionArray();
      Object member = null;
      QName elementName;

      reader.nextElementContent();

      elementName = reader.getName();
      // When the first child is not a <value> start tag, the result is an empty array, never null.
      // A null array, which doSerialize writes as no elements, therefore reads back as an empty
      // one.
      if(reader.getState()==XMLReader.START && elementName.equals(ns1_value_QNAME)) {
         List values = new ArrayList();

         do {
            elementName = reader.getName();
            // The loop ends at the first event that is not a <value> start tag, normally the
            // wrapper's end tag.
            if(reader.getState()!=XMLReader.START || !elementName.equals(ns1_value_QNAME))
               break;

            values.add(ns3_myGroupPermission_LiteralSerializer.deserialize(ns1_value_QNAME, reader, context));

            // Moves past the finished item so the next check sees a sibling or the closing tag.
            reader.nextElementContent();
         } while(true);
         instance.setValue((GroupPermission[])values.toArray(new GroupPermission[values.size()]));
      } else {
         instance.setValue(new GroupPermission[0]);
      }

      // Any other element left after the values makes this check fail rather than being skipped.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }
   
   /**
    * No attributes are written for this type.
    */
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      GroupPermissionArray instance = (GroupPermissionArray)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      GroupPermissionArray instance = (GroupPermissionArray)obj;
      
      if(instance.getValue()!=null) {
         for(int i = 0; i < instance.getValue().length; i++) {
            ns3_myGroupPermission_LiteralSerializer.serialize(instance.getValue()[i], ns1_value_QNAME, null, writer, context);
         }
      }
   }
}

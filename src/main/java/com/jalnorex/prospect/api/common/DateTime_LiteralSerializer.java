/*
 * JAX-RPC literal serializer that carries a DateTime as one unqualified <dateTime> child of type
 * xsd:string. It hands the text to the registry's string serializer, which initialize must fetch
 * first. No format check happens here; DateTime.validate does that separately.
 */
package com.jalnorex.prospect.api.common;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class DateTime_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{
   private static final QName ns1_dateTime_QNAME = new QName("", "dateTime");
   private static final QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
   private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
   
   public DateTime_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public DateTime_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   /**
    * Must run before doSerialize or doDeserialize, which both use the string serializer it stores.
    */
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer)registry.getSerializer("", String.class, ns2_string_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      DateTime instance = new DateTime();
      Object member = null;
      QName elementName;

      reader.nextElementContent();

      elementName = reader.getName();
      // The child is optional: without it the field stays null, which DateTime reports as an empty
      // string. Other leading elements are not skipped and make the END check below fail.
      if(reader.getState()==XMLReader.START && elementName.equals(ns1_dateTime_QNAME)) {
         instance.setDateTime(
            (String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_dateTime_QNAME, reader, context));

         reader.nextElementContent();
      }

      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }
   
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      DateTime instance = (DateTime)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      DateTime instance = (DateTime)obj;
      
      // getDateTime returns "" for a null field, so an unset value is written as an empty
      // <dateTime> element rather than omitted, and it reads back as "" instead of null.
      ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getDateTime(), ns1_dateTime_QNAME, null, writer, context);
   }
}

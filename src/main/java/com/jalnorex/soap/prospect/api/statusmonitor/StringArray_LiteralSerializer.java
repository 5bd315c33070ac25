/*
 * Converts StringArray to and from literal XML as a run of unqualified value child elements, one
 * per string. Each string is handed to the xsd:string serializer fetched in initialize. initialize
 * must run before either direction, because that field stays null until then.
 */
package com.jalnorex.soap.prospect.api.statusmonitor;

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

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class StringArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   private static final QName m_value = new QName("", "value");
   private static final QName m_StringQName = SchemaConstants.QNAME_TYPE_STRING;
   private CombinedSerializer m_StringCombinedSerializer;

   public StringArray_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public StringArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      this.m_StringCombinedSerializer = (CombinedSerializer)registry.getSerializer("", String.class, m_StringQName);
   }

   /**
    * Expects the reader on the wrapper's start tag. For <x><value>a</value><value>b</value></x>,
    * the loop reads a and then b and yields ["a","b"]. Each nextElementContent moves past one
    * value element to the next sibling or to the closing tag.
    */
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      StringArray instance = new StringArray();
      String[] tmp_value = null;
      reader.nextElementContent();
      QName current = reader.getName();
      // State 1 is a start tag. When there are no value children, the result is an empty array,
      // never null, so a null value that is written and read back comes back as an empty array.
      if (reader.getState() == 1 && current.equals(m_value)) {
         List tmp_tmp_value = new ArrayList();

         while(true) {
            QName next = reader.getName();
            if (reader.getState() != 1 || !next.equals(m_value)) {
               tmp_value = (String[])((String[])tmp_tmp_value.toArray(new String[tmp_tmp_value.size()]));
               break;
            }

            tmp_tmp_value.add(this.m_StringCombinedSerializer.deserialize(m_value, reader, context));
            reader.nextElementContent();
         }
      } else {
         tmp_value = new String[0];
      }

      instance.setValue(tmp_value);
      // Any other child element stops the loop on a start tag, so this check for an end tag (state
      // 2) fails and the read throws.
      XMLReaderUtil.verifyReaderState(reader, 2);
      return instance;
   }

   public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      StringArray stringArray = (StringArray)instance;
   }

   public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      StringArray stringArray = (StringArray)instance;
      // A null array writes no elements, and null entries are passed to the string serializer
      // unchanged.
      if (stringArray.getValue() != null) {
         for(int i = 0; i < stringArray.getValue().length; ++i) {
            this.m_StringCombinedSerializer.serialize(stringArray.getValue()[i], m_value, null, writer, context);
         }
      }

   }
}

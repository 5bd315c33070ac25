/*
 * JAX-RPC literal serializer for IntegerPropertySearchCriteria, mapping it to three unqualified
 * child elements in a fixed order: matchType as xsd:int, propertyName as xsd:string and
 * integerSearchCriteria as a nested IntegerSearchCriteria. initialize fetches the three delegate
 * serializers from the registry and must run before either direction. doSerialize always writes
 * all three in that order, and doDeserialize reads each one only if it appears at its expected
 * position.
 */
package com.jalnorex.prospect.api.common;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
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

public class IntegerPropertySearchCriteria_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{
   /**
    * Each child has an element QName, a schema type QName and a delegate serializer that
    * initialize resolves from them.
    */
   private static final QName ns1_matchType_QNAME = new QName("", "matchType");
   private static final QName ns2_int_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;
   private CombinedSerializer ns2_myns2__int__int_Int_Serializer;
   private static final QName ns1_propertyName_QNAME = new QName("", "propertyName");
   private static final QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
   private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
   private static final QName ns1_integerSearchCriteria_QNAME = new QName("", "integerSearchCriteria");
   private static final QName ns5_IntegerSearchCriteria_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria");
   private CombinedSerializer ns5_myIntegerSearchCriteria_LiteralSerializer;
   
   public IntegerPropertySearchCriteria_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public IntegerPropertySearchCriteria_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      ns2_myns2__int__int_Int_Serializer = (CombinedSerializer)registry.getSerializer("", int.class, ns2_int_TYPE_QNAME);
      ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer)registry.getSerializer("", String.class, ns2_string_TYPE_QNAME);
      ns5_myIntegerSearchCriteria_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", IntegerSearchCriteria.class, ns5_IntegerSearchCriteria_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      IntegerPropertySearchCriteria instance = new IntegerPropertySearchCriteria();
      Object member = null;
      QName elementName;

      reader.nextElementContent();

      elementName = reader.getName();
      // Each of the three blocks reads its element only if the reader is at that element's start
      // tag; otherwise it leaves the field untouched and moves on. An element out of order is
      // therefore never read, and the END check fails on it.
      if(reader.getState()==XMLReader.START && elementName.equals(ns1_matchType_QNAME)) {
         java.lang.Object value_1_ =
            ns2_myns2__int__int_Int_Serializer.deserialize(ns1_matchType_QNAME, reader, context);
         // An int field cannot hold null, so a value the int serializer returns as null is
         // rejected with a DeserializationException. A missing element instead leaves the match
         // type unchanged.
         if(value_1_ == null)
            throw new DeserializationException("literal.unexpectedNull");
         instance.setMatchType(((Integer)value_1_).intValue());

         reader.nextElementContent();
      }

      elementName = reader.getName();
      if(reader.getState()==XMLReader.START && elementName.equals(ns1_propertyName_QNAME)) {
         instance.setPropertyName(
            (String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_propertyName_QNAME, reader, context));

         reader.nextElementContent();
      }

      elementName = reader.getName();
      // The nested criteria are decoded by the IntegerSearchCriteria serializer. When the element
      // is absent the field stays null, which IntegerPropertySearchCriteria.validate reports.
      if(reader.getState()==XMLReader.START && elementName.equals(ns1_integerSearchCriteria_QNAME)) {
         instance.setIntegerSearchCriteria(
            (IntegerSearchCriteria)ns5_myIntegerSearchCriteria_LiteralSerializer.deserialize(ns1_integerSearchCriteria_QNAME, reader, context));

         reader.nextElementContent();
      }

      // Requires the wrapper's end tag right after the last recognized child.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }
   
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      IntegerPropertySearchCriteria instance = (IntegerPropertySearchCriteria)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      IntegerPropertySearchCriteria instance = (IntegerPropertySearchCriteria)obj;
      
      // The int is boxed for the generic serializer. The write order here must match the read
      // order in doDeserialize, or written documents would not read back.
      ns2_myns2__int__int_Int_Serializer.serialize(new Integer(instance.getMatchType()), ns1_matchType_QNAME, null, writer, context);
      ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getPropertyName(), ns1_propertyName_QNAME, null, writer, context);
      ns5_myIntegerSearchCriteria_LiteralSerializer.serialize(instance.getIntegerSearchCriteria(), ns1_integerSearchCriteria_QNAME, null, writer, context);
   }
}

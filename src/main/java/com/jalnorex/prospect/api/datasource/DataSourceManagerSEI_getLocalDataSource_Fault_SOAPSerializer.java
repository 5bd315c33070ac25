/*
 * Converts the SOAP fault detail of the getLocalDataSource operation to and from XML, recognising
 * a LocalizedException element as its entry. initialize must run first, because it fetches the
 * LocalizedException serializer from the type mapping registry and unwraps its innermost
 * serializer. Reading accepts that entry only when its name matches and its xsi type is absent,
 * equal to the serializer's XML type, or a SOAP-encoded array for an array serializer; every other
 * case goes to the inherited two-argument deserializeDetail. Writing wraps the exception in a
 * detail element under the configured encoding style.
 */
package com.jalnorex.prospect.api.datasource;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.common.exception.LocalizedException;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

public class DataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer
  extends SOAPFaultInfoSerializer
{
  /**
   * Wrapper serializer from the registry, used for reading and for checking the incoming type
   * against its XML type.
   */
  private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
  /**
   * Innermost serializer unwrapped from the field above; serializeDetail writes through this one
   * rather than the wrapper.
   */
  private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
  /**
   * The element name and the schema type name are the same qualified name: this one is matched
   * against incoming element names and used as the written element name.
   */
  private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
  
  public DataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
    super(encodeType, isNullable);
  }
  
  public void initialize(InternalTypeMappingRegistry registry)
    throws Exception
  {
    super.initialize(registry);
    
    // Both serializer fields stay null until this runs, so calling deserializeDetail or
    // serializeDetail before initialize ends in a NullPointerException.
    this.ns1_myLocalizedException_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME));
    
    this.ns1_myLocalizedException_LiteralSerializer_Serializer = this.ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
  }
  
  protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo info)
    throws Exception
  {
    boolean returnDetail = true;
    QName type = null;
    QName name = null;Object detail = null;
    // Moves to the detail's first child; state 2 is XMLReader's end-element state, meaning the
    // detail has no entries, which is left to the inherited handling.
    reader.nextElementContent();
    if (reader.getState() == 2) {
      return deserializeDetail(reader, context);
    }
    // Any state other than 1, the start-element state, makes verifyReaderState throw.
    XMLReaderUtil.verifyReaderState(reader, 1);
    name = reader.getName();
    type = getType(reader);
    
    if (name.equals(ns1_LocalizedException_QNAME))
    {
      // An untyped LocalizedException element passes this check, as does one typed with the
      // serializer's own XML type; a LocalizedException element carrying some other xsi type falls
      // through to the generic path at the end.
      if ((type == null) || (type.equals(this.ns1_myLocalizedException_LiteralSerializer.getXmlType())) || ((this.ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) && (type.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))
      {

        detail = (Detail)this.ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
        


        // Steps past the entry, skips any further detail entries and then requires the reader to
        // rest on the detail's closing tag.
        reader.nextElementContent();
        skipRemainingDetailEntries(reader);
        XMLReaderUtil.verifyReaderState(reader, 2);
        return returnDetail ? detail : state;
      }
    }
    
    // Reached for any other element name or a type that fails the check above.
    return deserializeDetail(reader, context);
  }
  
  protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context)
    throws Exception
  {
    if (obj == null) {
      throw new SerializationException("soap.unexpectedNull");
    }
    // A null fault object has already been rejected, so a detail element is only started for a
    // real object.
    writer.startElement(DETAIL_QNAME);
    boolean pushedStyle = false;
    // The pushedStyle flag keeps the pop below paired with this push when no encoding style is
    // configured.
    if (this.encodingStyle != null)
    {
      pushedStyle = true;
      context.pushEncodingStyle(this.encodingStyle, writer);
    }
    // Objects that are not LocalizedException leave the detail element empty.
    if ((obj instanceof LocalizedException))
    {
      this.ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
    }
    // The detail element is closed before the style is popped, reversing the order of the push.
    writer.endElement();
    if (pushedStyle) {
      context.popEncodingStyle();
    }
  }
}

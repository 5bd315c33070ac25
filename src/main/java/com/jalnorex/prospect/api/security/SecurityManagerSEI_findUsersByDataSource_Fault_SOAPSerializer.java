/*
 * Converts the SOAP fault detail of findUsersByDataSource to and from a LocalizedException.
 * initialize must run before either direction: it runs the superclass setup, then caches the
 * registry's LocalizedException serializer and that serializer's innermost serializer.
 * deserializeDetail reads through the outer serializer and serializeDetail writes through the
 * innermost one. On reading, only a first detail entry named LocalizedException with an acceptable
 * type is decoded here; any other entry goes to the superclass's two-argument deserializeDetail.
 * On writing, an object that is not a LocalizedException produces an empty detail element.
 */
package com.jalnorex.prospect.api.security;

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

public class SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer
{
  private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

  private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
  /**
   * Innermost serializer of the field above, used only for writing.
   */
  private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
  private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

  public SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer(boolean ignored, boolean ignored2)
  {
    super(ignored, ignored2);
  }
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    super.initialize(registry);
    this.ns1_myLocalizedException_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", LocalizedException.class, this.ns1_LocalizedException_TYPE_QNAME));

    this.ns1_myLocalizedException_LiteralSerializer_Serializer = this.ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
  }

  protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo holder)
    throws Exception
  {
    Object returnObject = null;
    QName type = null;
    QName extractedType = null;
    boolean foundExpectedElement = false;

    // An empty detail, where the next token is already the closing tag (state 2), is passed to the
    // superclass's two-argument deserializeDetail.
    reader.nextElementContent();
    if (reader.getState() == 2) {
      return deserializeDetail(reader, context);
    }
    XMLReaderUtil.verifyReaderState(reader, 1);

    QName name = reader.getName();
    type = getType(reader);
    // Accepts the entry when the element name matches and its type is absent, equals the
    // serializer's XML type, or is the SOAP encoding array type while the serializer is an array
    // serializer. For example, a LocalizedException element with no type attribute is accepted.
    if ((name.equals(this.ns1_LocalizedException_QNAME)) && ((
      (type == null) || 
      (type.equals(this.ns1_myLocalizedException_LiteralSerializer.getXmlType())) || (
      ((this.ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase)) && 
      (type.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))))
    {
      returnObject = (Detail) this.ns1_myLocalizedException_LiteralSerializer.deserialize(this.ns1_LocalizedException_QNAME, reader, context);

      foundExpectedElement = true;
    }

    if (foundExpectedElement) {
      // Steps past the decoded entry and skips any further detail entries, so only the first entry
      // shapes the result and the reader ends on the detail's closing tag.
      reader.nextElementContent();
      skipRemainingDetailEntries(reader);
    } else {
      return deserializeDetail(reader, context);
    }
    XMLReaderUtil.verifyReaderState(reader, 2);

    return foundExpectedElement ? returnObject : state;
  }

  protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception
  {
    if (obj == null) {
      throw new SerializationException("soap.unexpectedNull");
    }

    boolean pushedEncodingStyle = false;
    // The encoding style is pushed only after the detail element is opened and popped only after
    // it is closed, so its scope matches that element.
    writer.startElement(DETAIL_QNAME);

    if (this.encodingStyle != null) {
      context.pushEncodingStyle(this.encodingStyle, writer);
      pushedEncodingStyle = true;
    }

    // Any other object type writes nothing inside the detail element.
    if ((obj instanceof LocalizedException)) {
      this.ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, this.ns1_LocalizedException_QNAME, null, writer, context);
    }

    writer.endElement();

    if (pushedEncodingStyle)
      context.popEncodingStyle();
  }
}

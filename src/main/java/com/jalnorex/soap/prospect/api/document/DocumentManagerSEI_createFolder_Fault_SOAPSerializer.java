/*
 * Maps the fault detail of the createFolder operation to and from a LocalizedException. When
 * reading, the first detail entry is decoded as a LocalizedException only if its name matches and
 * its xsi type is absent, equals the registered serializer's type, or is the SOAP encoding array
 * type for an array serializer. Any other entry, and an empty detail, goes to the base class's
 * generic detail handling. When writing, only LocalizedException instances are emitted inside the
 * detail element. initialize must run before either direction so that both looked-up serializers
 * are set.
 */
package com.jalnorex.soap.prospect.api.document;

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
import com.jalnorex.soap.common.exception.LocalizedException;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_createFolder_Fault_SOAPSerializer
    extends SOAPFaultInfoSerializer {
  /**
   * The element name and the schema type below are the same QName; this one matches the detail
   * entry, and the other is used to look up the serializer.
   */
  private static final QName LOCALIZED_EXCEPTION_QNAME =
      new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

  private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME =
      new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private CombinedSerializer localizedExceptionSerializer;
  /**
   * Derived from localizedExceptionSerializer in initialize; serializeDetail writes through it,
   * while deserializeDetail reads through the outer serializer.
   */
  private CombinedSerializer localizedExceptionInnermostSerializer;
  private static final int LOCALIZED_EXCEPTION_INDEX = 0;

  public DocumentManagerSEI_createFolder_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
    super(encodeType, isNullable);
  }

  @Override
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    super.initialize(registry);
    localizedExceptionSerializer =
        (CombinedSerializer)
            registry.getSerializer("", LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
    localizedExceptionInnermostSerializer =
        localizedExceptionSerializer.getInnermostSerializer();
  }

  protected Object deserializeDetail(
      SOAPDeserializationState state,
      XMLReader reader,
      SOAPDeserializationContext context,
      SOAPFaultInfo faultInfo)
      throws Exception {
    boolean isDeserialized = true;
    QName elemName = null;
    QName elemType = null;
    QName target = null;
    Object detail = null;
    // Moves from the detail start tag to its first entry.
    reader.nextElementContent();
    // An empty detail element is handed to the base class's overload that takes no state argument.
    if (reader.getState() == XMLReader.END) {
      return deserializeDetail(reader, context);
    }
    XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
    elemName = reader.getName();
    // The entry's declared xsi type, which is null when the element carries none.
    elemType = getType(reader);
    // For example, a LocalizedException element with no xsi type is accepted, while the same name
    // carrying an unrelated type falls through to the generic handling.
    if (elemName.equals(LOCALIZED_EXCEPTION_QNAME)
        && (elemType == null
            || elemType.equals(localizedExceptionSerializer.getXmlType())
            || ((localizedExceptionSerializer instanceof ArraySerializerBase)
                && elemType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
      detail =
          localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);
      // Steps past the exception element's end tag so any later entries can be skipped.
      reader.nextElementContent();
    } else {
      return deserializeDetail(reader, context);
    }
    // Detail entries after the first are discarded, leaving the reader on the detail's end tag.
    skipRemainingDetailEntries(reader);
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return isDeserialized ? detail : state;
  }

  protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception {
    // A null detail object is rejected with soap.unexpectedNull before anything is written.
    if (obj == null) {
      throw new SerializationException("soap.unexpectedNull");
    }
    writer.startElement(DETAIL_QNAME);
    boolean pushEncoding = false;
    // The serializer's encoding style, when it has one, is pushed onto the context before the
    // entry is written.
    if (encodingStyle != null) {
      context.pushEncodingStyle(encodingStyle, writer);
    }
    // An object of any other type leaves the detail element empty.
    if (obj instanceof LocalizedException) {
      localizedExceptionInnermostSerializer.serialize(
          obj, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
    }
    writer.endElement();
    if (pushEncoding) {
      context.popEncodingStyle();
    }
  }
}

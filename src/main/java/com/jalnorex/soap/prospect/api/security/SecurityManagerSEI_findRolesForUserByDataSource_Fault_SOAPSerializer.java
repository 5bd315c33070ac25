/*
 * Reads and writes the detail element of SOAP faults for the findRolesForUserByDataSource
 * operation, mapping a single LocalizedException entry to and from XML. initialize must run before
 * either direction, because it looks up the registered LocalizedException serializer and unwraps
 * its innermost serializer. On reading, a detail whose first child is not a matching
 * LocalizedException element goes to the base class. On writing, the inner serializer's output is
 * wrapped in a detail element.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer
{
  /**
   * The element name and the XML type share one namespace and local part. The first is compared
   * with the detail child's name; the second is only used to look up the serializer.
   */
  private static final QName exceptionQName_localizedExceptionQName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private static final QName exceptionTypeQName_localizedExceptionTypeQName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private CombinedSerializer localizedExceptionSerializer;
  private CombinedSerializer localizedExceptionInnerSerializer;
  private static final int LOCALIZED_EXCEPTION_INDEX = 0;

  public SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer(boolean rpcEncoded, boolean literal)
  {
    super(rpcEncoded, literal);
  }


  public void initialize(InternalTypeMappingRegistry registry)
  throws Exception
  {
    super.initialize(registry);
    // The lookup uses both the Java class and the XML type. If the registry returns something
    // other than a CombinedSerializer, the cast throws ClassCastException and initialization
    // fails.
    localizedExceptionSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, exceptionTypeQName_localizedExceptionTypeQName);
    // Writing goes through this innermost serializer, while reading uses the outer one fetched on
    // the line above.
    localizedExceptionInnerSerializer = (localizedExceptionSerializer.getInnermostSerializer());
  }


  protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo faultInfo)
  throws Exception
  {
    Object detail = null;
    Object localizedExceptionObj = null;
    boolean lookAhead = true;
    reader.nextElementContent();
    // If the reader reaches end state 2 right after advancing, the detail has no child entry, and
    // the base class's two-argument deserializeDetail takes over.
    if (reader.getState() == 2) {
      return (deserializeDetail(reader, context));
    }
    XMLReaderUtil.verifyReaderState(reader, 1);
    QName elementName = reader.getName();
    QName elementType = getType(reader);
    // The child is accepted only if its name is LocalizedException and its xsi type is one of:
    // absent, equal to the serializer's XML type, or the SOAP encoding array type when that
    // serializer handles arrays. For example, a LocalizedException element typed as some other
    // type falls through to the base class.
    if ((elementName.equals(exceptionQName_localizedExceptionQName))
        && ((elementType == null)
        || (elementType.equals(localizedExceptionSerializer.getXmlType()))
        || ((localizedExceptionSerializer instanceof ArraySerializerBase)
        && (elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))) {
      localizedExceptionObj = localizedExceptionSerializer.deserialize(exceptionQName_localizedExceptionQName, reader, context);
      reader.nextElementContent();
      detail = localizedExceptionObj;
    }
    else {
      return (deserializeDetail(reader, context));
    }
    // Only the first entry is decoded. Any further detail children are skipped, and the reader
    // must then be at the end of detail.
    skipRemainingDetailEntries(reader);
    XMLReaderUtil.verifyReaderState(reader, 2);
    return (lookAhead ? detail : state);
  }


  protected void serializeDetail(Object detail, XMLWriter writer, SOAPSerializationContext context)
  throws Exception
  {
    // A null detail is rejected before anything is written, so no detail element is left open.
    if (detail == null) {
      throw new SerializationException("soap.unexpectedNull");
    }
    writer.startElement(DETAIL_QNAME);
    boolean pushedEncodingStyle = false;
    if (encodingStyle != null) {
      context.pushEncodingStyle(encodingStyle, writer);
    }
    // A detail of any other class produces an empty detail element.
    if (detail instanceof LocalizedException) {
      localizedExceptionInnerSerializer.serialize((Object)detail, exceptionQName_localizedExceptionQName, null, writer, context);
    }
    writer.endElement();
    if (pushedEncodingStyle) {
      context.popEncodingStyle();
    }
  }

}

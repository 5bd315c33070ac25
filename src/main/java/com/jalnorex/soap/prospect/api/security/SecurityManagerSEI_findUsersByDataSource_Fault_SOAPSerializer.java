/*
 * Handles the fault detail for the findUsersByDataSource operation, turning a LocalizedException
 * into a detail element and back. Call initialize first: it fetches the LocalizedException
 * serializer from the registry and keeps its innermost serializer for output. On input, only a
 * first detail child named and typed as LocalizedException is decoded here. Anything else,
 * including an empty detail, is passed to the base class's two-argument deserializeDetail.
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

public class SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer
{
  /**
   * Name and type are identical QNames. The name is used to recognize the detail child; the type
   * selects the serializer in initialize.
   */
  private static final javax.xml.namespace.QName exceptionQName_localizedExceptionQName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private static final javax.xml.namespace.QName exceptionTypeQName_localizedExceptionTypeQName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
  private CombinedSerializer localizedExceptionSerializer;
  private CombinedSerializer localizedExceptionInnerSerializer;
  private static final int LOCALIZED_EXCEPTION_INDEX = 0;

  public SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer(boolean rpcEncoded, boolean literal)
  {
    super(rpcEncoded, literal);
  }


  public void initialize(InternalTypeMappingRegistry registry)
  throws Exception
  {
    super.initialize(registry);
    // The lookup uses an empty encoding style plus both the class and the XML type. A result that
    // is not a CombinedSerializer aborts initialization with ClassCastException.
    localizedExceptionSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.common.exception.LocalizedException.class, exceptionTypeQName_localizedExceptionTypeQName);
    // The outer serializer is kept for reading and the innermost one for writing. Both are null
    // until this method has run.
    localizedExceptionInnerSerializer = (localizedExceptionSerializer.getInnermostSerializer());
  }


  protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo faultInfo)
  throws Exception
  {
    Object detail = null;
    Object localizedExceptionObj = null;
    boolean lookAhead = true;
    reader.nextElementContent();
    // If state 2 follows immediately, the detail has no entries, so decoding is left to the base
    // class.
    if (reader.getState() == 2) {
      return (deserializeDetail(reader, context));
    }
    XMLReaderUtil.verifyReaderState(reader, 1);
    javax.xml.namespace.QName elementName = reader.getName();
    javax.xml.namespace.QName elementType = getType(reader);
    // The name must be LocalizedException. The xsi type may be missing, may equal the serializer's
    // XML type, or, only when that serializer is an array serializer, may be the SOAP encoding
    // array type. A matching name with a different type is handed to the base class.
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
    // Entries after the first are skipped without decoding, and the reader must then be at the end
    // of detail.
    skipRemainingDetailEntries(reader);
    XMLReaderUtil.verifyReaderState(reader, 2);
    return (lookAhead ? detail : state);
  }


  protected void serializeDetail(Object detail, XMLWriter writer, SOAPSerializationContext context)
  throws Exception
  {
    // Null is rejected before the detail element is started, so no partial output is written.
    if (detail == null) {
      throw new SerializationException("soap.unexpectedNull");
    }
    writer.startElement(DETAIL_QNAME);
    boolean pushedEncodingStyle = false;
    if (encodingStyle != null) {
      context.pushEncodingStyle(encodingStyle, writer);
    }
    // An object that is not a LocalizedException leaves the detail element empty.
    if (detail instanceof LocalizedException) {
      localizedExceptionInnerSerializer.serialize((Object)detail, exceptionQName_localizedExceptionQName, null, writer, context);
    }
    writer.endElement();
    if (pushedEncodingStyle) {
      context.popEncodingStyle();
    }
  }

}

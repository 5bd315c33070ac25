/*
 * Converts a getTaskStatus response wrapper to and from literal XML whose single required child,
 * result, carries a TaskStatusArray. That array is handled by a delegate serializer from the
 * registry. initialize must run first to set the delegate, which both doDeserialize and
 * doSerialize rely on. Reading accepts exactly one result element and then requires the wrapper to
 * close. Writing refuses a null result.
 */
package com.jalnorex.soap.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  private static final QName ns1_result_QNAME = new QName("", "result");
  /**
   * Schema type of the array, used only to key the registry lookup in initialize.
   */
  private static final QName ns5_TaskStatusArray_TYPE_QNAME = new QName(
          "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "TaskStatusArray");
  /**
   * Delegate that reads and writes the whole array content of result.
   */
  private CombinedSerializer ns5_myTaskStatusArray_LiteralSerializer;

  public StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns5_myTaskStatusArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
            TaskStatusArray.class,
            ns5_TaskStatusArray_TYPE_QNAME);
  }

  public Object doDeserialize(XMLReader reader,
                              SOAPDeserializationContext context) throws Exception {
    com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_ResponseStruct instance = new com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_ResponseStruct();
    Object member = null;
    QName elementName;

    // An empty response wrapper leaves the reader on END, which the outer else branch turns into
    // expectedElementName.
    reader.nextElementContent();
    elementName = reader.getName();
    if (reader.getState() == XMLReader.START) {
      if (elementName.equals(ns1_result_QNAME)) {
        member = ns5_myTaskStatusArray_LiteralSerializer.deserialize(
                ns1_result_QNAME, reader, context);
        // A null array from the delegate is rejected, so a returned response always has a non-null
        // result.
        if (member == null) {
          throw new DeserializationException(
                  "literal.unexpectedNull");
        } else {
          instance.setResult(
                  (TaskStatusArray) member);
        }
      } else {
        // Reports the expected result name together with the name actually read.
        throw new DeserializationException("literal.unexpectedElementName",
                new Object[]{
                        ns1_result_QNAME,
                        reader.getName()
                });
      }
      reader.nextElementContent();
    } else {
      throw new DeserializationException("literal.expectedElementName",
              reader.getName().toString());
    }

    // Rejects any second child after result.
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

    return instance;
  }

  public void doSerializeAttributes(Object instance,
                                    XMLWriter writer,
                                    SOAPSerializationContext context) throws Exception {
    // No attributes are written; the cast is the only work done.
    com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_ResponseStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_ResponseStruct) instance;
  }

  public void doSerialize(Object instance, XMLWriter writer,
                          SOAPSerializationContext context) throws Exception {
    com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_ResponseStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_ResponseStruct) instance;

    // A null result is refused before anything is written for it.
    if (instanceValue.getResult() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }

    // The delegate emits the result element itself, so no start or end tag is written here.
    ns5_myTaskStatusArray_LiteralSerializer.serialize(
            instanceValue.getResult(),
            ns1_result_QNAME, null, writer, context);
  }

}

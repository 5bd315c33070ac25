/*
 * Converts a getTaskStatus request wrapper to and from literal XML with two required children in a
 * fixed order: DataSourceId_1, then TaskSearchCriteria_2. Each child's content goes through its
 * own delegate serializer, obtained from the registry in initialize, which must run before any
 * reading or writing. doDeserialize walks the children strictly in sequence, each step leaving the
 * reader on the next element, and finishes by demanding the wrapper's end tag. doSerialize writes
 * the children in the same order. Reading rejects a missing, reordered or extra child, and both
 * directions reject a null member.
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
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  /**
   * Unqualified name of the first child.
   */
  private static final QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
  private static final QName ns3_DataSourceId_TYPE_QNAME = new QName(
          "http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
  private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;
  /**
   * Unqualified name of the second child, compared only after the first has been consumed.
   */
  private static final QName ns1_TaskSearchCriteria_2_QNAME = new QName("", "TaskSearchCriteria_2");
  private static final QName ns4_TaskSearchCriteria_TYPE_QNAME = new QName(
          "http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskSearchCriteria");
  /**
   * Delegate for the TaskSearchCriteria content; like the DataSourceId delegate, it stays null
   * until initialize runs.
   */
  private CombinedSerializer ns4_myTaskSearchCriteria_LiteralSerializer;

  public StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  /**
   * Both delegates are resolved here with the empty literal encoding style, and neither lookup
   * depends on the other.
   */
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns3_myDataSourceId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
            DataSourceId.class,
            ns3_DataSourceId_TYPE_QNAME);
    ns4_myTaskSearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
            TaskSearchCriteria.class,
            ns4_TaskSearchCriteria_TYPE_QNAME);
  }

  public Object doDeserialize(XMLReader reader,
                              SOAPDeserializationContext context) throws Exception {
    com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_RequestStruct instance = new com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_RequestStruct();
    Object member = null;
    QName elementName;

    // Moves onto the first child, or onto END for an empty wrapper, which the else branch rejects.
    reader.nextElementContent();
    elementName = reader.getName();
    if (reader.getState() == XMLReader.START) {
      if (elementName.equals(ns1_DataSourceId_1_QNAME)) {
        member = ns3_myDataSourceId_LiteralSerializer.deserialize(
                ns1_DataSourceId_1_QNAME, reader, context);
        if (member == null) {
          throw new DeserializationException(
                  "literal.unexpectedNull");
        } else {
          instance.setDataSourceId_1(
                  (DataSourceId) member);
        }
      } else {
        throw new DeserializationException("literal.unexpectedElementName",
                new Object[]{
                        ns1_DataSourceId_1_QNAME,
                        reader.getName()
                });
      }
      // Leaves the reader on whatever follows DataSourceId_1, which must be the start tag of
      // TaskSearchCriteria_2.
      reader.nextElementContent();
    } else {
      throw new DeserializationException("literal.expectedElementName",
              reader.getName().toString());
    }
    // No further advance is needed here, because the step above already positioned the reader; for
    // example, a request with TaskSearchCriteria_2 before DataSourceId_1 fails at the first name
    // check, not here.
    elementName = reader.getName();
    // If DataSourceId_1 was the only child, the reader is on END here and the else branch throws
    // expectedElementName.
    if (reader.getState() == XMLReader.START) {
      if (elementName.equals(ns1_TaskSearchCriteria_2_QNAME)) {
        member = ns4_myTaskSearchCriteria_LiteralSerializer.deserialize(
                ns1_TaskSearchCriteria_2_QNAME, reader, context);
        if (member == null) {
          throw new DeserializationException(
                  "literal.unexpectedNull");
        } else {
          instance.setTaskSearchCriteria_2(
                  (TaskSearchCriteria) member);
        }
      } else {
        throw new DeserializationException("literal.unexpectedElementName",
                new Object[]{
                        ns1_TaskSearchCriteria_2_QNAME,
                        reader.getName()
                });
      }
      // Steps past the second child so that the final check sees the wrapper's end.
      reader.nextElementContent();
    } else {
      throw new DeserializationException("literal.expectedElementName",
              reader.getName().toString());
    }
    // A third child would leave the reader on START and fail here.
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

    return instance;
  }

  public void doSerializeAttributes(Object instance,
                                    XMLWriter writer,
                                    SOAPSerializationContext context) throws Exception {
    com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_RequestStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_RequestStruct) instance;
  }

  public void doSerialize(Object instance, XMLWriter writer,
                          SOAPSerializationContext context) throws Exception {
    com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_RequestStruct instanceValue = (com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI_getTaskStatus_RequestStruct) instance;

    // Each member is checked just before it is written, so a null TaskSearchCriteria_2 throws only
    // after DataSourceId_1 has already been written.
    if (instanceValue.getDataSourceId_1() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }

    ns3_myDataSourceId_LiteralSerializer.serialize(
            instanceValue.getDataSourceId_1(),
            ns1_DataSourceId_1_QNAME, null, writer, context);

    if (instanceValue.getTaskSearchCriteria_2() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }

    // Written second, matching the order doDeserialize expects.
    ns4_myTaskSearchCriteria_LiteralSerializer.serialize(
            instanceValue.getTaskSearchCriteria_2(),
            ns1_TaskSearchCriteria_2_QNAME, null, writer, context);
  }

}

/*
 * Reads and writes the request struct of findUsersByDataSource as literal XML. The struct is a
 * wrapper with exactly one child element, DataSourceId_1, and a serializer taken from the type
 * mapping registry handles its DataSourceId content. initialize fills the
 * ns4_myDataSourceId_LiteralSerializer field and must run before doDeserialize or doSerialize.
 * Both directions refuse a null DataSourceId, so a request without one can be neither read nor
 * written.
 */
package com.jalnorex.prospect.api.security;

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
import com.jalnorex.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase
  implements Initializable
{
  /**
   * Child element name in no namespace; it is checked on reading and written on writing.
   */
  private static final QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
  private static final QName ns4_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");

  private CombinedSerializer ns4_myDataSourceId_LiteralSerializer;

  public SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(QName encodingStyle, String type)
  {
    this(encodingStyle, type, false); } 
  public SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(QName encodingStyle, String type, boolean ignored) {
    super(encodingStyle, true, type, ignored);
  }
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    // Looks up the serializer by both Java class and XML type; the cast assumes a
    // CombinedSerializer comes back.
    this.ns4_myDataSourceId_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", DataSourceId.class, this.ns4_DataSourceId_TYPE_QNAME));
  }

  public Object doDeserialize(XMLReader in, SOAPDeserializationContext context)
    throws Exception
  {
    SecurityManagerSEI_findUsersByDataSource_RequestStruct instance = new SecurityManagerSEI_findUsersByDataSource_RequestStruct();
    boolean ignored = false;
    in.nextElementContent();
    QName elemName = in.getName();
    if (in.getState() == 1) {
      // QName equality compares namespace and local part, so a child named DataSourceId_1 but in
      // some namespace still fails with unexpectedElementName.
      if (!elemName.equals(this.ns1_DataSourceId_1_QNAME))
      {
        throw new DeserializationException("literal.unexpectedElementName", new Object[] { this.ns1_DataSourceId_1_QNAME, in
          .getName() });
      }

      Object member_dataSourceId_1_tmp = this.ns4_myDataSourceId_LiteralSerializer.deserialize(this.ns1_DataSourceId_1_QNAME, in, 
        context);

      // A child that deserializes to null is refused here and never stored in the struct.
      if (member_dataSourceId_1_tmp == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setDataSourceId_1((DataSourceId)member_dataSourceId_1_tmp);
    }
    else
    {
      throw new DeserializationException("literal.expectedElementName", in.getName().toString());
    }

    // The wrapper must close right after its one child; any extra element makes verifyReaderState
    // throw.
    in.nextElementContent();
    XMLReaderUtil.verifyReaderState(in, 2);

    return instance;
  }

  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
    throws Exception
  {
    // Writes no attributes; the cast only throws ClassCastException if it is given another type.
    SecurityManagerSEI_findUsersByDataSource_RequestStruct instance = (SecurityManagerSEI_findUsersByDataSource_RequestStruct)obj;
  }
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    SecurityManagerSEI_findUsersByDataSource_RequestStruct instance = (SecurityManagerSEI_findUsersByDataSource_RequestStruct)obj;
    // The null check comes before the call to the child serializer, so a missing DataSourceId
    // fails before any child output is written.
    if (instance.getDataSourceId_1() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }
    this.ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_1(), this.ns1_DataSourceId_1_QNAME, null, writer, context);
  }
}

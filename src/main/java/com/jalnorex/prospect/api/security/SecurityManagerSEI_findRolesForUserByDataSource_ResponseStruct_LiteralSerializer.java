/*
 * Reads and writes the response struct of findRolesForUserByDataSource as literal XML. The struct
 * is a wrapper element with exactly one child, result, and a serializer taken from the type
 * mapping registry handles that child's RoleIdArray content. initialize must run first, because it
 * fills the ns5_myRoleIdArray_LiteralSerializer field that both doDeserialize and doSerialize use;
 * until then the field is null. Both directions reject a missing or null result, so a struct
 * passes through only when it holds a non-null RoleIdArray.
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
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleIdArray;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase
  implements Initializable
{
  /**
   * Element name of the single child, in no namespace. It is used both to check the incoming
   * element and to name the outgoing one.
   */
  private static final QName ns1_result_QNAME = new QName("", "result");
  private static final QName ns5_RoleIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleIdArray");

  private CombinedSerializer ns5_myRoleIdArray_LiteralSerializer;

  public SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(QName encodingStyle, String type)
  {
    this(encodingStyle, type, false); } 
  public SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(QName encodingStyle, String type, boolean ignored) {
    super(encodingStyle, true, type, ignored);
  }
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    // Looks up the RoleIdArray serializer by both Java class and XML type; the cast assumes the
    // registry returns a CombinedSerializer.
    this.ns5_myRoleIdArray_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", RoleIdArray.class, this.ns5_RoleIdArray_TYPE_QNAME));
  }

  public Object doDeserialize(XMLReader in, SOAPDeserializationContext context)
    throws Exception
  {
    SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct();
    boolean ignored = false;
    // Moves past the wrapper's opening tag to its first child. In JAX-RPC's XMLReader, state 1
    // means the reader is on an opening tag, so an empty wrapper fails with expectedElementName.
    in.nextElementContent();
    QName elemName = in.getName();
    if (in.getState() == 1) {
      if (elemName.equals(this.ns1_result_QNAME))
      {
        Object obj = this.ns5_myRoleIdArray_LiteralSerializer.deserialize(this.ns1_result_QNAME, in, 
          context);
        if (obj == null) {
          throw new DeserializationException("literal.unexpectedNull");
        }
        instance.setResult((RoleIdArray)obj);
      }
      else {
        throw new DeserializationException("literal.unexpectedElementName", new Object[] { this.ns1_result_QNAME, in
          .getName() });
      }
    }
    else {
      throw new DeserializationException("literal.expectedElementName", in.getName().toString());
    }

    // After the child is read, the next token must be the wrapper's closing tag (state 2). For
    // example, a second result element after the first fails here instead of replacing the first.
    in.nextElementContent();
    XMLReaderUtil.verifyReaderState(in, 2);

    return instance;
  }

  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
    throws Exception
  {
    // Writes no attributes; the cast only throws ClassCastException if it is given another type.
    SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct)obj;
  }
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct)obj;
    if (instance.getResult() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }
    this.ns5_myRoleIdArray_LiteralSerializer.serialize(instance.getResult(), this.ns1_result_QNAME, null, writer, context);
  }
}

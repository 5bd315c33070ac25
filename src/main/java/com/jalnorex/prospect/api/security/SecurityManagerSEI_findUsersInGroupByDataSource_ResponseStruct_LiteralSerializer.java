/*
 * Converts the response of the find-users-in-group-by-data-source call between its struct form and
 * a literal XML body with a single result element that holds a UserIdArray. initialize must be
 * called first, because it looks up the UserIdArray serializer that both directions delegate to.
 * Reading requires exactly that one element, a non-null value and the struct's end tag straight
 * after it; anything else throws a DeserializationException. Writing refuses a null result with a
 * SerializationException.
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
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    /**
     * The element name is unqualified, while the type QName in the arrays namespace selects the
     * registry entry for the array serializer.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    private static final QName ns5_UserIdArray_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
                  "UserIdArray");
    /**
     * Null until initialize assigns it.
     */
    private CombinedSerializer ns5_myUserIdArray_LiteralSerializer;
    
    public SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(QName type,
                                                                                            String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(QName type,
                                                                                            String encodingStyle,
                                                                                            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Looks the serializer up by the UserIdArray class together with its XML type, under an empty
     * encoding style.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns5_myUserIdArray_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           UserIdArray.class,
                                                           ns5_UserIdArray_TYPE_QNAME);
    }
    
    /**
     * For example, a body with no children leaves the reader on END after the first advance and
     * yields expectedElementName. A body whose single child is not named result yields
     * unexpectedElementName naming both QNames.
     */
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct instance =
            new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct();
        Object member = null;
        QName elementName;

        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_result_QNAME)) {
                member =
                        ns5_myUserIdArray_LiteralSerializer.deserialize(ns1_result_QNAME,
                                                                        reader,
                                                                        context);
                // Only a null from the delegate is rejected; whatever non-null array it builds is
                // stored unchanged.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((UserIdArray)member);
                // Moves past the result element. Requiring END next guarantees the response
                // carries no second element.
                reader.nextElementContent();
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return instance;
            } else {
                throw new DeserializationException("literal.unexpectedElementName",
                                                   new Object[] {
                                                                 ns1_result_QNAME,
                                                                 reader.getName()
                                                                 });
            }
        } else {
            throw new DeserializationException("literal.expectedElementName",
                                               reader.getName().toString());
        }
    }
    
    /**
     * No attributes belong to this struct, so the method only casts and writes nothing.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct instance =
            (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct)obj;
    }
    
    /**
     * The result is written as the single result child, and a null result throws before any output
     * is produced.
     */
    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct instance =
            (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct)obj;
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns5_myUserIdArray_LiteralSerializer.serialize(instance.getResult(),
                                                      ns1_result_QNAME, null,
                                                      writer, context);
    }
}

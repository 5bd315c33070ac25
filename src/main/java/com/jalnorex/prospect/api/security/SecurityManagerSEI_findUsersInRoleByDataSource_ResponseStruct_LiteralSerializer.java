/*
 * Converts the response of the find-users-in-role-by-data-source call between its struct form and
 * a literal body that holds one result element carrying a UserIdArray. Calling initialize first is
 * required, because it supplies the array serializer that reading and writing both rely on.
 * Deserializing accepts only that single child, non-null and directly followed by the struct's end
 * tag, and throws a DeserializationException otherwise. Serializing rejects a null result with a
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

public class SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    /**
     * The result element is unqualified, and the type QName in the arrays namespace is the key for
     * the registry lookup.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    private static final QName ns5_UserIdArray_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
                  "UserIdArray");
    /**
     * Unset until initialize runs.
     */
    private CombinedSerializer ns5_myUserIdArray_LiteralSerializer;
    
    public SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(QName type,
                                                                                           String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(QName type,
                                                                                           String encodingStyle,
                                                                                           boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Fetches the serializer by the UserIdArray class and its XML type, using an empty encoding
     * style.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns5_myUserIdArray_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           UserIdArray.class,
                                                           ns5_UserIdArray_TYPE_QNAME);
    }
    
    /**
     * For example, a body containing result followed by another element decodes the array, then
     * fails verifyReaderState because the reader is on a START tag instead of END.
     */
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct instance =
            new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct();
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
                // The delegate's non-null array is kept as is; only null is refused.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((UserIdArray)member);
                // Leaves the result element. Demanding END next means the response has nothing
                // after result.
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
     * The struct carries no attributes; only the cast runs.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct instance =
            (SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct)obj;
    }
    
    /**
     * A null result throws before anything is written; otherwise the array becomes the one result
     * child.
     */
    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct instance =
            (SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct)obj;
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns5_myUserIdArray_LiteralSerializer.serialize(instance.getResult(),
                                                      ns1_result_QNAME, null,
                                                      writer, context);
    }
}

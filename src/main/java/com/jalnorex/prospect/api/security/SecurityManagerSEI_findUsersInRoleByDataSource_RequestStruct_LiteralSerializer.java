/*
 * Converts the request of the find-users-in-role-by-data-source call between its struct form and a
 * literal XML body with exactly two child elements, RoleId_1 and then DataSourceId_2. initialize
 * has to run first: it obtains the RoleId and DataSourceId serializers from the registry, and
 * every read or write of a child is delegated to them. Deserializing checks each child's name and
 * position in turn and throws a DeserializationException on a mismatch, absence or null value.
 * Serializing throws a SerializationException for a null field.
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

public class SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    /**
     * Element names are unqualified, while the TYPE QNames hold the schema namespaces used only
     * for the registry lookups.
     */
    private static final QName ns1_RoleId_1_QNAME = new QName("", "RoleId_1");
    private static final QName ns3_RoleId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
    /**
     * Null until initialize fills it, so neither serialize path works before that call.
     */
    private CombinedSerializer ns3_myRoleId_InterfaceSOAPSerializer;
    private static final QName ns1_DataSourceId_2_QNAME =
        new QName("", "DataSourceId_2");
    private static final QName ns4_DataSourceId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/datasource",
                  "DataSourceId");
    private CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
    
    /**
     * Forwards to the full constructor with encodeType false.
     */
    public SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(QName type,
                                                                                           String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(QName type,
                                                                                           String encodingStyle,
                                                                                           boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Both lookups use an empty encoding style with the class and XML type pair, and the results
     * are cast to CombinedSerializer for two-way use.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns3_myRoleId_InterfaceSOAPSerializer =
                (CombinedSerializer)registry.getSerializer("", RoleId.class,
                                                           ns3_RoleId_TYPE_QNAME);
        ns4_myDataSourceId_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           DataSourceId.class,
                                                           ns4_DataSourceId_TYPE_QNAME);
    }
    
    /**
     * Expects the reader on the struct's start tag and returns with it on the struct's end tag.
     * For example, a body holding only RoleId_1 passes the first check, then finds END where
     * DataSourceId_2 should start and throws expectedElementName.
     */
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct instance =
            new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct();
        Object member = null;
        QName elementName;

        // Advances from the struct tag to the first child. With no children, the state is END and
        // the final else throws.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_RoleId_1_QNAME)) {
                member =
                        ns3_myRoleId_InterfaceSOAPSerializer.deserialize(ns1_RoleId_1_QNAME,
                                                                         reader,
                                                                         context);
                // RoleId_1 is mandatory, so a null result is an error rather than an unset field.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setRoleId_1((RoleId)member);
                // The reader is on RoleId_1's end tag here, and this step reaches the second
                // child.
                reader.nextElementContent();
                elementName = reader.getName();
                if (reader.getState() == XMLReader.START) {
                    if (elementName.equals(ns1_DataSourceId_2_QNAME)) {
                        member =
                                ns4_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_2_QNAME,
                                                                                 reader,
                                                                                 context);
                        if (member == null) {
                            throw new DeserializationException("literal.unexpectedNull");
                        }
                        instance.setDataSourceId_2((DataSourceId)member);
                        // Steps past DataSourceId_2. The END check then rejects any trailing
                        // element.
                        reader.nextElementContent();
                        XMLReaderUtil.verifyReaderState(reader,
                                                        XMLReader.END);
                        return instance;
                    } else {
                        throw new DeserializationException("literal.unexpectedElementName",
                                                           new Object[] {
                                                                         ns1_DataSourceId_2_QNAME,
                                                                         reader.getName()
                                                                         });
                    }
                } else {
                    throw new DeserializationException("literal.expectedElementName",
                                                       reader.getName().toString());
                }
            } else {
                throw new DeserializationException("literal.unexpectedElementName",
                                                   new Object[] {
                                                                 ns1_RoleId_1_QNAME,
                                                                 reader.getName()
                                                                 });
            }
        } else {
            throw new DeserializationException("literal.expectedElementName",
                                               reader.getName().toString());
        }
    }
    
    /**
     * There are no attributes to emit. The cast just rejects an object of the wrong class.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct instance =
            (SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)obj;
    }
    
    /**
     * Writes RoleId_1 before DataSourceId_2 to match the read order. Because each check sits right
     * before its own write, a null DataSourceId_2 fails after RoleId_1 has already been emitted.
     */
    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct instance =
            (SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)obj;
        if (instance.getRoleId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns3_myRoleId_InterfaceSOAPSerializer.serialize(instance.getRoleId_1(),
                                                       ns1_RoleId_1_QNAME,
                                                       null, writer, context);
        if (instance.getDataSourceId_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_2(),
                                                       ns1_DataSourceId_2_QNAME,
                                                       null, writer,
                                                       context);
    }
}

/*
 * Converts the request of the find-users-in-group-by-data-source call between its struct form and
 * a literal XML body with exactly two child elements, GroupId_1 followed by DataSourceId_2.
 * initialize must run before anything else, because it fetches from the registry the serializers
 * for the GroupId and DataSourceId schema types. Both doDeserialize and doSerialize hand each
 * child to those two delegates. Reading walks the children strictly in order and throws a
 * DeserializationException on a wrong name, a missing element or a null value. Writing throws a
 * SerializationException when either field is null.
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

public class SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    /**
     * Child element names sit in the empty namespace, while the TYPE QNames carry the schema
     * namespace that selects the matching serializer in the registry.
     */
    private static final QName ns1_GroupId_1_QNAME = new QName("", "GroupId_1");
    private static final QName ns3_GroupId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
    /**
     * Stays null until initialize runs, so calling doSerialize or doDeserialize first ends in a
     * NullPointerException.
     */
    private CombinedSerializer ns3_myGroupId_InterfaceSOAPSerializer;
    private static final QName ns1_DataSourceId_2_QNAME =
        new QName("", "DataSourceId_2");
    private static final QName ns4_DataSourceId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/datasource",
                  "DataSourceId");
    private CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
    
    /**
     * Delegates to the three-argument constructor with encodeType set to false.
     */
    public SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(QName type,
                                                                                           String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(QName type,
                                                                                           String encodingStyle,
                                                                                           boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Each lookup pairs the Java class with its XML type under an empty encoding style, and the
     * result is cast to CombinedSerializer so it can be asked to serialize and deserialize.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns3_myGroupId_InterfaceSOAPSerializer =
                (CombinedSerializer)registry.getSerializer("", GroupId.class,
                                                           ns3_GroupId_TYPE_QNAME);
        ns4_myDataSourceId_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           DataSourceId.class,
                                                           ns4_DataSourceId_TYPE_QNAME);
    }
    
    /**
     * Starts with the reader on the struct's start tag and leaves it on the struct's end tag. For
     * example, if DataSourceId_2 arrives first, the first name check fails and the exception
     * reports GroupId_1 as the expected name and DataSourceId_2 as the actual one.
     */
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct instance =
            new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct();
        Object member = null;
        QName elementName;

        // Steps from the struct's own start tag to its first child. For an empty struct the reader
        // lands on END, and the outer else reports the missing element.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_GroupId_1_QNAME)) {
                member =
                        ns3_myGroupId_InterfaceSOAPSerializer.deserialize(ns1_GroupId_1_QNAME,
                                                                          reader,
                                                                          context);
                // Both members are required, so a null from the delegate is rejected instead of
                // being stored.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setGroupId_1((GroupId)member);
                // The delegate returns with the reader on the child's end tag, and advancing here
                // moves it to the next sibling.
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
                        // If a third child follows, the reader sits on a START tag and
                        // verifyReaderState fails, so extra content is never silently dropped.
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
                                                                 ns1_GroupId_1_QNAME,
                                                                 reader.getName()
                                                                 });
            }
        } else {
            throw new DeserializationException("literal.expectedElementName",
                                               reader.getName().toString());
        }
    }
    
    /**
     * The struct has no XML attributes, so nothing is written. The cast only makes a foreign
     * object fail with a ClassCastException.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct instance =
            (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)obj;
    }
    
    /**
     * Writes the children in the same order that doDeserialize expects. Each null check comes just
     * before its own element, so a null DataSourceId_2 throws after GroupId_1 has already been
     * written.
     */
    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct instance =
            (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)obj;
        if (instance.getGroupId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns3_myGroupId_InterfaceSOAPSerializer.serialize(instance.getGroupId_1(),
                                                        ns1_GroupId_1_QNAME,
                                                        null, writer,
                                                        context);
        if (instance.getDataSourceId_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_2(),
                                                       ns1_DataSourceId_2_QNAME,
                                                       null, writer,
                                                       context);
    }
}

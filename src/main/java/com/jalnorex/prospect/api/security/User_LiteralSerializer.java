/*
 * Converts a User to and from literal XML with four child elements: userId, emailAddress,
 * firstName and lastName, each carried as an XML schema string. initialize must run first, because
 * it fetches the shared string serializer from the type-mapping registry. Both doDeserialize and
 * doSerialize hand every field to that serializer, so calling either one before initialize
 * dereferences a null field. Reading and writing use the same fixed element order, so output from
 * doSerialize reads back through doDeserialize.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class User_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable
{
    /**
     * Set only by initialize and then used for all four fields, on both read and write.
     */
    private CombinedSerializer stringSerializer;
    /**
     * These element names have an empty namespace URI, so child elements are matched and written
     * unqualified.
     */
    private static final javax.xml.namespace.QName ns1_userId_QNAME = new QName("", "userId");
    /**
     * The schema string type, used as the registry key when looking up stringSerializer.
     */
    private static final javax.xml.namespace.QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    private static final javax.xml.namespace.QName ns1_emailAddress_QNAME = new QName("", "emailAddress");
    private static final javax.xml.namespace.QName ns1_firstName_QNAME = new QName("", "firstName");
    private static final javax.xml.namespace.QName ns1_lastName_QNAME = new QName("", "lastName");

    /**
     * Delegates with encodeType set to false.
     */
    public User_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public User_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Looks the serializer up by the String class and the schema string type; the cast throws
     * ClassCastException if the registry returns a serializer of another kind.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (
            (CombinedSerializer) registry.getSerializer(
            "",
            java.lang.String.class,
            ns2_string_TYPE_QNAME));
    }

    /**
     * Walks the children with one optional step per field. A step consumes an element only when
     * the reader is on a start tag with exactly that name; otherwise the field stays as the new
     * User left it, and the next step looks at the same element. Omitted fields are therefore
     * accepted, but order is enforced. For example, with lastName before firstName, lastName is
     * taken at the fourth step, firstName is still unread, and the end-state check fails.
     */
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        com.jalnorex.prospect.api.security.User instance =
            new com.jalnorex.prospect.api.security.User();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        // Moves from the User start tag to its first child, or to its end tag when it has no
        // children.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() ==
            XMLReader.START && elementName.equals(ns1_userId_QNAME)) {
            member =
                (java.lang.String)
                    stringSerializer.deserialize(ns1_userId_QNAME, reader, context);
            instance.setUserId((java.lang.String) member);
            // Advances past this field so the next test sees the following sibling.
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() ==
            XMLReader.START && elementName.equals(ns1_emailAddress_QNAME)) {
            member =
                (java.lang.String)
                    stringSerializer.deserialize(ns1_emailAddress_QNAME, reader, context);
            instance.setEmailAddress((java.lang.String) member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() ==
            XMLReader.START && elementName.equals(ns1_firstName_QNAME)) {
            member =
                (java.lang.String)
                    stringSerializer.deserialize(ns1_firstName_QNAME, reader, context);
            instance.setFirstName((java.lang.String) member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() ==
            XMLReader.START && elementName.equals(ns1_lastName_QNAME)) {
            member =
                (java.lang.String)
                    stringSerializer.deserialize(ns1_lastName_QNAME, reader, context);
            instance.setLastName((java.lang.String) member);
            reader.nextElementContent();
        }
        // Succeeds only when every child has been consumed by the steps above; an unknown or
        // out-of-order child leaves the reader short of the end tag.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    /**
     * User has no XML attributes; all of its data goes into the child elements written by
     * doSerialize.
     */
    public void doSerializeAttributes(Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception
    {
        com.jalnorex.prospect.api.security.User instance =
            (com.jalnorex.prospect.api.security.User) obj;
    }

    /**
     * Writes the four fields as child elements in the exact order that doDeserialize tests for
     * them; reordering these calls would make the output unreadable by doDeserialize.
     */
    public void doSerialize(Object obj,
        XMLWriter writer,
        SOAPSerializationContext context)
        throws Exception
    {
        com.jalnorex.prospect.api.security.User instance =
            (com.jalnorex.prospect.api.security.User) obj;
        stringSerializer.serialize(instance.getUserId(),
            ns1_userId_QNAME,
            null,
            writer,
            context);
        stringSerializer.serialize(instance.getEmailAddress(),
            ns1_emailAddress_QNAME,
            null,
            writer,
            context);
        stringSerializer.serialize(instance.getFirstName(),
            ns1_firstName_QNAME,
            null,
            writer,
            context);
        stringSerializer.serialize(instance.getLastName(),
            ns1_lastName_QNAME,
            null,
            writer,
            context);
    }
}

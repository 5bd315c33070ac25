/*
 * Binds the AttributeFilter element in the empty namespace to an object whose content is handled
 * by AttributeFilterTypeImpl. Serialization writes this element's start and end tags around the
 * superclass's namespace URIs, attributes and body. Unmarshalling runs a small state machine. The
 * opening tag pushes the attributes, and any event inside the element goes to a spawned type
 * handler that resumes this one in state 2. The matching closing tag pops the attributes, and
 * later events go back to the parent. Validation wraps a grammar that is built once and shared by
 * all instances.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AttributeFilter;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AttributeFilterImpl
        extends AttributeFilterTypeImpl
        implements AttributeFilter, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AttributeFilter.class;
    }

    /**
     * Together with the local name this gives the element identity, and it is the same pair that
     * serializeBody writes and the unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "AttributeFilter";
    }

    /**
     * Each call returns a new handler bound to this instance, so unmarshalled content fills this
     * object and not a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterImpl.Unmarshaller(context);
    }

    /**
     * The order follows the serializer's protocol: namespace declarations are closed before
     * attributes, and attributes before content, so the superclass calls must stay in this
     * sequence.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        context.startElement("", "AttributeFilter");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the superclass's attributes inside this
     * element's own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
    }

    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return AttributeFilter.class;
    }

    /**
     * The grammar is deserialized on the first call only and kept in the static field, while each
     * call wraps it in a new declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Setting a start state lets a handler resume partway through the element instead of at
         * its opening tag.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing element object, which is the object this handler fills.
         */
        public Object owner() {
            return AttributeFilterImpl.this;
        }

        // States: 0 before the element, 1 inside it, 2 content parsed, 3 done
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            switch (state) {
                case  0 :
                    // The names are compared by reference with ==, so a match needs the same
                    // String instances as these literals, such as interned names.
                    if ((___local == "AttributeFilter") && (___uri == "")) {
                        // The pushed attributes remain visible to the spawned type handler until
                        // the closing tag pops them in state 2.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if ((___local == "AttributeExpression") && (___uri == "")) {
                        // The type handler parses the content and then hands control back here in
                        // state 2.
                        spawnHandlerFromEnterElement((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if ((___local == "AttributeExpression") && (___uri == "")) {
                        spawnHandlerFromEnterElement((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Any other element inside is also handed to the type handler, which decides
                    // whether it fits the content model.
                    spawnHandlerFromEnterElement((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // State 3 means this element is already closed, so the event belongs to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Cases not matched above go to the superclass handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  1 :
                    // A closing tag right after the opening tag still goes through the type
                    // handler, so the handler sees the end of the content even when there are no
                    // children.
                    spawnHandlerFromLeaveElement((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if ((___local == "AttributeFilter") && (___uri == "")) {
                        // This pop matches the push made in state 0 and keeps the attribute stack
                        // balanced for the parent.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  1 :
                    // Attributes met inside the element are parsed by the type handler, which
                    // returns here in state 2.
                    spawnHandlerFromEnterAttribute((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // The end of an attribute inside the element is passed to the type handler in
                    // the same way.
                    spawnHandlerFromLeaveAttribute((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
                throws SAXException {
            try {
                switch (state) {
                    case  1 :
                        // Text inside the element is given to the type handler, while text in
                        // other states is ignored unless the element is closed.
                        spawnHandlerFromText((((AttributeFilterTypeImpl)AttributeFilterImpl.this).new Unmarshaller(context)), 2, value);
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                // A runtime failure while the text is parsed is reported through this handler's
                // text-error path and is not thrown raw to the SAX caller.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

/*
 * Binds the unqualified "Severity" element: it writes the element's own start and end tags and
 * leaves its namespaces, attributes and content to the SeverityTypeImpl superclass. The inner
 * Unmarshaller is a state machine. State 0 waits for the Severity start tag, state 1 waits for the
 * Level attribute and hands it to the superclass's unmarshaller, and state 2 waits for the end
 * tag. State 3 sends every later event back to the parent handler.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.Severity;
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

public class SeverityImpl
    extends SeverityTypeImpl
    implements Severity, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * Shared by all instances; it is built on the first createRawValidator call and reused by
     * every later validator.
     */
    private static Grammar schemaFragment;

    /**
     * Gives the same answer as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return Severity.class;
    }

    /**
     * This name and the local name from the next method are the same values the Unmarshaller
     * compares against.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "Severity";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SeverityImpl.Unmarshaller(context);
    }

    /**
     * The calls keep the serializer's order: start tag, namespace declarations, endNamespaceDecls,
     * attributes, endAttributes, content, end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Severity");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that an enclosing object asking this element for attributes gets nothing on
     * its own tag; the type's attributes are written inside serializeBody through the super calls.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return Severity.class;
    }

    /**
     * Each call returns a new declaration, but they all share the cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler be created part way through the machine instead of at the base class's
         * starting state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return SeverityImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case (0):
                    // The strings are compared with ==, so this matches only when the parser
                    // supplies the same String instances as these literals.
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        // Keeps the start tag's attributes available so that state 1 can find
                        // Level with getAttribute.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case (1):
                    // If Level is still unconsumed, consuming it first lets the attribute be
                    // handled before this event. The event is then passed to whichever handler the
                    // context now holds as current.
                    attIdx = context.getAttribute("", "Level");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                // The element has ended, so any further event belongs to the parent handler.
                case (3):
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any state or event not matched above is passed to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case (1):
                    attIdx = context.getAttribute("", "Level");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case (2):
                    // Popping here balances the push made in state 0.
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case (3):
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case (1):
                    if (("Level" == ___local)&&("" == ___uri)) {
                        // The cast picks SeverityTypeImpl's inner Unmarshaller, built on this same
                        // object, so the Level value fills the inherited fields. When that handler
                        // finishes, this machine resumes at state 2.
                        spawnHandlerFromEnterAttribute((((SeverityTypeImpl)SeverityImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case (3):
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case (1):
                    // Like enterElement, this makes sure a pending Level attribute is consumed
                    // before the event is passed on.
                    attIdx = context.getAttribute("", "Level");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case (3):
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0 and 2 falls out of the switch and is dropped without error. In state 1
         * it is also dropped if there is no Level attribute to consume.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                switch (state) {
                    case (1):
                        attIdx = context.getAttribute("", "Level");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        return ;
                    case (3):
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling text goes to the base class's handler
                // together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

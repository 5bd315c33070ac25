/*
 * Binds an EventType element to Java, building it from SAX events and writing it back as XML, with
 * the element's content and its MapName and ParameterValue attributes handled by the inherited
 * EventTypeTypeImpl code. On input, the inner Unmarshaller walks a small state machine: it waits
 * for the EventType start tag and queues the tag's attributes. It then hands each attribute to a
 * child handler from the superclass, waits for the end tag, and finally returns control to the
 * parent handler. On output, serializeBody wraps the superclass output in one EventType start and
 * end tag. A validator is built from a schema fragment that is deserialized once and cached in a
 * static field.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.EventType;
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

/** 
 * Java content class for EventType element declaration.
 * 
 */
public class EventTypeImpl
    extends EventTypeTypeImpl
    implements EventType, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Returns the same class object as getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return EventType.class;
    }

    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    /**
     * Return the namespace URI of this element declaration
     * 
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Return the local name of this element declaration
     * 
     */
    public String ____jaxb_ri____getLocalName() {
        return "EventType";
    }

    /**
     * The handler is an inner-class instance bound to this object, so everything it parses is
     * stored on this EventTypeImpl.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new EventTypeImpl.Unmarshaller(context);
    }

    /**
     * XMLSerializer expects this order: start tag, namespace declarations, endNamespaceDecls,
     * attributes, endAttributes, content, end tag. Each step delegates to the superclass, so the
     * inherited fields supply everything inside the tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "EventType");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the inherited attributes inside the
     * EventType tag. Writing them here as well would emit them on an enclosing element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Empty for the same reason as serializeAttributes: namespace URIs are emitted inside this
     * element's own start tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return EventType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The parsed grammar is kept in a static field and reused by every later call. Only the
        // first call pays for deserialization, but concurrent first calls are not synchronized.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Unmarshaller implementation for EventTypeImpl class
     * 
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of the one the public constructor
         * sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Tells the unmarshalling context which object this handler fills in: the enclosing
         * EventTypeImpl.
         */
        public Object owner() {
            return (EventTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
            throws SAXException
        {
            int ___attIdx;
            // States used here: 0 waits for the start tag, 1 has attributes queued for the child
            // handler, 2 waits for the end tag, and 3 means the element is finished. Unmatched
            // events fall through to the superclass.
            switch (state) {
                case  0 :
                    // The names are compared with ==, so a match needs the parser to pass the very
                    // same String instances as these literals.
                    if (("EventType" == ___local)&&("" == ___uri)) {
                        // Saves the tag's attributes on the context so that state 1 can consume
                        // them one at a time.
                        context.pushAttributes(attributes, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // If MapName is still pending, consuming it fires enterAttribute, which spawns
                    // the child handler. The start-tag event is then passed on to that handler,
                    // now the current one.
                    ___attIdx = context.getAttribute("", "MapName");
                    if (___attIdx >= 0) {
                        context.consumeAttribute(___attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attributes);
                        return ;
                    }
                    // ParameterValue is checked only when MapName is not pending, so each event
                    // consumes at most one attribute.
                    ___attIdx = context.getAttribute("", "ParameterValue");
                    if (___attIdx >= 0) {
                        context.consumeAttribute(___attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attributes);
                        return ;
                    }
                    break;
                case  3 :
                    // Once the element has closed, any further start tag belongs to the parent, so
                    // control and the event go back to it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, attributes);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___attIdx;
            switch (state) {
                // Before the end tag can be handled, any attribute still queued is consumed and
                // the event is forwarded to the child handler, as in enterElement.
                case  1 :
                    ___attIdx = context.getAttribute("", "MapName");
                    if (___attIdx >= 0) {
                        context.consumeAttribute(___attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    ___attIdx = context.getAttribute("", "ParameterValue");
                    if (___attIdx >= 0) {
                        context.consumeAttribute(___attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  2 :
                    if (("EventType" == ___local)&&("" == ___uri)) {
                        // Drops the attributes pushed in state 0, keeping the context's attribute
                        // stack balanced, then marks the element complete.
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
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("MapName" == ___local)&&("" == ___uri)) {
                        // Both attributes spawn the superclass Unmarshaller with return state 2.
                        // When the child finishes, this handler resumes waiting for the end tag.
                        spawnHandlerFromEnterAttribute((((EventTypeTypeImpl)EventTypeImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("ParameterValue" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute((((EventTypeTypeImpl)EventTypeImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___attIdx;
            switch (state) {
                // Same consume-and-forward step as in enterElement, for the end of an attribute.
                case  1 :
                    ___attIdx = context.getAttribute("", "MapName");
                    if (___attIdx >= 0) {
                        context.consumeAttribute(___attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    ___attIdx = context.getAttribute("", "ParameterValue");
                    if (___attIdx >= 0) {
                        context.consumeAttribute(___attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Any RuntimeException raised while text is converted is passed to
            // handleUnexpectedTextException instead of propagating.
            try {
                int ___attIdx;
                switch (state) {
                    case  1 :
                        ___attIdx = context.getAttribute("", "MapName");
                        if (___attIdx >= 0) {
                            context.consumeAttribute(___attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        ___attIdx = context.getAttribute("", "ParameterValue");
                        if (___attIdx >= 0) {
                            context.consumeAttribute(___attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        // With no attribute pending in state 1, the text is dropped silently
                        // rather than reported.
                        return ;
                    case  3 :
                        // Text after the end tag goes to the parent handler.
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

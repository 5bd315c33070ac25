/*
 * Represents the AlarmCause element, with an empty namespace URI, whose content is the MapName
 * value inherited from AlarmCauseTypeImpl, and converts it to and from XML events. serializeBody
 * wraps the superclass's namespace, attribute and body output in one AlarmCause start and end tag.
 * Reading is done by the inner Unmarshaller, a state machine: 0 waits for the start tag, 1 waits
 * for MapName and hands it to the superclass's unmarshaller, 2 waits for the end tag, and 3 passes
 * every later event back to the parent handler.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Element implementation.
 * 
 */
public class AlarmCauseImpl
    extends com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseTypeImpl
    implements com.renlalio.metrica.alarms.alarmxml.AlarmCause, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);

    /**
     * Grammar built on the first createRawValidator call and reused afterwards; being private
     * static, it is separate from the field of the same name in AlarmCauseTypeImpl.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;


    private final static Class PRIMARY_INTERFACE_CLASS() {
        return(com.renlalio.metrica.alarms.alarmxml.AlarmCause.class);
    }

    /**
     * Together with the local name below, this gives the empty namespace and the name AlarmCause,
     * the same name that serializeBody writes and the Unmarshaller checks for.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "AlarmCause";
    }

    /**
     * Each call returns a fresh Unmarshaller bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls run in the serializer's required order: namespace declarations,
        // endNamespaceDecls, attributes, endAttributes, content, endElement. The inherited
        // serializeAttributes is what puts MapName on this tag.
        context.startElement("", "AlarmCause");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty: MapName reaches the AlarmCause tag through the super call in serializeBody, not
     * through this method.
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
        return (com.renlalio.metrica.alarms.alarmxml.AlarmCause.class);
    }

    /**
     * Only the first call pays for deserializing the grammar; every call wraps the cached grammar
     * in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start partway through the machine: the public constructor runs first,
         * then state is overwritten with startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ai;
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  0 :
                    // Strings are compared with ==, so a match needs the caller to pass interned
                    // names. On a match the tag's attributes are pushed so that MapName can be
                    // looked up while in state 1.
                    if (("AlarmCause" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // MapName is still pending when a child element starts: consume it and re-send
                    // the same event to whichever handler the context now reports as current,
                    // instead of handling it here.
                    ai = context.getAttribute("", "MapName");
                    if (ai >= 0) {
                        context.consumeAttribute(ai);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ai;
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // No line in this class assigns 2 directly; the state comes from the 2 passed to
                // spawnHandlerFromEnterAttribute or from the startState constructor. The end tag
                // pops the attributes pushed at the start tag.
                case  2 :
                    if (("AlarmCause" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  1 :
                    ai = context.getAttribute("", "MapName");
                    if (ai >= 0) {
                        context.consumeAttribute(ai);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    if (("MapName" == ___local)&&("" == ___uri)) {
                        // Reading MapName is delegated to AlarmCauseTypeImpl's Unmarshaller. The
                        // cast creates that handler on this same object, so it fills the inherited
                        // _MapName field here; 2 is the state to continue from once that handler
                        // finishes.
                        spawnHandlerFromEnterAttribute((((AlarmCauseTypeImpl)AlarmCauseImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ai;
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    ai = context.getAttribute("", "MapName");
                    if (ai >= 0) {
                        context.consumeAttribute(ai);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int ai;
            // Unlike the other handlers, text matching no case is dropped rather than passed to
            // the base class, for example in state 0 or 2. A RuntimeException raised while
            // handling text goes to handleUnexpectedTextException.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        ai = context.getAttribute("", "MapName");
                        if (ai >= 0) {
                            context.consumeAttribute(ai);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

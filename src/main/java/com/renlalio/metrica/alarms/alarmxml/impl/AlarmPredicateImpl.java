/*
 * Maps the AlarmPredicate element, which has no namespace, onto the content model inherited from
 * AlarmPredicateTypeImpl. Serialization wraps the inherited URIs, attributes and body in that
 * element. Unmarshalling is a state machine: state 0 waits for the start tag, state 1 hands a
 * Severity element to the inherited type's unmarshaller, state 2 waits for the end tag, and state
 * 3 returns every further event to the parent handler. Validation builds a grammar lazily and
 * keeps it in a static field that all instances share.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmPredicate;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlarmPredicateImpl extends AlarmPredicateTypeImpl implements AlarmPredicate, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Filled by the first createRawValidator call on any instance, then reused by every later
     * call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // the schema fragment is deserialized on first use
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call returns a new declaration object, but all of them wrap the one shared grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public final static java.lang.Class version = com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return AlarmPredicate.class;
    }

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "AlarmPredicate";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AlarmPredicateImpl.Unmarshaller(context);
    }

    /**
     * The steps run in the order the serializer needs: start tag, namespace declarations,
     * attributes, then content. The super calls are explicit because this class overrides
     * serializeURIs and serializeAttributes as empty, so the inherited declarations and attributes
     * are written only here, on the AlarmPredicate start tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "AlarmPredicate");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that callers using this object's own attribute hook add nothing; the real
     * attributes come from serializeBody.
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
        return AlarmPredicate.class;
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Runs the plain constructor first, then overwrites the starting state so parsing can
         * resume partway through the element.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            super.state = startState;
        }

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        public Object owner() {
            return AlarmPredicateImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int non_ignored_state = super.state;
            if (non_ignored_state == 0) {
                if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                    // Keeps the element's attributes available to nested handlers until they are
                    // popped when the end tag is seen in state 2.
                    context.pushAttributes(__atts, false);
                    super.state = 1;
                        return ;
                }
            } else {
                if (non_ignored_state == 1) {
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        // Passes the Severity start tag to the inherited type's unmarshaller;
                        // control returns to this handler in state 2 when that child handler
                        // finishes.
                        super.spawnHandlerFromEnterElement((((AlarmPredicateTypeImpl)AlarmPredicateImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement((((AlarmPredicateTypeImpl)AlarmPredicateImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                } else {
                    if (non_ignored_state == 3) {
                        super.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
            }
            // Any element not matched for the current state goes to the base class handling.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int non_ignored_state = super.state;
            if (non_ignored_state == 2) {
                // Popping here pairs with the push in state 1, so the attribute stack stays
                // balanced.
                if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    super.state = 3;
                        return ;
                }
            } else {
                if (non_ignored_state == 3) {
                    super.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int non_ignored_state = super.state;
            if (non_ignored_state == 3) {
                super.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int non_ignored_state = super.state;
            if (non_ignored_state == 3) {
                super.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int non_ignored_state = super.state;
            try {
                // Text is passed on only in state 3; in every other state it is dropped, because
                // no base-class call follows.
                if (non_ignored_state == 3) {
                    super.revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while forwarding the text is handed to the base
                // class's handler for unexpected text instead of propagating.
                super.handleUnexpectedTextException(value, e);
            }
        }

    }

}

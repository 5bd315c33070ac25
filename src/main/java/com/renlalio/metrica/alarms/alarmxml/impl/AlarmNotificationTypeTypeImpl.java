/*
 * Holds a single string, MapName, that is read from and written to XML as an attribute with an
 * empty namespace URI. The inner Unmarshaller is a small state machine driven by parser callbacks.
 * State 0 waits for MapName, which arrives either from the pending attribute list or as
 * enterAttribute, handleText and leaveAttribute events. Once the value is stored, state 3 hands
 * every further event back to the parent handler. Serialization emits only that attribute, and
 * validation builds on one Grammar shared by all instances.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlarmNotificationTypeTypeImpl implements AlarmNotificationTypeType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null until setMapName runs or unmarshalling stores a value; unmarshalled values are
     * whitespace-collapsed first, while serializeAttributes writes the field exactly as it stands.
     */
    protected String _MapName;
    public final static Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * Static, so it is built by the first createRawValidator call on any instance and reused by
     * every later call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (AlarmNotificationTypeType.class);
    }

    public String getMapName() {
        return _MapName;
    }

    public void setMapName(String value) {
        _MapName = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so the parsed value lands in this
     * object's _MapName.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the type carries no child content, only the MapName attribute.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
    }

    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        // Uses the same empty URI and local name that the Unmarshaller matches, so written output
        // can be read back.
        context.startAttribute("", "MapName");
        try {
            context.text(((String) _MapName), "MapName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        // Runs whether the text call succeeded or was routed to
        // Util.handlePrintConversionException, keeping startAttribute and endAttribute paired.
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (AlarmNotificationTypeType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for MapName, 1 is inside the attribute awaiting its text, 2 has stored the
     * text and awaits the attribute's end, and 3 is finished and defers to the parent.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler at a chosen state instead of the one set by the
         * single-argument constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            String attValue;
            // If MapName is still pending in the attribute list, it is consumed and the state
            // jumps to 3. The loop then continues so case 3 passes this same element event to the
            // parent, as for a child element that follows.
            while (true) {
                switch (state) {
                    case (0): {
                        attIdx = (context.getAttribute("", "MapName"));
                        if (attIdx >= 0) {
                            attValue = (((String) context.eatAttribute(attIdx)));
                            state = 3;
                            eatText1(attValue);
                            continue;
                        }
                        // No MapName is pending, so the event falls through to the base handler's
                        // own processing.
                        break;
                    }
                    case (3): {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    default: {
                        break;
                    }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Collapses whitespace before storing, so " a   b " becomes "a b". Conversion failures go
         * to handleParseConversionException instead of escaping directly.
         */
        private void eatText1(final String value)
                throws SAXException {
            try {
                _MapName = (WhiteSpaceProcessor.collapse(value));
            } catch (RuntimeException e) {
                handleParseConversionException(e);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            String attValue;
            // Uses the same pattern as enterElement, so an element that ends with no child still
            // gets its pending MapName consumed before control returns to the parent.
            while (true) {
                switch (state) {
                    case (0): {
                        attIdx = (context.getAttribute("", "MapName"));
                        if (attIdx >= 0) {
                            attValue = (((String) context.eatAttribute(attIdx)));
                            state = 3;
                            eatText1(attValue);
                            continue;
                        }
                        break;
                    }
                    case (3): {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    default: {
                        break;
                    }
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            // Unlike the other callbacks, this does not loop, and case 0 does not consume anything
            // from the attribute list. A matching name only moves the state to 1, because the
            // value arrives later through handleText.
            switch (state) {
                case (0): {
                    // The == operator compares references with the literals, so a match depends on
                    // the caller passing those same string instances.
                    if ((("MapName" == ___local) && ("" == ___uri))) {
                        state = 1;
                        return;
                    }
                    break;
                }
                case (3): {
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                }
                default: {
                    break;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            String attValue;
            int attIdx;
            while (true) {
                switch (state) {
                    case (0): {
                        attIdx = (context.getAttribute("", "MapName"));
                        if (attIdx >= 0) {
                            attValue = (((String) context.eatAttribute(attIdx)));
                            state = 3;
                            eatText1(attValue);
                            continue;
                        }
                        break;
                    }
                    // Ends the attribute whose text was stored in state 1 and moves to 3.
                    case (2): {
                        if ((("MapName" == ___local) && ("" == ___uri))) {
                            state = 3;
                            return;
                        }
                        break;
                    }
                    case (3): {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    default: {
                        break;
                    }
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void handleText(final String value)
                throws SAXException {
            try {
                String attValue;
                int attIdx;
                while (true) {
                    switch (state) {
                        // With no pending MapName, the text is dropped and the method returns
                        // without leaving state 0.
                        case (0): {
                            attIdx = (context.getAttribute("", "MapName"));
                            if (attIdx >= 0) {
                                attValue = (((String) context.eatAttribute(attIdx)));
                                state = 3;
                                eatText1(attValue);
                                continue;
                            }
                            return;
                        }
                        case (1): {
                            // The state moves to 2 before the value is stored, so a conversion
                            // error is raised after the handler has already advanced.
                            state = 2;
                            eatText1(value);
                            return;
                        }
                        case (3): {
                            revertToParentFromText(value);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure anywhere in the text path is reported together with the text
                // that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

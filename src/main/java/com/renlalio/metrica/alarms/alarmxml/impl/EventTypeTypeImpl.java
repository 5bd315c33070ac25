/*
 * Holds an event type's two string values and moves them to and from attributes in no namespace.
 * On output, serializeAttributes writes MapName when it is set and then ParameterValue, and the
 * element gets no body. On input, createUnmarshaller returns an inner state machine that the
 * unmarshalling context drives with SAX-style events. The machine writes straight into the
 * enclosing object's fields, so the object and its unmarshaller share state. Its states are 0
 * (start), 1-2 (inside MapName), 3 (MapName done or skipped), 4-5 (inside ParameterValue) and 6
 * (finished), so MapName is optional and is read before ParameterValue.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EventTypeTypeImpl implements com.renlalio.metrica.alarms.alarmxml.EventTypeType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Collapsed text of the optional MapName attribute; null leaves the attribute out on output.
     */
    protected String _MapName;
    /**
     * Collapsed text of the ParameterValue attribute, which serializeAttributes writes without
     * checking whether it is set.
     */
    protected String _ParameterValue;
    public final static Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);

    /**
     * Grammar shared by all instances, built on the first createRawValidator call and reused
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.renlalio.metrica.alarms.alarmxml.EventTypeType.class);
    }

    public String getMapName() {
        return _MapName;
    }

    public void setMapName(String value) {
        _MapName = value;
    }

    public String getParameterValue() {
        return _ParameterValue;
    }

    public void setParameterValue(String value) {
        _ParameterValue = value;
    }

    /**
     * The returned unmarshaller fills this object's fields rather than creating a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new EventTypeTypeImpl.Unmarshaller(context);
    }

    /**
     * All content is carried in attributes, so the element body is left empty.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Attributes are written in a fixed order: MapName, then ParameterValue.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // A null MapName leaves the attribute out, while ParameterValue below is written with no
        // null check.
        if (_MapName!= null) {
            context.startAttribute("", "MapName");
            try {
                context.text(((String) _MapName), "MapName");
            } catch (Exception e) {
                // A value that fails to print goes to the shared handler, and the attribute is
                // still closed below, which keeps start and end calls paired.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "ParameterValue");
        try {
            context.text(((String) _ParameterValue), "ParameterValue");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * No namespace declarations are written because both attributes use the empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.renlalio.metrica.alarms.alarmxml.EventTypeType.class);
    }

    /**
     * The grammar is built once and cached in the static field, but each call still returns a new
     * declaration that wraps the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine reading the optional MapName attribute and then the ParameterValue attribute.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume the machine at a chosen state, for example 3 to skip MapName and
         * expect ParameterValue next.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * The object being filled is the enclosing instance that created this unmarshaller.
         */
        public Object owner() {
            return (com.renlalio.metrica.alarms.alarmxml.impl.EventTypeTypeImpl.this);
        }

        /**
         * A child element means the attributes are finished, so any MapName or ParameterValue
         * still pending in the context's attribute list is consumed first. The event is handed
         * back to the parent handler only once state 6 is reached.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ___stateSwitch = state;
            int ___attIdx;
            while (true) {
                switch (___stateSwitch) {
                    case  0 :
                    {
                        // Looks up the attribute in the current element's attribute list, where a
                        // negative index means it is absent; eatAttribute takes the value so it is
                        // not read twice.
                        ___attIdx = context.getAttribute("", "MapName");
                        if (___attIdx >= 0) {
                            String v = context.eatAttribute(___attIdx);
                            // The state moves to 3 before the value is stored, and continue
                            // re-enters the switch at state 3 to look for ParameterValue.
                            this.state = 3;
                            eatText1(v);
                            ___stateSwitch = 3;
                            continue;
                        } else {
                            // With no MapName the case has no break, so control falls through into
                            // case 3, with the same effect as the continue above.
                            this.state = 3;
                            ___stateSwitch = 3;
                        }
                    }
                    case  3 :
                    {
                        ___attIdx = context.getAttribute("", "ParameterValue");
                        if (___attIdx >= 0) {
                            String v = context.eatAttribute(___attIdx);
                            this.state = 6;
                            eatText2(v);
                            ___stateSwitch = 6;
                            continue;
                        } else {
                            // Without ParameterValue the loop ends and the event goes to the
                            // superclass handler instead of the parent.
                            break;
                        }
                    }
                    case  6 :
                    {
                        // State 6 means this element's attributes are done, so the event is passed
                        // back to the parent handler and this machine ends.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores MapName after whitespace collapse, so for example "  north   east " becomes
         * "north east". Conversion errors go to the shared handler instead of propagating.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                EventTypeTypeImpl.this._MapName = com.sun.xml.bind.WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ParameterValue the same way, turning runs of whitespace into single spaces and
         * trimming both ends.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                EventTypeTypeImpl.this._ParameterValue = com.sun.xml.bind.WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Closing the element runs the same attribute sweep as enterElement. An element that has
         * only attributes therefore still gets both values before control returns to the parent at
         * state 6.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___stateSwitch = state;
            int ___attIdx;
            while (true) {
                switch (___stateSwitch) {
                    case  0 :
                    {
                        ___attIdx = context.getAttribute("", "MapName");
                        if (___attIdx >= 0) {
                            String v = context.eatAttribute(___attIdx);
                            this.state = 3;
                            eatText1(v);
                            ___stateSwitch = 3;
                            continue;
                        } else {
                            this.state = 3;
                            ___stateSwitch = 3;
                        }
                    }
                    case  3 :
                    {
                        ___attIdx = context.getAttribute("", "ParameterValue");
                        if (___attIdx >= 0) {
                            String v = context.eatAttribute(___attIdx);
                            this.state = 6;
                            eatText2(v);
                            ___stateSwitch = 6;
                            continue;
                        } else {
                            break;
                        }
                    }
                    case  6 :
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered one event at a time: a matching name moves the machine to
         * state 1 or 4, where handleText then expects the value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___stateSwitch = state;
            while (true) {
                switch (___stateSwitch) {
                    case  0 :
                    {
                        // The identity test matches only when the caller passes the same String
                        // instances as these literals, for example interned names.
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            this.state = 1;
                            return ;
                        } else {
                            // Any other attribute means MapName was left out, so the machine moves
                            // to 3 and retries the same name as ParameterValue.
                            this.state = 3;
                            ___stateSwitch = 3;
                            continue;
                        }
                    }
                    case  3 :
                    {
                        if (("ParameterValue" == ___local)&&("" == ___uri)) {
                            this.state = 4;
                            return ;
                        } else {
                            // An attribute other than ParameterValue in state 3 breaks out to the
                            // superclass handler.
                            break;
                        }
                    }
                    case  6 :
                    {
                        ;
                        // Once both attributes are handled, a further attribute event is passed
                        // back to the parent handler.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close an attribute whose text has been read and move to 3 and 6. States 0
         * and 3 first consume any pending attribute from the context, as enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___stateSwitch = state;
            int ___attIdx;
            while (true) {
                switch (___stateSwitch) {
                    case  0 :
                    {
                        ___attIdx = context.getAttribute("", "MapName");
                        if (___attIdx >= 0) {
                            String v = context.eatAttribute(___attIdx);
                            this.state = 3;
                            eatText1(v);
                            ___stateSwitch = 3;
                            continue;
                        } else {
                            this.state = 3;
                            ___stateSwitch = 3;
                            continue;
                        }
                    }
                    case  2 :
                    {
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            this.state = 3;
                            return ;
                        } else {
                            break;
                        }
                    }
                    case  3 :
                    {
                        ___attIdx = context.getAttribute("", "ParameterValue");
                        if (___attIdx >= 0) {
                            String v = context.eatAttribute(___attIdx);
                            this.state = 6;
                            eatText2(v);
                            ___stateSwitch = 6;
                            continue;
                        } else {
                            break;
                        }
                    }
                    case  5 :
                    {
                        if (("ParameterValue" == ___local)&&("" == ___uri)) {
                            this.state = 6;
                            return ;
                        } else {
                            break;
                        }
                    }
                    case  6 :
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is the attribute value in states 1 and 4. In states 0 and 3, pending attributes are
         * consumed first, and in 6 the text goes back to the parent. Example: after enterAttribute
         * for MapName sets state 1, handleText("x") stores "x" and sets state 2, and
         * leaveAttribute then moves to 3.
         */
        public void handleText(String value)
            throws SAXException
        {
            int ___stateSwitch = state;
            int ___attIdx;
            try {
                while (true) {
                    switch (___stateSwitch) {
                        case  0 :
                        {
                            ___attIdx = context.getAttribute("", "MapName");
                            if (___attIdx >= 0) {
                                String v = context.eatAttribute(___attIdx);
                                this.state = 3;
                                eatText1(v);
                                ___stateSwitch = 3;
                                continue;
                            } else {
                                this.state = 3;
                                ___stateSwitch = 3;
                                continue;
                            }
                        }
                        case  1 :
                        {
                            // State 2 means the MapName value is read and the matching
                            // leaveAttribute is awaited.
                            this.state = 2;
                            eatText1(value);
                            return ;
                        }
                        case  3 :
                        {
                            ___attIdx = context.getAttribute("", "ParameterValue");
                            if (___attIdx >= 0) {
                                String v = context.eatAttribute(___attIdx);
                                this.state = 6;
                                eatText2(v);
                                ___stateSwitch = 6;
                                continue;
                            } else {
                                // Without a ParameterValue attribute, the text is not used and
                                // does not reach the superclass, unlike in the other handlers.
                                return ;
                            }
                        }
                        case  4 :
                        {
                            // State 5 means the ParameterValue text is stored and only its
                            // leaveAttribute remains before state 6.
                            this.state = 5;
                            eatText2(value);
                            return ;
                        }
                        case  6 :
                        {
                            revertToParentFromText(value);
                            return ;
                        }
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported through
                // handleUnexpectedTextException together with the text, instead of escaping the
                // method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

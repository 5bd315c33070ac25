/*
 * Binds an element that carries two string attributes, MapName and ParameterValue, and no child
 * content, and converts it to and from XML. serializeAttributes writes the fields out, and the
 * inner Unmarshaller fills the same fields from parse events as a small state machine: state 0
 * looks for MapName, state 3 looks for ParameterValue, and state 6 means both are done. States 1,
 * 2, 4 and 5 are used when an attribute arrives as separate enter, text and leave events.
 * createRawValidator builds a validator over one static grammar that all instances share.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.SpecificProblemType;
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

public class SpecificProblemTypeImpl implements SpecificProblemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Optional attribute value. When it is null, serialization leaves the attribute out; when it
     * comes from unmarshalling, its whitespace has been collapsed.
     */
    protected String _MapName;
    /**
     * Kept exactly as read, with no whitespace processing, and written on every serialization even
     * when it is null.
     */
    protected String _ParameterValue;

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
     * Each call returns a new handler bound to this instance, so the parse writes straight into
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SpecificProblemTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the type has only attributes and no element or text body.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // This null check is what makes MapName optional on output. Without it a null would be
        // passed to text() like ParameterValue is.
        if (_MapName!= null) {
            context.startAttribute("", "MapName");
            try {
                context.text(((String) _MapName), "MapName");
            } catch (Exception e) {
                // A failed conversion goes to Util together with this object and the serializer
                // instead of escaping the try block, so endAttribute still runs and start and end
                // stay paired.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // There is no null check here, so the attribute is always started and ended even when
        // _ParameterValue is null.
        context.startAttribute("", "ParameterValue");
        try {
            context.text(((String) _ParameterValue), "ParameterValue");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Left empty because both attributes are in the empty namespace, so there are no namespace
     * URIs to declare.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return SpecificProblemType.class;
    }

    public DocumentDeclaration createRawValidator() {
            // The first call deserializes the grammar into the static field and later calls reuse
            // it. Every call still wraps that grammar in a new REDocumentDeclaration.
            if(schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
    }
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return SpecificProblemType.class;
    }

    /**
     * Holds a reference to the package's JAXBVersion class.
     */
    public final static Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    private static Grammar schemaFragment;

    /**
     * State machine that reads the optional MapName and the required
     * ParameterValue attributes.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            // Sets up the base handler with the parse context. The state starts at the base
            // class's value, and the code below treats that value as state 0.
            super(context, "-------");
        }

        /**
         * Runs the normal setup first and then overwrites state, so parsing can resume partway
         * through, for example at 3 to skip the MapName check.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            // Returns the enclosing instance, so the base handler and the context can tell which
            // object this handler is filling.
            return SpecificProblemTypeImpl.this;
        }

        /**
         * A child element is reached only after all attributes are seen, so the loop first takes
         * any pending attributes from the context. For example, an element with only
         * ParameterValue="x" goes from state 0 (no MapName) to state 3, then eats "x" and goes to
         * state 6. State 6 then hands the child element back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            // The state moves past MapName before the value is stored. The
                            // continue then rechecks at state 3 in the same loop.
                            state = 3;
                            eatText2(v);
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "ParameterValue");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        // A missing ParameterValue at state 3 exits the loop, so the event falls
                        // through to the base class's default handling.
                        break;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(final String value)
            throws SAXException
        {
            try {
                // The raw value is stored, so leading and trailing spaces in ParameterValue are
                // kept.
                _ParameterValue = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                // Collapse trims the ends and reduces inner whitespace runs to a single space, so
                // "  a   b " is stored as "a b".
                _MapName = ((String) WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same attribute sweep as enterElement. It runs when the element closes with no children,
         * and at state 6 it returns control to the parent with the leave event.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "ParameterValue");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Here attributes arrive as events rather than being read from the context. Names are
         * compared with ==, so the caller must pass interned strings.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        // Any attribute other than MapName at state 0 means MapName was skipped,
                        // and that is allowed because it is optional. The loop moves to state 3
                        // and checks the same attribute as ParameterValue.
                        state = 3;
                        continue;
                    case  3 :
                        if (("ParameterValue" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute opened by enterAttribute. State 2 ends MapName and moves to 3, and
         * state 5 ends ParameterValue and moves to 6. A name that does not match at those states
         * falls through to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  2 :
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "ParameterValue");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  5 :
                        if (("ParameterValue" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is taken as an attribute value only in states 1 and 4, which are set by
         * enterAttribute. States 0, 3 and 6 react the same way as in the element events.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "MapName");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        case  1 :
                            state = 2;
                            // At state 1 the text is the MapName value. Moving to state 2 means
                            // leaveAttribute must close MapName next.
                            eatText2(value);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "ParameterValue");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            } else {
                                // Unlike the element and attribute handlers, a missing
                                // ParameterValue here ignores the text quietly instead of passing
                                // it to the base class.
                                return;
                            }
                        case  4 :
                            state = 5;
                            // At state 4 the text is the ParameterValue value, stored without
                            // collapsing. State 5 then waits for leaveAttribute.
                            eatText1(value);
                            return;
                        case  6 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures anywhere in the loop, including conversion errors, are handed
                // to the base class together with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

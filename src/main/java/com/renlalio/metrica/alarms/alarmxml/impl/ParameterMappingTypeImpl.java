/*
 * Holds one parameter mapping (an id, a value type, a value, a value status and an optional
 * offset) and converts it to and from XML for the JAXB runtime. The inner Unmarshaller is a state
 * machine driven by SAX-style callbacks. Child elements must arrive in a fixed order, each one's
 * text is stored into the outer object's fields, and control returns to the parent handler once
 * the optional Offset is passed. serializeBody writes the same children in the same order and
 * skips Offset when it is null. createRawValidator builds an MSV validator from a grammar cached
 * in a static field.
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the generated interface plus the runtime hooks for unmarshalling, serialization and
 * validation; all five fields stay null until the unmarshaller or a setter fills them.
 */
public class ParameterMappingTypeImpl implements com.renlalio.metrica.alarms.alarmxml.ParameterMappingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _Value;
    /**
     * Parsed from collapsed element text through ParamValueType.fromString and written back
     * through toString.
     */
    protected com.renlalio.metrica.alarms.alarmxml.ParamValueType _ValueType;
    /**
     * The only optional child: it can remain null after unmarshalling, and serializeBody then
     * leaves it out.
     */
    protected String _Offset;
    protected com.renlalio.metrica.alarms.alarmxml.ParamValueStatusType _ValueStatus;
    protected String _ParameterId;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.renlalio.metrica.alarms.alarmxml.ParameterMappingType.class);
    }

    /**
     * States follow the fixed child sequence: 0 expects ParameterId, 3 ValueType, 6 Value, 9
     * ValueStatus, 12 the optional Offset, and 15 means the element is finished. Within each
     * child, the two states in between mean "start tag seen, awaiting text" and "text read,
     * awaiting end tag".
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----------------");
        }

        /**
         * Lets a caller resume parsing at a chosen state; the assignment comes after the main
         * constructor, so it overrides whatever start state that constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * The outer instance is the object the eatText methods fill.
         */
        public Object owner()
        {
            return ((Object) ParameterMappingTypeImpl.this);
        }

        /**
         * Each expected start tag pushes its attributes, which the matching end tag in
         * leaveElement pops, and moves to the awaiting-text state. Names are compared with ==, so
         * a match needs the very same string instances as these interned literals.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                    case 0:
                        if ((("ParameterId" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case 3:
                        if ((("ValueType" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case 6:
                        if ((("Value" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case 9:
                        if ((("ValueStatus" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case 12:
                        if ((("Offset" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        // Offset is optional; anything else ends this element
                        state = 15;
                        // The continue re-runs the switch, so state 15 hands this same start tag
                        // straight to the parent.
                        continue;
                    case 15:
                        // Example: after ValueStatus ends (state 12), a sibling tag belonging to
                        // the parent arrives; state moves to 15 and this call gives the event back
                        // to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // A tag that fits no expected element for the current state, such as ValueType
                // arriving in state 0, goes to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                    // The end tag is accepted only after text was read (state 2, not 1); an empty
                    // ParameterId element arrives here still in state 1 and falls through to the
                    // base class.
                    case 2:
                        if ((("ParameterId" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case 5:
                        if ((("ValueType" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case 8:
                        if ((("Value" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case 11:
                        if ((("ValueStatus" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    // In state 12 an end tag belongs to the parent, because Offset was absent, so
                    // it is passed up through state 15.
                    case 12:
                        state = 15;
                        continue;
                    case 14:
                        if ((("Offset" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case 15:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                    // An attribute event after ValueStatus means this element is over, so it is
                    // rerouted to the parent through state 15.
                    case 12:
                        state = 15;
                        continue;
                    case 15:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                    // Same rerouting as in enterAttribute for the end of an attribute.
                    case 12:
                        state = 15;
                        continue;
                    case 15:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true)
                {
                    switch (state)
                    {
                        // Each awaiting-text state advances before storing the text, so the state
                        // has already moved on even if conversion fails. The eatText numbering
                        // does not follow element order: ParameterId uses eatText2, and ValueType
                        // uses eatText1.
                        case 1:
                            state = 2;
                            eatText2(value);
                            return ;
                        case 4:
                            state = 5;
                            eatText1(value);
                            return ;
                        case 7:
                            state = 8;
                            eatText3(value);
                            return ;
                        case 10:
                            state = 11;
                            eatText5(value);
                            return ;
                        case 12:
                            state = 15;
                            continue;
                        case 13:
                            state = 14;
                            eatText4(value);
                            return ;
                        case 15:
                            revertToParentFromText(value);
                            return ;
                        // Text in any other state, such as whitespace between child elements, is
                        // dropped.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * Whitespace is collapsed before the enum lookup: leading and trailing whitespace is
         * trimmed and inner runs become one space, so "\n  X \n" is looked up as "X". Any lookup
         * failure goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ParameterMappingTypeImpl.this._ValueType = com.renlalio.metrica.alarms.alarmxml.ParamValueType.fromString(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * String children keep their text exactly as received, with no whitespace processing,
         * unlike the two enum children.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                ParameterMappingTypeImpl.this._ParameterId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                ParameterMappingTypeImpl.this._Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                ParameterMappingTypeImpl.this._Offset = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-fromString conversion as eatText1, applied to the status enum.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                ParameterMappingTypeImpl.this._ValueStatus = com.renlalio.metrica.alarms.alarmxml.ParamValueStatusType.fromString(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }
    /**
     * Shared by all instances: filled on the first createRawValidator call that finds it null,
     * then reused.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public String getValue() {
        return(_Value);
    }

    public void setValue(String value) {
        _Value = value;
    }

    public com.renlalio.metrica.alarms.alarmxml.ParamValueType getValueType() {
        return(_ValueType);
    }

    public void setValueType(com.renlalio.metrica.alarms.alarmxml.ParamValueType value) {
        _ValueType = value;
    }

    public String getOffset() {
        return(_Offset);
    }

    public void setOffset(String value) {
        _Offset = value;
    }

    public com.renlalio.metrica.alarms.alarmxml.ParamValueStatusType getValueStatus() {
        return(_ValueStatus);
    }

    public void setValueStatus(com.renlalio.metrica.alarms.alarmxml.ParamValueStatusType value) {
        _ValueStatus = value;
    }

    public String getParameterId() {
        return(_ParameterId);
    }

    public void setParameterId(String value) {
        _ParameterId = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so the parsed values land in this
     * object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParameterMappingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes children in the order the Unmarshaller expects to read them. For each element,
     * namespace declarations and attributes (none here) must be closed before text is written,
     * because of the serializer's call order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ParameterId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ParameterId, "ParameterId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ValueType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // If _ValueType is null, toString throws, and the exception goes to
            // Util.handlePrintConversionException like any other conversion error.
            context.text(_ValueType.toString(), "ValueType");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Value");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ValueStatus");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ValueStatus.toString(), "ValueStatus");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Offset is written only when set, matching its optional handling in state 12 on the read
        // side.
        if (_Offset!= null) {
            context.startElement("", "Offset");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Offset, "Offset");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Empty because every value lives in a child element; this type has no attributes or namespace
     * URIs of its own.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the same class as PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return (com.renlalio.metrica.alarms.alarmxml.ParameterMappingType.class);
    }

    /**
     * Each call wraps the shared grammar in a new REDocumentDeclaration; deserialization happens
     * only while schemaFragment is still null.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

}

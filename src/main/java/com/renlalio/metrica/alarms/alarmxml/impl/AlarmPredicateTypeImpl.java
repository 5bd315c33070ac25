/*
 * Reads and writes one alarm predicate, made of a severity, an integer sequence, a binary operator
 * and a right-hand operand string, as XML through the runtime's serializer and SAX-style
 * unmarshalling callbacks. Writing goes through serializeURIs, serializeAttributes and
 * serializeBody, which emit the children in the order Severity, Sequence, BinaryOperator,
 * RightOperand. Reading is done by the inner Unmarshaller, a numbered state machine that expects
 * those same four children in that same order and stores each one into the enclosing object's
 * fields. A has_Sequence flag, shared by the setter, the parser and all three serialize methods,
 * tracks whether the primitive sequence was ever supplied. createRawValidator lazily builds one
 * static grammar used for validation.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmPredicateType;
import com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType;
import com.renlalio.metrica.alarms.alarmxml.SeverityType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each instance is both the data holder and the source of its own unmarshaller, serializer
 * callbacks and validator, so its fields are written from either the setters or the inner
 * Unmarshaller.
 */
public class AlarmPredicateTypeImpl implements AlarmPredicateType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected BinaryOperatorType _BinaryOperator;
    protected SeverityType _Severity;
    /**
     * Sequence is a primitive int and cannot be null, so this flag records whether a value was
     * ever given; setSequence and eatText2 set it, and each serialize method reports a
     * missing-object error for Sequence while it is false.
     */
    protected boolean has_Sequence;
    protected int _Sequence;
    protected String _RightOperand;

    public final static java.lang.Class version = com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return AlarmPredicateType.class;
    }

    public BinaryOperatorType getBinaryOperator() {
        return _BinaryOperator;
    }

    public void setBinaryOperator(BinaryOperatorType value) {
        _BinaryOperator = value;
    }

    public SeverityType getSeverity() {
        return _Severity;
    }

    public void setSeverity(SeverityType value) {
        _Severity = value;
    }

    public int getSequence() {
        return _Sequence;
    }

    /**
     * Setting the flag here lets an explicit zero be told apart from the default zero of an unset
     * field.
     */
    public void setSequence(int value) {
        _Sequence = value;
        has_Sequence = true;
    }

    public String getRightOperand() {
        return _RightOperand;
    }

    public void setRightOperand(String value) {
        _RightOperand = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AlarmPredicateTypeImpl.Unmarshaller(context);
    }

    /**
     * The child order written here, Severity, Sequence, BinaryOperator, RightOperand, is the order
     * the Unmarshaller's states expect, so changing one side means changing the other.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (!has_Sequence) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Sequence"));
        }
        // A child that is itself an Element writes its own tag, so only its body is emitted;
        // otherwise this method opens a Severity wrapper and lets the child fill it in the
        // sequence the serializer needs: namespace URIs, endNamespaceDecls, attributes,
        // endAttributes, then body.
        if (_Severity instanceof Element) {
            context.childAsBody(((JAXBObject) _Severity), "Severity");
        } else {
            context.startElement("", "Severity");
            context.childAsURIs(((JAXBObject) _Severity), "Severity");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Severity), "Severity");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Severity), "Severity");
            context.endElement();
        }
        context.startElement("", "Sequence");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // printInt gives the lexical int form, for example 42 becomes "42"; a conversion
            // failure is passed to the runtime handler with this object instead of escaping the
            // method.
            context.text(DatatypeConverter.printInt(_Sequence), "Sequence");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Same wrapping rule as for Severity: an Element child writes its own BinaryOperator tag,
        // any other child gets one opened here.
        if (_BinaryOperator instanceof Element) {
            context.childAsBody(((JAXBObject) _BinaryOperator), "BinaryOperator");
        } else {
            context.startElement("", "BinaryOperator");
            context.childAsURIs(((JAXBObject) _BinaryOperator), "BinaryOperator");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _BinaryOperator), "BinaryOperator");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _BinaryOperator), "BinaryOperator");
            context.endElement();
        }
        context.startElement("", "RightOperand");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RightOperand, "RightOperand");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Only Element children add attributes at this level; a non-Element child's attributes go on
     * the wrapper element that serializeBody opens for it.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (!has_Sequence) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Sequence"));
        }
        if (_Severity instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Severity), "Severity");
        }
        if (_BinaryOperator instanceof Element) {
            context.childAsAttributes(((JAXBObject) _BinaryOperator), "BinaryOperator");
        }
    }

    /**
     * As with attributes, only Element children declare namespace URIs here; the others declare
     * them inside their wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Sequence) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Sequence"));
        }
        if (_Severity instanceof Element) {
            context.childAsURIs(((JAXBObject) _Severity), "Severity");
        }
        if (_BinaryOperator instanceof Element) {
            context.childAsURIs(((JAXBObject) _BinaryOperator), "BinaryOperator");
        }
    }

    public Class getPrimaryInterface() {
        return (AlarmPredicateType.class);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * The grammar is built on the first call and kept in a static field shared by all instances;
     * each call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
                );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States run 0 for the Severity start, 1 for the Sequence start, 2 for its text, 3 for its
     * end, 4 for BinaryOperator, 5 for the RightOperand start, 6 for its text, 7 for its end, and
     * 8 once all four are read. States 9 to 12 cover a Symbol or Level attribute on a
     * BinaryOperator or Severity element.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Every field this handler assigns belongs to the enclosing instance returned here.
         */
        public Object owner() {
            return AlarmPredicateTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Names are compared with ==, by reference, so a match needs the passed strings to be
            // the very instances of these literals. Any event the current state does not match
            // falls through to super.enterElement.
            switch (state) {
                case  0:
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        // The SeverityImpl child takes over this element; the 1 is the state this
                        // handler resumes in once the child hands control back, where Sequence is
                        // expected next.
                        _Severity = ((SeverityImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.SeverityImpl.class), 1, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 11;
                        return ;
                    }
                    break;
                case  1:
                    if (("Sequence" == ___local)&&("" == ___uri)) {
                        // The attributes pushed here are popped by the matching end tag in state
                        // 3.
                        context.pushAttributes(__atts, true);
                        state = 2;
                        return ;
                    }
                    break;
                case  4:
                    if (("BinaryOperator" == ___local)&&("" == ___uri)) {
                        // The 5 is the resume state once the BinaryOperator child finishes, where
                        // RightOperand is expected next.
                        _BinaryOperator = ((BinaryOperatorImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("BinaryOperator" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 9;
                        return ;
                    }
                    break;
                case  5:
                    if (("RightOperand" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 6;
                        return ;
                    }
                    break;
                case  8:
                    // In state 8 all four children have been read, so the next element belongs to
                    // the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  9:
                    // When a Symbol attribute is pending, it is consumed, and the same event is
                    // replayed on the context's current handler, which after consuming may no
                    // longer be this one; without that attribute the event goes to super.
                    attIdx = context.getAttribute("", "Symbol");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  11:
                    // Same replay as state 9, but keyed on the Level attribute of a Severity
                    // element.
                    attIdx = context.getAttribute("", "Level");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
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
            int attIdx;
            switch (state) {
                case  3:
                    if (("Sequence" == ___local)&&("" == ___uri)) {
                        // Popping here balances the push made in state 1 before the machine waits
                        // for BinaryOperator.
                        context.popAttributes();
                        state = 4;
                        return ;
                    }
                    break;
                case  7:
                    if (("RightOperand" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 8;
                        return ;
                    }
                    break;
                case  8:
                    // Once complete, end tags are also handed back to the parent, which ends this
                    // handler's part.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  9:
                    attIdx = context.getAttribute("", "Symbol");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  10:
                    // Reached after the Symbol child returns; popping balances the push made when
                    // state 9 was entered.
                    if (("BinaryOperator" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 5;
                        return ;
                    }
                    break;
                case  11:
                    attIdx = context.getAttribute("", "Level");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  12:
                    // Reached after the Level child returns; popping balances the push made on
                    // entering state 11, then Sequence is expected.
                    if (("Severity" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 1;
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
                case  8:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  9:
                    if (("Symbol" == ___local)&&("" == ___uri)) {
                        // The BinaryOperatorTypeImpl child reads the Symbol attribute, and state
                        // 10 then waits for the BinaryOperator end tag.
                        _BinaryOperator = ((BinaryOperatorTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorTypeImpl.class), 10, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  11:
                    if (("Level" == ___local)&&("" == ___uri)) {
                        // The SeverityTypeImpl child reads the Level attribute, and state 12 then
                        // waits for the Severity end tag.
                        _Severity = ((SeverityTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.SeverityTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  8:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  9:
                    attIdx = context.getAttribute("", "Symbol");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  11:
                    attIdx = context.getAttribute("", "Level");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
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
            try {
                int attIdx;
                // A text state advances before its helper runs, so when conversion fails the
                // machine has already moved past the text. Text in an unmatched state, or in state
                // 9 or 11 without its attribute, leaves the switch without reaching super, so it
                // is dropped here.
                switch (state) {
                    case  2:
                        state = 3;
                        eatText2(value);
                        return ;
                    case  6:
                        state = 7;
                        eatText1(value);
                        return ;
                    case  8:
                        revertToParentFromText(value);
                        return ;
                    case  9:
                        attIdx = context.getAttribute("", "Symbol");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        break;
                    case  11:
                        attIdx = context.getAttribute("", "Level");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // RightOperand is stored exactly as received, with no conversion.
                _RightOperand = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                // For example "17" gives 17; text that is not an int throws before the flag line,
                // so has_Sequence stays false and the failure goes to
                // handleParseConversionException.
                _Sequence = DatatypeConverter.parseInt(value);
                has_Sequence = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}

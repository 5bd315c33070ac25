/*
 * Holds one alarm attribute expression (a description, a left operand, a binary operator, a right
 * operand and two required boolean flags, Active and Mandatory) and converts it to and from XML.
 * The inner Unmarshaller is a state machine driven by enter, leave and text events. It reads the
 * Active and Mandatory attributes first, then the Description, LeftOperand, BinaryOperator and
 * RightOperand elements in that order, writing each value straight into the enclosing object's
 * fields, and at state 18 hands control back to its parent. The serialize methods walk the same
 * fields the other way and report any boolean flag that was never set. The has_ flags are shared
 * by the setters, the unmarshaller and the serializers, so an explicit false can be told apart
 * from an unset value.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AttributeExpressionType;
import com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AttributeExpressionTypeImpl implements AttributeExpressionType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * True once Active has been given a value, either by setActive or by a successful parse in
     * eatText1; nothing in this class resets it, and the three serialize methods report Active as
     * missing while it is false.
     */
    protected boolean has_Active;
    protected boolean _Active;
    protected String _Description;
    protected BinaryOperatorType _BinaryOperator;
    protected String _LeftOperand;
    /**
     * Same role as has_Active, for Mandatory; it is set by setMandatory and eatText2.
     */
    protected boolean has_Mandatory;
    protected boolean _Mandatory;
    protected String _RightOperand;
    public static final Class version = JAXBVersion.class;
    /**
     * Grammar shared by every instance because the field is static; createRawValidator fills it on
     * first use.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AttributeExpressionType.class;
    }

    public boolean isActive() {
        return _Active;
    }

    /**
     * Marks the flag as set even when value is false, so a later serialization stops reporting
     * Active as missing.
     */
    public void setActive(boolean value) {
        _Active = value;
        has_Active = true;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public BinaryOperatorType getBinaryOperator() {
        return _BinaryOperator;
    }

    public void setBinaryOperator(BinaryOperatorType value) {
        _BinaryOperator = value;
    }

    public String getLeftOperand() {
        return _LeftOperand;
    }

    public void setLeftOperand(String value) {
        _LeftOperand = value;
    }

    public boolean isMandatory() {
        return _Mandatory;
    }

    /**
     * Marks Mandatory as set, whatever the value, in the same way setActive does for Active.
     */
    public void setMandatory(boolean value) {
        _Mandatory = value;
        has_Mandatory = true;
    }

    public String getRightOperand() {
        return _RightOperand;
    }

    public void setRightOperand(String value) {
        _RightOperand = value;
    }

    /**
     * Each call gives a fresh handler bound to this instance, so the parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AttributeExpressionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A missing flag is reported but does not stop the method: the child elements below are
        // still written.
        if (!has_Active) {
            context.reportError(Util.createMissingObjectError(this, "Active"));
        }
        if (!has_Mandatory) {
            context.reportError(Util.createMissingObjectError(this, "Mandatory"));
        }
        // The element order here matches the order the Unmarshaller expects (Description in state
        // 6, LeftOperand in 9, BinaryOperator in 12, RightOperand in 15), so reordering these
        // blocks would break reading the output back in.
        context.startElement("", "Description");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A conversion failure is passed to handlePrintConversionException with this object
            // and context, instead of escaping from the method at this point.
            context.text(_Description, "Description");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LeftOperand");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LeftOperand, "LeftOperand");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // An operator that is an Element writes its own tags, so only its body is requested.
        // Otherwise this class writes the BinaryOperator wrapper and asks the child for namespace
        // URIs, then attributes, then body, each between the matching endNamespaceDecls and
        // endAttributes calls.
        if (_BinaryOperator instanceof Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _BinaryOperator), "BinaryOperator");
        } else {
            context.startElement("", "BinaryOperator");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _BinaryOperator), "BinaryOperator");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _BinaryOperator), "BinaryOperator");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _BinaryOperator), "BinaryOperator");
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

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The flag checks are repeated in all three serialize methods, so a missing flag is
        // reported by each of them that gets called.
        if (!has_Active) {
            context.reportError(Util.createMissingObjectError(this, "Active"));
        }
        if (!has_Mandatory) {
            context.reportError(Util.createMissingObjectError(this, "Mandatory"));
        }
        context.startAttribute("", "Active");
        try {
            // printBoolean gives the lexical form of the flag; an unset flag still holds Java's
            // default and prints as false.
            context.text(DatatypeConverter.printBoolean(_Active), "Active");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "Mandatory");
        try {
            context.text(DatatypeConverter.printBoolean(_Mandatory), "Mandatory");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only an Element operator contributes attributes at this level; a non-Element operator
        // gets its attribute pass inside the wrapper written by serializeBody.
        if (_BinaryOperator instanceof Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _BinaryOperator), "BinaryOperator");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Active) {
            context.reportError(Util.createMissingObjectError(this, "Active"));
        }
        if (!has_Mandatory) {
            context.reportError(Util.createMissingObjectError(this, "Mandatory"));
        }
        // As in serializeAttributes, the URI pass is forwarded here only for an Element operator;
        // the other case is handled inside serializeBody.
        if (_BinaryOperator instanceof Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _BinaryOperator), "BinaryOperator");
        }
    }

    public Class getPrimaryInterface() {
        return AttributeExpressionType.class;
    }

    /**
     * The grammar is built once, on first call, and then reused; each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States run in groups of three: 0–2 read the Active attribute, 3–5 Mandatory, 6–8
     * Description, 9–11 LeftOperand, 12–14 BinaryOperator and 15–17 RightOperand, and 18 means all
     * content has been read. Within a group, the first state waits for the start, the second waits
     * for text and the third waits for the end.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of the one the base
         * constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Tells the runtime which object this handler fills: the enclosing instance, not the
         * handler itself.
         */
        public Object owner() {
            return AttributeExpressionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Cases that eat an attribute use continue, so the same event is replayed in the new
            // state. For example, a Description start tag arriving in state 0 while Active and
            // Mandatory are still pending moves 0 to 3 (Active eaten), then 3 to 6 (Mandatory
            // eaten), then 6 to 7 (Description matched). Events that match no case go to
            // super.enterElement.
            do {
                switch (state) {
                    case  0 :
                        // The flag attributes are looked up through the context rather than in
                        // __atts, and eatAttribute removes them there so they are not read twice.
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  12 :
                        // Names are compared with ==, so matching relies on the context passing
                        // the same String instances as these literals. A BinaryOperatorImpl child
                        // handler parses the element and becomes the operator value; 15 is the
                        // state this handler resumes in once the child is done.
                        if (("BinaryOperator" == ___local)&&("" == ___uri)) {
                            _BinaryOperator = ((BinaryOperatorImpl) spawnChildFromEnterElement((BinaryOperatorImpl.class),15, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("BinaryOperator" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        break;
                    case  13 :
                        // While a Symbol attribute is still pending it is consumed, and the same
                        // event is replayed on context.getCurrentHandler(), which is not
                        // necessarily this handler after the consume.
                        attIdx = context.getAttribute("", "Symbol");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case  18 :
                        // Everything this object owns has been read, so any further event belongs
                        // to the parent and is handed back to it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "Mandatory");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  9 :
                        if (("LeftOperand" == ___local)&&("" == ___uri)) {
                            // The attributes pushed here are popped by the matching leaveElement
                            // case (state 11 here, 8 for Description, 17 for RightOperand), which
                            // keeps the context's attribute stack balanced.
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return;
                        }
                        break;
                    case  15 :
                        if (("RightOperand" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return;
                        }
                        break;
                    case  6 :
                        if (("Description" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " true " parses as true. has_Active
                // is set only after the parse succeeds, so a bad value leaves the flag unset and
                // serialization later reports it missing.
                _Active = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Active = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                // Same handling as eatText1, but it fills _Mandatory and has_Mandatory.
                _Mandatory = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Mandatory = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            // End tags move states 8, 11, 14 and 17 on to the next group, after popping the
            // attributes pushed on entry. States 0 and 3 first eat pending flag attributes and
            // replay the event, as in enterElement, so the flags are still read when an end tag
            // comes before any child element.
            do {
                switch (state) {
                    case  13 :
                        attIdx = context.getAttribute("", "Symbol");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  8 :
                        // Only state 8, reached after a text event, matches here. A Description
                        // end tag arriving in state 7, with no text seen, falls through to
                        // super.leaveElement.
                        if (("Description" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  11 :
                        if (("LeftOperand" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                    case  14 :
                        // State 14 is reached when the child spawned for the Symbol attribute in
                        // enterAttribute returns.
                        if (("BinaryOperator" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;
                    case  17 :
                        if (("RightOperand" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "Mandatory");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Unlike the other event methods, this one has no replay loop: an attribute event is
         * either matched directly or passed to super.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  13 :
                    if (("Symbol" == ___local)&&("" == ___uri)) {
                        // A BinaryOperatorTypeImpl child is created from the Symbol attribute and
                        // stored as the operator; this handler resumes in state 14 when that child
                        // finishes.
                        _BinaryOperator = ((BinaryOperatorTypeImpl) spawnChildFromEnterAttribute((BinaryOperatorTypeImpl.class),14, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case  18 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  0 :
                    // An Active attribute event moves the machine to 1; the text then arrives in
                    // handleText (1 to 2), and leaveAttribute in state 2 moves it to 3.
                    if (("Active" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if (("Mandatory" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // Closing the Active attribute after its text ends the Active group; state 5
                    // does the same for Mandatory, moving to 6.
                    case  2 :
                        if (("Active" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  13 :
                        attIdx = context.getAttribute("", "Symbol");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  5 :
                        if (("Mandatory" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "Mandatory");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * States 1, 4, 7, 10 and 16 consume the text and step forward by one. Text arriving in any
         * state not listed leaves the switch and is dropped without a call to super. A
         * RuntimeException from any branch is turned over to handleUnexpectedTextException along
         * with the text.
         */
        public void handleText(String value) throws SAXException {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                        case  13 :
                            attIdx = context.getAttribute("", "Symbol");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case  18 :
                            revertToParentFromText(value);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "Active");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  7 :
                            // Description text is taken in state 7, and state 8 then waits for the
                            // Description end tag.
                            state = 8;
                            eatText3(value);
                            return;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return;
                        case  16 :
                            state = 17;
                            eatText5(value);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "Mandatory");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case  10 :
                            state = 11;
                            eatText4(value);
                            return;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                // Stored verbatim, with no whitespace collapsing as there is for the booleans, so
                // " a " keeps its spaces.
                _Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                // LeftOperand text is stored verbatim, like Description, and state 11 then waits
                // for its end tag.
                _LeftOperand = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                // RightOperand text is stored verbatim; after its end tag the machine reaches
                // state 18 and returns control to the parent.
                _RightOperand = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}

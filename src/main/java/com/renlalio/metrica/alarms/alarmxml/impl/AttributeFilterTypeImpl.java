/*
 * Holds a list of AttributeExpression entries, writes them out through an XMLSerializer and
 * rebuilds them from parser events through a numbered-state unmarshaller. The list is created
 * lazily, so the public getter and the unmarshaller both add to the same backing list, while the
 * three serialize methods read the field directly and treat null as empty. The serializer drives
 * separate URI, attribute and body passes. Entries that are Elements write their own tag; other
 * entries get an AttributeExpression wrapper element written here. The inner Unmarshaller starts
 * child handlers for matching events and hands unmatched events back to its parent.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AttributeFilterType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AttributeFilterTypeImpl implements AttributeFilterType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until _getAttributeExpression is first called; the serialize methods check for
     * null, so an untouched instance writes no children.
     */
    protected ListImpl _AttributeExpression;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * Static, so one parsed grammar is shared by every instance once createRawValidator has built
     * it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.renlalio.metrica.alarms.alarmxml.AttributeFilterType.class);
    }

    /**
     * Builds the ListImpl-wrapped ArrayList on the first call and returns that same instance
     * afterwards, so every caller and the unmarshaller share one list.
     */
    protected ListImpl _getAttributeExpression() {
        if (_AttributeExpression == null) {
            _AttributeExpression = new ListImpl(new java.util.ArrayList());
        }
        return _AttributeExpression;
    }

    /**
     * Returns the live list itself, so entries a caller adds or removes are what the serialize
     * methods later write.
     */
    public List getAttributeExpression() {
        return this._getAttributeExpression();
    }

    /**
     * Each call gets a fresh handler whose owner is this instance, so parsed children are added to
     * this object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AttributeFilterTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
            throws SAXException
    {
        // Each branch below advances idx by exactly one, which lets the != test end the loop at
        // len. For example, two non-Element entries produce two wrapper elements.
        int idx = 0;
        int len = (_AttributeExpression == null) ? 0 : _AttributeExpression.size();
        while (idx!= len) {
            if (_AttributeExpression.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _AttributeExpression.get(idx++)), "AttributeExpression");
            } else {
                context.startElement("", "AttributeExpression");
                // idx1 and idx2 are copies, so the same entry is read for its URIs, attributes and
                // body while idx moves on only once, at the body step.
                int idx1 = idx;
                context.childAsURIs(((JAXBObject) _AttributeExpression.get(idx1++)), "AttributeExpression");
                // The calls run in this order: start tag, namespace URIs, end of namespace
                // declarations, attributes, end of attributes, body, end tag.
                context.endNamespaceDecls();
                int idx2 = idx;
                context.childAsAttributes(((JAXBObject) _AttributeExpression.get(idx2++)), "AttributeExpression");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _AttributeExpression.get(idx++)), "AttributeExpression");
                context.endElement();
            }
        }
    }

    /**
     * Only Element entries add attributes at this level. Non-Element entries put theirs on their
     * wrapper inside serializeBody, so they are skipped here. With [Element, other], only index 0
     * is passed to the serializer.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
        int idx = 0;
        int len = (_AttributeExpression == null) ? 0 : _AttributeExpression.size();
        while (idx!= len) {
            if (_AttributeExpression.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _AttributeExpression.get(idx++)), "AttributeExpression");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Uses the same Element test as serializeAttributes, for namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException
    {
        int idx = 0;
        int len = (_AttributeExpression == null) ? 0 : _AttributeExpression.size();
        while (idx!= len) {
            if (_AttributeExpression.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _AttributeExpression.get(idx++)), "AttributeExpression");
            } else {
                idx += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (com.renlalio.metrica.alarms.alarmxml.AttributeFilterType.class);
    }

    /**
     * The grammar is deserialized only while the static cache is null; every call then wraps the
     * cached grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is the start, state 1 accepts further AttributeExpression elements, state 2 follows
     * a push of attributes, and state 3 waits for the wrapper element's end tag.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a given state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return AttributeFilterTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
        {
            int attIdx;
            // A continue re-runs the switch after a state change without consuming the event; a
            // break hands the event to the superclass.
            while (true) {
                switch (state) {
                    case  1 :
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            // The child AttributeExpressionImpl handles the element's content, and
                            // this handler resumes in state 1 once the child finishes. The new
                            // object is appended to the list.
                            _getAttributeExpression().add(((com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // In state 1, any other element ends this object, so the event goes to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            _getAttributeExpression().add(((com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // An unmatched element in state 0 moves to state 1 and is retried there,
                        // where it reverts to the parent. A filter with zero expressions is
                        // therefore accepted.
                        state = 1;
                        continue;
                    case  2 :
                        // In state 2, once the Active attribute is found and consumed, the same
                        // event is forwarded to whichever handler the context now reports as
                        // current.
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // A closing tag in state 0 takes the same path as in state 1: this object ends
                    // and the parent takes the event.
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        // Closes the wrapper element opened in state 2. popAttributes balances the
                        // earlier pushAttributes, and state 1 lets further expressions follow.
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 1;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            while (true) {
                switch (state) {
                    case  1 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 1;
                        continue;
                    case  2 :
                        if (("Active" == ___local)&&("" == ___uri)) {
                            // An Active attribute starts an AttributeExpressionTypeImpl child, and
                            // this handler resumes in state 3 to wait for the wrapper's end tag.
                            _getAttributeExpression().add(((com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionTypeImpl.class), 3, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            // Mirrors leaveElement: state 0 falls into state 1, and state 2 forwards only after
            // consuming Active.
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
                throws SAXException
        {
            // A RuntimeException raised while handling text goes to handleUnexpectedTextException
            // instead of propagating.
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 1;
                            continue;
                        case  1 :
                            revertToParentFromText(value);
                            return ;
                        case  2 :
                            attIdx = context.getAttribute("", "Active");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Unlike the other event methods, unmatched text in state 2 or any
                            // unknown state is dropped silently instead of reaching the
                            // superclass.
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

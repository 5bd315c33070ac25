/*
 * Holds an alarm's three child settings (trend notification use, report predicates and report
 * expression) and moves them to and from XML through a JAXB-style runtime. serializeBody writes
 * the children in a fixed order: UseTrendNotification, then ReportPredicates, then
 * ReportExpression. serializeURIs and serializeAttributes forward only those children that are
 * themselves Element instances. The inner Unmarshaller reads the same order back as a state
 * machine over SAX-like events, spawning a child handler for each element or attribute and storing
 * each result directly in the enclosing object's fields. createRawValidator builds validators from
 * a grammar cached in a static field that all instances share.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType;
import com.renlalio.metrica.alarms.alarmxml.ReportExpressionType;
import com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType;
import com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlarmSettingsTypeImpl implements AlarmSettingsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Child values set by the setters or by the Unmarshaller. serializeBody casts each one to
     * JAXBObject, so any value that gets serialized must implement that interface.
     */
    protected UseTrendNotificationType _UseTrendNotification;
    protected ReportExpressionType _ReportExpression;
    protected ReportPredicatesType _ReportPredicates;
    public final static Class version = (JAXBVersion.class);
    /**
     * Filled lazily by createRawValidator and then shared by every instance, so the grammar is
     * deserialized on first use rather than on every call.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same class as getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return AlarmSettingsType.class;
    }

    public UseTrendNotificationType getUseTrendNotification() {
        return _UseTrendNotification;
    }

    public void setUseTrendNotification(UseTrendNotificationType value) {
        _UseTrendNotification = value;
    }

    public ReportExpressionType getReportExpression() {
        return _ReportExpression;
    }

    public void setReportExpression(ReportExpressionType value) {
        _ReportExpression = value;
    }

    public ReportPredicatesType getReportPredicates() {
        return _ReportPredicates;
    }

    public void setReportPredicates(ReportPredicatesType value) {
        _ReportPredicates = value;
    }

    /**
     * Each call returns a new handler whose owner is this object, so unmarshalling fills this
     * instance's fields instead of creating a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AlarmSettingsTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // An Element child writes its own tags, so only its body is emitted here. Its URIs and
        // attributes are forwarded by serializeURIs and serializeAttributes.
        if (_UseTrendNotification instanceof Element) {
            context.childAsBody(((JAXBObject) _UseTrendNotification), "UseTrendNotification");
        } else {
            // Any other value is wrapped in an unqualified element named after the field. A null
            // field also takes this branch, because null is never an instance of Element. The
            // calls follow the serializer's phases in a fixed order: URIs, endNamespaceDecls,
            // attributes, endAttributes, body, endElement.
            context.startElement("", "UseTrendNotification");
            context.childAsURIs(((JAXBObject) _UseTrendNotification), "UseTrendNotification");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _UseTrendNotification), "UseTrendNotification");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _UseTrendNotification), "UseTrendNotification");
            context.endElement();
        }
        // This sequence fixes the document order, which differs from the field order. It must
        // match the Unmarshaller, which expects ReportPredicates after UseTrendNotification and
        // before ReportExpression.
        if (_ReportPredicates instanceof Element) {
            context.childAsBody(((JAXBObject) _ReportPredicates), "ReportPredicates");
        } else {
            context.startElement("", "ReportPredicates");
            context.childAsURIs(((JAXBObject) _ReportPredicates), "ReportPredicates");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ReportPredicates), "ReportPredicates");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ReportPredicates), "ReportPredicates");
            context.endElement();
        }
        if (_ReportExpression instanceof Element) {
            context.childAsBody(((JAXBObject) _ReportExpression), "ReportExpression");
        } else {
            context.startElement("", "ReportExpression");
            context.childAsURIs(((JAXBObject) _ReportExpression), "ReportExpression");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ReportExpression), "ReportExpression");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ReportExpression), "ReportExpression");
            context.endElement();
        }
    }

    /**
     * Only Element children are forwarded here. Non-Element children get their attributes inside
     * their wrapper in serializeBody, so they are skipped in this method.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_UseTrendNotification instanceof Element) {
            context.childAsAttributes(((JAXBObject) _UseTrendNotification), "UseTrendNotification");
        }
        if (_ReportPredicates instanceof Element) {
            context.childAsAttributes(((JAXBObject) _ReportPredicates), "ReportPredicates");
        }
        if (_ReportExpression instanceof Element) {
            context.childAsAttributes(((JAXBObject) _ReportExpression), "ReportExpression");
        }
    }

    /**
     * Applies the same Element-only split as serializeAttributes, but to namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_UseTrendNotification instanceof Element) {
            context.childAsURIs(((JAXBObject) _UseTrendNotification), "UseTrendNotification");
        }
        if (_ReportPredicates instanceof Element) {
            context.childAsURIs(((JAXBObject) _ReportPredicates), "ReportPredicates");
        }
        if (_ReportExpression instanceof Element) {
            context.childAsURIs(((JAXBObject) _ReportExpression), "ReportExpression");
        }
    }

    public Class getPrimaryInterface() {
        return AlarmSettingsType.class;
    }

    /**
     * The grammar is built only while the static field is null. Each call still returns a new
     * REDocumentDeclaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 expects UseTrendNotification, state 1 expects ReportPredicates, state 4 expects
     * ReportExpression, and state 5 means all three have been read. States 8, 2 and 6 hold a
     * pushed attribute set while waiting for that element's Active or MapName attribute. States 9,
     * 3 and 7 then wait for the matching end tag. Example trace on the element path:
     * UseTrendNotification returns at 1, ReportPredicates returns at 4, and ReportExpression
     * returns at 5.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Starts the handler at a given state instead of the initial one. The state is assigned
         * after this(context) runs, so the base constructor cannot overwrite it.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields this handler writes.
         */
        public Object owner() {
            return AlarmSettingsTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    // Names are compared with ==, so a match requires the very same String
                    // instances as these literals, meaning interned names from the caller. A match
                    // spawns a UseTrendNotificationImpl handler for the whole element, and this
                    // handler takes state 1 once that child is done.
                    if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
                        _UseTrendNotification = ((UseTrendNotificationImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationImpl.class), 1, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // Pushes the element's attributes so that state 8 can look for Active among
                    // them. The popAttributes call in leaveElement state 9 undoes this push.
                    if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 8;
                        return ;
                    }
                    break;
                case  1 :
                    if (("ReportPredicates" == ___local)&&("" == ___uri)) {
                        // The argument 4 is the state taken after the child finishes, which skips
                        // states 2 and 3 because they belong to the attribute path.
                        _ReportPredicates = ((ReportPredicatesImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesImpl.class), 4, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("ReportPredicates" == ___local)&&("" == ___uri)) {
                        // Pushes the attributes for state 2. State 3 pops them at the end tag.
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    break;
                case  2 :
                    // If Active is still unconsumed in the pushed set, it is consumed first. The
                    // same event is then re-sent to the context's current handler, which may no
                    // longer be this one, and the method returns without calling super.
                    attIdx = context.getAttribute("", "Active");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  4 :
                    if (("ReportExpression" == ___local)&&("" == ___uri)) {
                        _ReportExpression = ((ReportExpressionImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("ReportExpression" == ___local)&&("" == ___uri)) {
                        // Pushes the attributes for state 6. State 7 pops them when
                        // ReportExpression ends.
                        context.pushAttributes(__atts, false);
                        state = 6;
                        return ;
                    }
                    break;
                case  5 :
                    // All three children have been read, so any further event belongs to the
                    // enclosing element and is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  6 :
                    attIdx = context.getAttribute("", "MapName");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  8 :
                    attIdx = context.getAttribute("", "Active");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
            }
            // Reached when no state accepted the element; the base class decides how to treat it.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  2 :
                    // Applies the same consume-and-re-send step as in enterElement, this time for
                    // an end tag that arrives while Active is still pending.
                    attIdx = context.getAttribute("", "Active");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    // Reached after the attribute-path child returns at 3. The end tag balances
                    // the push made in state 1 and moves on to ReportExpression at state 4.
                    if (("ReportPredicates" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 4;
                        return ;
                    }
                    break;
                case  5 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  6 :
                    attIdx = context.getAttribute("", "MapName");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  7 :
                    // Balances the push from state 4. State 5 then marks the content as complete.
                    if (("ReportExpression" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 5;
                        return ;
                    }
                    break;
                case  8 :
                    attIdx = context.getAttribute("", "Active");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  9 :
                    // Balances the push from state 0 and moves on to ReportPredicates at state 1.
                    if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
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
                case  2 :
                    if (("Active" == ___local)&&("" == ___uri)) {
                        // The attribute path produces a ReportPredicatesTypeImpl rather than a
                        // ReportPredicatesImpl, and both are stored in the same field. The handler
                        // then resumes at state 3 to wait for the end tag.
                        _ReportPredicates = ((ReportPredicatesTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesTypeImpl.class), 3, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  5 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  6 :
                    if (("MapName" == ___local)&&("" == ___uri)) {
                        // For MapName, a ReportExpressionTypeImpl is stored and the handler
                        // resumes at state 7.
                        _ReportExpression = ((ReportExpressionTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionTypeImpl.class), 7, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  8 :
                    if (("Active" == ___local)&&("" == ___uri)) {
                        // For Active on UseTrendNotification, a UseTrendNotificationTypeImpl is
                        // stored and the handler resumes at state 9.
                        _UseTrendNotification = ((UseTrendNotificationTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationTypeImpl.class), 9, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
            }
            // Reached for attributes that no state expects; they go to the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  2 :
                    // Applies the same consume-and-re-send step to attribute ends while the
                    // expected attribute is still pending.
                    attIdx = context.getAttribute("", "Active");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  5 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  6 :
                    attIdx = context.getAttribute("", "MapName");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  8 :
                    attIdx = context.getAttribute("", "Active");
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
                // Text in states other than 2, 5, 6 and 8 falls out of the switch and is dropped
                // without any call to super.
                switch (state) {
                    case  2 :
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                        }
                        break;
                    case  5 :
                        revertToParentFromText(value);
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                        }
                        break;
                    case  8 :
                        attIdx = context.getAttribute("", "Active");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                        }
                        break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling the text is passed, together with the
                // text, to handleUnexpectedTextException instead of propagating from this method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

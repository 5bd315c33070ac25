/*
 * Maps the AlarmStandardMapping XML element onto the type implementation it extends. Writing goes
 * through serializeBody, which wraps the superclass's namespace, attribute and body output in this
 * element's start and end tags. Reading goes through the inner Unmarshaller, a state machine.
 * State 0 waits for the opening tag, 1 is inside it, 2 waits for the closing tag, and 3 hands
 * further events back to the parent handler. Validation builds its grammar lazily and caches it in
 * a static field shared by all instances.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

public class AlarmStandardMappingImpl extends com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl implements com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject, com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable, com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject {

    public static final java.lang.Class version = com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class;
    /**
     * Built on the first createRawValidator call and reused by every later call and every
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Deserializes only while the cache is empty, yet each call still returns a new
        // declaration over the shared grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Each call gives a fresh handler bound to this instance, so parallel unmarshalling runs don't
     * share state.
     */
    public com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext context) {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl.Unmarshaller(context);
    }

    /**
     * The serializer is driven in fixed phases: open element, namespace URIs, end of declarations,
     * attributes, end of attributes, content, close; the superclass supplies each phase's content
     * and this class adds only the wrapping element.
     */
    public void serializeBody(com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "AlarmStandardMapping");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already calls the superclass versions directly, so the
     * type's own attributes and URIs still get written inside the element.
     */
    public void serializeAttributes(com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping.class;
    }

    public Class getPrimaryInterface() {
        return com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping.class;
    }

    /**
     * The local name matches the tag written by serializeBody and the tag the Unmarshaller checks
     * for.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "AlarmStandardMapping";
    }

    /**
     * Non-static so that owner() can return the enclosing object that this handler fills.
     */
    public class Unmarshaller
        extends com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Delegates to the main constructor first, then overwrites whatever state it set with
         * startState.
         */
        protected Unmarshaller(com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // The opening tag pushes its attributes onto the context; the matching pop
                    // happens when state 2 sees the closing tag, keeping the two balanced.
                    if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  (1) :
                    if (("" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement((new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement((new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                // Once the element is complete, any following event belongs to the parent handler,
                // so it is passed back unchanged.
                case  (3) :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events that no state accepts fall through to the superclass handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    // Only the element's own closing tag ends it; the pop undoes the push made at
                    // state 0, and state 3 then routes later events to the parent.
                    if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // Attribute events, like the other events, are only forwarded to the parent after
                // the element has closed.
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            // Text is silently dropped in every state but 3, and a RuntimeException while
            // forwarding it goes to handleUnexpectedTextException instead of escaping directly.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}

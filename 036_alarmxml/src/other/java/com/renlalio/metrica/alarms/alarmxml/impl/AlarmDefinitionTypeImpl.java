/*
 * Holds one alarm definition as a tree of child objects and converts it to and from XML. The
 * getter and setter pairs and the lazily created AlarmPredicate list hold the state that both
 * directions share. An XMLSerializer drives writing in three passes: serializeURIs,
 * serializeAttributes and serializeBody. Each pass walks the children in the same fixed order and
 * applies the same instanceof Element test, so the passes agree about which child writes its own
 * tag. Reading goes through the inner Unmarshaller, a numbered state machine that fills the
 * enclosing object's fields: first the attributes AlarmStandard, TemplateName and TemplateVersion,
 * then the child elements in sequence. createRawValidator supplies a grammar-based validator.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmDefinitionType;
import com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardName;
import com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType;
import com.renlalio.metrica.alarms.alarmxml.AttributeFilterType;
import com.renlalio.metrica.alarms.alarmxml.ConstraintsType;
import com.renlalio.metrica.alarms.alarmxml.GeneralType;
import com.renlalio.metrica.alarms.alarmxml.LoaderParametersType;
import com.renlalio.metrica.alarms.alarmxml.NetworkFilterType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each child property is stored under its interface type. While reading, the concrete object is
 * either an element form such as GeneralImpl or a content form such as GeneralTypeImpl, and the
 * serializer methods tell these apart with instanceof Element.
 */
public class AlarmDefinitionTypeImpl implements
		AlarmDefinitionType, JAXBObject, UnmarshallableObject, XMLSerializable,
		ValidatableObject {

	protected GeneralType _General;
	protected AttributeFilterType _AttributeFilter;
	protected AlarmSettingsType _AlarmSettings;
	/**
	 * When read, this holds a RealTimeNetworkImpl or a ScriptImpl, depending on which element
	 * appeared. Because the field is declared as Element, every serialization pass lets it write
	 * its own tag and never opens a wrapper for it.
	 */
	protected Element _AlarmType;
	/**
	 * TemplateName and TemplateVersion are attribute values, stored exactly as received by
	 * eatText1 and eatText2 and written back unchanged.
	 */
	protected String _TemplateName;
	protected String _TemplateVersion;
	/**
	 * Written as the AlarmStandard attribute through toString and read back through
	 * AlarmStandardName.fromString in eatText3.
	 */
	protected AlarmStandardName _AlarmStandard;
	protected LoaderParametersType _LoaderParameters;
	/**
	 * This is the only child whose null value every serialization pass checks and skips. The
	 * reader likewise treats the AssociatedReports element as optional.
	 */
	protected AssociatedReportsType _AssociatedReports;
	protected ConstraintsType _Constraints;
	protected NetworkFilterType _NetworkFilter;
	protected AlarmStandardMappingType _AlarmStandardMapping;
	/**
	 * Stays null until _getAlarmPredicate first runs. While it is null, all three serialization
	 * passes treat it as an empty list. Entries added while reading are AlarmPredicateImpl or
	 * AlarmPredicateTypeImpl objects.
	 */
	protected ListImpl _AlarmPredicate;
	public final static Class version = (JAXBVersion.class);

	/**
	 * Returns the same class object as getPrimaryInterface.
	 */
	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return AlarmDefinitionType.class;
	}

	/**
	 * Obtains the value of the General property.
	 * 
	 * @return possible object is {@link GeneralType }
	 * 
	 */
	public GeneralType getGeneral() {
		return _General;
	}

	/**
	 * Sets the value of the General property.
	 * 
	 * @param value
	 *            allowed object is {@link GeneralType }
	 * 
	 */
	public void setGeneral(GeneralType value) {
		_General = value;
	}

	/**
	 * Obtains the value of the AttributeFilter property.
	 * 
	 * @return possible object is {@link AttributeFilterType }
	 * 
	 */
	public AttributeFilterType getAttributeFilter() {
		return _AttributeFilter;
	}

	/**
	 * Sets the value of the AttributeFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link AttributeFilterType }
	 * 
	 */
	public void setAttributeFilter(AttributeFilterType value) {
		_AttributeFilter = value;
	}

	/**
	 * Obtains the value of the AlarmSettings property.
	 * 
	 * @return possible object is {@link AlarmSettingsType }
	 * 
	 */
	public AlarmSettingsType getAlarmSettings() {
		return _AlarmSettings;
	}

	/**
	 * Sets the value of the AlarmSettings property.
	 * 
	 * @param value
	 *            allowed object is {@link AlarmSettingsType }
	 * 
	 */
	public void setAlarmSettings(AlarmSettingsType value) {
		_AlarmSettings = value;
	}

	/**
	 * Obtains the value of the AlarmType property.
	 * 
	 * @return possible object is {@link Element}
	 * 
	 */
	public Element getAlarmType() {
		return _AlarmType;
	}

	/**
	 * Sets the value of the AlarmType property.
	 * 
	 * @param value
	 *            allowed object is {@link Element}
	 * 
	 */
	public void setAlarmType(Element value) {
		_AlarmType = value;
	}

	/**
	 * Obtains the value of the TemplateName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTemplateName() {
		return _TemplateName;
	}

	/**
	 * Sets the value of the TemplateName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTemplateName(String value) {
		_TemplateName = value;
	}

	/**
	 * Obtains the value of the TemplateVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTemplateVersion() {
		return _TemplateVersion;
	}

	/**
	 * Sets the value of the TemplateVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTemplateVersion(String value) {
		_TemplateVersion = value;
	}

	/**
	 * Obtains the value of the AlarmStandard property.
	 * 
	 * @return possible object is {@link AlarmStandardName }
	 * 
	 */
	public AlarmStandardName getAlarmStandard() {
		return _AlarmStandard;
	}

	/**
	 * Sets the value of the AlarmStandard property.
	 * 
	 * @param value
	 *            allowed object is {@link AlarmStandardName }
	 * 
	 */
	public void setAlarmStandard(AlarmStandardName value) {
		_AlarmStandard = value;
	}

	/**
	 * Obtains the value of the LoaderParameters property.
	 * 
	 * @return possible object is {@link LoaderParametersType }
	 * 
	 */
	public LoaderParametersType getLoaderParameters() {
		return _LoaderParameters;
	}

	/**
	 * Sets the value of the LoaderParameters property.
	 * 
	 * @param value
	 *            allowed object is {@link LoaderParametersType }
	 * 
	 */
	public void setLoaderParameters(LoaderParametersType value) {
		_LoaderParameters = value;
	}

	/**
	 * Obtains the value of the AssociatedReports property.
	 * 
	 * @return possible object is {@link AssociatedReportsType }
	 * 
	 */
	public AssociatedReportsType getAssociatedReports() {
		return _AssociatedReports;
	}

	/**
	 * Sets the value of the AssociatedReports property.
	 * 
	 * @param value
	 *            allowed object is {@link AssociatedReportsType }
	 * 
	 */
	public void setAssociatedReports(AssociatedReportsType value) {
		_AssociatedReports = value;
	}

	/**
	 * Obtains the value of the Constraints property.
	 * 
	 * @return possible object is {@link ConstraintsType }
	 * 
	 */
	public ConstraintsType getConstraints() {
		return _Constraints;
	}

	/**
	 * Sets the value of the Constraints property.
	 * 
	 * @param value
	 *            allowed object is {@link ConstraintsType }
	 * 
	 */
	public void setConstraints(ConstraintsType value) {
		_Constraints = value;
	}

	/**
	 * Obtains the value of the NetworkFilter property.
	 * 
	 * @return possible object is {@link NetworkFilterType }
	 * 
	 */
	public NetworkFilterType getNetworkFilter() {
		return _NetworkFilter;
	}

	/**
	 * Sets the value of the NetworkFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link NetworkFilterType }
	 * 
	 */
	public void setNetworkFilter(NetworkFilterType value) {
		_NetworkFilter = value;
	}

	/**
	 * Obtains the value of the AlarmStandardMapping property.
	 * 
	 * @return possible object is {@link AlarmStandardMappingType }
	 * 
	 */
	public AlarmStandardMappingType getAlarmStandardMapping() {
		return _AlarmStandardMapping;
	}

	/**
	 * Sets the value of the AlarmStandardMapping property.
	 * 
	 * @param value
	 *            allowed object is {@link AlarmStandardMappingType }
	 * 
	 */
	public void setAlarmStandardMapping(AlarmStandardMappingType value) {
		_AlarmStandardMapping = value;
	}

	/**
	 * Creates the backing list on first use, wrapped in ListImpl, so callers never receive null.
	 * The Unmarshaller appends each AlarmPredicate child through this method, so the list comes
	 * into being with the first predicate read.
	 */
	protected ListImpl _getAlarmPredicate() {
		if (_AlarmPredicate == null) {
			_AlarmPredicate = new ListImpl(new java.util.ArrayList());
		}
		return _AlarmPredicate;
	}

	/**
	 * Returns the live list held in _AlarmPredicate rather than a copy. Adding or removing entries
	 * here directly changes what serializeBody writes.
	 */
	public java.util.List getAlarmPredicate() {
		return _getAlarmPredicate();
	}

	/**
	 * Each call returns a new state machine whose every state writes into this instance's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(
			UnmarshallingContext context) {
		return new AlarmDefinitionTypeImpl.Unmarshaller(context);
	}

	/**
	 * Child elements are written in this order: General, Constraints, NetworkFilter,
	 * AttributeFilter, AssociatedReports, the AlarmPredicate entries, AlarmSettings, AlarmType,
	 * AlarmStandardMapping, LoaderParameters. This is the same order in which the Unmarshaller
	 * states expect them, so reordering here breaks the round trip.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {
		int idx = 0;
		// A null list counts as zero entries, so the loop below never reads _AlarmPredicate unless
		// it exists and has items.
		int len = (((_AlarmPredicate == null) ? 0
				: _AlarmPredicate.size()));
		// An Element child writes its own start and end tags, so only its body is requested. Any
		// other child gets a tag named after the property, followed by its namespace declarations,
		// attributes and content, in that order, before endElement. A null field fails instanceof
		// and so takes the second branch.
		if (_General instanceof Element) {
			context.childAsBody(((JAXBObject) _General), "General");
		} else {
			context.startElement("", "General");
			context.childAsURIs(((JAXBObject) _General), "General");
			context.endNamespaceDecls();
			context.childAsAttributes(((JAXBObject) _General), "General");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _General), "General");
			context.endElement();
		}
		if (_Constraints instanceof Element) {
			context.childAsBody(((JAXBObject) _Constraints), "Constraints");
		} else {
			context.startElement("", "Constraints");
			context.childAsURIs(((JAXBObject) _Constraints), "Constraints");
			context.endNamespaceDecls();
			context.childAsAttributes(((JAXBObject) _Constraints),
					"Constraints");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _Constraints), "Constraints");
			context.endElement();
		}
		if (_NetworkFilter instanceof Element) {
			context.childAsBody(((JAXBObject) _NetworkFilter), "NetworkFilter");
		} else {
			context.startElement("", "NetworkFilter");
			context.childAsURIs(((JAXBObject) _NetworkFilter), "NetworkFilter");
			context.endNamespaceDecls();
			context.childAsAttributes(
					((JAXBObject) _NetworkFilter), "NetworkFilter");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _NetworkFilter), "NetworkFilter");
			context.endElement();
		}
		if (_AttributeFilter instanceof Element) {
			context.childAsBody(((JAXBObject) _AttributeFilter),
					"AttributeFilter");
		} else {
			context.startElement("", "AttributeFilter");
			context.childAsURIs(((JAXBObject) _AttributeFilter),
					"AttributeFilter");
			context.endNamespaceDecls();
			context.childAsAttributes(
					((JAXBObject) _AttributeFilter), "AttributeFilter");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _AttributeFilter),
					"AttributeFilter");
			context.endElement();
		}
		// AssociatedReports is optional. When it is null nothing is written, which matches
		// Unmarshaller state 13 moving on to state 14 without it.
		if (_AssociatedReports != null) {
			if (_AssociatedReports instanceof Element) {
				context.childAsBody(((JAXBObject) _AssociatedReports),
						"AssociatedReports");
			} else {
				context.startElement("", "AssociatedReports");
				context.childAsURIs(((JAXBObject) _AssociatedReports),
						"AssociatedReports");
				context.endNamespaceDecls();
				context.childAsAttributes(
						((JAXBObject) _AssociatedReports), "AssociatedReports");
				context.endAttributes();
				context.childAsBody(((JAXBObject) _AssociatedReports),
						"AssociatedReports");
				context.endElement();
			}
		}
		// idx advances only in the final call of each branch, so every entry is visited exactly
		// once. For example, with two non-Element entries idx goes 0, 1, 2, and the loop stops at
		// len 2.
		while (idx != len) {
			if (_AlarmPredicate.get(idx) instanceof Element) {
				context.childAsBody(
						((JAXBObject) _AlarmPredicate.get(idx++)),
						"AlarmPredicate");
			} else {
				context.startElement("", "AlarmPredicate");
				// idx_1 and idx_2 are throwaway copies. Reading the same entry for its URIs and
				// attributes therefore leaves idx alone, and only the childAsBody call below
				// advances it.
				int idx_1 = idx;
				context.childAsURIs(
						((JAXBObject) _AlarmPredicate
								.get(idx_1++)), "AlarmPredicate");
				context.endNamespaceDecls();
				int idx_2 = idx;
				context.childAsAttributes(
						((JAXBObject) _AlarmPredicate
								.get(idx_2++)), "AlarmPredicate");
				context.endAttributes();
				context.childAsBody(
						((JAXBObject) _AlarmPredicate.get(idx++)),
						"AlarmPredicate");
				context.endElement();
			}
		}
		// AlarmSettings follows the predicates, mirroring state 15, which accepts either another
		// AlarmPredicate or AlarmSettings.
		if (_AlarmSettings instanceof Element) {
			context.childAsBody(((JAXBObject) _AlarmSettings),
					"AlarmSettings");
		} else {
			context.startElement("", "AlarmSettings");
			context.childAsURIs(((JAXBObject) _AlarmSettings),
					"AlarmSettings");
			context.endNamespaceDecls();
			context.childAsAttributes(
					((JAXBObject) _AlarmSettings), "AlarmSettings");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _AlarmSettings),
					"AlarmSettings");
			context.endElement();
		}
		// AlarmType is declared as Element, so it is always written with its own tag and needs no
		// wrapper.
		context.childAsBody(((JAXBObject) _AlarmType), "AlarmType");
		if (_AlarmStandardMapping instanceof Element) {
			context.childAsBody(
					((JAXBObject) _AlarmStandardMapping),
					"AlarmStandardMapping");
		} else {
			context.startElement("", "AlarmStandardMapping");
			context.childAsURIs(
					((JAXBObject) _AlarmStandardMapping),
					"AlarmStandardMapping");
			context.endNamespaceDecls();
			context.childAsAttributes(
					((JAXBObject) _AlarmStandardMapping),
					"AlarmStandardMapping");
			context.endAttributes();
			context.childAsBody(
					((JAXBObject) _AlarmStandardMapping),
					"AlarmStandardMapping");
			context.endElement();
		}
		// LoaderParameters is last, matching the reader's state 20. After it, state 21 hands
		// further events back to the parent.
		if (_LoaderParameters instanceof Element) {
			context.childAsBody(((JAXBObject) _LoaderParameters),
					"LoaderParameters");
		} else {
			context.startElement("", "LoaderParameters");
			context.childAsURIs(((JAXBObject) _LoaderParameters),
					"LoaderParameters");
			context.endNamespaceDecls();
			context.childAsAttributes(
					((JAXBObject) _LoaderParameters), "LoaderParameters");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _LoaderParameters),
					"LoaderParameters");
			context.endElement();
		}
	}

	/**
	 * Writes this element's own three attributes first, then runs the attribute pass of each
	 * Element child. Non-Element children are skipped here because their wrapper tag is opened
	 * later in serializeBody, which writes their attributes onto that tag.
	 */
	public void serializeAttributes(XMLSerializer context)
			throws SAXException {
		int idx = 0;
		int len = (((_AlarmPredicate == null) ? 0
				: _AlarmPredicate.size()));
		context.startAttribute("", "AlarmStandard");
		// A failure while converting a value is passed to Util.handlePrintConversionException
		// instead of propagating from this method. This includes the NullPointerException that
		// toString throws when _AlarmStandard is null.
		try {
			context.text(_AlarmStandard.toString(), "AlarmStandard");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "TemplateName");
		try {
			// The strings are passed through unchanged; the same exception routing applies to each
			// attribute.
			context.text(_TemplateName, "TemplateName");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "TemplateVersion");
		try {
			context.text(_TemplateVersion, "TemplateVersion");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		// These Element tests mirror serializeBody one for one, so each pass sees the same
		// children in the same order.
		if (_General instanceof Element) {
			context.childAsAttributes(((JAXBObject) _General), "General");
		}
		if (_Constraints instanceof Element) {
			context.childAsAttributes(((JAXBObject) _Constraints), "Constraints");
		}
		if (_NetworkFilter instanceof Element) {
			context.childAsAttributes(
					((JAXBObject) _NetworkFilter), "NetworkFilter");
		}
		if (_AttributeFilter instanceof Element) {
			context.childAsAttributes(
					((JAXBObject) _AttributeFilter), "AttributeFilter");
		}
		// The same null guard as in serializeBody keeps an absent AssociatedReports out of this
		// pass.
		if (_AssociatedReports != null) {
			if (_AssociatedReports instanceof Element) {
				context.childAsAttributes(
						((JAXBObject) _AssociatedReports), "AssociatedReports");
			}
		}
		// The else branch still advances idx. Without it, a non-Element entry would keep idx from
		// ever reaching len.
		while (idx != len) {
			if (_AlarmPredicate.get(idx) instanceof Element) {
				context.childAsAttributes(
						((JAXBObject) _AlarmPredicate.get(idx++)),
						"AlarmPredicate");
			} else {
				idx += 1;
			}
		}
		if (_AlarmSettings instanceof Element) {
			context.childAsAttributes(((JAXBObject) _AlarmSettings),
					"AlarmSettings");
		}
		// AlarmType gets no Element test, for the same reason as in serializeBody.
		context
				.childAsAttributes(((JAXBObject) _AlarmType), "AlarmType");
		if (_AlarmStandardMapping instanceof Element) {
			context.childAsAttributes(
					((JAXBObject) _AlarmStandardMapping),
					"AlarmStandardMapping");
		}
		if (_LoaderParameters instanceof Element) {
			context.childAsAttributes(
					((JAXBObject) _LoaderParameters), "LoaderParameters");
		}
	}

	/**
	 * Gathers namespace declarations for this element's tag by asking each Element child in turn.
	 * Non-Element children declare theirs inside the wrapper tag that serializeBody opens.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
		int idx = 0;
		int len = (((_AlarmPredicate == null) ? 0
				: _AlarmPredicate.size()));
		if (_General instanceof Element) {
			context.childAsURIs(((JAXBObject) _General), "General");
		}
		if (_Constraints instanceof Element) {
			context.childAsURIs(((JAXBObject) _Constraints), "Constraints");
		}
		if (_NetworkFilter instanceof Element) {
			context.childAsURIs(((JAXBObject) _NetworkFilter), "NetworkFilter");
		}
		if (_AttributeFilter instanceof Element) {
			context.childAsURIs(((JAXBObject) _AttributeFilter),
					"AttributeFilter");
		}
		if (_AssociatedReports != null) {
			if (_AssociatedReports instanceof Element) {
				context.childAsURIs(
						((JAXBObject) _AssociatedReports), "AssociatedReports");
			}
		}
		// The loop advances idx in both branches, as in serializeAttributes, so it terminates
		// after len steps.
		while (idx != len) {
			if (_AlarmPredicate.get(idx) instanceof Element) {
				context.childAsURIs(
						((JAXBObject) _AlarmPredicate.get(idx++)),
						"AlarmPredicate");
			} else {
				idx += 1;
			}
		}
		if (_AlarmSettings instanceof Element) {
			context.childAsURIs(((JAXBObject) _AlarmSettings),
					"AlarmSettings");
		}
		// AlarmType is always asked, since its declared type makes it an Element.
		context.childAsURIs(((JAXBObject) _AlarmType), "AlarmType");
		if (_AlarmStandardMapping instanceof Element) {
			context.childAsURIs(
					((JAXBObject) _AlarmStandardMapping),
					"AlarmStandardMapping");
		}
		if (_LoaderParameters instanceof Element) {
			context.childAsURIs(((JAXBObject) _LoaderParameters),
					"LoaderParameters");
		}
	}

	/**
	 * Reports the AlarmDefinitionType interface rather than this implementation class.
	 */
	public java.lang.Class getPrimaryInterface() {
		return AlarmDefinitionType.class;
	}

	/**
	 * Shared by all instances. It is filled by the first createRawValidator call and reused
	 * afterwards.
	 */
	private static Grammar schemaFragment;

	/**
	 * Deserializes the grammar only while schemaFragment is still null and keeps the result. Every
	 * call then wraps the cached Grammar in a new REDocumentDeclaration, so each validator is a
	 * separate object over one shared grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State machine that fills this object from SAX events.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		/**
		 * Used by createUnmarshaller. The string argument is handed unchanged to
		 * AbstractUnmarshallingEventHandlerImpl.
		 */
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "--------------------------------------");
		}

		/**
		 * Lets a caller start at a chosen state number instead of the initial one. For example, 9
		 * begins directly at the point where General is expected.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * Returns the enclosing AlarmDefinitionTypeImpl, the object whose fields every state
		 * writes into.
		 */
		public Object owner() {
			return AlarmDefinitionTypeImpl.this;
		}

		/**
		 * Each case checks the element against what the current state allows. A match spawns a
		 * child handler and returns, while a case ending in break hands the event to the base
		 * class. The surrounding loop lets a state that consumes something without its own event,
		 * such as a pushed attribute or the skipped AssociatedReports, advance and re-dispatch the
		 * same element.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException {
			int idx;
			String value;
			while (true) {
				switch (state) {
				// States 0, 3 and 6 take the three attributes in order from those already held by
				// the context. When an attribute is present, its value is eaten, the state moves
				// up by three, and the loop retries with the same element. An element start can
				// therefore pass 0, 3, 6 and reach 9 in one call.
				case 0:
					idx = context.getAttribute("", "AlarmStandard");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 3;
						eatText3(value);
						continue;
					}
					break;
				case 3:
					idx = context.getAttribute("", "TemplateName");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 6;
						eatText1(value);
						continue;
					}
					break;
				case 6:
					idx = context.getAttribute("", "TemplateVersion");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 9;
						eatText2(value);
						continue;
					}
					break;
				case 9:
					// Names are compared with ==, so a match requires the context to supply
					// interned strings. The literals themselves are interned by the language.
					if (("General" == ___local) && ("" == ___uri)) {
						// The number passed is the state this handler resumes in for the next
						// sibling. Here it is 10, where the case below looks for Constraints.
						_General = ((GeneralImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.GeneralImpl.class), 10, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("General" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 36;
						return;
					}
					break;
				case 10:
					// The Constraints child leads to state 11, which expects NetworkFilter.
					if (("Constraints" == ___local) && ("" == ___uri)) {
						_Constraints = ((ConstraintsImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsImpl.class), 11, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("Constraints" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 34;
						return;
					}
					break;
				case 12:
					if (("AttributeFilter" == ___local) && ("" == ___uri)) {
						_AttributeFilter = ((AttributeFilterImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterImpl.class), 13, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("AttributeFilter" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 30;
						return;
					}
					break;
				// In state 30 the AttributeFilter tag's attributes are already pushed and this
				// handler owns the tag. Any element, whether named AttributeExpression or not,
				// therefore starts an AttributeFilterTypeImpl for the content. State 31 then waits
				// for the closing AttributeFilter tag.
				case 30:
					if (("AttributeExpression" == ___local) && ("" == ___uri)) {
						_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("AttributeExpression" == ___local) && ("" == ___uri)) {
						_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, ___uri, ___local, ___qname, __atts));
						return;
					}
					_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, ___uri, ___local, ___qname, __atts));
					return;
				case 11:
					// The NetworkFilter child leads to state 12, which expects AttributeFilter.
					if (("NetworkFilter" == ___local) && ("" == ___uri)) {
						_NetworkFilter = ((NetworkFilterImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterImpl.class), 12, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("NetworkFilter" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 32;
						return;
					}
					break;
				case 32:
					// This mirrors state 30: every element starts a NetworkFilterTypeImpl, and
					// state 33 waits for the closing NetworkFilter tag.
					if (("NetworkElementName" == ___local) && ("" == ___uri)) {
						_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl.class), 33, ___uri, ___local, ___qname, __atts));
						return;
					}
					_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl.class), 33, ___uri, ___local, ___qname, __atts));
					return;
				case 34:
					// Only NetworkClass starts the ConstraintsTypeImpl content. Any other element
					// falls through to the base class.
					if (("NetworkClass" == ___local) && ("" == ___uri)) {
						_Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsTypeImpl.class), 35, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("NetworkClass" == ___local) && ("" == ___uri)) {
						_Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsTypeImpl.class), 35, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				case 13:
					// AssociatedReports is optional. Any other element moves the machine to state
					// 14 and is retried there as an AlarmPredicate.
					if (("AssociatedReports" == ___local) && ("" == ___uri)) {
						_AssociatedReports = ((AssociatedReportsImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsImpl.class), 14, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("AssociatedReports" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 28;
						return;
					}
					state = 14;
					continue;
				case 28:
					// Any element here starts AssociatedReportsTypeImpl for the wrapped content,
					// and state 29 then waits for the closing tag.
					if (("ReportMapping" == ___local) && ("" == ___uri)) {
						_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl.class), 29, ___uri, ___local, ___qname, __atts));
						return;
					}
					_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl.class), 29, ___uri, ___local, ___qname, __atts));
					return;
				case 14:
					// At least one AlarmPredicate must appear here, because state 14 accepts no
					// other element. Each spawned child is appended through _getAlarmPredicate,
					// which creates the list on first use.
					if (("AlarmPredicate" == ___local) && ("" == ___uri)) {
						_getAlarmPredicate().add(((AlarmPredicateImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateImpl.class), 15, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("AlarmPredicate" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 26;
						return;
					}
					break;
				case 15:
					// Passing 15 again returns here after each predicate, so the list can grow to
					// any length. An AlarmSettings element ends the list and leads to state 16.
					if (("AlarmPredicate" == ___local) && ("" == ___uri)) {
						_getAlarmPredicate().add(((AlarmPredicateImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateImpl.class), 15, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("AlarmPredicate" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 26;
						return;
					}
					if (("AlarmSettings" == ___local) && ("" == ___uri)) {
						_AlarmSettings = ((AlarmSettingsImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsImpl.class), 16, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("AlarmSettings" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 24;
						return;
					}
					break;
				case 16:
					// AlarmType is a choice between RealTimeNetwork and Script. Both lead to state
					// 17 and are stored in the same field.
					if (("RealTimeNetwork" == ___local) && ("" == ___uri)) {
						_AlarmType = ((RealTimeNetworkImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkImpl.class), 17, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("Script" == ___local) && ("" == ___uri)) {
						_AlarmType = ((ScriptImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.ScriptImpl.class), 17, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				case 17:
					// AlarmStandardMapping leads to state 20, which expects LoaderParameters.
					if (("AlarmStandardMapping" == ___local) && ("" == ___uri)) {
						_AlarmStandardMapping = ((AlarmStandardMappingImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl.class), 20, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("AlarmStandardMapping" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 18;
						return;
					}
					break;
				case 18:
					if (("" == ___local) && ("" == ___uri)) {
						_AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl.class), 19, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("" == ___local) && ("" == ___uri)) {
						_AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl.class), 19, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				case 20:
					// LoaderParameters is the last child and leads to the final state 21.
					if (("LoaderParameters" == ___local) && ("" == ___uri)) {
						_LoaderParameters = ((LoaderParametersImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersImpl.class), 21, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("LoaderParameters" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 22;
						return;
					}
					break;
				case 22:
					// Only a ContextName element starts the LoaderParametersTypeImpl content;
					// state 23 then waits for the closing LoaderParameters tag.
					if (("ContextName" == ___local) && ("" == ___uri)) {
						_LoaderParameters = ((LoaderParametersTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersTypeImpl.class), 23, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				case 24:
					// UseTrendNotification starts the AlarmSettingsTypeImpl content, and state 25
					// waits for the closing AlarmSettings tag.
					if (("UseTrendNotification" == ___local) && ("" == ___uri)) {
						_AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsTypeImpl.class), 25, ___uri, ___local, ___qname, __atts));
						return;
					}
					if (("UseTrendNotification" == ___local) && ("" == ___uri)) {
						_AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsTypeImpl.class), 25, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				case 26:
					// A Severity element starts an AlarmPredicateTypeImpl, which is appended to
					// the same list as the element-form predicates.
					if (("Severity" == ___local) && ("" == ___uri)) {
						_getAlarmPredicate().add(((AlarmPredicateTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateTypeImpl.class), 27, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("Severity" == ___local) && ("" == ___uri)) {
						_getAlarmPredicate().add(((AlarmPredicateTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateTypeImpl.class), 27, ___uri, ___local, ___qname, __atts)));
						return;
					}
					break;
				case 21:
					// State 21 follows LoaderParameters. Any further element belongs to the
					// parent, so it is reverted to with the same event.
					revertToParentFromEnterElement(___uri, ___local, ___qname,
							__atts);
					return;
				case 36:
					// AlarmContext starts the GeneralTypeImpl content; state 37 then waits for the
					// closing General tag.
					if (("AlarmContext" == ___local) && ("" == ___uri)) {
						_General = ((GeneralTypeImpl) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.GeneralTypeImpl.class), 37, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				}
				// Reached only through a break, when the element does not fit the current state.
				// The base class decides what happens next.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		/**
		 * Stores the TemplateName attribute text. Any exception is routed to
		 * handleParseConversionException.
		 */
		private void eatText1(String value) throws SAXException {
			try {
				_TemplateName = ((String) value);
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Stores the TemplateVersion attribute text, with the same exception routing as eatText1.
		 */
		private void eatText2(String value) throws SAXException {
			try {
				_TemplateVersion = ((String) value);
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * If fromString throws, the assignment never happens and _AlarmStandard keeps its previous
		 * value. The failure goes to handleParseConversionException.
		 */
		private void eatText3(String value) throws SAXException {
			try {
				_AlarmStandard = AlarmStandardName.fromString(value);
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Closes wrapped children. Each state waiting for a closing tag checks its name, pops the
		 * attributes pushed when the tag opened, and moves to the state for the next sibling. For
		 * example, state 37 on the end of General goes to 10, where Constraints is expected.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws SAXException {
			int idx;
			String value;
			while (true) {
				switch (state) {
				// This is the same attribute catch-up as in enterElement, so the three attributes
				// are taken even when the first event seen is an end tag.
				case 0:
					idx = context.getAttribute("", "AlarmStandard");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 3;
						eatText3(value);
						continue;
					}
					break;
				case 3:
					idx = context.getAttribute("", "TemplateName");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 6;
						eatText1(value);
						continue;
					}
					break;
				case 6:
					idx = context.getAttribute("", "TemplateVersion");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 9;
						eatText2(value);
						continue;
					}
					break;
				// An end tag straight after the wrapper's opening tag still spawns
				// AttributeFilterTypeImpl, so the field is set even when the content is empty.
				case 30:
					_AttributeFilter =
							((AttributeFilterTypeImpl) spawnChildFromLeaveElement((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, ___uri, ___local, ___qname));
					return;
				case 31:
					if (("AttributeFilter" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 13;
						return;
					}
					break;
				case 32:
					// As in state 30, an immediate end tag still creates the NetworkFilterTypeImpl
					// content object.
					_NetworkFilter = 
							((NetworkFilterTypeImpl) spawnChildFromLeaveElement((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl.class), 33, ___uri, ___local, ___qname));
					return;
				case 33:
					if (("NetworkFilter" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 12;
						return;
					}
					break;
				case 13:
					// The optional AssociatedReports is skipped here as well, and the same end tag
					// is retried in state 14.
					state = 14;
					continue;
				case 28:
					_AssociatedReports = 
							((AssociatedReportsTypeImpl) spawnChildFromLeaveElement((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl.class), 29, ___uri, ___local, ___qname));
					return;
				case 29:
					if (("AssociatedReports" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 14;
						return;
					}
					break;
				case 23:
					// Closing LoaderParameters brings the machine to the final state 21.
					if (("LoaderParameters" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 21;
						return;
					}
					break;
				case 19:
					// Closing AlarmStandardMapping leads to state 20, which expects
					// LoaderParameters.
					if (("AlarmStandardMapping" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 20;
						return;
					}
					break;
				case 25:
					// Closing AlarmSettings leads to state 16, where the RealTimeNetwork or Script
					// choice is expected.
					if (("AlarmSettings" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 16;
						return;
					}
					break;
				case 21:
					// From the final state, an end tag, usually the parent's own, is handed back
					// to the parent handler.
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				case 35:
					if (("Constraints" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 11;
						return;
					}
					break;
				case 27:
					// The machine returns to state 15, so more predicates or AlarmSettings may
					// follow.
					if (("AlarmPredicate" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 15;
						return;
					}
					break;
				case 37:
					if (("General" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 10;
						return;
					}
					break;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Handles attributes that arrive as separate events. States 0, 3 and 6 accept only their
		 * own attribute name and move to 1, 4 or 7, where handleText stores the value.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
			while (true) {
				switch (state) {
				case 0:
					if (("AlarmStandard" == ___local) && ("" == ___uri)) {
						state = 1;
						return;
					}
					break;
				case 3:
					if (("TemplateName" == ___local) && ("" == ___uri)) {
						state = 4;
						return;
					}
					break;
				case 6:
					if (("TemplateVersion" == ___local) && ("" == ___uri)) {
						state = 7;
						return;
					}
					break;
				// Inside a wrapper tag, an attribute event is given to the content child, which is
				// created on the spot, as with elements.
				case 30:
					_AttributeFilter = ((AttributeFilterTypeImpl) 
							spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, ___uri, ___local, ___qname));
					return;
				case 28:
					_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl.class), 29, ___uri, ___local, ___qname));
					return;
				case 32:
					_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl.class), 33, ___uri, ___local, ___qname));
					return;
				case 21:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				case 13:
					// An attribute event also skips the optional AssociatedReports and is retried
					// in state 14.
					state = 14;
					continue;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Completes the attribute event path. States 2, 5 and 8 check the attribute name and move
		 * to 3, 6 and 9, which look for the next attribute or, at 9, the General element. States
		 * 0, 3 and 6 first retry any attributes held by the context.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
			int idx;
			String value;
			while (true) {
				switch (state) {
				case 28:
					_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveAttribute((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl.class), 29, ___uri, ___local, ___qname));
					return;
				case 0:
					idx = context.getAttribute("", "AlarmStandard");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 3;
						eatText3(value);
						continue;
					}
					break;
				case 2:
					if (("AlarmStandard" == ___local) && ("" == ___uri)) {
						state = 3;
						return;
					}
					break;
				case 3:
					idx = context.getAttribute("", "TemplateName");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 6;
						eatText1(value);
						continue;
					}
					break;
				case 5:
					if (("TemplateName" == ___local) && ("" == ___uri)) {
						state = 6;
						return;
					}
					break;
				case 6:
					idx = context.getAttribute("", "TemplateVersion");
					if (idx >= 0) {
						value = context.eatAttribute(idx);
						state = 9;
						eatText2(value);
						continue;
					}
					break;
				case 8:
					if (("TemplateVersion" == ___local) && ("" == ___uri)) {
						state = 9;
						return;
					}
					break;
				case 30:
					_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveAttribute((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, ___uri, ___local, ___qname));
					return;
				case 32:
					_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveAttribute((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl.class), 33, ___uri, ___local, ___qname));
					return;
				case 21:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				case 13:
					state = 14;
					continue;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Text in states 1, 4 and 7 is an attribute value: it is stored, and the state moves to 2,
		 * 5 or 8 for leaveAttribute. States 0, 3 and 6 first try to eat attributes held by the
		 * context. Text in a state with no case is dropped without error.
		 */
		public void handleText(String value) throws SAXException {
			try {
				while (true) {
					switch (state) {
					case 32:
						_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromText((com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl.class), 33, value));
						return;
					case 30:
						_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromText((com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl.class), 31, value));
						return;
					case 28:
						_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromText((com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl.class), 29, value));
						return;
					// Unlike enterElement, a missing attribute here just returns and does not
					// defer to the base class.
					case 0:
						int idx = context.getAttribute("",
								"AlarmStandard");
						if (idx >= 0) {
							String v = context.eatAttribute(idx);
							state = 3;
							eatText3(v);
							continue;
						}
						return;
					// The value of TemplateName is stored, and state 5 waits for its
					// leaveAttribute.
					case 4:
						state = 5;
						eatText1(value);
						return;
					case 21:
						// Text after the final state belongs to the parent and is handed back to
						// it.
						revertToParentFromText(value);
						return;
					case 6:
						int idx0 = context.getAttribute("",
								"TemplateVersion");
						if (idx0 >= 0) {
							String v = context.eatAttribute(idx0);
							state = 9;
							eatText2(v);
							continue;
						}
						return;
					case 1:
						state = 2;
						eatText3(value);
						return;
					case 7:
						state = 8;
						eatText2(value);
						return;
					case 3:
						int idx1 = context.getAttribute("",
								"TemplateName");
						if (idx1 >= 0) {
							String v = context.eatAttribute(idx1);
							state = 6;
							eatText1(v);
							continue;
						}
						return;
					case 13:
						// Text likewise skips the optional AssociatedReports and is re-dispatched
						// in state 14, which has no text case and so drops it.
						state = 14;
						continue;
					}
					return;
				}
			} catch (RuntimeException e) {
				// A RuntimeException from any step, including one raised while spawning a child,
				// is passed to handleUnexpectedTextException together with the text that caused
				// it.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}

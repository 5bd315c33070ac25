/*
 * Holds one alarm template as a set of child objects plus two attribute strings, and converts it
 * to and from XML. Reading runs through the inner Unmarshaller, a state machine fed parse events.
 * It takes the AlarmStandard and VersionID attributes first and then nine child elements in a
 * fixed order, one of them optional, handing each child's content to a newly spawned handler of
 * the matching implementation class. Writing is split into three passes, namespace URIs,
 * attributes and body, which visit the children in the same order the Unmarshaller accepts them.
 * Both directions read and write the same protected fields that the getters and setters expose.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardName;
import com.renlalio.metrica.alarms.alarmxml.AlarmTemplateType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlarmTemplateTypeImpl implements AlarmTemplateType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Optional child: it is the only field the three serialize methods null-check and skip. The
	 * Unmarshaller may pass over it, because state 16 moves to 19 on any event that is not an
	 * AssociatedReports start tag.
	 */
	protected AssociatedReportsType _AssociatedReports;
	protected ConstraintsType _Constraints;
	protected NetworkFilterType _NetworkFilter;
	protected GeneralType _General;
	/**
	 * Read from the VersionID attribute and written back as attribute text; eatText1 stores the
	 * raw string with no conversion.
	 */
	protected String _VersionID;
	protected AttributeFilterType _AttributeFilter;
	/**
	 * Holds whichever of a RealTimeNetwork or Script element was read. Unlike the other children
	 * it is serialized with no wrapper tag and no Element test.
	 */
	protected Element _AlarmType;
	protected AlarmSettingsType _AlarmSettings;
	protected AlarmStandardMappingType _AlarmStandardMapping;
	protected LoaderParametersType _LoaderParameters;
	/**
	 * Filled from the AlarmStandard attribute through AlarmStandardName.fromString and written
	 * with toString. If it is null, the toString call throws inside serializeAttributes and is
	 * reported through Util.handlePrintConversionException.
	 */
	protected AlarmStandardName _AlarmStandard;
	public final static Class version = (JAXBVersion.class);

	/**
	 * Grammar shared by all instances; it is built by the first createRawValidator call and reused
	 * by later ones.
	 */
	private static Grammar schemaFragment;

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return AlarmTemplateType.class;
	}

	/**
	 * Gets the value of the AssociatedReports property.
	 * 
	 */
	public AssociatedReportsType getAssociatedReports() {
		return _AssociatedReports;
	}

	/**
	 * Sets the value of the AssociatedReports property.
	 * 
	 */
	public void setAssociatedReports(AssociatedReportsType value) {
		_AssociatedReports = value;
	}

	/**
	 * Gets the value of the Constraints property.
	 * 
	 */
	public ConstraintsType getConstraints() {
		return _Constraints;
	}

	/**
	 * Sets the value of the Constraints property.
	 * 
	 */
	public void setConstraints(ConstraintsType value) {
		_Constraints = value;
	}

	/**
	 * Gets the value of the NetworkFilter property.
	 * 
	 */
	public NetworkFilterType getNetworkFilter() {
		return _NetworkFilter;
	}

	/**
	 * Sets the value of the NetworkFilter property.
	 * 
	 */
	public void setNetworkFilter(NetworkFilterType value) {
		_NetworkFilter = value;
	}

	/**
	 * Gets the value of the General property.
	 * 
	 */
	public GeneralType getGeneral() {
		return _General;
	}

	/**
	 * Sets the value of the General property.
	 * 
	 */
	public void setGeneral(GeneralType value) {
		_General = value;
	}

	/**
	 * Gets the value of the VersionID property.
	 * 
	 */
	public String getVersionID() {
		return _VersionID;
	}

	/**
	 * Sets the value of the VersionID property.
	 * 
	 */
	public void setVersionID(String value) {
		_VersionID = value;
	}

	/**
	 * Gets the value of the AttributeFilter property.
	 * 
	 */
	public AttributeFilterType getAttributeFilter() {
		return _AttributeFilter;
	}

	/**
	 * Sets the value of the AttributeFilter property.
	 * 
	 */
	public void setAttributeFilter(AttributeFilterType value) {
		_AttributeFilter = value;
	}

	/**
	 * Gets the value of the AlarmType property.
	 * 
	 */
	public Element getAlarmType() {
		return _AlarmType;
	}

	/**
	 * Sets the value of the AlarmType property.
	 * 
	 */
	public void setAlarmType(Element value) {
		_AlarmType = ((Element) value);
	}

	/**
	 * Gets the value of the AlarmSettings property.
	 * 
	 */
	public AlarmSettingsType getAlarmSettings() {
		return _AlarmSettings;
	}

	/**
	 * Sets the value of the AlarmSettings property.
	 * 
	 */
	public void setAlarmSettings(AlarmSettingsType value) {
		_AlarmSettings = value;
	}

	/**
	 * Gets the value of the AlarmStandardMapping property.
	 * 
	 */
	public AlarmStandardMappingType getAlarmStandardMapping() {
		return _AlarmStandardMapping;
	}

	/**
	 * Sets the value of the AlarmStandardMapping property.
	 * 
	 */
	public void setAlarmStandardMapping(AlarmStandardMappingType value) {
		_AlarmStandardMapping = value;
	}

	/**
	 * Gets the value of the LoaderParameters property.
	 * 
	 */
	public LoaderParametersType getLoaderParameters() {
		return _LoaderParameters;
	}

	/**
	 * Sets the value of the LoaderParameters property.
	 * 
	 */
	public void setLoaderParameters(LoaderParametersType value) {
		_LoaderParameters = value;
	}

	/**
	 * Gets the value of the AlarmStandard property.
	 * 
	 */
	public AlarmStandardName getAlarmStandard() {
		return _AlarmStandard;
	}

	/**
	 * Sets the value of the AlarmStandard property.
	 * 
	 */
	public void setAlarmStandard(AlarmStandardName value) {
		_AlarmStandard = value;
	}

	/**
	 * Each call returns a new handler bound to this instance, so the fields it assigns are this
	 * object's own fields and overwrite whatever they held.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new AlarmTemplateTypeImpl.Unmarshaller(context);
	}

	/**
	 * Writes the children in the exact order the Unmarshaller expects: General, Constraints,
	 * NetworkFilter, AttributeFilter, optional AssociatedReports, AlarmSettings, the alarm type
	 * element, AlarmStandardMapping, LoaderParameters. Reordering them would produce XML this
	 * class cannot read back. A child that is itself an Element writes its own tag through
	 * childAsBody alone; any other child is wrapped here in a tag named after the property.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {
		if (_General instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _General), "General");
		} else {
			// The wrapper sequence must keep this order: start tag, the child's namespace URIs,
			// endNamespaceDecls, the child's attributes, endAttributes, body, end tag. The
			// separate URI and attribute passes feed the first two steps for this object's own
			// tag.
			context.startElement("", "General");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _General), "General");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _General), "General");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _General), "General");
			context.endElement();
		}
		if (_Constraints instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _Constraints), "Constraints");
		} else {
			context.startElement("", "Constraints");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Constraints), "Constraints");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Constraints), "Constraints");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _Constraints), "Constraints");
			context.endElement();
		}
		if (_NetworkFilter instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _NetworkFilter), "NetworkFilter");
		} else {
			context.startElement("", "NetworkFilter");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _NetworkFilter), "NetworkFilter");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _NetworkFilter), "NetworkFilter");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _NetworkFilter), "NetworkFilter");
			context.endElement();
		}
		if (_AttributeFilter instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _AttributeFilter), "AttributeFilter");
		} else {
			context.startElement("", "AttributeFilter");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AttributeFilter), "AttributeFilter");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AttributeFilter), "AttributeFilter");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _AttributeFilter), "AttributeFilter");
			context.endElement();
		}
		// Only AssociatedReports is null-checked here, so leaving it unset simply omits the
		// element from the output.
		if (_AssociatedReports != null) {
			if (_AssociatedReports instanceof Element) {
				context.childAsBody(((com.sun.xml.bind.JAXBObject) _AssociatedReports), "AssociatedReports");
			} else {
				context.startElement("", "AssociatedReports");
				context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AssociatedReports), "AssociatedReports");
				context.endNamespaceDecls();
				context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AssociatedReports), "AssociatedReports");
				context.endAttributes();
				context.childAsBody(((com.sun.xml.bind.JAXBObject) _AssociatedReports), "AssociatedReports");
				context.endElement();
			}
		}
		if (_AlarmSettings instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _AlarmSettings), "AlarmSettings");
		} else {
			context.startElement("", "AlarmSettings");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AlarmSettings), "AlarmSettings");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AlarmSettings), "AlarmSettings");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _AlarmSettings), "AlarmSettings");
			context.endElement();
		}
		// The Unmarshaller fills this field only with RealTimeNetwork or Script objects, which
		// write their own tags, so no wrapper is added.
		context.childAsBody(((com.sun.xml.bind.JAXBObject) _AlarmType), "AlarmType");
		if (_AlarmStandardMapping instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
		} else {
			context.startElement("", "AlarmStandardMapping");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
			context.endElement();
		}
		if (_LoaderParameters instanceof Element) {
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _LoaderParameters), "LoaderParameters");
		} else {
			context.startElement("", "LoaderParameters");
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _LoaderParameters), "LoaderParameters");
			context.endNamespaceDecls();
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _LoaderParameters), "LoaderParameters");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _LoaderParameters), "LoaderParameters");
			context.endElement();
		}
	}

	/**
	 * Emits this element's two attributes, then gives each child that is an Element its attribute
	 * pass. Wrapped children get theirs inside serializeBody, after their own start tag.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		context.startAttribute("", "AlarmStandard");
		// Any exception from the conversion is passed to Util.handlePrintConversionException
		// rather than escaping, and endAttribute still runs afterwards to close the attribute.
		try {
			context.text(_AlarmStandard.toString(), "AlarmStandard");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		// VersionID is written as it stands, with the same exception routing as AlarmStandard.
		context.startAttribute("", "VersionID");
		try {
			context.text(_VersionID, "VersionID");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (_General instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _General), "General");
		}
		if (_Constraints instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Constraints), "Constraints");
		}
		if (_NetworkFilter instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _NetworkFilter), "NetworkFilter");
		}
		if (_AttributeFilter instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AttributeFilter), "AttributeFilter");
		}
		// Mirrors the null check in serializeBody, so an absent AssociatedReports gets no
		// attribute pass either.
		if (_AssociatedReports != null) {
			if (_AssociatedReports instanceof Element) {
				context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AssociatedReports), "AssociatedReports");
			}
		}
		if (_AlarmSettings instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AlarmSettings), "AlarmSettings");
		}
		context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AlarmType), "AlarmType");
		if (_AlarmStandardMapping instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
		}
		if (_LoaderParameters instanceof Element) {
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _LoaderParameters), "LoaderParameters");
		}
	}

	/**
	 * Declares namespace URIs for the same children, in the same order and under the same Element
	 * test, that serializeAttributes visits. Wrapped children declare theirs inside serializeBody,
	 * between startElement and endNamespaceDecls.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
		if (_General instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _General), "General");
		}
		if (_Constraints instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Constraints), "Constraints");
		}
		if (_NetworkFilter instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _NetworkFilter), "NetworkFilter");
		}
		if (_AttributeFilter instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AttributeFilter), "AttributeFilter");
		}
		if (_AssociatedReports != null) {
			if (_AssociatedReports instanceof Element) {
				context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AssociatedReports), "AssociatedReports");
			}
		}
		if (_AlarmSettings instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AlarmSettings), "AlarmSettings");
		}
		context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AlarmType), "AlarmType");
		if (_AlarmStandardMapping instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
		}
		if (_LoaderParameters instanceof Element) {
			context.childAsURIs(((com.sun.xml.bind.JAXBObject) _LoaderParameters), "LoaderParameters");
		}
	}

	/**
	 * Reports AlarmTemplateType as the interface this object implements.
	 */
	public Class getPrimaryInterface() {
		return AlarmTemplateType.class;
	}

	/**
	 *  Returns a fresh Validator From Scratch object. 
	 */
	public DocumentDeclaration createRawValidator() {
		// The grammar is deserialized only on the first call and kept in the static field. Every
		// call still wraps that shared grammar in a new REDocumentDeclaration.
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Fills the enclosing object from parse events. The integer state records progress: 0 to 6
	 * cover the AlarmStandard and VersionID attributes, 6 to 27 cover the child elements, and 27
	 * means the template is complete. Each event method switches on the state, and a case does one
	 * of three things: consumes the event and returns; changes state and loops to re-examine the
	 * same event; or breaks so the superclass handler deals with it.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "--------------------------------");
		}

		/**
		 * Lets a handler start partway through the sequence. For example, startState 6 skips both
		 * attribute states and expects General first.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * Returns the enclosing instance, the object whose fields this handler assigns.
		 */
		public Object owner() {
			return AlarmTemplateTypeImpl.this;
		}

		/**
		 * Start-tag path: states 0 and 3 first take AlarmStandard and VersionID from the context.
		 * After that each element moves the state on: General 6 to 9, Constraints 9 to 12,
		 * NetworkFilter 12 to 13, AttributeFilter 13 to 16, optional AssociatedReports 16 to 19,
		 * AlarmSettings 19 to 22, RealTimeNetwork or Script 22 to 23, AlarmStandardMapping 23 to
		 * 26, LoaderParameters 26 to 27. A tag that fits no case for the current state goes to
		 * super.enterElement.
		 */
		@Override
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws SAXException
		{
			int attIdx;
			// continue outer re-dispatches the same start tag after a state change that consumed
			// no element, such as taking an attribute or skipping AssociatedReports.
			outer:
			while (true) {
				switch (state) {
					case 9:
						if (("Constraints" == ___local)&&("" == ___uri)) {
							// spawnChildFromEnterElement gives this start tag to a new
							// ConstraintsImpl handler. The 12 is the state this handler resumes
							// in, where NetworkFilter is expected next.
							_Constraints = ((ConstraintsImpl) spawnChildFromEnterElement((ConstraintsImpl.class),12,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("Constraints" == ___local)&&("" == ___uri)) {
							// Attributes pushed here stay on the context until the matching end
							// tag pops them in leaveElement, which for Constraints happens in
							// state 11.
							context.pushAttributes(__atts, false);
							state = 10;
							return ;
						}
						break ;
					case 16:
						if (("AssociatedReports" == ___local)&&("" == ___uri)) {
							_AssociatedReports = ((AssociatedReportsImpl) spawnChildFromEnterElement((AssociatedReportsImpl.class),19,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("AssociatedReports" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 17;
							return ;
						}
						// AssociatedReports is optional: any other start tag moves the state to 19
						// and is re-examined there, normally as AlarmSettings.
						state = 19;
						continue outer;
					case 22:
						if (("RealTimeNetwork" == ___local)&&("" == ___uri)) {
							// Both alternatives store into the same field and resume at 23, so the
							// template ends up holding a single alarm type element.
							_AlarmType = ((RealTimeNetworkImpl) spawnChildFromEnterElement((RealTimeNetworkImpl.class),23,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("Script" == ___local)&&("" == ___uri)) {
							_AlarmType = ((ScriptImpl) spawnChildFromEnterElement((ScriptImpl.class),23,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 3:
						// VersionID belongs to this template's own element, so it is looked up in
						// the context and not in __atts, which belong to the start tag now
						// arriving. On success the state becomes 6 and the loop re-dispatches that
						// tag, normally General.
						attIdx = context.getAttribute("", "VersionID");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							state = 6;
							eatText1(v);
							continue outer;
						}
						break ;
					case 10:
						if (("NetworkClass" == ___local)&&("" == ___uri)) {
							_Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((ConstraintsTypeImpl.class),11,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("NetworkClass" == ___local)&&("" == ___uri)) {
							_Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((ConstraintsTypeImpl.class),11,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 30:
						if (("NetworkElementName" == ___local)&&("" == ___uri)) {
							_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((NetworkFilterTypeImpl.class),31,___uri, ___local, ___qname, __atts));
							return ;
						}
						// In state 30 every start tag, whether or not it is NetworkElementName, is
						// handed to a NetworkFilterTypeImpl child, and reading resumes at 31.
						_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((NetworkFilterTypeImpl.class),31,___uri, ___local, ___qname, __atts));
						return ;
					case 14:
						if (("AttributeExpression" == ___local)&&("" == ___uri)) {
							_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class),15,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("AttributeExpression" == ___local)&&("" == ___uri)) {
							_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class),15,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (true) {
							// In state 14 any start tag ends up with an AttributeFilterTypeImpl
							// child, which resumes this handler at 15.
							_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class),15,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 17:
						if (("ReportMapping" == ___local)&&("" == ___uri)) {
							_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((AssociatedReportsTypeImpl.class),18,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (true) {
							// In state 17 any start tag is likewise given to an
							// AssociatedReportsTypeImpl child, which resumes this handler at 18.
							_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((AssociatedReportsTypeImpl.class),18,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 23:
						if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
							_AlarmStandardMapping = ((AlarmStandardMappingImpl) spawnChildFromEnterElement((AlarmStandardMappingImpl.class),26,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 24;
							return ;
						}
						break ;
					case 26:
						if (("LoaderParameters" == ___local)&&("" == ___uri)) {
							_LoaderParameters = ((LoaderParametersImpl) spawnChildFromEnterElement((LoaderParametersImpl.class),27,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("LoaderParameters" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 28;
							return ;
						}
						break ;
					case 12:
						if (("NetworkFilter" == ___local)&&("" == ___uri)) {
							_NetworkFilter = ((NetworkFilterImpl) spawnChildFromEnterElement((NetworkFilterImpl.class),13,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("NetworkFilter" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 30;
							return ;
						}
						break ;
					case 19:
						if (("AlarmSettings" == ___local)&&("" == ___uri)) {
							_AlarmSettings = ((AlarmSettingsImpl) spawnChildFromEnterElement((AlarmSettingsImpl.class),22,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("AlarmSettings" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 20;
							return ;
						}
						break ;
					case 24:
						if (("" == ___local)&&("" == ___uri)) {
							_AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((AlarmStandardMappingTypeImpl.class),25,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("" == ___local)&&("" == ___uri)) {
							_AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((AlarmStandardMappingTypeImpl.class),25,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 27:
						// State 27 means LoaderParameters is finished and nothing more belongs to
						// this template, so the event is passed back to the parent handler.
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return ;
					case 6:
						if (("General" == ___local)&&("" == ___uri)) {
							_General = ((GeneralImpl) spawnChildFromEnterElement((GeneralImpl.class),9,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("General" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 7;
							return ;
						}
						break ;
					case 7:
						if (("AlarmContext" == ___local)&&("" == ___uri)) {
							_General = ((GeneralTypeImpl) spawnChildFromEnterElement((GeneralTypeImpl.class),8,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 13:
						if (("AttributeFilter" == ___local)&&("" == ___uri)) {
							_AttributeFilter = ((AttributeFilterImpl) spawnChildFromEnterElement((AttributeFilterImpl.class),16,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("AttributeFilter" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 14;
							return ;
						}
						break ;
					case 20:
						if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
							_AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((AlarmSettingsTypeImpl.class),21,___uri, ___local, ___qname, __atts));
							return ;
						}
						if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
							_AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((AlarmSettingsTypeImpl.class),21,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 28:
						if (("ContextName" == ___local)&&("" == ___uri)) {
							_LoaderParameters = ((LoaderParametersTypeImpl) spawnChildFromEnterElement((LoaderParametersTypeImpl.class),29,___uri, ___local, ___qname, __atts));
							return ;
						}
						break ;
					case 0:
						// In state 0, if the AlarmStandard attribute is absent, the break sends
						// the tag to super.enterElement instead of advancing.
						attIdx = context.getAttribute("", "AlarmStandard");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							state = 3;
							eatText2(v);
							continue outer;
						}
						break ;
					default:
						break ;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
				return ;
			}
		}

		/**
		 * Stores the VersionID text unchanged; any failure is routed through
		 * handleParseConversionException, as in eatText2.
		 */
		private void eatText1(final String value)
			throws SAXException
		{
			try {
				_VersionID = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Converts the attribute text with AlarmStandardName.fromString. A conversion exception
		 * goes to handleParseConversionException instead of propagating from here.
		 */
		private void eatText2(final String value)
			throws SAXException
		{
			try {
				_AlarmStandard = AlarmStandardName.fromString(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * End tags mostly close wrappers. In states 8, 11, 31, 15, 18, 21, 25 and 29 the matching
		 * end tag pops the attributes pushed on entry and moves on; for example, the General end
		 * tag in state 8 leads to 9, where Constraints is expected. States 0 and 3 first fetch a
		 * pending attribute from the context, as enterElement does.
		 */
		@Override
		public void leaveElement(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			int attIdx;
			outer:
			while (true) {
				switch (state) {
					// An end tag right after AttributeFilter means AssociatedReports is absent, so
					// the state skips to 19 and the tag is re-examined there.
					case 16:
						state = 19;
						continue outer;
					case 3:
						attIdx = context.getAttribute("", "VersionID");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							state = 6;
							eatText1(v);
							continue outer;
						}
						break ;
					case 18:
						if (("AssociatedReports" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 19;
							return ;
						}
						break ;
					case 25:
						if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 26;
							return ;
						}
						break ;
					case 31:
						if (("NetworkFilter" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							// After NetworkFilter closes, the state returns to 13, where
							// AttributeFilter is expected.
							state = 13;
							return ;
						}
						break ;
					case 8:
						if (("General" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 9;
							return ;
						}
						break ;
					case 11:
						if (("Constraints" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 12;
							return ;
						}
						break ;
					case 14:
						// In wrapper-content states 14, 17 and 30, an end tag is also handed to a
						// new type-level child. This way a wrapper with no content still leaves a
						// child object in the field.
						_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveElement((AttributeFilterTypeImpl.class),15,___uri, ___local, ___qname));
						return ;
					case 15:
						if (("AttributeFilter" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 16;
							return ;
						}
						break ;
					case 17:
						_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveElement((AssociatedReportsTypeImpl.class),18,___uri, ___local, ___qname));
						return ;
					case 21:
						if (("AlarmSettings" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 22;
							return ;
						}
						break ;
					case 27:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return ;
					case 29:
						if (("LoaderParameters" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							// Closing LoaderParameters reaches 27, the completed state, from which
							// every later event reverts to the parent.
							state = 27;
							return ;
						}
						break ;
					case 30:
						_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveElement((NetworkFilterTypeImpl.class),31,___uri, ___local, ___qname));
						return ;
					case 0:
						attIdx = context.getAttribute("", "AlarmStandard");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							state = 3;
							eatText2(v);
							continue outer;
						}
						break ;
					default:
						break ;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return ;
			}
		}

		/**
		 * Each of the two own attributes passes through three states. enterAttribute moves 0 to 1
		 * for AlarmStandard and 3 to 4 for VersionID. handleText stores the value and moves to 2
		 * or 5. leaveAttribute then moves to 3 or 6.
		 */
		@Override
		public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			outer:
			while (true) {
				switch (state) {
					case 16:
						state = 19;
						continue outer;
					case 14:
						_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterAttribute((AttributeFilterTypeImpl.class),15,___uri, ___local, ___qname));
						return ;
					case 27:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return ;
					case 17:
						_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterAttribute((AssociatedReportsTypeImpl.class),18,___uri, ___local, ___qname));
						return ;
					case 30:
						_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterAttribute((NetworkFilterTypeImpl.class),31,___uri, ___local, ___qname));
						return ;
					case 0:
						// Only an AlarmStandard attribute with an empty namespace is accepted
						// here; anything else falls through to super.enterAttribute.
						if (("AlarmStandard" == ___local)&&("" == ___uri)) {
							state = 1;
							return ;
						}
						break ;
					case 3:
						if (("VersionID" == ___local)&&("" == ___uri)) {
							state = 4;
							return ;
						}
						break ;
					default:
						break ;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return ;
			}
		}

		/**
		 * Completes each attribute begun in enterAttribute. States 0 and 3 also fall back to the
		 * context lookup that the element events use, so attributes already on the context are
		 * still taken in order.
		 */
		@Override
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			int attIdx;
			outer:
			while (true) {
				switch (state) {
					case 16:
						state = 19;
						continue outer;
					case 14:
						_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveAttribute((AttributeFilterTypeImpl.class),15,___uri, ___local, ___qname));
						return ;
					case 27:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return ;
					case 17:
						_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveAttribute((AssociatedReportsTypeImpl.class),18,___uri, ___local, ___qname));
						return ;
					case 30:
						_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveAttribute((NetworkFilterTypeImpl.class),31,___uri, ___local, ___qname));
						return ;
					case 2:
						// Moving to 3 makes VersionID the next thing this handler expects.
						if (("AlarmStandard" == ___local)&&("" == ___uri)) {
							state = 3;
							return ;
						}
						break ;
					case 5:
						if (("VersionID" == ___local)&&("" == ___uri)) {
							state = 6;
							return ;
						}
						break ;
					case 0:
						attIdx = context.getAttribute("", "AlarmStandard");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							state = 3;
							eatText2(v);
							continue outer;
						}
						break ;
					case 3:
						attIdx = context.getAttribute("", "VersionID");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							state = 6;
							eatText1(v);
							continue outer;
						}
						break ;
					default:
						break ;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return ;
			}
		}

		/**
		 * Text in states 1 and 4 is an attribute value. In wrapper-content states 14, 17 and 30 it
		 * spawns a type-level child, and in 27 it goes back to the parent.
		 */
		@Override
		public void handleText(String value)
			throws SAXException
		{
			try {
				outer:
				while (true) {
					int attIdx;
					switch (state) {
						case 16:
							state = 19;
							continue outer;
						case 17:
							_AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromText((AssociatedReportsTypeImpl.class),18, value));
							return ;
						case 14:
							_AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromText((AttributeFilterTypeImpl.class),15, value));
							return ;
						case 27:
							revertToParentFromText(value);
							return ;
						case 30:
							_NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromText((NetworkFilterTypeImpl.class),31, value));
							return ;
						case 0:
							attIdx = context.getAttribute("", "AlarmStandard");
							if (attIdx >= 0) {
								final String v = context.eatAttribute(attIdx);
								state = 3;
								eatText2(v);
								continue outer;
							}
							break ;
						case 3:
							attIdx = context.getAttribute("", "VersionID");
							if (attIdx >= 0) {
								final String v = context.eatAttribute(attIdx);
								state = 6;
								eatText1(v);
								continue outer;
							}
							break ;
						case 1:
							// The state advances to 2 before the text is converted into
							// _AlarmStandard, so the following leaveAttribute finds state 2.
							state = 2;
							eatText2(value);
							return ;
						case 4:
							// Same pattern for VersionID: the state moves to 5, then the text is
							// stored by eatText1.
							state = 5;
							eatText1(value);
							return ;
						case 6:
							// Text in state 6, or in any state with no case here, leaves the loop
							// without reaching the superclass, so it is discarded.
							break ;
					}
					break ;
				}
			} catch (RuntimeException e) {
				// A RuntimeException from any step, including spawning a child, is reported with
				// the text that caused it instead of propagating.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}

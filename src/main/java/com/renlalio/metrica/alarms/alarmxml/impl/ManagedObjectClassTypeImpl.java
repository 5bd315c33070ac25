/*
 * Holds two string values, MapName and ParameterValue, and reads and writes them as XML attributes
 * through the JAXB runtime interfaces the class implements. Writing goes through
 * serializeAttributes, which sends both attributes to the serializer context. Reading goes through
 * the inner Unmarshaller. The runtime feeds it element, attribute and text events, and it stores
 * the values into the enclosing instance's fields. createRawValidator supplies a validator built
 * from a grammar cached in a static field that every instance shares.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

public class ManagedObjectClassTypeImpl implements com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType, com.sun.xml.bind.JAXBObject, com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject, com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable, com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject
{

	/**
	 * Set by setMapName, or by the Unmarshaller's eatText1, which stores the value with its
	 * whitespace collapsed.
	 */
	protected java.lang.String _MapName;
	/**
	 * Set by setParameterValue, or by eatText2, which stores the attribute text unchanged.
	 */
	protected java.lang.String _ParameterValue;
	public static final java.lang.Class version = (JAXBVersion.class);

	 /**
	  * Returns the same class as getPrimaryInterface.
	  */
	 private static final java.lang.Class PRIMARY_INTERFACE_CLASS() 
	{
		return com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType.class;
	}

	public java.lang.String getMapName() 
	{
		return _MapName;
	}

	public void setMapName(java.lang.String value) 
	{
		_MapName = value;
	}

	public java.lang.String getParameterValue() 
	{
		return _ParameterValue;
	}

	public void setParameterValue(java.lang.String value) 
	{
		_ParameterValue = value;
	}

	/**
	 * Each call builds a new handler bound to this instance and starting in state 0, so the parsed
	 * values land in this object's fields.
	 */
	public com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext context) 
	{
		return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException
	{
	}

	/**
	 * MapName is written only when it is non-null, while ParameterValue is started and ended on
	 * every call whatever its value. A conversion failure inside text goes to
	 * Util.handlePrintConversionException, and endAttribute still runs afterwards, so start and
	 * end calls stay paired.
	 */
	public void serializeAttributes(com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException
	{
		if (_MapName != null) 
		{
			context.startAttribute("", "MapName");
			try 
			{
				context.text(_MapName, "MapName");
			} 
			catch (java.lang.Exception e) 
			{
				com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "ParameterValue");
		try 
		{
			context.text(_ParameterValue, "ParameterValue");
		} 
		catch (java.lang.Exception e) 
		{
			com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
	}

	public void serializeURIs(com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException
	{
	}

	public java.lang.Class getPrimaryInterface() 
	{
		return com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType.class;
	}

	/**
	 * Built on the first createRawValidator call, then reused by all instances of this class.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() 
	{
		if (schemaFragment == null) 
		{
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		// Each call wraps the one cached grammar in a new declaration object.
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	// States: 0-2 handle the optional MapName attribute, 3-5 the ParameterValue attribute, 6 is done.
	public class Unmarshaller extends com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext context) 
		{
			super(context, "-------");
		}

		/**
		 * Lets a caller resume parsing at a given state instead of state 0.
		 */
		protected Unmarshaller(com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext context, int startState) 
		{
			this(context);
			state = startState;
		}

		public java.lang.Object owner() 
		{
			return com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl.this;
		}

		/**
		 * Takes the current element's attributes straight from the context rather than waiting for
		 * attribute events. For MapName="x" ParameterValue="y", state 0 eats MapName, moves to 3
		 * and stores "x". The loop then eats ParameterValue, moves to 6 and stores "y". The next
		 * pass hands this same element event to the parent.
		 */
		public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException
		{
			int attIdx;
			java.lang.Object v;
			outer:
			while (true) 
			{
				switch (state) 
				{
					case  0 :
						attIdx = context.getAttribute("", "MapName");
						if (attIdx >= 0) 
						{
							v = context.eatAttribute(attIdx);
							// The state moves on before eatText1 runs, so a conversion error
							// handled there still leaves the machine past MapName.
							state = 3;
							eatText1(((java.lang.String) v));
							continue outer;
						}
						// A missing MapName is skipped without error because that attribute is
						// optional.
						state = 3;
						continue outer;
					case  3 :
						attIdx = context.getAttribute("", "ParameterValue");
						if (attIdx >= 0) 
						{
							v = context.eatAttribute(attIdx);
							state = 6;
							eatText2(((java.lang.String) v));
							continue outer;
						}
						// Unlike a missing MapName, a missing ParameterValue does not lead to
						// state 6; the event goes to the superclass handler instead.
						break;
					case  6 :
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		private void eatText1(java.lang.String value) throws org.xml.sax.SAXException
		{
			try 
			{
				com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl.this._MapName = ((java.lang.String) com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
			} 
			catch (java.lang.Exception e) 
			{
				this.handleParseConversionException(e);
			}
		}

		private void eatText2(java.lang.String value) throws org.xml.sax.SAXException
		{
			try 
			{
				com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl.this._ParameterValue = ((java.lang.String) value);
			} 
			catch (java.lang.Exception e) 
			{
				this.handleParseConversionException(e);
			}
		}

		/**
		 * Repeats the attribute-draining steps of enterElement, so an element that closes right
		 * after opening still has its attributes consumed before the parent takes over.
		 */
		public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException
		{
			int attIdx;
			java.lang.Object v;
			outer:
			while (true) 
			{
				switch (state) 
				{
					case  0 :
						attIdx = context.getAttribute("", "MapName");
						if (attIdx >= 0) 
						{
							v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(((java.lang.String) v));
							continue outer;
						}
						state = 3;
						continue outer;
					case  3 :
						attIdx = context.getAttribute("", "ParameterValue");
						if (attIdx >= 0) 
						{
							v = context.eatAttribute(attIdx);
							state = 6;
							eatText2(((java.lang.String) v));
							continue outer;
						}
						break;
					case  6 :
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Handles attributes reported one at a time as events. States 0 and 3 move to 1 and 4, and
		 * handleText then takes the text that follows.
		 */
		public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException
		{
			outer:
			while (true) 
			{
				switch (state) 
				{
					case  0 :
						if (("MapName" == ___local)
							 && ("" == ___uri)) 
						{
							state = 1;
							return;
						}
						else 
						{
							// Any attribute other than MapName in state 0 means MapName is absent,
							// so the same event is checked again in state 3.
							state = 3;
							continue outer;
						}
					case  3 :
						if (("ParameterValue" == ___local)
							 && ("" == ___uri)) 
						{
							state = 4;
							return;
						}
						break;
					case  6 :
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Closes the attribute opened in enterAttribute. State 2 moves to 3, and state 5 moves to
		 * 6, only when the name matches. States 0 and 3 first drain attributes from the context,
		 * as in enterElement.
		 */
		public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException
		{
			int attIdx;
			java.lang.Object v;
			outer:
			while (true) 
			{
				switch (state) 
				{
					case  0 :
						attIdx = context.getAttribute("", "MapName");
						if (attIdx >= 0) 
						{
							v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(((java.lang.String) v));
							continue outer;
						}
						state = 3;
						continue outer;
					case  2 :
						if (("MapName" == ___local)
							 && ("" == ___uri)) 
						{
							state = 3;
							return;
						}
						break;
					case  3 :
						attIdx = context.getAttribute("", "ParameterValue");
						if (attIdx >= 0) 
						{
							v = context.eatAttribute(attIdx);
							state = 6;
							eatText2(((java.lang.String) v));
							continue outer;
						}
						break;
					case  5 :
						if (("ParameterValue" == ___local)
							 && ("" == ___uri)) 
						{
							state = 6;
							return;
						}
						break;
					case  6 :
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * In states 1 and 4 the text is the value of the attribute just entered. Storing it moves
		 * the machine to 2 or 5, so leaveAttribute can close that attribute.
		 */
		public void handleText(java.lang.String value) throws org.xml.sax.SAXException
		{
			try 
			{
				int attIdx;
				java.lang.Object v;
				outer:
				while (true) 
				{
					switch (state) 
					{
						case  0 :
							attIdx = context.getAttribute("", "MapName");
							if (attIdx >= 0) 
							{
								v = context.eatAttribute(attIdx);
								state = 3;
								eatText1(((java.lang.String) v));
								continue outer;
							}
							state = 3;
							continue outer;
						case  1 :
							state = 2;
							eatText1(value);
							return;
						case  3 :
							attIdx = context.getAttribute("", "ParameterValue");
							if (attIdx >= 0) 
							{
								v = context.eatAttribute(attIdx);
								state = 6;
								eatText2(((java.lang.String) v));
								continue outer;
							}
							// Here a missing ParameterValue ends the call quietly instead of going
							// to the superclass.
							return;
						case  4 :
							state = 5;
							eatText2(value);
							return;
						case  6 :
							revertToParentFromText(value);
							return;
					}
					return;
				}
			} 
			catch (java.lang.RuntimeException e) 
			{
				// A RuntimeException from any step, including the eatText calls, is reported
				// together with the text via handleUnexpectedTextException.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}

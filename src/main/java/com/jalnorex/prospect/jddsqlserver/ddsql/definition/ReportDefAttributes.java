/*
 * Keeps named report attributes as strings in a HashMap keyed by name, and wraps each value in an
 * inner AttributeStorage that parses it once into int and double forms when it is added. The typed
 * accessors look a name up and return the parsed form, or zero, false or a caller default when the
 * name is missing. xmlPaceInfo writes every stored attribute out as XML elements.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.definition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
* A collection of report definition attribute values.
*/
public class ReportDefAttributes implements Serializable {
  //---------------------------------------------------------------------
  //-- Class-level Constants: Attribute names
  //---------------------------------------------------------------------
  public final static String GOS_ID = "GOS_ID";
  
  //---------------------------------------------------------------------
  //-- Class-level Constants: Normalization, Filtering, Suppression, Sorting
  //---------------------------------------------------------------------
  public final static String NormalizedFactor = "NormalizedFactor";
  public final static String NormalizedCount = "NormalizedCount";
    public final static String NormalizedFilter = "NormalizedFilter";
    public final static String PercentileValue = "PercentileValue";
	public final static String DisableSysMacros = "DisableSysMacros";
	public final static String SuppressHeadersAndTotals = "SuppressHeadersAndTotals";

    public static final String NHAttemptsFieldID = "NHAttemptsFieldID";
    public static final String NHAttemptsFieldName = "NHAttemptsFieldName";
    public static final String NHAttemptsFieldEntity = "NHAttemptsFieldEntity";
	public static final String DontPurgeNullRows = "DontPurgeNullRows";
  
  //---------------------------------------------------------------------
  //-- Instance-level Data Elements
  //---------------------------------------------------------------------
  private HashMap _map = new HashMap();
  
  //---------------------------------------------------------------------
  //-- Instance-level Methods
  //---------------------------------------------------------------------
  private AttributeStorage get(String name) {
    return (AttributeStorage) _map.get(name);
  }
  
  public boolean contains(String name) { return get(name) != null; }
  
  /**
   * Adding a name that is already present replaces its entry. Parsing happens here, so "3.5"
   * stores dvalue 3.5 but ivalue 0.
   */
  public void add(String name, String value) { _map.put(name, new AttributeStorage(name, value)); }
  
  public String asString(String name) { AttributeStorage a = get(name);
    return (a != null) ? a.value : null;  
  }
  
  /**
   * Returns true only when the first character is 'Y' or '1'. A missing name gives false.
   */
  public boolean asBoolean(String name) { AttributeStorage a = get(name);
    return (a != null) ? a.asBoolean() : false;
  }
  
  /**
   * Returns 0 both when the name is missing and when its value is not an integer, so use contains
   * to tell these cases apart.
   */
  public int asInt(String name) { AttributeStorage a = get(name);
    return (a != null) ? a.ivalue : 0;  
  }
  
  /**
   * The default applies only when the name is missing. A value that is present but not numeric
   * still yields 0.
   */
  public int asInt(String name, int def) { AttributeStorage a = get(name);
    return (a != null) ? a.ivalue : def;  
  }
  
  public double asDouble(String name) { AttributeStorage a = get(name);
    return (a != null) ? a.dvalue : 0; 
  }
  
  public double asDouble(String name, double def) { AttributeStorage a = get(name);
    return (a != null) ? a.dvalue : def;  
  }
  
  public void xmlPaceInfo(StringBuffer xml) {
    Iterator iter = _map.values().iterator();
    
    // The wrapper element is written only when at least one attribute exists, so an empty
    // collection appends nothing. Elements follow HashMap iteration order, not the order in which
    // attributes were added.
    if (iter.hasNext()) {
      xml.append("<AttributeCollection>");
      while (iter.hasNext()) {
        AttributeStorage a = (AttributeStorage)iter.next();
        xml.append("<Attribute name=\"");
        xml.append(a.name);
        xml.append("\" >");
        xml.append(a.value);
        xml.append("</Attribute>");
      }
      xml.append("</AttributeCollection>");
    }
    
    
  }
  
  //---------------------------------------------------------------------
  //-- Inner Class: Encapsulation of a single attribute value in a normalized type
  //---------------------------------------------------------------------
  class AttributeStorage implements java.io.Serializable {
    
    public String name;
    public String value;
    public int    ivalue;
    public double dvalue;
    
    public AttributeStorage(String name, String value) { 
      this.name = name;
      this.value = value;
      
      dvalue = 0.0;
      ivalue = 0;
      // The two parses are independent, and a failed one leaves its field at 0. For example, "12"
      // gives ivalue 12 and dvalue 12.0, while "abc" leaves both at 0. A null value fails both
      // parses, and both exceptions are caught here.
      try { ivalue = Integer.parseInt(value); } catch (Exception e) { } 
      try { dvalue = Double.parseDouble(value); } catch (Exception e) { }
    }
    
    public boolean asBoolean() { return ((value.charAt(0) == 'Y') || (value.charAt(0) == '1')); }
  }
}

/*
 * Models a mutable XML element tree that is built in memory and serialized by toString. Attributes
 * sit in a Hashtable, and children and CDATA sections sit in lists created only on first add, so a
 * null list means none. toString recurses through the children, escapes attribute values with
 * encodeXml, and self-closes any element that has neither children nor CDATA.
 */
package com.jalnorex.common.ipc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class XmlElement implements Serializable {

  protected String     mName;
  /**
   * Attribute order in the output follows Hashtable enumeration, not insertion order; adding a
   * name again replaces its value.
   */
  protected Hashtable  mAttributes;
  protected ArrayList  mSubElements;
  protected ArrayList  mCdata;

  public XmlElement() {}

  public XmlElement(String name) {
    mName = name;
  }

  public void setType(String type) {
    mName = type;
  }

  /**
   * Null name or value is rejected here with a message naming the element, since the Hashtable
   * would refuse nulls anyway.
   */
  public void addAttribute(String name, String value) {
    if( name == null ) {
      throw new IllegalArgumentException("Name is null for value " + value +
           " when trying to addAttribute() for XmlElement " + this);
    }

    if( value == null ) {
      throw new IllegalArgumentException("Value is null for name " + name +
           " when trying to addAttribute() for XmlElement " + this);
    }

    if( mAttributes == null ) {
      mAttributes = new Hashtable();
    }
 
    mAttributes.put(name, value);
  }

  public void addElement(XmlElement e) {
    if( mSubElements == null ) {
      mSubElements = new ArrayList();
    }

    mSubElements.add(e);
  }

  /**
   * Escapes the five XML special characters one at a time, so a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;; a null str throws NullPointerException.
   */
  public static String encodeXml(String str)
  {
    StringBuffer sb = new StringBuffer();
    int len = str.length();
    for(int i = 0; i < len; i++) 
    { switch(str.charAt(i)) 
      {case '<' :
         sb.append("&lt;");
         break;
       case '>' :
         sb.append("&gt;");
         break;
       case '\'' :
         sb.append("&apos;");
         break;
       case '"' :
         sb.append("&quot;");
         break;
       case '&' :
         sb.append("&amp;");
         break;
       default:
         sb.append(str.charAt(i));
      }
    }
    return sb.toString();
  }

  public void addCdata(String cdata) {
    if( mCdata == null ) {
      mCdata = new ArrayList();
    }

    mCdata.add(cdata);
  }

  /**
   * Returns the first direct child whose name matches ignoring case, or null when there are no
   * children or no match; deeper descendants are not searched.
   */
  public XmlElement getElement(String name) {
    if( mSubElements == null ) {
      return null;
    }
    int n = mSubElements.size();
    XmlElement result = null;
    for( int i = 0; i < n; i++ ) {
      XmlElement e = (XmlElement)mSubElements.get(i);
      if( e.mName.equalsIgnoreCase(name) ) {
        result = e;
        break;
      }
    }
    return result;
  }

  public String toString() {
    StringBuffer sb     = new StringBuffer();
    StringBuffer body   = new StringBuffer();
    sb.append("<" + mName);
    if( mAttributes != null ) {
      Enumeration e = mAttributes.keys();
      while( e.hasMoreElements() ) {
        String key = (String)e.nextElement();
        sb.append(" " + key + "=\"" + encodeXml((String)mAttributes.get(key)) + "\"");
      }
    }

    // All sub-elements are written before all CDATA sections, whatever order they were added in,
    // and CDATA content is written unescaped.
    if( mSubElements != null ) {
      for( int i=0; i < mSubElements.size(); i++ ) {
        body.append("\n" + mSubElements.get(i).toString());
      }
    }

    if( mCdata != null ) {
      for
       ( int i=0
       ; i < mCdata.size()
       ; i++
       )
      { body.append("\n<![CDATA[" +mCdata.get(i) +"]]>");
      }
    }

    if( (mSubElements == null) && (mCdata == null ) ) {
      sb.append("/>");
    } else {
      sb.append(">" + body.toString());
      sb.append("\n</" + mName + ">");
    }

    return sb.toString();
  }
}

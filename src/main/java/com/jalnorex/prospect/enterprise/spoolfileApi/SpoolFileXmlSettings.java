package com.jalnorex.prospect.enterprise.spoolfileApi;

import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.common.util.WmStringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Represents an XML rendering of Business Objects spool file's XML attribute
 * and field comment data.
 *
 */
public class SpoolFileXmlSettings {
  private Collection _attributes;
  private Collection _fields;

  /*******************************************************************
   * Public Properties
   *******************************************************************/

  public Collection getAttributes() {
    // A never-set list reads as empty rather than null, so callers can iterate without a null
    // check.
    if (_attributes == null) {
      return Collections.EMPTY_LIST;
    }
    // Callers get a read-only view; changes go through addAttribute or setAttributes.
    return Collections.unmodifiableCollection(_attributes);
  }

  public void setAttributes(Collection attributes) {
    // The given collection is kept as is, not copied, so later changes by the caller show through.
    _attributes = attributes;
  }

  /**
   * Add a single attribute
   * @param attr The Attribute to add
   */
  public void addAttribute(Attribute attr) {
    // Created lazily on first add, so the first add works even after setAttributes(null).
    if (_attributes == null) {
      _attributes = new LinkedList();
    }
    _attributes.add(attr);
  }

  /**
   * Returns the first attribute whose name matches, or null for a null name, no attributes or no
   * match.
   */
  public Attribute getAttribute(final String name) {
    if (name != null && _attributes != null) {
      for (Iterator it = _attributes.iterator(); it.hasNext();) {
        Attribute val = (Attribute)it.next();
        if (name.equals(val.getName())) {
          return val;
        }
      }
    }
    return null;
  }


  /**
   * A never-set list reads as empty rather than null, so callers can iterate without a null check.
   */
  public Collection getFields() {
    if (_fields == null) {
      return Collections.EMPTY_LIST;
    }
    return Collections.unmodifiableCollection(_fields);
  }

  /**
   * The given collection is kept as is, not copied.
   */
  public void setFields(Collection fields) {
    _fields = fields;
  }

  public void addField(Field f) {
    if (_fields == null) {
      _fields = new LinkedList();
    }
    _fields.add(f);
  }

  /*******************************************************************
   * Public Inner Classes
   *******************************************************************/
  public static final class Field implements Comparable {
    /**
     * Fields compare by this value; it defaults to 0 when never set.
     */
    private int _ordinal = 0;
    private String _name;
    private String _commentName;
    private String _comment;

    //**** Public Properties ****

    public String getComment() {
      return _comment;
    }

    public void setComment(String s) {
      _comment = s;
    }

    public String getCommentName() {
      return _commentName;
    }

    public void setCommentName(String s) {
      _commentName = s;
    }

    public int getOrdinal() {
      return _ordinal;
    }

    public void setOrdinal(int ord) {
      _ordinal = ord;
    }

    public String getName() {
      return _name;
    }

    public void setName(String name) {
      _name = name;
    }

    //******** Public Methods ********

    /**
     * Overrides Object.equals().
     * Compares ordinal, name, comment name and comment of this object with
     * those of another object. Returns true if they are all equal, false otherwise.
     *
     * @param other Object to be checked for equality
     * @return true if all compared attributes are identical (or both null),
     * otherwise false.
     */
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      // The ordinal is boxed so all four values can be compared pairwise, with nulls treated as
      // equal only to nulls.
      if (other instanceof Field) {
        Field castOther = (Field)other;
        return WmCollections.areEqual(
            new Object[]{new Integer(_ordinal), _name, _commentName, _comment},
            new Object[]{new Integer(castOther._ordinal), castOther._name, castOther._commentName, castOther._comment});
      }
      return false;
    }

    /**
     * Overrides Object.hashCode(), over the same values as equals.
     */
    public int hashCode() {
      return WmHashUtil.makeHashCode(new Object[]{new Integer(_ordinal), _name, _commentName, _comment});
    }

    /**
     * Order by ordering ordinal.
     */
    public int compareTo(Object o) {
      Field other = (Field)o;
      // Explicit comparison rather than subtraction, so ordinals at the int extremes cannot
      // overflow into the wrong sign.
      return _ordinal == other._ordinal ? 0 : (_ordinal < other._ordinal ? -1 :1);
    }

    public String toString() {
      StringBuffer rtn = new StringBuffer();
      rtn.append("Field { ordinal=").append(_ordinal)
          .append(", name=\"").append(WmStringUtil.nvl(_name))
          .append("\", commentName=\"").append(WmStringUtil.nvl(_commentName))
          .append("\", comment=\"").append(WmStringUtil.nvl(_comment))
          .append("\" }");
      return rtn.toString();
    }
  }


  //**** Public Inner Classes ****

  /**
   * Represents XML attribute data.
   */
  public static final class Attribute implements Comparable {
    private String _name;
    /**
     * Starts empty, so getValues never returns null and addValue needs no lazy creation.
     */
    private Collection _values = new LinkedList();

    //**** Public Properties ****

    public String getName() {
      return _name;
    }

    public void setName(String name) {
      _name = name;
    }

    public Collection getValues() {
      // Returns the live list, so callers can change this attribute's values through it.
      return _values;
    }

    /**
     * Adds a value to the collection of values for this attribute.
     *
     * @param val The string value to add to the collection of values.
     */
    public void addValue(String val) {
      _values.add(val);
    }

    //******** Public Methods ********

    /**
     * Overrides Object.equals().
     * Compares name and values of this object with those of another
     * object. Returns true if they are equal, false otherwise.
     *
     * @param other Object to be checked for equality
     * @return true if name and values are identical (or both null),
     * otherwise false.
     */
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (other instanceof Attribute) {
        Attribute castOther = (Attribute)other;
        // Values are compared as whole collections, so order and duplicates matter for equality.
        return WmCollections.areEqual(new Object[]{_name, _values}, new Object[]{castOther._name, castOther._values});
      }
      return false;
    }

    /**
     * Overrides Object.hashCode()
     *
     * @return A hash code based on the attribute's name and values
     */
    public int hashCode() {
      return WmHashUtil.makeHashCode(_name, _values);
    }

    /**
     * Sorts alphabetically by name.
     */
    public int compareTo(Object o) {
      Attribute other = (Attribute) o;
      // A null name on this attribute throws NullPointerException, as does a null name on the
      // other.
      return _name.compareTo(other._name);
    }

    public String toString() {
      StringBuffer rtn = new StringBuffer();
      rtn.append("Attribute { name=").append(WmStringUtil.nvl(_name))
          .append(", values=(").append(WmCollections.collectionToString(_values, ", ")).append(") }");
      return rtn.toString();
    }
  }
}

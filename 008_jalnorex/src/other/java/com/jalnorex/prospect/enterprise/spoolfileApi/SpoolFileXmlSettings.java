/*
 * Holds spool-file XML settings as two lists: attributes, each a name with an ordered list of
 * string values, and fields, each with an ordinal, name, comment name and comment. Both lists
 * start null and are created as LinkedLists on the first add call. Until then the getters return
 * an empty list; afterwards they return a read-only view over the live list. A setter swaps in the
 * caller's own collection, so later add calls append to that collection. Attribute and Field base
 * equality and hashing on all their members, but sort only by name and by ordinal.
 */
package com.jalnorex.prospect.enterprise.spoolfileApi;

import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.common.util.WmStringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class SpoolFileXmlSettings {

  private Collection _attributes;
  private Collection _fields;

  public static final class Attribute
      implements Comparable {
    private String _name;
    /**
     * Values keep insertion order and may repeat, because addValue appends without checking for
     * duplicates.
     */
    private Collection _values;

    public Attribute() {
      _values = new LinkedList();
    }

    public String getName() {
      return _name;
    }

    public void setName(String name) {
      _name = name;
    }

    public Collection getValues() {
      return _values;
    }

    public void addValue(String value) {
      _values.add(value);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof Attribute) {
        Attribute other = (Attribute) o;
        return WmCollections.areEqual(new Object[] { _name, _values }, new Object[] {
            other._name, other._values });
      }
      return false;
    }

    /**
     * The hash uses the name and values, so changing either after the attribute is put in a
     * hash-based set leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
      return WmHashUtil.makeHashCode(_name, _values);
    }

    /**
     * Orders by name only, so it disagrees with equals: two attributes named "a" with different
     * values compare as 0, and a sorted set would keep just one of them. A null name on either
     * side throws NullPointerException.
     */
    public int compareTo(Object o) {
      Attribute other = (Attribute) o;
      return _name.compareTo(other._name);
    }

    @Override
    public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("Attribute { name=").append(WmStringUtil.nvl(_name)).append(", values=(")
          .append(WmCollections.collectionToString(_values, ", ")).append(") }");
      return buf.toString();
    }
  }

  public static final class Field
      implements Comparable {
    private int _ordinal;
    private String _name;
    private String _commentName;
    private String _comment;

    public Field() {
      // Ordinal starts at 0, so fields whose ordinal was never set all compare as equal to each
      // other.
      _ordinal = 0;
    }

    public String getComment() {
      return _comment;
    }

    public void setComment(String comment) {
      _comment = comment;
    }

    public String getCommentName() {
      return _commentName;
    }

    public void setCommentName(String name) {
      _commentName = name;
    }

    public int getOrdinal() {
      return _ordinal;
    }

    public void setOrdinal(int ordinal) {
      _ordinal = ordinal;
    }

    public String getName() {
      return _name;
    }

    public void setName(String name) {
      _name = name;
    }

    /**
     * hashCode covers the same values as equals, so equal fields match up in hash-based
     * collections.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof Field) {
        Field other = (Field) o;
        return WmCollections.areEqual(new Object[] { new Integer(_ordinal), _name,
            _commentName, _comment }, new Object[] { new Integer(other._ordinal),
            other._name, other._commentName, other._comment });
      }
      return false;
    }

    @Override
    public int hashCode() {
      return WmHashUtil.makeHashCode(new Object[]{new Integer(_ordinal), _name, _commentName, _comment});
    }

    public int compareTo(Object o) {
      Field other = (Field) o;
      // Compares directly rather than subtracting, so extreme ordinals cannot overflow. For
      // ordinals 3 and 7 this returns -1, and equal ordinals give 0 even when the names differ.
      return _ordinal == other._ordinal ? 0 : _ordinal < other._ordinal ? -1 : 1;
    }

    @Override
    public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("Field { ordinal=").append(_ordinal)
          .append(", name=\"").append(WmStringUtil.nvl(_name))
          .append("\", commentName=\"").append(WmStringUtil.nvl(_commentName))
          .append("\", comment=\"").append(WmStringUtil.nvl(_comment)).append("\" }");
      return buf.toString();
    }
  }

  public SpoolFileXmlSettings() {
  }

  public Collection getAttributes() {
    if (_attributes == null) {
      return Collections.EMPTY_LIST;
    }
    // The view shows later additions to the list but rejects changes made through it.
    return Collections.unmodifiableCollection(_attributes);
  }

  public void setAttributes(Collection attributes) {
    _attributes = attributes;
  }

  public void addAttribute(Attribute attribute) {
    if (_attributes == null) {
      _attributes = new LinkedList();
    }
    _attributes.add(attribute);
  }

  /**
   * Linear search that returns the first attribute whose name equals attributeName, so with
   * duplicate names the earlier one wins. A null name, a list never set, or no match all yield
   * null.
   */
  public Attribute getAttribute(String attributeName) {
    if (attributeName != null && _attributes != null) {
      Iterator it = _attributes.iterator();
      while (it.hasNext()) {
        Attribute attr = (Attribute) it.next();
        if (attributeName.equals(attr.getName())) {
          return attr;
        }
      }
    }
    return null;
  }

  public Collection getFields() {
    if (_fields == null) {
      return Collections.EMPTY_LIST;
    }
    return Collections.unmodifiableCollection(_fields);
  }

  public void setFields(Collection fields) {
    _fields = fields;
  }

  public void addField(Field field) {
    if (_fields == null) {
      _fields = new LinkedList();
    }
    _fields.add(field);
  }
}

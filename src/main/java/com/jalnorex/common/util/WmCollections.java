package com.jalnorex.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Collection utilities.
 */
public final class WmCollections {

  /**
   * Concatenate two lists.
   * @param first first list
   * @param second second list
   * @return concatenated list
   */
  public static final List concatenate(List first, List second) {
    // Neither list may be null. The result is a new mutable list; the inputs are not changed.
    List answer = new ArrayList(first.size() + second.size());
    answer.addAll(first);
    answer.addAll(second);
    return answer;
  }

  /**
   * Concatenate three lists.
   * @param first first list
   * @param second second list
   * @param third third list
   * @return concatenated list
   */
  public static final List concatenate(List first, List second, List third) {
    List answer = new ArrayList(first.size() + second.size() + third.size());
    answer.addAll(first);
    answer.addAll(second);
    answer.addAll(third);
    return answer;
  }

  /**
   * Make a list from an array.
   * @param array array of objects.  May be null.
   * @return a read only list, possibly EMPTY_LIST
   */
  public static final List makeList(Object[] array) {
    // Both results are read-only in size. The asList result writes through to the array.
    return (array == null) ? Collections.EMPTY_LIST : Arrays.asList(array);
  }

  /**
   * Generate a string out of a collection of objects
   * for tracing messages.
   * @param col collection of objects
   * @return string
   */
  public static final String collectionToString(Collection col) {
    return collectionToString(col, ", ");
  }

  /**
   * Generate a string out of a collection of objects
   * for tracing messages.
   * @param col collecion of objects
   * @param separator deparator between elements
   * @return string
   */
  public static final String collectionToString(Collection col, String separator) {
    if (col == null) {
      return "null";
    }
    StringBuffer answer = new StringBuffer();
    Iterator i = col.iterator();
    while (i.hasNext()) {
      Object p = i.next();
      // Null elements print as "null" rather than throwing.
      answer.append(p == null ? "null" : p.toString());
      // No separator after the last element, so [a,b] gives "a, b".
      if (i.hasNext()) {
        answer.append(separator);
      }
    }
    return answer.toString();
  }

  /**
   * Generate a string out of an array of objects
   * for tracing messages.
   * @param array object array
   * @return string
   */
  public static final String arrayToString(Object[] array) {
    return arrayToString(array, ", ");
  }

  /**
   * Generate a string out of an array of objects
   * for tracing messages.
   * @param array array of objects
   * @param separator deparator between elements
   * @return string
   */
  public static final String arrayToString(Object[] array, String separator) {
    if (array == null) {
      return "null";
    }
    StringBuffer answer = new StringBuffer();
    for (int i = 0; i < array.length; i++) {
      Object p = array[i];
      answer.append(p == null ? "null" : p.toString());
      if (i < array.length - 1) {
        answer.append(separator);
      }
    }
    return answer.toString();
  }

  /**
   * Generate a string out of an array of objects
   * for tracing messages.
   * @param array array of objects
   * @return string
   */
  public static final String arrayToString(Object array) {
    // Accepts primitive arrays such as int[] through reflection.
    return arrayToString(array, ", ");
  }

  /**
   * Generate a string out of an array of objects
   * for tracing messages.
   * @param array array of objects
   * @param separator deparator between elements
   * @return string
   */
  public static final String arrayToString(Object array, String separator) {
    if (array == null) {
      return "null";
    }
    if (!array.getClass().isArray()) {
      throw new IllegalArgumentException("arrayToString: non array object passed in");
    }
    StringBuffer answer = new StringBuffer();
    int length = Array.getLength(array);
    for (int i = 0; i < length; i++) {
      // Primitive values come back boxed. A null element in an object array throws
      // NullPointerException here, unlike the Object[] overload.
      answer.append(Array.get(array, i).toString());
      if (i < length - 1) {
        answer.append(separator);
      }
    }
    return answer.toString();
  }

  /**
   * Compare two arrays element by element; null elements are allowed.
   * @param first first array (may be null)
   * @param second second array (may be null)
   * @return true if both are null or all elements are equal.
   */
  public static final boolean areEqual(Object[] first, Object[] second) {
    if (first == null) {
      return second == null;
    } else if (second == null || first.length != second.length) {
      return false;
    }
    for (int i = 0; i < first.length; i++) {
      if (first[i] == null) {
        if (second[i] != null) {
          return false;
        }
      } else if (!first[i].equals(second[i])) {
          return false;
      }
    }
    return true;
  }

  /**
   * Compare to another object.
   * @param first first object
   * @param second second object
   * @return <0 first < second
   * @return 0 equal
   */
  public static final int compareTo(Comparable[] first, Comparable[] second) {
    // Unlike areEqual, null arrays and unequal lengths are errors, not results.
    if (first == null || second == null) {
      throw new IllegalArgumentException("first == null || second == null");
    } else if (first.length != second.length) {
      throw new IllegalArgumentException("first.length != second.length");
    }
    int c = 0;
    for (int i = 0; i < first.length; i++) {
      // Null elements sort before non-null ones, and two nulls count as equal.
      if (first[i] == null && second[i] != null) {
        return -1;
      } else if (first[i] != null && second[i] == null) {
        return 1;
      } else if (first[i] != null && second[i] != null) {
        c = first[i].compareTo(second[i]);
        if (c != 0) {
          return c;
        }
      }
    }
    return 0;
  }

  /**
   * Return a collection no matter what object is passed in.
   * If the input is a collection already, just return.  Otherwise
   * create a singleton list and return it.
   * @param obj the object that could be a a collection
   * @return the collection wrapping the object
   */
  public static final Collection makeCollection(Object obj) {
    // A collection is returned as is, not copied. A null obj gives a list holding one null.
    if (obj instanceof Collection) {
      return (Collection)obj;
    }
    List answer = new ArrayList(1);
    answer.add(obj);
    return answer;
  }
}

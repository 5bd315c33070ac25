package com.jalnorex.common.util;

import java.io.Serializable;

/**
 * Serializable shell for a pair.
 * Adds more helper constructors
 * members are Serializable
 */
public class SerializablePair extends Pair
  implements Serializable {

  /**
   * Members that are typed Serializable need no runtime check.
   */
  public SerializablePair(Serializable first, Serializable second) {
    super(first, second);
  }

  /**
   * Used when the static types are Object. Null is allowed; any other non-Serializable member
   * throws after the superclass has stored it.
   */
  public SerializablePair(Object first, Object second) {
    super(first, second);
    if (first != null && !(first instanceof Serializable)) {
      throw new IllegalArgumentException("SerializableTriple: first != instanceOf Serializable");
    }
    if (second != null && !(second instanceof Serializable)) {
      throw new IllegalArgumentException("SerializableTriple: second != instanceOf Serializable");
    }
  }

  /**
   * Sets the member data of the first element.
   * @param first the object to set
   */
  public void setFirst(Serializable first) {
    // Overload chosen at compile time for Serializable-typed arguments. No check is needed.
    _first = first;
  }

  /**
   * Sets the member data of the second element.
   * @param second the object to set
   */
  public void setSecond(Serializable second) {
    _second = second;
  }

  /**
   * Sets the member data of the first element.
   * @param first the object to set
   * @exception IllegalArgumentException if the object is not instance of Serializable
   */
  public void setFirst(Object first) {
    // Null passes; any other value must be Serializable so that the pair stays serialisable.
    if (first != null && !(first instanceof Serializable)) {
      throw new IllegalArgumentException("SerializablePair: value != instanceOf Serializable");
    }
    _first = first;
  }

  /**
   * Sets the object for the second member data.
   * @param second the object to set
   * @exception IllegalArgumentException if the object is not instance of Serializable
   */
  public void setSecond(Object second) {
    if (second != null && !(second instanceof Serializable)) {
      throw new IllegalArgumentException("SerializablePair: value != instanceOf Serializable");
    }
    _second = second;
  }
}

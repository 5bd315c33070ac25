package com.jalnorex.common.util;

import java.io.Serializable;

/**
 * Serializable shell for a Triple.
 * Adds more helper constructors
 * members are Serializable
 */
public class SerializableTriple extends Triple
  implements Serializable {

  /**
   * Members that are typed Serializable need no runtime check.
   */
  public SerializableTriple(Serializable first, Serializable second, Serializable third) {
    super(first, second, third);
  }

  /**
   * Null members are allowed. The check runs after super has stored the values, so a failure
   * throws from the constructor and no instance is returned.
   */
  public SerializableTriple(Object first, Object second, Object third) {
    super(first, second, third);
    if (first != null && !(first instanceof Serializable)) {
      throw new IllegalArgumentException("SerializableTriple: first != instanceOf Serializable");
    }
    if (second != null && !(second instanceof Serializable)) {
      throw new IllegalArgumentException("SerializableTriple: second != instanceOf Serializable");
    }
    if (third != null && !(third instanceof Serializable)) {
      // The message names "second" although this check is on the third member.
      throw new IllegalArgumentException("SerializableTriple: second != instanceOf Serializable");
    }
  }

  /**
   * Sets the member data of the first element.
   * @param first the object to set
   */
  public void setFirst(Serializable first) {
    // Overloads taking Serializable are picked at compile time when the argument type allows, and
    // skip the runtime check.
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
   * Sets the member data of the third element.
   * @param third the object to set
   */
  public void setThird(Serializable third) {
    _third = third;
  }

  /**
   * Sets the member data of the first element.
   * @param first the object to set
   * @exception IllegalArgumentException if the object is not instance of Serializable
   */
  public void setFirst(Object first) {
    // Null is accepted; any other value must be Serializable.
    if (first != null && !(first instanceof Serializable)) {
      throw new IllegalArgumentException("SerializableTriple: value != instanceOf Serializable");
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
      throw new IllegalArgumentException("SerializableTriple: value != instanceOf Serializable");
    }
    _second = second;
  }

  /**
   * Sets the object for the third member data.
   * @param third the object to set
   * @exception IllegalArgumentException if the object is not instance of Serializable
   */
  public void setThird(Object third) {
    // Same rule for the third member: null or Serializable.
    if (third != null && !(third instanceof Serializable)) {
      throw new IllegalArgumentException("SerializableTriple: value != instanceOf Serializable");
    }
    _third = third;
  }
}

package com.jalnorex.common.util;

/**
 * Implementation of the classic Triple.
 */
public class Triple
  implements Comparable, Cloneable {

  /**
   * Constructor.
   * @param first - element 1
   * @param second - element 2
   * @param third - element 3
   */
  public Triple(Object first, Object second, Object third) {
    // Members may be null. No copies are made.
    _first = first;
    _second = second;
    _third = third;
  }

  /**
   * Returns the first element.
   * @return the first element.
   */
  public final Object first() {
    return _first;
  }

  /**
   * Returns the second element.
   * @return the second element.
   */
  public final Object second() {
    return _second;
  }

  /**
   * Returns the third element.
   * @return the third element.
   */
  public final Object third() {
    return _third;
  }

  /**
   * Sets the member data of the first element.
   * @param first the Object to set
   */
  public void setFirst(Object first) {
    _first = first;
  }

  /**
   * Sets the member data of the second element.
   * @param second the Object to set
   */
  public void setSecond(Object second) {
    _second = second;
  }

  /**
   * Sets the member data of the third element.
   * @param third the Object to set
   */
  public void setThird(Object third) {
    _third = third;
  }

  /**
   * Return a clone of this triple.
   * @return a clone of this triple
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Generate a hash code from this object.
   * @return the generated hash code
   */
  public int hashCode() {
    // Null members get the fixed values 1, 16 and 256 so that nulls still change the hash. Equal
    // triples give equal hashes.
    return
      (_first == null ? 1 : 31 * _first.hashCode()) ^
      (_second == null ? 16 : _second.hashCode()) ^
      (_third == null ? 256 : 11 * _third.hashCode());
  }

  /**
   * Return a string representation of the triple.
   * @return the string representing the Triple
   */
  public String toString() {
    // Null members are shown as "null".
    return new StringBuffer("Triple(").append(_first).append(",").append(_second).append(", ").append(_third).append(")").toString();
  }

  /**
   * Compare with another Triple.
   * @param another the other Triple to compare with
   * @return true if the two are considered equal
   */
  public boolean equals(Triple another) {
    // A null argument throws NullPointerException.
    return eq(_first, another._first) && eq(_second, another._second) && eq(_third, another._third);
  }

  /**
   * Compare with another object.
   * @param other the other object to compare with
   * @return true if the two are considered equal
   */
  public boolean equals(Object other) {
    // Subclasses such as SerializableTriple compare equal to a plain Triple with the same members.
    return other instanceof Triple && equals((Triple)other);
  }

  /**
   * Comparable.compareTo
   * @param other the object to compare to
   * @return -1, 0, or 1 to indicate relative order
   */
  public int compareTo(Object other) {
    // Throws ClassCastException for anything that is not a Triple.
    Triple another = (Triple)other;
    int c = cmp(_first, another._first);
    if (c == 0) {
      c = cmp(_second, another._second);
    }
    if (c == 0) {
      c = cmp(_third, another._third);
    }
    return c;
  }

  /**
   * A simple objects comparison method.
   * Objects can be null.
   * @param left the first object making up the pair
   * @param right the second
   * @return null safe compare
   */
  private static final int cmp(Object left, Object right) {
    // A non-Comparable or null member falls back to identity hashes, so that order is arbitrary
    // and not stable across runs.
    if (left instanceof Comparable  && right instanceof Comparable) {
      return ((Comparable)left).compareTo(right);
    } else {
      // The difference can overflow and flip sign for far-apart identity hashes.
      return System.identityHashCode(left) - System.identityHashCode(right);
    }
  }

  /**
   * A simple null-safe equals comparison.
   * @param left the first object making up the pair
   * @param right the second
   * @return null safe compare
   */
  private static final boolean eq(Object left, Object right) {
    // Null equals only null.
    return (left != null) ? left.equals(right) : (right == null);
  }

  /**
   * Protected so that the Serializable subclasses can set the members directly.
   */
  protected Object _first;
  protected Object _second;
  protected Object _third;
}

/*
 * Defines the four busy-hour type constants, each wrapping an int id from the nested Values class.
 * The constructor is private, so these constants are the only instances created in code. Equality
 * and hashing compare only the id, so a deserialized copy still equals the constant with the same
 * id.
 */
package com.jalnorex.prospect.common.util;

import java.io.Serializable;

/**
 * Immutable class representing the busy hour calculation type.
 * 
 * @see Values
 */
public final class BusyHourType implements Serializable {

  private static final long serialVersionUID = -7417605845370646079L;

  /**
   * Static value definitions for the type values.
   */
  public abstract class Values {
    /**
     * Ids run 0 to 3, and id() returns them, so callers can switch on these int values.
     */
    public static final int NoBusyHour          = 0;
    public static final int NonStoredBusyHour   = 1;
    public static final int StoredBusyHour      = 2;
    public static final int StoredSummaryData   = 3;
  }

  public static final BusyHourType NONE = new BusyHourType(Values.NoBusyHour);

  public static final BusyHourType NSBH = new BusyHourType(Values.NonStoredBusyHour);

  public static final BusyHourType SBH  = new BusyHourType(Values.StoredBusyHour);

  public static final BusyHourType SSD  = new BusyHourType(Values.StoredSummaryData);

  /**
   * The only state, and the only thing equals and hashCode look at.
   */
  private int _id;

  /**
   * Private constructor.
   */
  private BusyHourType(int id) {
    super();
    _id = id;
  }

  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // With ids 0 to 3 this yields 31 to 34, so each constant hashes differently.
    result = PRIME * result + _id;
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class match; with the class final, only BusyHourType instances pass.
    if (getClass() != obj.getClass())
      return false;
    final BusyHourType other = (BusyHourType) obj;
    if (_id != other._id)
      return false;
    return true;
  }

  public int id() {
    return _id;
  }

}

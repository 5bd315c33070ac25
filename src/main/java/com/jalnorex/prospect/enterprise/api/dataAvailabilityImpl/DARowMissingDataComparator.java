/*
 * Orders data availability rows so that rows with more available data come first, ranking each row
 * by the sum of its segment percentages. For example, a row with segments at 1.0 and 0.5 ranks 1.5
 * and sorts ahead of one at 0.5 and 0.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;

import java.util.Comparator;

public class DARowMissingDataComparator implements Comparator {
  /**
   * Compares two DataAvailabilityRows by the "amount" of data availability.
   */
  public int compare(Object o1, Object o2) {
    if (!(o1 instanceof DataAvailabilityRow && o2 instanceof DataAvailabilityRow))
      throw new ClassCastException();

    float rank1 = computeRank((DataAvailabilityRow) o1);
    float rank2 = computeRank((DataAvailabilityRow) o2);

    return (rank1 > rank2 ? -1 : (rank2 > rank1 ? 1 : 0));
  }
  
  
  protected float computeRank(DataAvailabilityRow row) {
    float rank = 0;

    // Null rows, or rows without segments, rank 0 and therefore sort last.
    if (row != null) {
      DataAvailabilityRowSegment[] segments = row.getSegments();

      if (segments != null) {
        for (int i = 0; i < segments.length; i++) {
          rank += segments[i].getPercentDataAvailable();
        }
      }
    }

    return rank;
  }
  
  
}

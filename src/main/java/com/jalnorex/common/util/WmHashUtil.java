package com.jalnorex.common.util;

/**
 * Hash generation utilities.
 */
public final class WmHashUtil {

  /**
   * Generate the hash code.
   * @param first first object of the pair (may be null)
   * @param second second object of the pair (may be null)
   * @return the hash.
   */
  public static final int makeHashCode(Object first, Object second) {
    // Same scheme as List.hashCode for two elements: (31 + h1) * 31 + h2. Nulls count as 0.
    return 31 * (31 + (first == null ? 0 : first.hashCode())) + (second == null ? 0 : second.hashCode());
  }

  /**
   * Generate the hash code.
   * @param first first object of the triple (may be null)
   * @param second second object of the triple (may be null)
   * @param third third object of the triple (may be null)
   * @return the hash.
   */
  public static final int makeHashCode(Object first, Object second, Object third) {
    // Same scheme for three elements: ((31 + h1) * 31 + h2) * 31 + h3.
    return 31 * (31 * (31 + (first == null ? 0 : first.hashCode())) + (second == null ? 0 : second.hashCode())) + (third == null ? 0 : third.hashCode());
  }

  /**
   * Generate the hash code.
   * @param objs array of objects(s).
   * @return the hash.
   */
  public static final int makeHashCode(Object[] objs) {
    if (objs == null) {
      // A null array gives 31, the same value as an array holding a single null element.
      return 31;
    }
    int answer = 1;
    for (int i = 0; i < objs.length; i++) {
      // Matches Arrays.hashCode: an empty array gives 1.
      answer = 31 * answer + (objs[i] == null ? 0 : objs[i].hashCode());
    }
    return answer;
  }
}

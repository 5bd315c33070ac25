/*
 * Holds a list of string values, each optionally tagged with a vendor number and a tech number,
 * and answers paged, text-filtered queries over them. A query passes an Index of wanted vendor and
 * tech IDs, and getIndex turns it into the positions whose tags match, caching that list in
 * indexes under the query's sorted ID sets. applyFilter walks those positions, or all values when
 * no index applies, and keeps entries that the matcher built by createMatcher accepts. It returns
 * one page plus the total match count as a ValueSet. Serialization writes only the values and
 * tags, and reading rebuilds the cache empty.
 */
package com.jalnorex.prospect.enterprise.api.dimensionField.impl;

import com.jalnorex.prospect.enterprise.api.dimensionField.ValueSet;
import com.jalnorex.prospect.enterprise.api.impl.DimensionFieldValues;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueFilter implements Serializable {
    public static final long serialVersionUID = -3889842311254829665L;
    public static final char WILDCARD_CHAR = '*';
    public static final String WILDCARD_STR = "*";
    public static final String REGEXP_WILDCARD_STR = ".*";

    /**
     * Parallel arrays: vendors[i] and techs[i], when present, tag values[i]. Either array may be
     * null, which means that dimension is never filtered.
     */
    String[] values;
    int[] vendors;
    int[] techs;

    /**
     * Maps a query key to a copy of it that carries the computed idxs. Answers meaning "match all"
     * are never stored here.
     */
    Map<Index, Index> indexes = new HashMap<Index, Index>();

    /**
     * Serves as both query key and cached result. vendorIds and techIds are the wanted IDs (null
     * means any), idxs holds the matching positions set by getIndex, and vs holds the strings
     * cached by materialize.
     */
    public static class Index {
        int[] vendorIds;
        int[] techIds;
        int[] idxs;
        String[] vs = null;

        public Index() {
        }

        /**
         * Sorts the given arrays in place without copying them, so the caller's arrays are
         * reordered. Sorting lets equals and hashCode treat {3,1} and {1,3} as the same query.
         */
        public Index(int[] vendorIds, int[] techIds) {
            this.vendorIds = vendorIds;
            if (vendorIds != null) {
                Arrays.sort(this.vendorIds);
            }
            this.techIds = techIds;
            if (techIds != null) {
                Arrays.sort(this.techIds);
            }
        }

        /**
         * Shares only the two ID arrays, not idxs or vs. getIndex uses this to build the cached
         * value.
         */
        public Index(Index other) {
            this(other.vendorIds, other.techIds);
        }

        public int[] getIndex() {
            return idxs;
        }

        /**
         * Looks only at the ID sets, so a new query with the same IDs in any order finds the entry
         * cached for an earlier one.
         */
        @Override
        public boolean equals(Object obj) {
            Index other = (Index) obj;
            return equals0(this.vendorIds, other.vendorIds) && equals0(this.techIds, other.techIds);
        }

        /**
         * Null equals only null. Two arrays are equal when their lengths match and the element at
         * each position matches.
         */
        private boolean equals0(int[] a, int[] b) {
            if (a == null && b != null) {
                return false;
            }
            if (a != null) {
                if (b == null) {
                    return false;
                } else if (a.length != b.length) {
                    return false;
                } else {
                    for (int i = 0; i < a.length; i++) {
                        if (a[i] != b[i]) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Folds vendor IDs, then tech IDs, as hc*7+id. For vendors {2,3} and techs {5}, hc goes 2,
         * then 17, then 124.
         */
        @Override
        public int hashCode() {
            int hc = 0;
            if (vendorIds != null) {
                for (int i = 0; i < vendorIds.length; i++) {
                    hc = hc * 7 + vendorIds[i];
                }
            }
            if (techIds != null) {
                for (int i = 0; i < techIds.length; i++) {
                    hc = hc * 7 + techIds[i];
                }
            }
            return hc;
        }

    }

    public ValueFilter() {
    }

    /**
     * Stores the arrays returned by the source's getters. The string-only constructor leaves
     * vendors and techs null, so every index query on such a filter returns null (match all).
     */
    public ValueFilter(DimensionFieldValues vals) {
        this.values = vals.getValues();
        this.vendors = vals.getVendors();
        this.techs = vals.getTechs();
    }

    public ValueFilter(String[] vals) {
        this.values = vals;
    }

    public String[] getValues() {
        return values;
    }

    public int[] getVendors() {
        return vendors;
    }

    public int[] getTechs() {
        return techs;
    }

    public Map<Index, Index> getIndexes() {
        return indexes;
    }

    private boolean contains(int a, int[] vals) {
        boolean match = false;
        for (int i = 0; i < vals.length; i++) {
            if (a == vals[i]) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * Returns the positions whose vendor and tech tags are in the query's ID sets, or null meaning
     * every value matches. A computed list is stored under the query key, so later queries with
     * equal ID sets reuse it without scanning.
     */
    public int[] getIndex(Index idx) {
        Index ix = indexes.get(idx);
        if (ix == null) {
            if (idx.vendorIds == null && idx.techIds == null) {
                return null; // match all -retrieve whole
            }
            if (vendors == null && techs == null) {
                return null; // don't filter - match all
            }
            ix = new Index(idx);
            List<Integer> res = new ArrayList<Integer>();

            boolean match;
            int sz = values.length;
            for (int i = 0; i < sz; i++) {
                // A dimension passes when the query leaves it open, when this filter has no tags
                // for it, or when the position's tag is among the query IDs. Example: vendors
                // {4,7,4}, query vendors {4} and no tech IDs give positions [0,2].
                if (idx.vendorIds == null || vendors == null || (match = contains(vendors[i], idx.vendorIds))) { // match everything or match
                    if (idx.techIds == null || techs == null || contains(techs[i], idx.techIds)) { // match everything or match
                        res.add(i);
                    }
                }
            }
            ix.idxs = new int[res.size()];
            for (int i = 0; i < ix.idxs.length; i++) {
                ix.idxs[i] = res.get(i);
            }
            // The query object becomes the map key, and the stored value is the copy that holds
            // idxs.
            indexes.put(idx, ix);
        }
        return ix.idxs;
    }

    /**
     * Caches the strings on the passed Index object itself rather than in indexes, so the cache
     * lasts only as long as the caller keeps that object.
     */
    public String[] materialize(Index idx) {
        if (idx.vs == null) {
            int[] idxs = getIndex(idx);
            if (idxs == null) {
                // For "match all", the result is the values array itself, so writes to the
                // returned array reach this filter.
                idx.vs = values;
            } else {
                idx.vs = new String[idxs.length];
                for (int i = 0; i < idxs.length; i++) {
                    idx.vs[i] = values[idxs[i]];
                }
            }
        }
        return idx.vs;
    }

    public ValueSet applyFilter(Index idx, String filter, int limit) {
        return applyFilter(idx, filter, limit, 0);
    }

    /**
     * Returns the page of matching values that starts at match number startOffset and holds at
     * most limit entries, together with the total number of matches. A non-null index limits which
     * positions are tested, and the matcher then tests each position's string.
     */
    public ValueSet applyFilter(Index idx, String filter, int limit, int startOffset) {
        int total = 0;
        int[] idxs = getIndex(idx); // may be null (match everything) or an index array
        MatchText matcher = null;

        // An empty filter, or one that createMatcher turns into null (blank or a lone '*'), leaves
        // matcher null, and then every candidate passes.
        if (filter != null && filter.length() > 0) {
            matcher = createMatcher(filter.trim());
        }

        List<String> filtered = new ArrayList<String>();
        final int len;
        if (idxs == null) {
            if (matcher == null) {
                // With no index and no text filter, the page is cut directly from a list view over
                // values, and the total is the full value count.
                List<String> l = Arrays.asList(values);
                if (limit > 0 && limit != Integer.MAX_VALUE) {
                    int len1 = limit;
                    // Clamps the page at the end of the values. With 12 values, startOffset 10 and
                    // limit 5, the page covers positions 10 and 11.
                    if (startOffset + limit > values.length) {
                        len1 = values.length - startOffset;
                    }
                    return new ValueSet(l.subList(startOffset, startOffset + len1), values.length, startOffset);
                } else {
                    // A limit of zero or less, or Integer.MAX_VALUE, means no limit on this path,
                    // so everything from startOffset to the end is returned.
                    if (startOffset == 0) {
                        return new ValueSet(l, values.length, startOffset);
                    } else {
                        int len1 = (values.length - startOffset);
                        return new ValueSet(l.subList(startOffset, startOffset + len1), values.length, startOffset);
                    }
                }
            } else {
                // Every match is counted in total, but only matches numbered startOffset to max-1
                // are kept. With startOffset 10 and limit 5, matches 10 to 14 form the page. A
                // limit of 0 keeps nothing but still counts every match.
                int max = startOffset + limit;
                len = values.length;
                for (int i = 0; i < len; i++) {
                    if (matcher.matches(values[i])) {
                        if (total >= startOffset && total < max) {
                            filtered.add(values[i]);
                        }
                        total++;
                    }
                }
            }
        } else {
            // Performs the same paging walk, but only over the indexed positions, mapping each
            // index entry back into values.
            len = idxs.length;
            int max = startOffset + limit;
            for (int i = 0; i < len; i++) {
                if (matcher == null || matcher.matches(values[idxs[i]])) {
                    if (total >= startOffset && total < max) {
                        filtered.add(values[idxs[i]]);
                    }
                    total++;
                }
            }
        }
        // total counts all matches, not only the ones in the returned page.
        return new ValueSet(filtered, total, startOffset);
    }

    /**
     * Case-insensitive test of one string, chosen by createMatcher from the filter text.
     */
    abstract class MatchText {

        abstract boolean matches(String text);
    }

    /**
     * In a pattern, each '*' becomes '.*' and the whole text must match. If the pattern starts and
     * ends with '*', those two characters are dropped and a match anywhere in the text is enough.
     * All other regex characters keep their regex meaning. The Matcher is reused through reset, so
     * one instance must not be shared between threads.
     */
    class RegExpMatcher extends MatchText {

        Pattern p;
        Matcher m;
        boolean substr = false;

        RegExpMatcher(String pattern) {
            int len = pattern.length();
            if (pattern.charAt(0) == WILDCARD_CHAR && pattern.charAt(len - 1) == WILDCARD_CHAR) { // enclosed
                pattern = pattern.substring(1, len - 1);
                substr = true;
            }
            pattern = pattern.replace(WILDCARD_STR, REGEXP_WILDCARD_STR);
            p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        }

        boolean matches(String text) {
            if (m == null) {
                m = p.matcher(text);
            } else {
                m.reset(text);
            }
            if (substr) { // arbitrary substring
                return m.find();
            } else {
                return m.matches();
            }
        }
    }

    /**
     * Stores the pattern lowercased and serves as the base for every matcher that createMatcher
     * returns. Each of them overrides matches, and the base version accepts nothing.
     */
    class StandardMatcher extends MatchText {

        String pattern;

        StandardMatcher(String pattern) {
            this.pattern = pattern.toLowerCase();
        }

        boolean matches(String text) {
            return false;
        }
    }


    /**
     * Runs of '*' collapse to one, e.g. "a**b" becomes "a*b". One wildcard at the start means
     * suffix match, at the end prefix match, in the middle prefix and suffix match, enclosing
     * wildcards mean substring match. Returns null, meaning no filtering, for an empty or lone '*'
     * pattern. With several wildcards, inner ones are not treated as wildcards; they stay literal.
     */
    MatchText createMatcher(String pattern) {
        // The character class holds an escaped '*', so the regex matches one or more asterisks in
        // a row.
        pattern = pattern.replaceAll("[\\" + WILDCARD_CHAR + "]+", WILDCARD_STR);
        final int len = pattern.length();
        if (len != 0 && !(len == 1 && pattern.charAt(0) == WILDCARD_CHAR)) {
            int sidx = pattern.indexOf(WILDCARD_STR),
                    eidx = pattern.lastIndexOf(WILDCARD_STR);
            // Exactly one '*', or none at all when both indexes are -1.
            if (sidx == eidx) { // keep it simple
                // For example, "*son" accepts any text ending in "son", ignoring case.
                if (sidx == 0) {
                    pattern = pattern.substring(1); // 1st asterisk ignored - search for tail
                    return new StandardMatcher(pattern) {
                        boolean matches(String text) {
                            return text.toLowerCase().endsWith(pattern);
                        }
                    };
                } else {
                    // A trailing '*', as in "ab*", leads to the prefix test below for "ab".
                    if (sidx == len - 1) {
                        // Removes the final character, which is the '*'.
                        pattern = pattern.substring(0, len - 1); // trim off asterisk
                    } else if (sidx > -1) {
                        // With the '*' in the middle, "ab*yz" gives head "ab" and tail "yz".
                        final String head = pattern.substring(0, sidx).toLowerCase(),
                                tail = pattern.substring(sidx + 1).toLowerCase();
                        return new StandardMatcher(pattern) {
                            boolean matches(String text) {
                                String t = text.toLowerCase();
                                // The length check stops head and tail from overlapping. For
                                // "ab*bc", the text "abc" starts with "ab" and ends with "bc", but
                                // it is shorter than four characters, so it is rejected.
                                return t.length() >= head.length() + tail.length() && t.startsWith(head) && t.endsWith(tail);
                            }
                        };
                    }
                    // Reached for a trailing '*' and also when the pattern has no '*' at all, so
                    // plain text "ab" is a prefix test that matches "Abc".
                    return new StandardMatcher(pattern) {
                        boolean matches(String text) {
                            return text.toLowerCase().startsWith(pattern);
                        }
                    };
                }
            } else if (sidx == 0) {
                // For example, "*ab*" becomes a substring test for "ab".
                if (eidx == len - 1) { // enclosing asterisks - search for substr
                    pattern = pattern.substring(1, len - 1); // trim first and last chars
                    return new StandardMatcher(pattern) {
                        boolean matches(String text) {
                            return text.toLowerCase().indexOf(pattern) >= 0;
                        }
                    };
                } else { // last char not a '*'
                    // For example, "*a*b" becomes a suffix test for the text "a*b".
                    pattern = pattern.substring(1); // 1st asterisk ignored
                    return new StandardMatcher(pattern) {
                        boolean matches(String text) {
                            return text.toLowerCase().endsWith(pattern);
                        }
                    };
                }
            } else if (sidx == len - 1) {
                pattern = pattern.substring(1, len - 1);
            }
            // Remaining patterns with several asterisks that do not start with '*' become a prefix
            // test for the whole text, asterisks included. For example, "a*b*" accepts only text
            // beginning with "a*b*".
            return new StandardMatcher(pattern) {
                boolean matches(String text) {
                    return text.toLowerCase().startsWith(pattern);
                }
            };
        }
        // A null result tells applyFilter to skip text filtering.
        return null;
    }

    /**
     * Writes the count, two flags saying whether tags are present, then for each position the
     * value as modified UTF-8 followed by any tags. indexes is not written. writeUTF throws
     * UTFDataFormatException for a value longer than 65535 encoded bytes.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        int len = this.values.length;
        boolean haveVendors = this.vendors != null,
                haveTechs = this.techs != null;
        out.writeInt(len);
        out.writeBoolean(haveVendors ? Boolean.TRUE : Boolean.FALSE);
        out.writeBoolean(haveTechs ? Boolean.TRUE : Boolean.FALSE);
        for (int i = 0; i < len; i++) {
            out.writeUTF(values[i]);
            if (haveVendors) {
                out.writeInt(vendors[i]);
            }
            if (haveTechs) {
                out.writeInt(techs[i]);
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization runs no constructor or field initializer of this class, so the cache map
        // must be created here. The reads must follow exactly the order in which writeObject wrote
        // the data.
        indexes = new HashMap<Index, Index>();
        int len = in.readInt();
        boolean haveVendors = in.readBoolean(),
                haveTechs = in.readBoolean();
        values = new String[len];
        if (haveVendors) {
            vendors = new int[len];
        }
        if (haveTechs) {
            techs = new int[len];
        }
        for (int i = 0; i < len; i++) {
            values[i] = in.readUTF();
            if (haveVendors) {
                vendors[i] = in.readInt();
            }
            if (haveTechs) {
                techs[i] = in.readInt();
            }
        }
    }
}

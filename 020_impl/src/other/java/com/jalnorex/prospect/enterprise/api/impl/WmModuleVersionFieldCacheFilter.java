/*
 * Filters a fixed array of WmModuleVersionField rows by field type, vendor and technology, then by
 * a text pattern that may hold % wildcards. The constructor records each row's array position
 * under its vendor, its group name and each of its technology names in three maps. getFilter picks
 * one index list per category and combines them into an ordered index set. It keeps that set in a
 * 20-key round-robin cache keyed on the three category values, then passes it to
 * getWildcardMatches, which applies the text pattern on every call. Text matching ignores case and
 * uses a starts-with, contains or ends-with matcher; the index maps are written only during
 * construction.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.util.FieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WmModuleVersionFieldCacheFilter implements Serializable, Cloneable {

    /**
     * Matching modes passed to getMatcherType: 0 builds a starts-with matcher, 1 a contains
     * matcher that may use a regex, 2 an ends-with matcher.
     */
    private static final int modeStart = 0;
    private static final int modeContains = 1;
    private static final int modeEnds = 2;
    /**
     * Wildcard of the filter text, and of the vendor and tech arguments to getFilter, where
     * exactly "%" selects every entry of that category.
     */
    private static final String wildChardStr = "%";
    /**
     * Separates the three parts of a cache key built by generateKey.
     */
    private static final String seprator = ":";
    private static Log log = LogFactory.getLog(WmModuleVersionFieldCacheFilter.class);
    /**
     * Rows held as passed to the constructor, not copied; each index stored in the maps and cached
     * sets is a position in this array.
     */
    private WmModuleVersionField[] cachedWmModuleVersionField;
    /**
     * Key under which the vendor and field-type maps also list every row index once; tech indexing
     * passes collectAll false, so no such list is added there.
     */
    private static final String allStr = "all";

    //--domain categories used to filter cache result
    private Map MapVendorType = new HashMap();
    /**
     * Map from technology name, or "nullTech" for rows with no technology, to the indexes of the
     * rows carrying it; one row can sit under several names.
     */
    private Map MapTecType = new HashMap();
    /**
     * Map from group name to row indexes, plus the "all" list; getFilter looks it up by FieldType
     * names.
     */
    private Map MapFieldType = new HashMap();

    private Map objectIndexsRoundRobinCache = new HashMap();//the key into this map is build from the mapping used to get the subset.
    /**
     * Capacity of the key cache: once 20 misses are stored, the next miss evicts the oldest key,
     * whether or not it was used since.
     */
    private static final int roundRobinStoreSize = 20;
    /**
     * Ring of cache keys in insertion order; the slot at currentRobinIteration holds the key the
     * next insert evicts, or null while the ring is filling.
     */
    private String[] roundRobinStore = new String[roundRobinStoreSize];
    /**
     * Next ring slot to overwrite, kept in 0..19 by wrapping in setCacheSubSetIndexs.
     */
    private int currentRobinIteration = 0;
    /**
     * Regex each inner % of a %...% filter turns into; as .+ needs at least one character, "%A%B%"
     * matches "AXB" but not "AB".
     */
    private String wildCardStrReplacement = ".+";

    /**
     * A null or empty array leaves all maps empty, so every later filter returns an empty array.
     */
    public WmModuleVersionFieldCacheFilter(WmModuleVersionField[] inputData) {
        cachedWmModuleVersionField = inputData;
        processWmModuleVersionField(inputData);
    }

    /**
     * Visits rows in order, so every index list holds ascending positions, which fixes the later
     * result order. A null vendor is filed under "nullVendor" and the group name is used as is.
     * Each row and its getTechnologyTypes result must be non-null, as both are dereferenced.
     */
    private void processWmModuleVersionField(WmModuleVersionField[] inputData) {
        if (inputData != null && inputData.length > 0) {
            //for each wmmoduleVSfield item process and add to head map structures.
            for (int i = 0; i < inputData.length; i++) {
                WmModuleVersionField tmpVersionField = inputData[i];
                if (tmpVersionField.getVendor() == null) {
                    buildLookUpCollection(MapVendorType, "nullVendor", i, true);
                } else {
                    buildLookUpCollection(MapVendorType, tmpVersionField.getVendor(), i, true);
                }
                buildLookUpCollection(MapFieldType, tmpVersionField.getGroupName(), i, true);
                FieldTechnologyId[] tecArry = tmpVersionField.getTechnologyTypes();
                // A row with no technologies is still indexed, under "nullTech", so a tech filter
                // of "%" includes it.
                if (tecArry.length == 0) {
                    buildLookUpCollection(MapTecType, "nullTech", i, false);
                } else {
                    //it's feasable for one row to have many tech types
                    for (int t = 0; t < tecArry.length; t++) {
                        buildLookUpCollection(MapTecType, tecArry[t].getTechnologyName(), i, false);
                    }
                }
            }
        }

    }

    /**
     * Appends iterationIndex to the list under valueLookingFor, creating that list on first use,
     * and with collectAll also to the "all" list. A value repeated for one row, such as a
     * technology listed twice, adds the index twice; the sets in getFilter drop such duplicates.
     */
    private void buildLookUpCollection(Map colectionToQuery, String valueLookingFor, int iterationIndex, boolean collectAll) {
        List iterationIndexList = (List) colectionToQuery.get(valueLookingFor);
        if (iterationIndexList == null) {//does not have this Property yet add to collection
            iterationIndexList = new ArrayList();
            colectionToQuery.put(valueLookingFor, iterationIndexList);
        }
        if (collectAll) {
            List allList = (List) colectionToQuery.get(allStr);
            if (allList == null) {
                allList = new ArrayList();
                colectionToQuery.put(allStr, allList);
            }
            allList.add(new Integer(iterationIndex));
        }
        iterationIndexList.add(new Integer(iterationIndex));
    }

    /**
     * The category step yields an index set cached under the key from generateKey; filterText and
     * extendedSearch are not part of that key, so they are applied afresh on every call, also on a
     * cache hit. The set is a LinkedHashSet, so results follow the order of the first list added
     * to it.
     */
    public WmModuleVersionField[] getFilter(FieldType fieldType, String vendorType, String techType, String filterText, boolean extendedSearch) {
        WmModuleVersionField[] wmModuleVersionFieldOutPut;
        String key = generateKey(fieldType, vendorType, techType);
        // A hit returns the same set instance each time; later code only reads it.
        HashSet indexSet = getCacheSubSetIndexs(key);
        if (indexSet == null) {
            indexSet = new LinkedHashSet();
            List listVenderType = null;
            List listFieldType = null;
            List listTeckType = null;

            boolean allVenderType = false;
            boolean allFieldType = false;
            boolean allTeckType = false;
            // Vendor choice: "%" takes the "all" list, "Neutral" takes Neutral rows plus rows with
            // no vendor, any other value takes its own list.
            if (vendorType != null && vendorType.equals(wildChardStr)) {
                listVenderType = (List) MapVendorType.get(allStr);
                allVenderType = true;
            } else if (vendorType != null) {
                //handle Neutral which includes null values.
                if (vendorType.equals("Neutral")) {
                    List neutralVendorList = (List) MapVendorType.get(vendorType);
                    // Copying the Neutral list before addAll keeps the indexed list in
                    // MapVendorType from gaining the null-vendor rows.
                    listVenderType = neutralVendorList == null ? new ArrayList() : new ArrayList(neutralVendorList);
                    List nullVendorList = (List) MapVendorType.get("nullVendor");
                    if (nullVendorList != null) {
                        listVenderType.addAll(nullVendorList);
                    }
                } else {
                    listVenderType = (List) MapVendorType.get(vendorType);
                }
            } else {
                //no vendor given: use the entries without a vendor
                listVenderType = null;
                listVenderType = (List) MapVendorType.get("nullVendor");
            }

            // An unknown vendor becomes an empty list rather than null, so the set operations
            // below just yield nothing.
            if (listVenderType == null) {
                if (log.isDebugEnabled()) {
                    log.debug("no 'vender type' was retreaved from the wmModuleVersionField cache");
                }
                listVenderType = new ArrayList();
            }

            // Field choice: null, NOT_SELECTED and ALL_FIELDS use the "all" list, KPI_FIELDS joins
            // three groups, any other type uses its own group name.
            if (fieldType != null && (!fieldType.equals(FieldType.NOT_SELECTED)) && (!fieldType.equals(FieldType.ALL_FIELDS))) {
                if (fieldType != null && fieldType.equals(FieldType.KPI_FIELDS)) {
                    //KPI fields combine primitive calculated, PEG_COUNT and UDC fields
                    List primCalcFields = (List) MapFieldType.get(FieldType.PRIMITIVE_CALC.getName());
                    List pegCountFields = (List) MapFieldType.get(FieldType.PEG_COUNT.getName());
                    List udcFields = (List) MapFieldType.get(FieldType.UDC.getName());

                    // listFieldType is still null here, so a fresh list is built, which also keeps
                    // the indexed group lists unchanged by the addAll calls below.
                    if (listFieldType == null) {
                        listFieldType = new ArrayList();
                    }
                    if (primCalcFields == null) {
                        primCalcFields = new ArrayList();
                    }
                    if (pegCountFields == null) {
                        pegCountFields = new ArrayList();
                    }
                    if (udcFields == null) {
                        udcFields = new ArrayList();
                    }

                    listFieldType.addAll(primCalcFields);
                    listFieldType.addAll(pegCountFields);
                    listFieldType.addAll(udcFields);
                } else {
                    // A type whose name no row carries as group name gives null, replaced by an
                    // empty list below.
                    listFieldType = (List) MapFieldType.get(fieldType.getName());
                }
            } else {
                //default
                listFieldType = (List) MapFieldType.get(allStr);
                allFieldType = true;
            }

            if (listFieldType == null) {
                if (log.isDebugEnabled()) {
                    log.debug("no 'field type' was retreaved from the wmModuleVersionField cache");
                }
                listFieldType = new ArrayList();
            }

            // The tech map has no "all" list, so "%" joins every tech list, "nullTech" included; a
            // row with two technologies appears twice, which the set ignores. A null techType
            // looks up nothing and becomes an empty list below.
            if (techType != null && techType.equals(wildChardStr)) {
                listTeckType = new ArrayList();
                Set keySet = MapTecType.keySet();
                Iterator keySetIterator = keySet.iterator();
                while (keySetIterator.hasNext()) {
                    Object value = MapTecType.get(keySetIterator.next());
                    listTeckType.addAll((List) value);
                }
                allTeckType = true;
            } else if (techType != null) {
                listTeckType = (List) MapTecType.get(techType);

            }

            if (listTeckType == null) {
                if (log.isDebugEnabled()) {
                    log.debug("no 'teck type' was retreaved from the wmModuleVersionField cache");
                }
                listTeckType = new ArrayList();
            }

            //find interception of all three domain cat
            if (allVenderType && allFieldType && allTeckType) {
                // With all three wildcards each list already holds every indexed row, so a union
                // is taken instead of intersections.
                indexSet.clear();
                indexSet.addAll(listVenderType);
                indexSet.addAll(listFieldType);
                indexSet.addAll(listTeckType);
            } else if (vendorType == null && techType != null && fieldType != null) {
                //create set from more refined data
                if (listFieldType.size() > listTeckType.size()) {
                    // The larger list seeds the set and the smaller one trims it. The result is
                    // the same either way; the vendor list then keeps the entries without a vendor.
                    indexSet.addAll(listFieldType);
                    indexSet.retainAll(listTeckType);
                } else {
                    indexSet.addAll(listTeckType);
                    indexSet.retainAll(listFieldType);
                }
                indexSet.retainAll(listVenderType);
            } else {
                // The vendor list seeds the set, so its order sets the result order (for
                // "Neutral", Neutral rows before rows with no vendor); the field and tech lists
                // then trim it.
                indexSet.addAll(listVenderType);
                indexSet.retainAll(listFieldType);
                indexSet.retainAll(listTeckType);
            }

            // Only the category result is cached; storing it may evict the oldest of the last 20
            // keys.
            setCacheSubSetIndexs(key, indexSet);
        }

        //process wildcard searning.
        wmModuleVersionFieldOutPut = getWildcardMatches(extendedSearch, filterText, indexSet);

        return wmModuleVersionFieldOutPut;
    }

    /**
     * Picks a mode and pattern from the filter text, then keeps each row of indexSet whose name,
     * or in extended mode one of several text fields, matches. prefix must not be null, as it is
     * trimmed first. Text that is empty after trimming and backslash removal, or exactly "%",
     * returns every row of the set in set order.
     */
    private WmModuleVersionField[] getWildcardMatches(boolean extended, String prefix, HashSet indexSet) {
        WmModuleVersionField[] outPut = null;
        MatchText matchText;

        // Upper-casing here lets the starts-with and ends-with matchers compare against
        // upper-cased values as is.
        String tempStrPrefix = prefix.trim().toUpperCase();

        if (tempStrPrefix.indexOf("\\") > -1) {
            tempStrPrefix = tempStrPrefix.replaceAll("\\\\", "");
        }

        // The mode is chosen from the raw prefix, while the pattern is cut from the trimmed,
        // upper-cased copy, except in the inner-% case, which rebuilds it from the raw text.
        if ((tempStrPrefix != null) && (tempStrPrefix.length() > 0) && (!tempStrPrefix.equals(wildChardStr))) {
            //2. determine which search  type
            // %../.. contains search
            // ../..% starts with search
            // %../..  ends with search
            if (prefix.startsWith(wildChardStr) && prefix.endsWith(wildChardStr) && prefix.length() > 2) {
                // For "%A%B%" middle is "A%B".
                String middle = prefix.substring(1, prefix.length() - 1);
                middle = middle.replaceAll("\\\\", "");//strip out escape char
                if (middle.indexOf(wildChardStr) > -1) { //perform a regex replace of any "%" to ".+"
                    // Quoting middle and replacing each % with \E.+\Q leaves literal text quoted
                    // and the gaps as regex, and empty \Q\E pairs are dropped; "A%B" gives
                    // \QA\E.+\QB\E. Backslashes were removed first, so the quoted text holds no \E
                    // of its own.
                    Pattern pattern = Pattern.compile(wildChardStr);
                    Matcher matcher = pattern.matcher(Pattern.quote(middle));
                    tempStrPrefix = matcher.replaceAll("\\\\E" + wildCardStrReplacement + "\\\\Q").replace("\\Q\\E", "");
                    //if the replace results in just ".+" go ahead and use "%"
                    if (tempStrPrefix.equals(wildCardStrReplacement)) {
                        tempStrPrefix = wildChardStr;
                    }
                } else {
                    // Without an inner %, the outer signs are cut from the upper-cased text, so
                    // "%abc%" searches for "ABC" anywhere.
                    tempStrPrefix = tempStrPrefix.substring(1, tempStrPrefix.length() - 1);
                }
                matchText = getMatcherType(modeContains);

            } else if (prefix.startsWith(wildChardStr) && prefix.endsWith(wildChardStr) && prefix.length() == 2) {
                //strip out last % and use "modeStart" search mode.
                tempStrPrefix = tempStrPrefix.substring(0, tempStrPrefix.length() - 1);
                // For "%%" the pattern becomes "%", so only values starting with a literal %
                // match.
                matchText = getMatcherType(modeStart);
            } else if (prefix.startsWith(wildChardStr)) {
                // A leading % alone: "%ID" finds values ending in "ID".
                tempStrPrefix = tempStrPrefix.substring(1, tempStrPrefix.length());
                matchText = getMatcherType(modeEnds);
            } else if (prefix.endsWith(wildChardStr)) {
                // A trailing % alone: "ID%" finds values starting with "ID".
                tempStrPrefix = tempStrPrefix.substring(0, tempStrPrefix.length() - 1);
                matchText = getMatcherType(modeStart);
            } else {
                // Text with no % is a starts-with search.
                matchText = getMatcherType(modeStart);
            }

            //3. collect every matching entry.
            int indexOfValidData = 0;
            boolean isCurrentMatch = false;
            List listOutPut;
            listOutPut = new ArrayList();

            Iterator keySetIterator = indexSet.iterator();
            while (keySetIterator.hasNext()) {
                indexOfValidData = (Integer) keySetIterator.next();
                WmModuleVersionField wmModuleVersionFieldTmp = cachedWmModuleVersionField[indexOfValidData];
                if (!extended) {
                    //only match the last portion of the field name after '.'
                    String fieldName = wmModuleVersionFieldTmp.getFieldName();
                    // The part after the last '.'; a name with no dot is used whole, since
                    // lastIndexOf gives -1.
                    String shortName = fieldName.substring(fieldName.lastIndexOf(".") + 1, fieldName.length());
                    if (matchText.search(shortName, tempStrPrefix)) {
                        isCurrentMatch = true;
                    }
                } else {
                    String shortName = wmModuleVersionFieldTmp.getShortName();
                    // Extended mode tries the full field name first, then the group, both
                    // headings, description and vendor until one matches.
                    if (matchText.search(wmModuleVersionFieldTmp.getFieldName(), tempStrPrefix)) {
                        isCurrentMatch = true;
                    }
                }

                if (extended && !isCurrentMatch) {
                    if (matchText.search(wmModuleVersionFieldTmp.getGroupName(), tempStrPrefix)) {
                        isCurrentMatch = true;
                    } else if (matchText.search(wmModuleVersionFieldTmp.getHeading1(), tempStrPrefix)) {
                        isCurrentMatch = true;
                    } else if (matchText.search(wmModuleVersionFieldTmp.getHeading2(), tempStrPrefix)) {
                        isCurrentMatch = true;
                    } else if (matchText.search(wmModuleVersionFieldTmp.getDescription(), tempStrPrefix)) {
                        isCurrentMatch = true;
                    } else if (matchText.search(wmModuleVersionFieldTmp.getVendor(), tempStrPrefix)) {
                        isCurrentMatch = true;
                    }
                }
                if (isCurrentMatch) {
                    listOutPut.add(wmModuleVersionFieldTmp);
                }
                // Reset for the next row, as the flag lives outside the loop.
                isCurrentMatch = false;
            }
            outPut = (WmModuleVersionField[]) listOutPut.toArray(new WmModuleVersionField[0]);
        } else {
            //there is no selection criteria assume all matches.
            outPut = new WmModuleVersionField[indexSet.size()];
            int indexOfValidData = 0;
            int t = 0;

            Iterator keySetIterator = indexSet.iterator();
            while (keySetIterator.hasNext()) {
                indexOfValidData = (Integer) keySetIterator.next();
                outPut[t] = cachedWmModuleVersionField[indexOfValidData];
                t++;
            }
        }
        if (outPut == null) {
            outPut = new WmModuleVersionField[0];
        }

        return outPut;
    }

    public WmModuleVersionField[] getCachedWmModuleVersionField() {
        return cachedWmModuleVersionField;
    }

    /**
     * One case-insensitive test of a value against a prepared pattern; a null value never matches.
     */
    private interface MatchText {
        public boolean search(String value, String prefix);
    }

    /**
     * Returns a new matcher for one of the three mode constants, or null for any other number.
     * search expects the prefix already upper-cased, except in the regex path of the contains
     * form, which upper-cases it itself.
     */
    private MatchText getMatcherType(int seachType) {
        MatchText matchText;
        switch (seachType) {
            case modeStart:
                //search only beginning of value
                matchText = new MatchText() {
                    public boolean search(String value, String prefix) {
                        boolean outPut = false;
                        if (value != null && value.toUpperCase().startsWith(prefix)) {
                            outPut = true;
                        }
                        return outPut;
                    }
                };
                break;
            case modeContains:
                //search anywhere for value
                matchText = new MatchText() {
                    public boolean search(String value, String prefix) {
                        boolean outPut = false;
                        // A pattern holding .+ is compiled as a regex and searched anywhere in the
                        // upper-cased value; otherwise a plain substring test is made.
                        if (value != null && prefix.toUpperCase().indexOf(wildCardStrReplacement) > -1) {
                            //do a regex comparison
                            Pattern pattern = Pattern.compile(prefix.toUpperCase());
                            Matcher matcher = pattern.matcher(value.toUpperCase());
                            outPut = matcher.find();
                        } else if (value != null && value.toUpperCase().indexOf(prefix) > -1) {
                            outPut = true;
                        }
                        return outPut;
                    }
                };
                break;
            case modeEnds:
                //search end of value;
                matchText = new MatchText() {
                    public boolean search(String value, String prefix) {
                        boolean outPut = false;
                        if (value != null && value.toUpperCase().endsWith(prefix)) {
                            outPut = true;
                        }
                        return outPut;
                    }
                };
                break;
            default:
                matchText = null;
        }
        return matchText;
    }

    /**
     * Vendor and tech strings go in as given, so "Neutral" and "neutral" make different keys.
     */
    private static String generateKey(FieldType fieldType, String vendorType, String techType) {

        StringBuffer sb = new StringBuffer();
        // Null field, vendor and tech values turn into the text "null". For example, (PEG_COUNT
        // name, null, "%") gives "<name>:null:%".
        sb.append(fieldType == null ? null : fieldType.getName());
        sb.append(seprator);
        sb.append(vendorType);
        sb.append(seprator);
        sb.append(techType);
        return sb.toString();
    }

    //the unerlying caching algorythm.
    private synchronized void setCacheSubSetIndexs(String key, HashSet indexSet) {
        String oldKey = roundRobinStore[currentRobinIteration];
        objectIndexsRoundRobinCache.remove(oldKey);

        objectIndexsRoundRobinCache.put(key, indexSet);
        roundRobinStore[currentRobinIteration] = key;
        currentRobinIteration++;

        if (currentRobinIteration == roundRobinStoreSize) {
            currentRobinIteration = 0;
        }
    }

    /**
     * Returns the cached set for key, or null on a miss; being synchronized with the setter, its
     * map read never interleaves with an insert or eviction.
     */
    private synchronized HashSet getCacheSubSetIndexs(String key) {
        HashSet outOPut = null;
        try {
            outOPut = (HashSet) objectIndexsRoundRobinCache.get(key);
            return outOPut;
        } catch (Exception e) {
            log.error("Unable to clone hashset of keys in round robin cache ", e);
            throw new RuntimeException(e);
        }
    }
}

/*
 * Indexes an array of module version fields by vendor, technology and field-type keys once at
 * construction, then answers queries by intersecting the matching index sets and filtering the
 * resulting fields with a case-insensitive wildcard text match. Each map holds sets of Integer
 * positions into the cached array, so results are the array's own objects in the order of the
 * intersected set. getFilter builds the intersection only when its five-part key is not held in a
 * cache of the last twenty keys, and it reruns the text match on every call. Construction changes
 * the input: the stored busy hour name list of each strict SBH KPI field is set to null once it is
 * indexed.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.StoredBusyHourDefinitionName;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.util.FieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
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

/**
 * This object store's the wmModuleVersionField
 */
public class WmModuleVersionFieldCacheFilter implements Serializable, Cloneable {
	
	//WC search modes 
	private static final int modeStart = 0;
	private static final int modeContains = 1;
	private static final int modeEnds = 2;
	
	/**
	 * "%" is the wildcard in vendor, technology and filter text; on its own it means every value.
	 */
	private static final String wildChardStr = "%";
	/**
	 * Initial capacity given to every index set the maps create.
	 */
	private static final int indexSetInitialCapacity = 10000;
	/**
	 * Joins the parts of map keys and of the query cache keys, e.g. "UDC:true".
	 */
	private static final String seprator = ":";
		
	private static Log  log = LogFactory.getLog(WmModuleVersionFieldCacheFilter.class);
	
	/**
	 * Every Integer held in the maps and in the query cache is a position in this array.
	 */
	private WmModuleVersionField[] cachedWmModuleVersionField;
	
	/**
	 * Key under which buildLookUpCollection gathers each index added with collectAll true; only
	 * the vendor and field-type maps get it.
	 */
	private static final String allStr = "all";
	
	/**
	 * Field-type key for non-UDC fields that are not strict SBH KPI fields, and for UDCs that are
	 * not stored busy hour fields; FieldType.ALL_FIELDS reads it.
	 */
	private static final String ALL_FIELDS_FILTER = "ALL_FIELDS_FILTER";
	
	private Map MapVendorType = new HashMap();
	private Map MapTecType = new HashMap();
	private Map MapFieldType = new HashMap();
	
	/**
	 * Query cache from generateKey strings to intersected index sets; roundRobinStore records
	 * which key holds each of its twenty slots.
	 */
	private Map objectIndexsRoundRobinCache = new HashMap();
    private static final int roundRobinStoreSize = 20;
    private String[] roundRobinStore = new String[roundRobinStoreSize];
    private int currentRobinIteration = 0;
    
    /**
     * Regex that each inner "%" of a contains search is turned into; it needs at least one
     * character.
     */
    private String wildCardStrReplacement = ".+";
    
	/**
	 * The maps are filled here, so every getFilter call works from indexes built from this array.
	 */
	public WmModuleVersionFieldCacheFilter(WmModuleVersionField[] inputData) {
		this.cachedWmModuleVersionField = inputData;
		this.processWmModuleVersionField(cachedWmModuleVersionField);
	}
	
	/**
	 * Fills the three maps with each field's position; null or empty input leaves them empty.
	 */
	private void processWmModuleVersionField(WmModuleVersionField[] inputData) {
		WmModuleVersionField tmpVersionField;
		WmModuleVersionUdcField tmpVersionUdcField;
		if(inputData != null && inputData.length > 0) {
			for(int i = 0; i < inputData.length; i++) {
				tmpVersionField = inputData[i];
				
				// Fields without a vendor go under "nullVendor", which getFilter merges with
				// "Neutral" for a null or "Neutral" vendor.
				if(tmpVersionField.getVendor() == null) {
					this.buildLookUpCollection(this.MapVendorType, "nullVendor", i, true);					
				} else {
					this.buildLookUpCollection(this.MapVendorType, tmpVersionField.getVendor(), i, true);
				}
				
				// A strict SBH KPI field is keyed per SBH name, e.g. field type F and name X give
				// "F:X:true" (also in "all") and "F:X:false", so it is found whatever
				// excludeSBHUDCs is.
				if(tmpVersionField.isStrictStoredBusyHourKPIField()){
					//Only store the flds under the correct filter type
					Collection storedBusyHourNameList = tmpVersionField.getStoredBusyHourNameList();
					Iterator storedBusyHourNameListItr = storedBusyHourNameList.iterator();
					while(storedBusyHourNameListItr.hasNext()){
						StoredBusyHourDefinitionName storedBusyHourDefinitionName = (StoredBusyHourDefinitionName)storedBusyHourNameListItr.next();
						String fieldTypeName = FieldType.getFieldType(tmpVersionField.getGroupName()).getName();
						String mapFieldTypeKey = fieldTypeName + seprator + storedBusyHourDefinitionName.getName();
						
						this.buildLookUpCollection(this.MapFieldType, mapFieldTypeKey + seprator + true, i, true);
						this.buildLookUpCollection(this.MapFieldType, mapFieldTypeKey + seprator + false, i, false);
					}
					// Cleared after indexing; the stored field keeps a null list from here on.
					tmpVersionField.setStoredBusyHourNameList(null);
				} else if(FieldType.UDC.getName().equals(tmpVersionField.getGroupName())){					
					//This is UDC field which have data stored, but where not created by the stored busy hour service.
					
					this.buildLookUpCollection(this.MapFieldType, tmpVersionField.getGroupName() + seprator + false, i, true);
					
					//If stored busy hour UDC
					if(tmpVersionField.getIsStoredBusyHourField()){
						// A stored busy hour UDC goes only under its SBH key ending ":false", so
						// an SBH query with excludeSBHUDCs true leaves it out.
						tmpVersionUdcField = (WmModuleVersionUdcField) tmpVersionField;
						String fieldTypeName = FieldType.getSBHFieldTypeFromRate(tmpVersionUdcField.getSbhRate()).getName();
						String mapFieldTypeKey = fieldTypeName + seprator + tmpVersionUdcField.getSbhDefinitionName();
						this.buildLookUpCollection(this.MapFieldType, mapFieldTypeKey + seprator + false, i, false);
					} else {
					
						// Only UDCs that are not stored busy hour fields are under "UDC:true";
						// that is the set a UDC query with excludeSBHUDCs true reads.
						this.buildLookUpCollection(this.MapFieldType, tmpVersionField.getGroupName() + seprator + true, i, false);
						this.buildLookUpCollection(this.MapFieldType,ALL_FIELDS_FILTER , i, false);
							
						
					}
					
					
					
					
				} else {					
					
					// Any other group is keyed by its group name alone.
					this.buildLookUpCollection(this.MapFieldType, tmpVersionField.getGroupName(), i, true);
					this.buildLookUpCollection(this.MapFieldType,ALL_FIELDS_FILTER , i, false);
					
				}
				// A field with several technologies is listed under each name; one with none goes
				// under "nullTech", reached by a "%" technology query or by asking for "nullTech"
				// by name.
				FieldTechnologyId[] tecArry = tmpVersionField.getTechnologyTypes();
				if(tecArry.length == 0) {
					this.buildLookUpCollection(this.MapTecType, "nullTech", i, false);
				} else {
					for(int t = 0; t < tecArry.length; t++) {
						buildLookUpCollection(this.MapTecType, tecArry[t].getTechnologyName(), i, false);
					}	
				}
			}
			if(log.isDebugEnabled()) {log.debug("processWmModuleVersionField() processed: " + inputData.length);}
		}
	}
	
	
	/**
	 * Adds the index to the set for the key, creating that set on first use, and, if collectAll,
	 * also to the "all" set; a repeated index leaves a set unchanged.
	 */
	private void buildLookUpCollection(Map colectionToQuery, String valueLookingFor, int iterationIndex, boolean collectAll) {
		
		Set iterationIndexSet = (Set) colectionToQuery.get(valueLookingFor);
		
		if(iterationIndexSet == null) {
			iterationIndexSet  = new HashSet(indexSetInitialCapacity);
			colectionToQuery.put(valueLookingFor, iterationIndexSet);
		}

		if(collectAll) {
			Set allSet  = (Set) colectionToQuery.get(allStr);
			if(allSet == null) {
				allSet = new HashSet(indexSetInitialCapacity);
				colectionToQuery.put(allStr, allSet);
			}
			allSet.add(new Integer(iterationIndex));
		}
		
		iterationIndexSet.add(new Integer(iterationIndex));	
		
	}
	
	/**
	 * Passes excludeSBHUDCs false, so SBH and UDC queries also return stored busy hour UDCs.
	 */
	public WmModuleVersionField[] getFilter(	
			FieldType fieldType,
			String sbhDefinitionName,
			String vendorType,
			String techType,
			String filterText,
			boolean extendedSearch) {
		return getFilter(fieldType, sbhDefinitionName, vendorType,
				techType, filterText, extendedSearch, false);
	}

	/**
	 * Works in two stages: the vendor, field-type and technology index sets are intersected and
	 * cached under a key, then the fields at those indices are matched against filterText.
	 */
	public WmModuleVersionField[] getFilter(	
										FieldType fieldType,
										String sbhDefinitionName,
										String vendorType,
										String techType,
										String filterText,
										boolean extendedSearch,
										boolean excludeSBHUDCs){
		
		//These are pointers to the objects store in the wmModuleVersionField_
		WmModuleVersionField[] wmModuleVersionFieldOutPut = {};
		
		// With no cached array there is nothing indexed, so an empty array is returned.
		if(this.cachedWmModuleVersionField == null) {
			return wmModuleVersionFieldOutPut;
		}
		
		HashSet indexSet = null;
		// filterText and extendedSearch are left out of the key because the cached set is taken
		// before text matching.
		String key = generateKey(fieldType, sbhDefinitionName,vendorType, techType, excludeSBHUDCs);
		
		indexSet = getCacheSubSetIndexs(key);
		
		//If we do not have a result storted for the key perform the lookup. 
		if(indexSet == null) {
			
			// A LinkedHashSet keeps the vendor set's iteration order, which becomes the order of
			// the output.
			indexSet = new LinkedHashSet();
			Object value ;		
			Set setVenderType = null;
			Set setFieldType = null;
			Set setTeckType = null;
			// A null or "Neutral" vendor takes the indices under "Neutral" together with those
			// under "nullVendor"; "%" takes the "all" set; any other name is looked up as is.
			if(vendorType == null || vendorType.equals("Neutral")) {
				setVenderType = (Set)MapVendorType.get("Neutral");
				Set nullVendorSet = (Set)MapVendorType.get("nullVendor");				
				if(nullVendorSet != null) {
					if(setVenderType != null) {
						setVenderType.addAll(nullVendorSet);
					} else {
						setVenderType = nullVendorSet;
					}
				}
			} else if(vendorType.equals(wildChardStr)) {
				setVenderType = (Set)MapVendorType.get(allStr);
			} else {
				setVenderType = (Set)MapVendorType.get(vendorType);
			}
			// A vendor with no indices gives an empty set, and so an empty result.
			if(setVenderType == null) {
				if(log.isDebugEnabled()) {log.debug("no 'vender type' was retreaved from the wmModuleVersionField cache");}
				setVenderType = new HashSet();
			}
			
			// NOT_SELECTED or null takes every index added with collectAll true, whatever the
			// field type.
			if(fieldType == null || fieldType.equals(FieldType.NOT_SELECTED)) { 
				setFieldType = (Set)MapFieldType.get(allStr);
			} else if(fieldType.equals(FieldType.ALL_FIELDS)) {
				setFieldType = (Set)MapFieldType.get(ALL_FIELDS_FILTER);
				
			} else if(fieldType != null && fieldType.equals(FieldType.KPI_FIELDS)) {
				// KPI fields are primitive calc, peg count and non-SBH UDC fields together.
				Set primCalcFields = (Set)MapFieldType.get(FieldType.PRIMITIVE_CALC.getName());
				Set pegCountFields = (Set)MapFieldType.get(FieldType.PEG_COUNT.getName());
				//TODO make dynamic
				Set udcFields = (Set)MapFieldType.get(FieldType.UDC.getName() + seprator + true);

				// setFieldType is still null at this point, so the union always goes into a new
				// set.
				if(setFieldType == null) {
					setFieldType = new HashSet();
				}
				
				if(primCalcFields == null) {
					primCalcFields = new HashSet();
				}
				
				if(pegCountFields == null) {
					pegCountFields = new HashSet();
				}
				
				if(udcFields == null) {
					udcFields = new HashSet();
				}
				
				//These should not be null return empty sets if nothing is found.
				setFieldType.addAll(primCalcFields);
				setFieldType.addAll(pegCountFields);
				setFieldType.addAll(udcFields);
				
			} else {
				if(FieldType.isSBHFieldType(fieldType)){
					// e.g. an SBH type F with definition X and excludeSBHUDCs true reads
					// "F:X:true", matching the keys built in processWmModuleVersionField.
					setFieldType = (Set)MapFieldType.get(fieldType.getName() + seprator + sbhDefinitionName + seprator + excludeSBHUDCs);
				} else if(FieldType.UDC.equals(fieldType)){
					setFieldType = (Set)MapFieldType.get(fieldType.getName() + seprator + excludeSBHUDCs);
				}else {
					setFieldType = (Set)MapFieldType.get(fieldType.getName());
				}
			}		
			
			if(setFieldType == null) {
				if(log.isDebugEnabled()) {log.debug("no 'field type' was retreaved from the wmModuleVersionField cache");}
				setFieldType = new HashSet();
			}

			// "%" unions the sets of every technology key; a null techType leaves the set empty,
			// so nothing is returned.
			if(techType != null && techType.equals(wildChardStr)) {
				setTeckType = new HashSet();
				Set keySet = MapTecType.keySet();
				Iterator keySetIterator = keySet.iterator();
				while(keySetIterator.hasNext()) {
					value = MapTecType.get(keySetIterator.next());
					setTeckType.addAll((Set)value);
				}	
				
			} else if(techType != null) {
				
				setTeckType = (Set)MapTecType.get(techType);
					
			}
			
		
			if(setTeckType == null) {
				if(log.isDebugEnabled()) {log.debug("no 'teck type' was retreaved from the wmModuleVersionField cache");}
				setTeckType = new HashSet();
			}
				
			ElapsedTimer intersectTimer = new ElapsedTimer("Index set intersect");
			// Intersection, e.g. vendor {1,2,3}, field type {2,3,5}, technology {3} give {3}.
			indexSet.addAll(setVenderType);
			indexSet.retainAll(setFieldType);
			indexSet.retainAll(setTeckType);
			
			intersectTimer.stop();
			intersectTimer.setCount(indexSet.size());
			log.debug("Index Intersect: " + intersectTimer);
					
			setCacheSubSetIndexs(key, indexSet);
		}


		// Text matching runs on every call, also when the index set came from the cache.
		wmModuleVersionFieldOutPut = getWildcardMatches(extendedSearch, filterText, indexSet);
		
		return wmModuleVersionFieldOutPut;
	}
	
	/**
	 * Turns the filter text into a search text and a match mode, then returns the indexed fields
	 * that match, in index-set order.
	 */
	private WmModuleVersionField[] getWildcardMatches(boolean extended, String prefix, HashSet indexSet) {
		WmModuleVersionField[] outPut = null;
		//Lets clean the text string
		String tempStrPrefix = prefix.trim().toUpperCase();
		if(tempStrPrefix.indexOf("\\") > -1){
			tempStrPrefix = tempStrPrefix.replaceAll("\\\\", "");
		}
		// Empty text or a lone "%" skips matching and returns every field in the set.
		if(tempStrPrefix != null && tempStrPrefix.length() > 0 && !tempStrPrefix.equals(wildChardStr)) {
			MatchText matchText;
			// The mode comes from the untrimmed text: "%AB%" searches for AB anywhere, "%AB" at
			// the end, and "AB%" or "AB" at the start.
			if(prefix.startsWith(wildChardStr) && prefix.endsWith(wildChardStr) && prefix.length() > 2) {
				
				//Note the other startsWith  % char can be escaped.
				String middle = prefix.substring(1, prefix.length() - 1);
				middle = middle.replaceAll("\\\\", "");
				
				// An inner "%" becomes ".+", e.g. "%AB%CD%" gives "AB.+CD", which finds AB and CD
				// with at least one character between them.
				if(middle.indexOf("%") > -1){
									
					
					Pattern pattern = Pattern.compile("%");
					Matcher matcher = pattern.matcher(middle);
					
					tempStrPrefix = matcher.replaceAll(wildCardStrReplacement);
					
					if(tempStrPrefix.equals(wildCardStrReplacement)) {
						//We subsidious this for an 'ALL'
						tempStrPrefix = wildChardStr;
					}	
									
				} else {
					//Lets remove the leading and trailing %
					tempStrPrefix = tempStrPrefix.substring(1, tempStrPrefix.length() - 1);				
				}
				// Both contains forms use one matcher, which switches to a regex only when the
				// text holds ".+".
				matchText = getMatcherType(modeContains);
				//This is where we check it contains a % if it does we need to compile and use regex.
		
			} else if(prefix.startsWith(wildChardStr) && prefix.endsWith(wildChardStr) && prefix.length() == 2) {
				
				//Lets remove the last %
				tempStrPrefix = tempStrPrefix.substring(0, tempStrPrefix.length() - 1);
				//This call is the same for matching all or prefix.
				matchText = getMatcherType(modeStart);
				
			} else if(prefix.startsWith(wildChardStr)) {
				
				//Lets remove the first %
				tempStrPrefix = tempStrPrefix.substring(1, tempStrPrefix.length());
				
				//Ends with match
				matchText = getMatcherType(modeEnds);
					
			} else if(prefix.endsWith(wildChardStr)) {
				
				//Lets remove the last %
				tempStrPrefix = tempStrPrefix.substring(0, tempStrPrefix.length() - 1);
				
				//Start with match
				matchText = getMatcherType(modeStart);
				
			} else { //Start with match
				
				matchText = getMatcherType(modeStart);
			
			}
			
			// Each Integer in the set is a position in the cached array.
			int indexOfValidData = 0;		
			WmModuleVersionField wmModuleVersionFieldTmp;		
			boolean isCurrentMatch  = false;		
			List listOutPut = new ArrayList();
			Iterator keySetIterator = indexSet.iterator();
			
			while(keySetIterator.hasNext()) {
				indexOfValidData = ((Integer)keySetIterator.next()).intValue();				
				wmModuleVersionFieldTmp = this.cachedWmModuleVersionField[indexOfValidData];
				// Without extendedSearch only the short name is compared.
				if(!extended) { //If we do not search on extended by default we search on short name
					
					wmModuleVersionFieldTmp.getFieldName();
					String shortName = wmModuleVersionFieldTmp.getShortName();
					if(matchText.search(shortName, tempStrPrefix)) {
						isCurrentMatch = true;
					}
				} else {
					
					wmModuleVersionFieldTmp.getShortName();
					if(matchText.search(wmModuleVersionFieldTmp.getFieldName(), tempStrPrefix)) {
						isCurrentMatch = true;
					}
					
				}				
				// With extendedSearch, a field name miss falls back to group name, heading 1,
				// heading 2, description and vendor, in that order, stopping at the first hit.
				if(extended && !isCurrentMatch) {
					
					if(matchText.search(wmModuleVersionFieldTmp.getGroupName(), tempStrPrefix)) {
						isCurrentMatch = true;
					} else if(matchText.search(wmModuleVersionFieldTmp.getHeading1(), tempStrPrefix)) {
						isCurrentMatch = true;
					} else if(matchText.search(wmModuleVersionFieldTmp.getHeading2(), tempStrPrefix)) {
						isCurrentMatch = true;
					} else if(matchText.search(wmModuleVersionFieldTmp.getDescription(), tempStrPrefix)) {
						isCurrentMatch = true;
					} else if(matchText.search(wmModuleVersionFieldTmp.getVendor(), tempStrPrefix)) {
						isCurrentMatch = true;
					}
					
				}				
				if(isCurrentMatch) {
					listOutPut.add(wmModuleVersionFieldTmp);
				}
				// Reset so one field's match does not carry over to the next.
				isCurrentMatch = false;			
			}		
			outPut = (WmModuleVersionField[])listOutPut.toArray(new WmModuleVersionField[]{});		
		
		} else {
			
			//If no wild card search is used we are going to retrieve all, lets set the size of the out put.
			outPut = new WmModuleVersionField[indexSet.size()];
			// The output has exactly one slot per index, filled in the set's iteration order.
			int indexOfValidData = 0;
			int t = 0;
			Iterator keySetIterator = indexSet.iterator();			
			while(keySetIterator.hasNext()) {				
				indexOfValidData = ((Integer)keySetIterator.next()).intValue();
				outPut[t] = this.cachedWmModuleVersionField[indexOfValidData];
				t++;
			}
		}
		
		if(outPut == null) {
			outPut = new WmModuleVersionField[]{};
		}
		
		return outPut;
	}
	
	public WmModuleVersionField[] getCachedWmModuleVersionField(){
		return this.cachedWmModuleVersionField;
	}
	
	/**
	 * Gives a matcher for the mode; each one uppercases both strings and treats a null value as no
	 * match.
	 */
	private MatchText getMatcherType(int seachType) {
		MatchText matchText;
		switch(seachType) {
			
			case modeStart	: matchText = new MatchText() {
									public boolean search(String value, String prefix){
										boolean outPut = false;
										if(value != null && value.toUpperCase().startsWith(prefix.toUpperCase())){
											outPut = true;
										}
										
										return outPut;
									}
								}; break;
			case modeContains	: matchText = new MatchText() {
												public boolean search(String value, String prefix){
													boolean outPut = false;
													// The regex path is taken only when the pattern has
													// ".+" in it. Other characters in the text are
													// matched literally.
													if(value != null && prefix.toUpperCase().indexOf(wildCardStrReplacement) > -1 ) {								
														// The pattern is compiled on every call, that is
														// once per compared value.
														Pattern pattern = Pattern.compile(toWildcardRegex(prefix.toUpperCase()));										
														Matcher matcher = pattern.matcher(value.toUpperCase());
														outPut = matcher.find();								
														
													} else if(value != null && value.toUpperCase().indexOf(prefix.toUpperCase()) > -1){
														outPut = true;
													}
													
													return outPut;
													
												}
											}; break;
			case modeEnds	: matchText = new MatchText() {
												public boolean search(String value, String prefix){
													boolean outPut = false;
													if(value != null && value.toUpperCase().endsWith(prefix.toUpperCase())){
														outPut = true;
													}										
													return outPut;
												}
											}; break;
			// The three mode constants are the only values passed here, so this case is not
			// reached.
			default: matchText = null;	
		}
		return matchText;
	}
	
	/**
	 * e.g. "AB.+CD" is quoted as "\QAB.+CD\E" and becomes "\QAB\E.+\QCD\E", where only ".+" acts
	 * as regex.
	 */
	private String toWildcardRegex(String text) {
		// The whole text is quoted, and each wildcard closes the quote, stands as regex and reopens it.
		return Pattern.quote(text).replace(wildCardStrReplacement, "\\E" + wildCardStrReplacement + "\\Q");
	}
	
	/**
	 * Returns a key for the round robbin cache.
	 * @param fieldType
	 * @param sbhDefinitionName
	 * @param vendorType
	 * @param techType
	 * @param excludeSBHUDCs
	 * @return
	 */
	private static String generateKey(
			FieldType fieldType,
			String sbhDefinitionName,
			String vendorType, 
			String techType, 
			boolean excludeSBHUDCs
			)
	{
		// Null parts are written as "null", e.g. UDC, null, "%", "%", true give
		// "UDC:null:%:%:true".
		StringBuffer sb = new StringBuffer();
		
		sb.append(fieldType == null ? null : fieldType.getName());
		sb.append(seprator);
		sb.append(sbhDefinitionName);
		sb.append(seprator);
		sb.append(vendorType);
		sb.append(seprator);
		sb.append(techType);		
		sb.append(seprator);
		sb.append(excludeSBHUDCs);		
		
		return sb.toString();
	}
	
	/**
	 * stores the results in roundRobinCache, object pointers points to the actual WmModuleVersionField objects. 
	 * @param key
	 * @param indexSet
	 */
	private synchronized void  setCacheSubSetIndexs(String key, HashSet indexSet) {
		// Evicts the key last written to this slot; during the first twenty stores the slot is
		// null and nothing is removed, and from the twenty-first the oldest key is dropped.
		String oldKey = this.roundRobinStore[this.currentRobinIteration];
		objectIndexsRoundRobinCache.remove(oldKey);
		objectIndexsRoundRobinCache.put(key, indexSet);
		this.roundRobinStore[this.currentRobinIteration] = key;
		this.currentRobinIteration++;	  
		
		// Wraps after slot nineteen, so at most twenty keys are cached.
		if(this.currentRobinIteration == roundRobinStoreSize) {
			this.currentRobinIteration = 0;
	    }
		
	}
	
	/**
	 * Returns the index set cached for the key, or null if there is none.
	 * @param key
	 * @return
	 */
	private synchronized HashSet  getCacheSubSetIndexs(String key) {	 	 
	  // The cache is read under the same lock that setCacheSubSetIndexs holds. Any exception here is
	  // logged and rethrown as a RuntimeException.
	  HashSet outOPut = null;    
	  try {    	    
		// The stored sets are LinkedHashSets, which are HashSets, so the cast holds; the cached
		// set itself is returned.
		outOPut =  (HashSet) objectIndexsRoundRobinCache.get(key);
      }catch(Exception e) {
    	  log.error("Unable to clone hashset of keys in round robin cache ", e);
    	  throw new RuntimeException(e);
      }
	  
	  return outOPut;
	}
	
	/**
	 * Tells whether a value matches the search text in one mode; getMatcherType makes the
	 * instances.
	 */
	private abstract interface MatchText {
		public boolean search(String value, String prefix);
	}
	
}

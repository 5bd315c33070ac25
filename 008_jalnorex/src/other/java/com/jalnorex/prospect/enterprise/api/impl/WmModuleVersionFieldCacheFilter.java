/*
 * Indexes a fixed array of module version fields once at construction, then answers filtered
 * lookups by vendor, field type, technology, flags and free text. The constructor walks the array
 * and records each element's position in per-attribute maps of index sets, and each map also keeps
 * an "all" set. getFilter intersects those sets for the chosen criteria, narrows the result by
 * wildcard text matching over the element's string properties, and in the group modes expands each
 * hit into one bean copy per user group. Two fixed-size ring caches keep recent intersected index
 * sets and recent result arrays, so a repeated query skips both steps.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.StoredBusyHourDefinitionName;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.util.FieldType;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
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

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WmModuleVersionFieldCacheFilter implements Serializable, Cloneable {

	/**
	 * Lookup modes passed to getFilter: 1 returns matching elements as they are, 10 and 11 return
	 * one copy per user group, and 11 also keeps only elements that have an aliased or
	 * user-defined group.
	 */
	private static final int lookUpModeStandard = 1;
	private static final int lookUpModeAll = 10;
	private static final int lookUpModeAliasedOrUserGroup = 11;
	
	/**
	 * Text match modes, chosen from where "%" sits in the filter text: prefix, substring (or regex
	 * when inner "%" remain), and suffix.
	 */
	private static final int modeStart = 0;
	private static final int modeContains = 1;
	private static final int modeEnds = 2;
	private static final String wildChardStr = "%";
	
	private static final int indexSetInitialCapacity = 10000; 
	
	/**
	 * Joins the parts of map keys and cache keys, so a field type key reads like
	 * "name:definition:true".
	 */
	private static final String seprator = ":";
	private static final String csvSseprator = ", ";
	
	private static Log log = LogFactory.getLog	(WmModuleVersionFieldCacheFilter.class);	
	
	/**
	 * Kept as given; every index set stores Integer positions into this array, so it must not be
	 * reordered or resized after construction.
	 */
	private WmModuleVersionField[] cachedWmModuleVersionField;
	/**
	 * Key of the per-map set that collects indexes added with collectAll true.
	 */
	private static final String allStr = "all";
	
	/**
	 * Key in MapFieldType for non-SBH fields: non-SBH UDCs and every element that is neither a
	 * strict SBH KPI nor a UDC.
	 */
	private static final String ALL_FIELDS_FILTER = "ALL_FIELDS_FILTER";
	
	/**
	 * Indexes whose group name is the EXT field type; these are removed from results unless
	 * includeNcAttribute is set.
	 */
	Set ncAttributeKpiType = new HashSet(indexSetInitialCapacity);
	/**
	 * Indexes of stored busy hour fields; these are removed from results unless includeSbhKpi is
	 * set.
	 */
	Set sbhKpiType = new HashSet(indexSetInitialCapacity);
	
	private Set setKpisAlaisedORUserGroup = new HashSet();//kpis that have user defined group or an aliased group
			
	/**
	 * Maps each interned user group name to the indexes of the elements in that group.
	 */
	private Map mapUserDefinedGroupdToIndexs =  new HashMap(300);
	
	/**
	 * Vendor name (or "nullVendor") to index set, plus an "all" set that holds every index.
	 */
	private Map MapVendorType = new HashMap();
	/**
	 * Technology name (or "nullTech") to index set, plus an "all" set that holds every index.
	 */
	private Map MapTecType = new HashMap();
	/**
	 * Field type keys to index sets; processWmModuleVersionField shows the key shapes.
	 */
	private Map MapFieldType = new HashMap();
	
	private RoundRobin indexsRoundRobin = new RoundRobin(40);//caches the intersected index sets, keyed by the filter criteria
	
	
	private RoundRobin wmModuleObjectRoundRobin = new RoundRobin(6);//caches the filtered arrays of wmModuleVersionField objects, keyed by the filter criteria and filter text
	
	private String wildCardStrReplacement = ".+";//regex replacement for "%" inside a "contains" search
	
	public WmModuleVersionFieldCacheFilter(WmModuleVersionField[] inputData) {
		
		// Kept by reference: the indexing below writes to these elements (group text, SBH name
		// list), so the caller's objects change too.
		this.cachedWmModuleVersionField = inputData;		
		processWmModuleVersionField(inputData);		
	}
	
	/**
	 * Single pass that, for element i, adds i to each lookup map under the keys derived from its
	 * properties. It also rewrites two properties on the element itself: the user-defined group
	 * becomes a comma-joined string of its groups, and strict SBH KPIs lose their stored busy hour
	 * name list once indexed. A null or empty array leaves every map empty.
	 */
	private void processWmModuleVersionField(WmModuleVersionField[] inputData){
		if(inputData != null && inputData.length > 0){
			StringBuffer sbAliasGroup = new StringBuffer();
			
			for(int i =0; i < inputData.length; i++){
				WmModuleVersionField tmpVersionField = inputData[i];
				if(tmpVersionField.isAliasedOrUserDefinedGroup()){
					// The buffer is reused for each element, so the group text holds only this
					// element's groups; groups A and B give "A, B" in set iteration order.
					sbAliasGroup.delete(0, sbAliasGroup.length());
					
					Set<String> listOfGroups =  tmpVersionField.getKpiUserDefinedGroup();
					Iterator<String> iter = listOfGroups.iterator();
					while(iter.hasNext()){
						// Interned so the same group name shared by many elements is one String
						// instance.
						String groupName = iter.next().intern();
						buildLookUpCollection(mapUserDefinedGroupdToIndexs, groupName, i, false);
						
						sbAliasGroup.append(groupName);
						if(iter.hasNext()){
							sbAliasGroup.append(csvSseprator);
						}
					}
					tmpVersionField.setUserDefinedGroup(sbAliasGroup.toString());
					setKpisAlaisedORUserGroup.add(new Integer(i));
				}
				
				
				if(FieldType.EXT.getName().equals(tmpVersionField.getGroupName())){
					ncAttributeKpiType.add(new Integer(i));
				}								
				
				if(tmpVersionField.getIsStoredBusyHourField()){
					sbhKpiType.add(new Integer(i));
				}
				
					
				// A null vendor is filed under "nullVendor", which getFilter merges with "Neutral"
				// when no vendor or "Neutral" is requested.
				if(tmpVersionField.getVendor() == null){
					buildLookUpCollection(MapVendorType, "nullVendor", i, true);
				}else{
					buildLookUpCollection(MapVendorType, tmpVersionField.getVendor(), i, true);
				}
				// Strict SBH KPIs are filed once per busy hour definition under both a true and a
				// false key, while SBH UDCs below go only under the false key; so excludeSBHUDCs
				// true in getFilter yields strict KPIs alone. Type name T and definition D give
				// "T:D:true" and "T:D:false".
				if(tmpVersionField.isStrictStoredBusyHourKPIField()) {
					Collection storedBusyHourNameList = tmpVersionField.getStoredBusyHourNameList();
					 Iterator storedBusyHourNameListItr = storedBusyHourNameList.iterator();
		                while(storedBusyHourNameListItr.hasNext()){
		                    StoredBusyHourDefinitionName storedBusyHourDefinitionName = (StoredBusyHourDefinitionName)storedBusyHourNameListItr.next();
		                    String fieldTypeName= FieldType.getFieldType(tmpVersionField.getGroupName()).getName();
			            	String mapFieldTypeKey = fieldTypeName + seprator + storedBusyHourDefinitionName.getName();
							buildLookUpCollection(MapFieldType, mapFieldTypeKey +seprator + true, i, true);
							buildLookUpCollection(MapFieldType, mapFieldTypeKey +seprator + false, i, false); //without "all" set
		                }
					// Dropped after indexing; the keys above already carry the definition names.
					tmpVersionField.setStoredBusyHourNameList(null);
				}
				else if(FieldType.UDC.getName().equals( tmpVersionField.getGroupName()) ){
					buildLookUpCollection(MapFieldType, tmpVersionField.getGroupName()+seprator + false, i, true);
					if(tmpVersionField.getIsStoredBusyHourField()) {
						 WmModuleVersionUdcField tmpVersionUdcField = (WmModuleVersionUdcField)tmpVersionField;
						 // The SBH field type comes from the UDC's rate, which gives the same key
						 // shape as a strict SBH KPI.
						 String fieldTypeName= FieldType.getSBHFieldTypeFromRate(tmpVersionUdcField.getSbhRate()).getName();
						String mapFieldTypeKey = fieldTypeName + seprator + tmpVersionUdcField.getSbhDefinitionName();
						//add it without the all set
						buildLookUpCollection(MapFieldType, mapFieldTypeKey +seprator + false, i, false); //without "all" set
					}else {
						buildLookUpCollection(MapFieldType, tmpVersionField.getGroupName()+seprator + true, i, false);
						buildLookUpCollection(MapFieldType, ALL_FIELDS_FILTER, i, false);
					}
				}
				else{
					// Any other element is filed under its group name alone, which is the key
					// getFilter uses for field types that are neither UDC nor SBH.
					buildLookUpCollection(MapFieldType, tmpVersionField.getGroupName(), i, true);
					buildLookUpCollection(MapFieldType, ALL_FIELDS_FILTER, i, false);
				}	
					
				FieldTechnologyId[] tecArry = tmpVersionField.getTechnologyTypes();
				// An element with no technologies is filed under "nullTech", and one with several
				// is filed under each, so every index lands in the tech "all" set.
				if(tecArry.length == 0){
					buildLookUpCollection(MapTecType, "nullTech", i, true);
				}else{
					for(int t =0; t < tecArry.length; t++){
						buildLookUpCollection(MapTecType, tecArry[t].getTechnologyName(), i, true);
					}
				}
						
			}
			if(log.isDebugEnabled()){
				log.debug("processWmModuleVersionField() processed: " + inputData.length);
			}
		}
			
	}
	
	
	/**
	 * Adds iterationIndex to the set stored under valueLookingFor, creating that set on first use;
	 * with collectAll it also adds the index to the map's "all" set. Sets ignore duplicates, so
	 * filing the same index twice under one key is harmless.
	 */
	private void buildLookUpCollection(Map colectionToQuery, String valueLookingFor, int iterationIndex, boolean collectAll){
				

		Set iterationIndexSet = (Set)colectionToQuery.get(valueLookingFor);
			
		if(iterationIndexSet == null){
			iterationIndexSet = new HashSet(indexSetInitialCapacity);
			colectionToQuery.put(valueLookingFor, iterationIndexSet);
		}
		
		if(collectAll){
			Set allSet = (Set)colectionToQuery.get(allStr);
			if(allSet == null){
				allSet = new HashSet(indexSetInitialCapacity);
				colectionToQuery.put(allStr, allSet);
			}
			allSet.add(new Integer(iterationIndex));
		}
		iterationIndexSet.add(new Integer(iterationIndex));	
		 		
	}
		
	/**
	 * Returns the elements that match all criteria, taken from the result cache when the same
	 * arguments were seen recently. On a miss it takes the intersected index set from the index
	 * cache, or builds it, and then applies the text filter. A cache hit returns the same array
	 * instance that was returned before, so callers share it.
	 */
	public WmModuleVersionField[] getFilter(FieldType fieldType , 
											String sbhDefinitionName , 
											String vendorType ,
											String techType ,
											String filterText ,
											boolean extendedSearch ,
											boolean excludeSBHUDCs ,
											int lookUpMode ,
											boolean includeNcAttribute,
											boolean includeSbhKpi){
		WmModuleVersionField[] wmModuleVersionFieldOutPut;
		// The key is built from every argument; a null fieldType becomes the text "null".
		String wmObjectKey = generateKeywmModuleVersionObject(fieldType , sbhDefinitionName , vendorType , techType , filterText , extendedSearch , excludeSBHUDCs , lookUpMode , includeNcAttribute, includeSbhKpi);
		
		// Looked up before the null-array check; a null input array yields an empty result and
		// caches nothing.
		Object cachedWmModuleArray = wmModuleObjectRoundRobin.getItem(wmObjectKey);
		
		
		if(this.cachedWmModuleVersionField == null){
			wmModuleVersionFieldOutPut = new WmModuleVersionField[0];
		}else if(cachedWmModuleArray != null){
			wmModuleVersionFieldOutPut =  (WmModuleVersionField[])cachedWmModuleArray;
		}else{
			
			HashSet indexSet;
			
			
			// filterText and extendedSearch are left out of this key, so one intersected set
			// serves every text typed against the same criteria.
			String key = generateKeyIndexs(fieldType , sbhDefinitionName , vendorType , techType ,  excludeSBHUDCs , lookUpMode , includeNcAttribute, includeSbhKpi);
			
						
			indexSet = (HashSet)indexsRoundRobin.getItem(key);
			
			
			if(indexSet == null){
				// Ordered set: results come out in the iteration order of the vendor set that the
				// intersection starts from.
				indexSet = new LinkedHashSet();
				
			
				
				Set setVenderType = null;
				Set setFieldType = null;
				Set setTeckType = null;
				
				// Vendor "%" selects every index and a named vendor selects its own set; null or
				// "Neutral" selects the "Neutral" indexes together with the "nullVendor" ones.
				if(vendorType != null && !vendorType.equals("Neutral")){
					if(vendorType.equals(wildChardStr)){
						setVenderType = (Set)MapVendorType.get(allStr);
					}else{
						setVenderType = (Set)MapVendorType.get(vendorType);
					}
				}else{
					setVenderType = (Set)MapVendorType.get("Neutral");
					Set nullVendorSet = (Set)MapVendorType.get("nullVendor");
					if(nullVendorSet != null){
						if(setVenderType != null){
							setVenderType.addAll(nullVendorSet);
						}else{
							setVenderType = nullVendorSet;
						}
					}
				}
				
				// A vendor with no entry becomes an empty set, which empties the whole
				// intersection.
				if(setVenderType == null){
					if(log.isDebugEnabled())log.debug("no 'vender type' was retreaved from the wmModuleVersionField cache");
					setVenderType = new HashSet();
				}
				
				
				
				// Null or NOT_SELECTED selects the field type "all" set, ALL_FIELDS selects
				// ALL_FIELDS_FILTER, and KPI_FIELDS joins the primitive calc, peg count and
				// non-SBH UDC sets.
				if(fieldType != null && !fieldType.equals(FieldType.NOT_SELECTED)){
					if(fieldType.equals(FieldType.ALL_FIELDS)){
						setFieldType = (Set)MapFieldType.get(ALL_FIELDS_FILTER);
					} else if(fieldType !=null && fieldType.equals(FieldType.KPI_FIELDS)) {
						Set primCalcFields = (Set)MapFieldType.get(FieldType.PRIMITIVE_CALC.getName());
						Set pegCountFields = (Set)MapFieldType.get(FieldType.PEG_COUNT.getName());
						Set udcFields= (Set)MapFieldType.get(FieldType.UDC.getName()+seprator + true);
						
						if(setFieldType == null){
							setFieldType = new HashSet();
						}
						if(primCalcFields == null)
							primCalcFields = new HashSet();
						if(pegCountFields == null)
							pegCountFields = new HashSet();
						if(udcFields == null)
							udcFields = new HashSet();
						
						setFieldType .addAll(primCalcFields);
						setFieldType .addAll(pegCountFields);
						setFieldType .addAll(udcFields);
					}
					else if(FieldType.isSBHFieldType(fieldType)){
						// SBH types need the definition name: type T, definition D and
						// excludeSBHUDCs true look up "T:D:true", which holds the strict SBH KPIs
						// only.
						setFieldType = (Set)MapFieldType.get(fieldType.getName()+seprator + sbhDefinitionName+ seprator + excludeSBHUDCs);
					}
					else if(FieldType.UDC.equals(fieldType)){
						// excludeSBHUDCs true picks "<UDC name>:true", the UDCs without a stored
						// busy hour, while false picks all UDCs.
						setFieldType = (Set)MapFieldType.get(fieldType.getName()+seprator + excludeSBHUDCs);
					}
					else 
						setFieldType = (Set)MapFieldType.get(fieldType.getName());
				}else{
					setFieldType = (Set)MapFieldType.get(allStr);
				}		
				
				
				
				if(setFieldType == null){
					if(log.isDebugEnabled())log.debug("no 'field type' was retreaved from the wmModuleVersionField cache");
					setFieldType = new HashSet();
				}
								
				// Tech "%" selects every index; a null techType stays null, becomes an empty set
				// below, and so gives an empty result.
				if(techType != null && techType.equals(wildChardStr)){
					setTeckType = new HashSet();
					setTeckType = (Set)MapTecType.get(allStr); 
				}else if(techType != null)
					setTeckType = (Set)MapTecType.get(techType);
				
				
				if(setTeckType == null){
					if(log.isDebugEnabled())log.debug("no 'teck type' was retreaved from the wmModuleVersionField cache");
					setTeckType = new HashSet();
				}
								
				
				ElapsedTimer intersectTimer = new ElapsedTimer("Index set intersect");
				// Starts from the vendor set and keeps only the indexes also present in the field
				// type and tech sets.
				indexSet.addAll(setVenderType);
				indexSet.retainAll(setFieldType);
				indexSet.retainAll(setTeckType);
				//server side flag removals
				if(!includeNcAttribute){
					indexSet.removeAll(ncAttributeKpiType);
				}
				if(!includeSbhKpi){
					indexSet.removeAll(sbhKpiType);
				}
				// Mode 11 keeps only elements with an aliased or user-defined group.
				if(lookUpMode  == lookUpModeAliasedOrUserGroup){
					indexSet.retainAll(setKpisAlaisedORUserGroup);
				}
				intersectTimer.stop();
				intersectTimer.setCount(indexSet.size());
				log.debug("Index Intersect: " + intersectTimer);
				indexsRoundRobin.setItem(key, indexSet);
			}
			// The text filter runs on every result-cache miss, even when the index set came from
			// its own cache.
			wmModuleVersionFieldOutPut = getWildcardMatches(extendedSearch , filterText, indexSet , lookUpMode);
			wmModuleObjectRoundRobin.setItem(wmObjectKey, wmModuleVersionFieldOutPut);
		}
		
		
		return wmModuleVersionFieldOutPut;
	}
	
	
	/**
	 * Filters the indexed elements by text and passes each hit to resoloveWmModuleVersionField.
	 * The text is trimmed, upper-cased and stripped of backslashes, and an empty text or "%" keeps
	 * every index. Where "%" sits picks the match mode: "%X%" means contains, "%X" ends with, and
	 * "X%" or a plain "X" starts with.
	 */
	private WmModuleVersionField[] getWildcardMatches( boolean extended , String prefix , HashSet indexSet , int lookUpMode){
		
		List outPut = new ArrayList();
		
		String tempStrPrefix = prefix.trim().toUpperCase();
		
		// A backslash is dropped from the search text, so "A\B" searches for "AB".
		if (tempStrPrefix.indexOf("\\") > -1) {
				tempStrPrefix = tempStrPrefix.replaceAll("\\\\","");//lose the backslash 
		}
		
		if(tempStrPrefix == null || tempStrPrefix.length() <= 0 || tempStrPrefix.equals(wildChardStr)){//return every thing
			int indexOfValidData = 0;
			
			Iterator keySetIterator = indexSet.iterator();
			// This list is always empty here, so in the group modes each hit expands to all of its
			// groups.
			List allGroups = new ArrayList();
			while(keySetIterator.hasNext()){
				
				indexOfValidData = (Integer)keySetIterator.next();
				
				resoloveWmModuleVersionField(outPut, cachedWmModuleVersionField[indexOfValidData], lookUpMode, allGroups, indexOfValidData);
			}
		}else{
			
			MatchText matchText;
			
			// Text wrapped in "%" on both sides and longer than two characters is a "contains"
			// search; any "%" left inside becomes ".+" and the text between is quoted, so
			// "%AB%CD%" searches for "AB", any characters, then "CD".
			if(prefix.startsWith(wildChardStr) && prefix.endsWith(wildChardStr) && prefix.length() > 2){
				
				//middle
				
				String middle = prefix.substring(1, prefix.length()-1);
				// Backslashes are stripped again because middle is built from the raw prefix, not
				// from the trimmed, upper-cased copy.
				middle = middle.replaceAll("\\\\","");//lose the backslash 
				
				if (middle.indexOf(wildChardStr) > -1) {
					Pattern pattern = Pattern.compile(wildChardStr);
					// Create a matcher with an input string
					Matcher matcher = pattern.matcher(Pattern.quote(middle));
					tempStrPrefix = matcher.replaceAll("\\\\E" + wildCardStrReplacement + "\\\\Q").replace("\\Q\\E", "");
					// Text "%%%" leaves a middle of "%", which collapses to ".+" and is then reset
					// to "%".
					if(tempStrPrefix.equals(wildCardStrReplacement)){
						tempStrPrefix = wildChardStr;
						
					}
					
				}else{
					// With no inner "%", the outer ones are cut from the trimmed, upper-cased
					// text, so "%ab%" searches for "AB" anywhere.
					tempStrPrefix = tempStrPrefix.substring(1, tempStrPrefix.length()-1);
				}
				
				matchText = getMatcherType(modeContains);				
				
			}else if(prefix.startsWith(wildChardStr) && prefix.endsWith(wildChardStr) && prefix.length() == 2){
				// Text "%%" becomes "%" and is matched as a prefix.
				tempStrPrefix = tempStrPrefix.substring(0, tempStrPrefix.length()-1);
				matchText = getMatcherType(modeStart);
			}else if(prefix.startsWith(wildChardStr)){
				//ends
				tempStrPrefix = tempStrPrefix.substring(1, tempStrPrefix.length());
				
				// A leading "%" alone, as in "%AB", matches values that end in "AB".
				matchText = getMatcherType(modeEnds);
			}else if(prefix.endsWith(wildChardStr)){//begins
				// A trailing "%" alone is cut, so "AB%" is the same prefix search as a plain "AB".
				tempStrPrefix = tempStrPrefix.substring(0, tempStrPrefix.length()-1);		
				matchText = getMatcherType(modeStart);
			}else{//begin 
				matchText = getMatcherType(modeStart);
			
			}
				
		
			int indexOfValidData = 0;
			
			boolean isCurrentMatch = false;
			Iterator keySetIterator = indexSet.iterator();
			
			
			// Group names that matched the text for the current element; the list is cleared after
			// each element.
			List groupsIndexMatchAgainst = new ArrayList();
			
			while(keySetIterator.hasNext()){
				indexOfValidData = (Integer)keySetIterator.next();
				
				WmModuleVersionField wmModuleVersionFieldTmp = cachedWmModuleVersionField[indexOfValidData];
				
				// Plain search checks short name, alias and source, while extended search checks
				// more properties and then the element's user groups. The first matching property
				// ends the checks, so groups are tested only when nothing else matched.
				if(!extended){
					if(matchText.search(wmModuleVersionFieldTmp.getShortName(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getKpiAlias(), tempStrPrefix)){
						isCurrentMatch = true;
					}
					else if(matchText.search(wmModuleVersionFieldTmp.getSource(), tempStrPrefix)){
						isCurrentMatch = true;
					}
				}else{
					if(matchText.search(wmModuleVersionFieldTmp.getFieldName(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getShortName(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getGroupName(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getHeading1(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getHeading2(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getDescription(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getVendor(), tempStrPrefix)){
						isCurrentMatch = true;
					}else if(matchText.search(wmModuleVersionFieldTmp.getKpiAlias(), tempStrPrefix)){
						isCurrentMatch = true;
					}
					else if(matchText.search(wmModuleVersionFieldTmp.getSource(), tempStrPrefix)){
						isCurrentMatch = true;
					}
					else if(wmModuleVersionFieldTmp.isAliasedOrUserDefinedGroup()){
						Set<String> listOfGroups =  wmModuleVersionFieldTmp.getKpiUserDefinedGroup();
						Iterator<String> iter = listOfGroups.iterator();
						while(iter.hasNext()){
							String groupName = iter.next().intern();
														
							if(matchText.search(groupName, tempStrPrefix)){
								isCurrentMatch = true;
								groupsIndexMatchAgainst.add(groupName);
							}
						}
					}
				}
				
				if(isCurrentMatch){
					resoloveWmModuleVersionField(outPut, wmModuleVersionFieldTmp, lookUpMode, groupsIndexMatchAgainst, indexOfValidData);
				}
				groupsIndexMatchAgainst.clear();
								
				// Reset for each element so that one hit does not carry over to the next.
				isCurrentMatch = false;				
			}
		}
		
		return (WmModuleVersionField[])outPut.toArray(new WmModuleVersionField[0]);	
		
	}
	
	/**
	 * Adds the element to outPut according to the lookup mode. Mode 1 adds it as is. Modes 10 and
	 * 11 add one bean copy per group, each with its user-defined group set to that single name:
	 * the matched groups when any were recorded, otherwise all of its groups, and the element
	 * itself when it has none. Groups A and B with no group match give two copies, one with "A"
	 * and one with "B". Any other mode adds nothing.
	 */
	private List resoloveWmModuleVersionField(List outPut , WmModuleVersionField wmModuleVersionFieldTmp, int lookUpMode, List matchingGroupsInterations, int indexOfOrginalDataArray){
		if(lookUpMode == lookUpModeStandard){
			outPut.add(wmModuleVersionFieldTmp);
			
		}else if(lookUpMode == lookUpModeAliasedOrUserGroup || lookUpMode == lookUpModeAll){
			
			int size = matchingGroupsInterations.size();
			
			if(size == 0){
				Set<String> listOfGroups =  wmModuleVersionFieldTmp.getKpiUserDefinedGroup();
				if(listOfGroups.size() > 0){
					Iterator<String> iter = listOfGroups.iterator();
					WmModuleVersionField wmModuleVersionFieldClonded = null;
					while(iter.hasNext()){
						String groupName = iter.next().intern();
						wmModuleVersionFieldClonded = cloneWmModuleVersionField(wmModuleVersionFieldTmp);
						wmModuleVersionFieldClonded.setUserDefinedGroup(groupName);
						outPut.add(wmModuleVersionFieldClonded);
					}
				}else{
					outPut.add(wmModuleVersionFieldTmp);
				}
			}else{
				Iterator iterMatchingGroupsInterations = matchingGroupsInterations.iterator();
				WmModuleVersionField wmModuleVersionFieldClonded = null;
				while(iterMatchingGroupsInterations.hasNext()){
					String groupName = (String)iterMatchingGroupsInterations.next();
					wmModuleVersionFieldClonded = cloneWmModuleVersionField(wmModuleVersionFieldTmp);
					wmModuleVersionFieldClonded.setUserDefinedGroup(groupName);
					outPut.add(wmModuleVersionFieldClonded);
				}
			}
		}
		return outPut;
	}
	
	/**
	 * Copies the element with BeanUtils.cloneBean, which builds a new instance and copies its bean
	 * properties; this lets each group row carry its own group text without changing the cached
	 * element. Reflection failures are logged and rethrown unchecked.
	 */
	private WmModuleVersionField cloneWmModuleVersionField(WmModuleVersionField input){
		WmModuleVersionField wmModuleVersionFieldClonded = null;
		try{
			wmModuleVersionFieldClonded = (WmModuleVersionField) BeanUtils.cloneBean(input);
			
		}catch(IllegalAccessException e){
			
			log.error(e);
			throw new RuntimeException(e);
			
		}catch(InstantiationException e){
			log.error(e);
			throw new RuntimeException(e);
			
		} catch (InvocationTargetException e) {
			log.error(e);
			throw new RuntimeException(e);
			
		}catch(NoSuchMethodException e){
			log.error(e);
			throw new RuntimeException(e);
		}
		return wmModuleVersionFieldClonded;
	}
		
	/**
	 * @return Returns the cachedWmModuleVersionField.
	 */
	public WmModuleVersionField[] getCachedWmModuleVersionField() {
		return cachedWmModuleVersionField;
	}


	/**
	 * Builds a case-insensitive matcher for the given mode, and a null value never matches. An
	 * unknown mode returns null.
	 */
	private MatchText getMatcherType(int seachType){
		MatchText matchText;
		
		switch(seachType){
		case modeStart:
			
			matchText = new MatchText(){
				
				public boolean search(String value, String prefix){
					boolean outPut = false;
					
					if(value != null && value.toUpperCase().startsWith(prefix.toUpperCase()))
						outPut = true;
						
					return outPut;
				}
			};
			
		break;
		
		case modeContains:
			matchText = new MatchText(){
				public boolean search(String value, String prefix){
					boolean outPut = false;
					
					
					if(value != null && prefix.toUpperCase().indexOf(wildCardStrReplacement) > -1){//"%" was replaced with ".+", so match as a regular expression
						// Upper-casing leaves \Q and \E as they are, so the quoted parts still
						// match literally.
						Pattern pattern = Pattern.compile(prefix.toUpperCase());
						// Create a matcher with an input string
						Matcher matcher = pattern.matcher(value.toUpperCase());
						
		
						// Check if a match found
						 outPut = matcher.find();
					}
					else if(value != null && value.toUpperCase().indexOf(prefix.toUpperCase()) > -1)
						outPut = true;
						
					return outPut;
				}
			};
			
		break;
		
		case modeEnds:
			matchText = new MatchText(){
				public boolean search(String value, String prefix){
					boolean outPut = false;
					
					if(value != null && value.toUpperCase().endsWith(prefix.toUpperCase()))
						outPut = true;
						
					return outPut;
				}
			};
		break;
		
		default:
			matchText = null;
		break;
		}
		return matchText;
		
		
		
	}
			
	/**
	 * Key for the index cache: every criterion except filter text and extended search, joined with
	 * ":" in a fixed order, with null values written as "null".
	 */
	private static String generateKeyIndexs(FieldType fieldType , 
			String sbhDefinitionName , 
			String vendorType ,
			String techType ,
			boolean excludeSBHUDCs ,
			int lookUpMode,
			boolean includeNcAttribute,
			boolean includeSbhKpi){
		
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
			sb.append(seprator);
			sb.append(lookUpMode);
			sb.append(seprator);
			sb.append(includeNcAttribute);
			sb.append(seprator);
			sb.append(includeSbhKpi);
			
			return sb.toString();
			
	}
	
	/**
	 * Key for the result cache: the index key's criteria plus the filter text and the extended
	 * flag, in a fixed order.
	 */
	private static String generateKeywmModuleVersionObject(FieldType fieldType , 
			String sbhDefinitionName , 
			String vendorType ,
			String techType ,
			String filterText ,
			boolean extendedSearch ,
			boolean excludeSBHUDCs ,
			int lookUpMode ,
			boolean includeNcAttribute, 
			boolean includeSbhKpi){
		
			StringBuffer sb = new StringBuffer();
			sb.append(fieldType == null ? null : fieldType.getName());
			sb.append(seprator);
			sb.append(sbhDefinitionName);
			sb.append(seprator);
			sb.append(vendorType);
			sb.append(seprator);
			sb.append(techType);
			sb.append(seprator);
			sb.append(filterText);
			sb.append(seprator);
			sb.append(extendedSearch);
			sb.append(seprator);
			sb.append(excludeSBHUDCs);
			sb.append(seprator);
			sb.append(lookUpMode);//needed for alias or user group mode
			sb.append(seprator);
			sb.append(includeNcAttribute);//NC_ATTRIBUTEs
			sb.append(seprator);
			sb.append(includeSbhKpi);//stored busy hour KPIs
			
			return sb.toString();
			
	}
	
	/**
	 * Fixed-size cache that forgets its oldest key: keys fill a ring of slots, and each setItem
	 * evicts whatever key held the slot it is about to reuse. With size 6, the seventh stored key
	 * evicts the first.
	 */
	private class RoundRobin {
		
		private Map  mapCache = new HashMap();
		private int roundRobinStoreSize = 20;
		private String[] roundRobinStore;
		private int currentRobinIteration = 0;
		
		public RoundRobin(int size){
			this.roundRobinStoreSize = size;
			roundRobinStore = new String[roundRobinStoreSize];
			mapCache = new HashMap(roundRobinStoreSize);
		}
		
		public RoundRobin() {
			roundRobinStore = new String[roundRobinStoreSize];
			mapCache = new HashMap(roundRobinStoreSize);
		}
		
		public synchronized void setItem(String key , Object obj ){
			
			// On the first pass through the ring the slot is empty, and removing a null key from
			// the map does nothing.
			String oldKey = roundRobinStore[currentRobinIteration];
			mapCache.remove(oldKey);
			mapCache.put(key , obj);
			roundRobinStore[currentRobinIteration] = key;
			
			currentRobinIteration ++;
			if(currentRobinIteration == roundRobinStoreSize){
				currentRobinIteration = 0;
			}
		}
		
		/**
		 * Synchronized with setItem so that a read never sees the map in the middle of an update.
		 */
		public synchronized Object getItem(String key){
			Object outOPut = null;
			outOPut = mapCache.get(key);
			
			return outOPut;
		}
		
	}
	/**
	 * Match test used by getWildcardMatches; prefix is the prepared search text and value is one
	 * element property.
	 */
	private interface MatchText{
		public boolean search(String value, String prefix);
	}
	
}

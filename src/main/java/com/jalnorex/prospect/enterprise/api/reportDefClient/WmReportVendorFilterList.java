package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.WmVendorFilter;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A WmReportVendorFilterList is used to organize a list of WmReportVendorFilter objects.
 * There can be several WmReportVendorFilters in the list.  Each element is a WmReportVendorFilter.
 */
public class WmReportVendorFilterList implements Serializable {
	////////////////////////////////////////////////////////////////////////////
	//
	// Declarations
	//
	////////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 8826017778576715863L;

	/** ArrayList of WmReportVendorFilters */
    private ArrayList list = new ArrayList();
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructs a WmReportVendorFilterList which contains no data.  It is to be used
	 * to store WmReportVendorFilter elements.
	 */
	public WmReportVendorFilterList() { }

	/**
	 * Constructs a WmReportVendorFilterList which contains a copy of the data given within
	 * the given parameter.
	 * 
	 * @param vfList The list to duplicate.
	 */
	public WmReportVendorFilterList(WmReportVendorFilterList vfList) {
		// clone is a shallow copy, so both lists share the same filter objects.
		this.list = (vfList == null) ? new ArrayList() : (ArrayList) vfList.list.clone();
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Add a member to the list of entity vendor filter elements.  The filter is validated
	 * before it is added.
	 * 
	 * @param filter the entity vendor filter inspected and added to this filter list.
	 * @return true if the filter is added, false if it is already present
	 */
	public boolean add(WmReportVendorFilter filter) {
		// The filter is validated before any insertion, and a null filter throws
		// NullPointerException here.
		filter.valid();
		return addSorted(filter);
	}
	
	/**
	 * This private method is used to keep the filters of the same entity together.
	 * 
	 * @param filter The new WmReportVendorFilter to add to embedded array list
	 * @return true if the filter is added, false if it is not 
	 */
	private boolean addSorted(WmReportVendorFilter filter) {
		// Invariant: filters for the same entity sit next to each other, and an entity keeps the
		// position of its first filter.
		int ndx = 0;
		
		for (int size = list.size(); ndx < size; ++ndx) {
			WmReportVendorFilter e = (WmReportVendorFilter)list.get(ndx);
			if (e.getEntity().equals(filter.getEntity())) {
				break;
			}
		}
			
		// No filter has this entity yet, so a new group starts at the end.
		if (ndx == list.size()) {
			// not found - put at end;
			list.add(filter);
			return true;
		} else {
			// Scans only the entity's own group; a vendor already present there means a duplicate,
			// which is not added.
			for (int size = list.size(); ndx < size; ++ndx) {
				WmReportVendorFilter e = (WmReportVendorFilter)list.get(ndx);
				if (!e.getEntity().equals(filter.getEntity())) {
					break;
				} else if (e.getVendor().equals(filter.getVendor())) {
					// found -- don't add
					return false;
				}
			}
			// insert after the last filter of the same entity
			list.add(ndx, filter);
			// For example, with [A/v1, A/v2, B/v1], adding A/v3 inserts at index 2, before B/v1.
			return true;
		}
	}
	
	/**
	 * Removes a WmReportVendorFilter from the list of vendor filters.  If the vendor
	 * filter passed exist in the list then true is returned, if not then false will be returned.
	 * 
	 * @param filter - the vendor filter to remove (if available)
	 * @return true if the filter was in the list and removed, false if it was not there or null.
	 */
	public boolean remove(WmReportVendorFilter filter) {
		return list.remove(filter);
	}

	/**
	 * Removes all vendor filters from the list.
	 */
	public void clear() {
		list.clear();
	}

	/**
	 * Reset the list of Vendor Filters.  The contents of the WmReportVendorFilter array 
	 * are copied and stored in the ArrayList list.
	 * 
	 * @param filters the list of vendor filter elements.
	 */
	public void setList(WmReportVendorFilter[] filters) {
		list.clear();
		// Goes through add so each filter is validated and grouped, and duplicates are dropped.
		list.ensureCapacity(filters.length);
		for (int i = 0; i < filters.length; ++i) {
			add(filters[i]);
		}
	}
	
	/**
	 * Removes the vendor filters whose entity is not among the given entities.
	 * 
	 * @param entities the list of entities to consider in order keep a vendor filter.
	 * @return True if the list was updated, false if all vendor filters were in sync. 
	 */
	public boolean sync(WmApiEntity[] entities) {
		boolean isChanged = false;
		// Removal goes through the iterator so the list can shrink during the loop without
		// skipping entries.
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			WmReportVendorFilter filter = (WmReportVendorFilter)it.next();
			boolean isPresent = false;
			for (int i = 0; i < entities.length; ++i) {
				// An empty entities array removes every filter.
				if (filter.getEntity().equals(entities[i].getEntityName())) {
					isPresent = true;
					break;
				}
			}
			if (!isPresent) {
				it.remove();			// not present so remove from filters
				isChanged = true;
			}
		}
		return isChanged;
	}
 	
	/**
	 * Returns the list of vendor filters.  The references returned are the objects
	 * contained by the list, so changing the values in a filter will edit the
	 * values contained by the list.
	 * 
	 * @return The list of vendor filters (if none, then a zero length array).
	 */
	public WmReportVendorFilter[] getList() {
		WmReportVendorFilter[] filters = new WmReportVendorFilter[list.size()];
		// The array is sized to the list, so toArray fills and returns that same array.
		return (WmReportVendorFilter[])list.toArray(filters);
	}

	/**
	 * This method returns true if this entity vendor filter list does not contain any elements.
	 * 
	 * @return - true if this has a size of zero, false if it has one element or more
	 */
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * This method returns the size of the embedded list.
	 * 
	 * @return The number of elements in the list
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Use this method to return a string representation of the embedded ArrayList allowing
	 * you to see the values in the collection.
	 * 
	 * @return The string representation of the object
	 */
	public String toString() {
		return list.toString();
	}

	/** 
	 * Return the position of the first vendor filter which matches the given entity.  The
	 * same index used to access this filter in the list returned by getList() is returned.
	 * 
	 * @param entityName the name of the entity associated with a filter
	 * @return the position of the first filter which contains the given entity, -1 if there's no match.
	 */
	public int indexOf(String entityName) {
		WmReportVendorFilter filter = null;
		for (int ff = 0; ff < list.size(); ff++) {
			filter = (WmReportVendorFilter) list.get(ff);
			if(filter.getEntity().equals(entityName))
				return ff;
		}
		return -1;
	}

	/**
	 * Holds one entity id and the vendor ids collected for it.
	 */
	private static class Pair {
		int entityId;
		ArrayList vendors = new ArrayList();
	}

	/** 
	 * Builds a WmVendorFilter from this list, grouping vendor ids by entity id.
	 * 
	 * @return The vendor filter, or null if the list is empty
	 */
	public WmVendorFilter getVendorFilter(WmExpDictionary dic) throws WmDictionaryException {
		ArrayList pairs = new ArrayList();
		Pair pair = null;

		for (int i = 0; i < list.size(); i++) {
			WmReportVendorFilter filter = (WmReportVendorFilter) list.get(i);
			WmEntity entity = dic.findEntity(filter.getEntity());
			int vendorId = dic.findVendorId(filter.getVendor());

			// A new pair starts whenever the entity id changes; the grouping kept by addSorted
			// means each entity gives one pair.
			if (pair == null || pair.entityId != entity.entityId()) {
				if (pair != null) pairs.add(pair);
				pair = new Pair();
				pair.entityId = entity.entityId();
			}
			pair.vendors.add(new Integer(vendorId));
		}
		if (pair != null) pairs.add(pair);

		// An empty list yields null rather than an empty filter.
		if (pairs.size() == 0) return null;

		// entities[i] and vendors[i] describe the same entity; for example groups A:{1,2} and
		// B:{3} give entities [A, B] and vendors [[1,2],[3]].
		int[]   entities = new   int[pairs.size()];
		int[][] vendors  = new int[entities.length][];

		for (int i = 0; i < pairs.size(); i++) {
			pair = (Pair) pairs.get(i);
			entities[i] = pair.entityId;
			vendors[i] = new int[pair.vendors.size()];
			for (int j = 0; j < vendors[i].length; j++) vendors[i][j] = ((Integer) pair.vendors.get(j)).intValue();
		}
		return new WmVendorFilter(entities, vendors);
	}
	
	/**
	 * @param list The list to set.
	 */
	public void setList(ArrayList list) {
		// The given list is stored as is, without validation or regrouping, so the grouping that
		// getVendorFilter relies on is up to the caller.
		this.list = list;
	}
}

package com.jalnorex.prospect.web.struts.reporting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

/**
 * Base for Struts list selectors: holds the label/value options shown in a list plus the current
 * and previous single or multiple selections, and drops any selection whose value is not among the
 * options.
 */
public abstract class Selector
{
	protected Log log = LogFactory.getLog(getClass());

	//Collection of Labels and IDs for selection on list
	protected Collection options = Collections.synchronizedList(new ArrayList());
	protected String selectedOption = null;
	protected String prevSelectedOption = null;
	protected String [] selectedOptions = null;
	protected String [] prevSelectedOptions = null;

	protected final static String USER_SELECT_TEXT = "Select one...";
	protected final static String NO_OBJECT_SELECTED = "NO_OBJECT_SELECTED";


	/**
	 * When options already exist they are sorted in place by label; when empty, options is
	 * replaced by a label-ordered TreeSet, which is no longer synchronized and keeps later
	 * additions sorted.
	 */
	protected void makeSorted ()
	{
		if (options.size() > 0)
		{
			if (options instanceof List)
			{
				Collections.sort ((List)options, new LVBComparator());
			}
		}
		else
		{
			// A TreeSet using this comparator orders options with the same label by value,
			// so options sharing a label are all kept.
			options = new TreeSet (new LVBComparator());
		}
	}

	protected boolean isIndexed()
	{
		return false;
	}

	protected final void createLVBs (Object [] allBusinessObjects)
	{
		createLVBs (allBusinessObjects, true);
	}

	/**
	 * Rebuilds the whole option list under its lock, then discards selections whose values
	 * vanished with the rebuild.
	 */
	protected final void createLVBs (Object [] allBusinessObjects, boolean fakeFirstRow)
	{
		//Fill in the combo objects for current order
		synchronized (options)
		{
			options.clear ();
			//first, select one...
			if (fakeFirstRow)
				addFirstField();

			boolean indexed = isIndexed();

			//ID's based on index when indexed, otherwise on BO identifier
			for (int i=0;i<allBusinessObjects.length;i++)
			{
				Object object = allBusinessObjects [i];
				// Indexed ids start at 1 so that 0 stays free for the "Select one..." row; e.g.
				// three objects get ids "1", "2", "3".
				String id = indexed ? String.valueOf(i+1):getIdentifier(object);
				String label = getDisplayName (object);

				LabelValueBean labelValueBean = new LabelValueBean(label, id);

				if (log.isDebugEnabled())
					log.debug("create LVB for:" + label);
				options.add(labelValueBean);
			}
		}

		// Runs after the rebuild so lookups see the new options; a null allBusinessObjects fails
		// at the loop with a NullPointerException before this.
		enforceSelectedOptionConsistency();

	}

	protected final void addLVBs (List moreBusinessObjects)
	{
		log.debug("Adding LVBs...");
		if (moreBusinessObjects == null)
			throw new IllegalStateException ("Array values for Selector options cannot be null.");

		synchronized (options)
		{
			// Indexed ids here continue from the current count, e.g. with 4 options (including a
			// first row) the next items get "4", "5"; ids already used by existing options are
			// skipped.
			int size = options.size();
			boolean indexed = isIndexed();

			for (int i=0;i<moreBusinessObjects.size();i++)
			{
				Object o = moreBusinessObjects.get (i);
				if (indexed)
				{
					//indexed id's continue from the current option count, skipping used ones
					while (findLVB (String.valueOf(size)) != null)
						size++;
					LabelValueBean labelValueBean = new LabelValueBean(getDisplayName (o),
						String.valueOf(size++));
					options.add (labelValueBean);
				}
				else
				{
					String id = getIdentifier (o);
					// Non-indexed ids must be unique, since lookups return the first match;
					// duplicates are skipped with a warning.
					if (findLVB (id) != null)
					{
						log.warn("LVB identified by " + id + " already exists in option list, will no add it again!");
						continue;
					}
					LabelValueBean labelValueBean = new LabelValueBean(getDisplayName (o), id);
					options.add (labelValueBean);
					if (log.isDebugEnabled())
						log.debug("Added " + id + " to options list");
				}
			}
		}
	}

	protected final void removeLVBs (Collection businessObjectsToRemove)
	{
		log.debug("Removing LVBs...");
		for (Iterator i = businessObjectsToRemove.iterator();i.hasNext();)
		{
			Object o = i.next();
			String id = getIdentifier (o);
			removeOneLVB (id);
		}
	}

	private LabelValueBean removeOneLVB (String identifier)
	{
		LabelValueBean toRemove = findLVB (identifier);
		// When the id is not found this removes null, which leaves the list unchanged.
		options.remove (toRemove);
		return toRemove;
	}


	/**
	 * Linear search by value; returns the first match or null. A null identifier makes the value's
	 * equals return false, so it gives null.
	 */
	LabelValueBean findLVB (String identifier)
	{
		LabelValueBean toFind = null;
		synchronized (options)
		{
			for (Iterator i = options.iterator();i.hasNext();)
			{
				LabelValueBean labelValueBean = (LabelValueBean)i.next();
				if (labelValueBean.getValue().equals(identifier))
				{
					toFind = labelValueBean;
					break;
				}
			}
			return toFind;
		}
	}



	private LabelValueBean [] findLVBs (String [] anyOptions)
	{
		LabelValueBean [] lvbs = new LabelValueBean [anyOptions.length];
		for (int i=0;i<anyOptions.length;i++)
		{
			String option = anyOptions [i];
			// Unmatched entries stay null at the same index, so the result keeps the length and
			// order of anyOptions.
			lvbs [i] = findLVB (option);
		}
		return lvbs;
	}




	public void moveForward(String identifier)
	{
		Object [] optionArray =  options.toArray();
		// Stops one short of the end because the last option has nothing after it to swap with; an
		// unknown id leaves the order unchanged.
		for (int i=0;i<optionArray.length-1;i++)
		{
			LabelValueBean lvb = (LabelValueBean)optionArray[i];
			String id = lvb.getValue();
			if (id.equals (identifier))
			{
				Object changePlaceWithMe = optionArray[i+1];
				optionArray[i+1] = lvb;
				optionArray[i] = changePlaceWithMe;
				break;
			}
		}

		// The list is rebuilt even when no swap happened; with a sorted TreeSet the swap is undone
		// by re-sorting.
		addAllArrayOptionsToThisOptions (optionArray);
	}

	public void moveBackward(String identifier)
	{
		Object [] optionArray =  options.toArray();
		// Starts at 1 because the first option cannot move further back.
		for (int i=1;i<optionArray.length;i++)
		{
			LabelValueBean lvb = (LabelValueBean)optionArray[i];
			String id = lvb.getValue();
			if (id.equals (identifier))
			{
				Object changePlaceWithMe = optionArray[i-1];
				optionArray[i-1] = lvb;
				optionArray[i] = changePlaceWithMe;
				break;
			}
		}

		addAllArrayOptionsToThisOptions (optionArray);
	}


	private void addAllArrayOptionsToThisOptions (Object [] optionArray)
	{
		synchronized (options)
		{
			options.clear ();
			for (int i=0;i<optionArray.length;i++)
			{
				Object o = optionArray [i];
				options.add (o);
			}
		}
	}



	//derived classes can override this
	protected void addFirstField ()
	{
		//force user to select something
		String id = isIndexed() ? String.valueOf(0) : NO_OBJECT_SELECTED;
		// Id "0" matches the indexed scheme that starts real options at 1; otherwise a fixed
		// marker value is used.
		options.add (new LabelValueBean(USER_SELECT_TEXT, id));
	}

	//called after the selected business object(s) have been set
	protected abstract void businessObjectSelected ();

	public final Collection getOptions()
	{
		return options;
	}

	public final String getSelectedOption()
	{
		return selectedOption;
	}

	public final String getPrevSelectedOption()
	{
		return prevSelectedOption;
	}

	public boolean isChangedSelectedOption ()
	{
		if (log.isDebugEnabled())
		{
			log.debug("prev = " + prevSelectedOption + " curr = " + selectedOption);
		}
		// Counts a change from nothing to something, from something to nothing, and between two
		// different values; null to null is no change.
		if (prevSelectedOption == null)
			return (selectedOption != null);
		else
		{
			if (selectedOption == null)
				return true; //by logic, prevSelectedOption can't be null here...

			return !prevSelectedOption.equals (selectedOption);
		}
	}


	public final String getSelectedLabel()
	{
		LabelValueBean selectedLVB = findLVB (selectedOption);
		if (selectedLVB != null)
			return selectedLVB.getLabel();
		else
		{
			if (selectedOption != null)
				log.warn("Selector " + this + " could not find label for " + selectedOption);
			// Returns an empty string rather than null when nothing matches, so callers can print
			// it directly.
			return "";
		}
	}


	/**
	 * The result can be shorter than selectedOptions because unmatched values are dropped, so
	 * indexes need not line up with it.
	 */
	public final String [] getSelectedLabels()
	{
		if (selectedOptions == null)
			return null;
		else
		{
			LabelValueBean [] selectedLVBs = findLVBs (selectedOptions);
			List labelList = new ArrayList();

			for (int i=0;i<selectedLVBs.length;i++)
			{
				LabelValueBean selectedLVB = selectedLVBs [i];

				if (selectedLVB == null)
				{
					//log it and not put it on list
					log.warn("Selected options contains non option values (" + selectedOptions [i] + "), just ignored.");
				}
				else
					labelList.add (selectedLVB.getLabel());
			}


			String [] selectedLabels = new String [labelList.size()];
			labelList.toArray (selectedLabels);
			return selectedLabels;
		}
	}

	public final String [] getSelectedOptions()
	{
		return selectedOptions;
	}

	public final String [] getPrevSelectedOptions()
	{
		return prevSelectedOptions;
	}

	public final void resetPrevSelectedOption ()
	{
		prevSelectedOption = selectedOption;
	}

	public final void setSelectedOption(String selectedOption)
	{
		// The old value is kept before overwriting so isChangedSelectedOption can compare them.
		prevSelectedOption = this.selectedOption;
		//struts just sets selected option id
		this.selectedOption = selectedOption;
		if (log.isDebugEnabled())
			log.debug("Struts just set option " + selectedOption + " from previously " + prevSelectedOption);


		//check consistency at this point
		enforceSelectedOptionConsistency();

		objectNameSelected ();
	}

	//discard selections that have no matching option
	private boolean enforceSelectedOptionConsistency ()
	{
		boolean modified = false;

		if (selectedOption != null)
		{
			//check for consistency
			LabelValueBean selectedLVB = findLVB (selectedOption);
			if (selectedLVB == null)
			{
				//ok try to solve this by resetting it.
				log.warn("Someone selected " + selectedOption + " but there's no such option object. Selection will be discarded");
				selectedOption = null;
				modified = true;
			}
		}
		if (prevSelectedOption != null)
		{
			//check for consistency
			LabelValueBean previousLVB = findLVB (prevSelectedOption);
			if (previousLVB == null)
			{
				//ok try to solve this by resetting it.
				log.warn("The current prevSelectedOption is " + prevSelectedOption + " but there's no such option object. Previous selection will be discarded");
				prevSelectedOption = null;
				modified = true;
			}
		}

		if (selectedOptions != null)
		{
			List cleanedSelectedOptions = new ArrayList();

			for (int i=0;i<selectedOptions.length;i++)
			{
				String option = selectedOptions [i];
				//check for consistency
				LabelValueBean oneOfSelectedOptionsLVB = findLVB (option);
				if (oneOfSelectedOptionsLVB == null)
				{
					//we're not gonna add this, else it will always fail when re-viewed/resubmitted
					log.warn("One of the selected options is " + option + " but there's no such option object. Selection will be discarded");
					modified = true;
				}
				else
					cleanedSelectedOptions.add (option);

			}

			// if cleaned array differs from original one, create a new one...
			if (cleanedSelectedOptions.size() != selectedOptions.length)
			{
				selectedOptions = (String[]) cleanedSelectedOptions.toArray(new String [cleanedSelectedOptions.size()]);
				log.warn("Recreated selected options with cleaned options with size " + selectedOptions.length);
			}
		}

		if (prevSelectedOptions != null)
		{
			List cleanedSelectedOptions = new ArrayList();

			for (int i=0;i<prevSelectedOptions.length;i++)
			{
				String option = prevSelectedOptions [i];
				//check for consistency
				LabelValueBean oneOfSelectedOptionsLVB = findLVB (option);
				if (oneOfSelectedOptionsLVB == null)
				{
					//we're not gonna add this, else it will always fail when re-viewed/resubmitted
					log.warn("One of the previous selected options is " + option + " but there's no such option object. Selection will be discarded");
					modified = true;
				}
				else
					cleanedSelectedOptions.add (option);
			}

			// if cleaned array differs from original one, create a new one...
			if (cleanedSelectedOptions.size() != prevSelectedOptions.length)
			{
				prevSelectedOptions = (String[]) cleanedSelectedOptions.toArray(new String [cleanedSelectedOptions.size()]);
				log.warn("Recreated previous selectedOptions with cleaned options with size " + prevSelectedOptions.length);
			}
		}

		return modified;
	}



	public final void setSelectedOptions(String [] selectedOptions)
	{
		// An unmatched value passed in here is removed before objectNameSelected runs.
		prevSelectedOptions = this.selectedOptions;

		//struts just sets selected option ids
		this.selectedOptions = selectedOptions;

		if (log.isDebugEnabled())
		{
			if (prevSelectedOptions == null)
			{
				if (selectedOptions == null)
				{
					log.debug("Struts just set zero (null) options from previously zero (null) options selected");
				}
				else
				{
					log.debug("Struts just set " + selectedOptions.length + " options from previously zero (null) options selected");
				}
			}
			else
			{
				if (selectedOptions == null)
				{
					log.debug("Struts just set zero (null) options from previously " + prevSelectedOptions.length + " options selected");
				}
				else
				{
					log.debug("Struts just set " + selectedOptions.length + " options from previously " + prevSelectedOptions.length + " options selected");
				}
			}
		}

		//check consistency at this point
		enforceSelectedOptionConsistency();

		objectNameSelected ();
	}


	protected void objectNameSelected ()
	{
		//hook called whenever new selected options are set
	}


	//derived classes implement these
	abstract String getIdentifier (Object businessObject);
	abstract String getDisplayName (Object businessObject);


	public final void setSelectedBusinessObject(Object selectedBusinessObject)
	{
		log.debug("Setting selected business object ");
		// Unlike setSelectedOption this does not check the id against the options.
		prevSelectedOption = selectedOption;
		selectedOption = getIdentifier (selectedBusinessObject);
		businessObjectSelected ();
	}

	public final void setSelectedBusinessObjects(Object [] selectedBusinessObjects)
	{
		log.debug("Setting selected business objects ");
		createSelectedOptions(selectedBusinessObjects);
		businessObjectSelected ();
	}

	//this should only be used if setSelectedBusinessObjects is used
	private void createSelectedOptions(Object [] selectedBusinessObjects)
	{
		List newSelectedOptions = new ArrayList();
		for (int i=0;i<selectedBusinessObjects.length; i++)
		{
			Object object = selectedBusinessObjects [i];
			newSelectedOptions.add (getIdentifier (object));
		}

		selectedOptions = (String [])newSelectedOptions.toArray (new String [newSelectedOptions.size()]);

		//check consistency at this point
		enforceSelectedOptionConsistency();

	}


	protected void dumpOptions()
	{
		log.debug("Dump options...");
		synchronized (options)
		{
			for (Iterator i = options.iterator();i.hasNext();)
			{
				LabelValueBean labelValueBean = (LabelValueBean)i.next();
				if (log.isDebugEnabled())
					log.debug("Option label:" + labelValueBean.getLabel() + " value:" + labelValueBean.getValue());
			}
		}

		if (log.isDebugEnabled())
		{
			log.debug("selectedOption = " + selectedOption);
			log.debug("selectedOptions = " + selectedOptions);
		}
	}

	public Collection getIdentifiersOfAllOptions()
	{
		Collection collection = new ArrayList();
		synchronized (options)
		{
			for (Iterator i = options.iterator();i.hasNext();)
			{
				LabelValueBean labelValueBean = (LabelValueBean)i.next();
				collection.add (labelValueBean.getValue());
			}
		}
		return collection;
	}


	/**
	 * Orders by label, then by value; null beans or labels sort first. Two nulls compare as -1 either way, so
	 * their order is not consistent.
	 */
	public class LVBComparator implements Comparator
	{
		public int compare (Object o1, Object o2)
		{
			//o1 and o2 are LabelValueBeans, o1 < o2 returns negative, o1 > o2 returns positive
			LabelValueBean lvb1 = (LabelValueBean) o1;
			LabelValueBean lvb2 = (LabelValueBean) o2;
			if (lvb1 == null)
				return -1;
			if (lvb2 == null)
				return 1;
			String name1 = lvb1.getLabel();
			String name2 = lvb2.getLabel();

			if (name1 == null)
				return -1;
			if (name2 == null)
				return 1;

			int result = name1.compareTo(name2);
			if (result != 0 || lvb1.getValue() == null || lvb2.getValue() == null)
				return result;
			return lvb1.getValue().compareTo(lvb2.getValue());
		}
	}
}

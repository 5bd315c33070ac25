package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.util.WmCollections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Holds the options of an HTML select box together with the current single or multiple selection, an optional label filter and an
 * optional maximum option count.
 * </p>
 */
public class Select implements Cloneable, Serializable
{
	private static final long serialVersionUID = -5485573854185596477L;

	public static final String DEFAULT_MAXIMUM_OPTION_COUNT_LABEL = "MAX COUNT REACHED";

	private static final Log LOG = LogFactory.getLog(Select.class);
	private static final String BACKSLASH_REGEX = "\\\\";
	private static final String BACKSLASH_REPLACEMENT = "\\\\\\\\";
	private static final String PERIOD_REGEX = "\\.";
	private static final String PERIOD_REPLACEMENT = "\\\\.";
	private static final String ASTERISK_REGEX = "\\*";
	private static final String ASTERISK_REPLACEMENT = ".*";
	private static final String SPECIAL_CHARACTER_REGEX = "([\\[\\]{}()+?^$|])";
	private static final String SPECIAL_CHARACTER_REPLACEMENT = "\\\\$1";

	private boolean _isMultipleSelect = false;
	private List _options;
	private String _previouslySelectedOptionValue;
	private String _selectedOptionValue;
	private String[] _selectedOptionValues;
	private Pattern _filterPattern;
	private List _filteredCachedOptions;
	private int _maximumOptionCount = -1;
	private String _maximumOptionCountLabel;
	private boolean _isLenient = false;

	/**
	 * Creates an empty single-selection <code>Select</code>.
	 */
	public Select()
	{
		_options = Collections.synchronizedList(new ArrayList());
	}

	/**
	 * Creates an empty single-selection <code>Select</code>.
	 * 
	 * @param initialCapacity the initial capacity of the option list
	 */
	public Select(int initialCapacity)
	{
		_options = Collections.synchronizedList(new ArrayList(initialCapacity));
	}

	/**
	 * Creates an empty <code>Select</code>.
	 * 
	 * @param isMultipleSelect whether this is a multiple-selection <code>Select</code>
	 */
	public Select(boolean isMultipleSelect)
	{
		this();

		if (isMultipleSelect)
		{
			// Multiple selection starts with an empty array so the multiple-selection getters work
			// before any selection is made.
			_selectedOptionValues = new String[0];
			_isMultipleSelect = true;
		}
	}

	/**
	 * Creates an empty <code>Select</code>.
	 * 
	 * @param initialCapacity the initial capacity of the option list
	 * @param isMultipleSelect whether this is a multiple-selection <code>Select</code>
	 */
	public Select(int initialCapacity, boolean isMultipleSelect)
	{
		this(initialCapacity);

		if (isMultipleSelect)
		{
			_selectedOptionValues = new String[0];
			_isMultipleSelect = true;
		}
	}

	/**
	 * Creates a <code>Select</code> holding the given options.
	 * 
	 * @param labels the option labels
	 * @param values the option values
	 * @param objects the option objects
	 * @param isMultipleSelect whether this is a multiple-selection <code>Select</code>
	 */
	public Select(String[] labels, String[] values, Object[] objects, boolean isMultipleSelect)
	{
		// A null labels array throws a NullPointerException here, before addOptions can report it.
		this(labels.length, isMultipleSelect);

		addOptions(labels, values, objects);
	}

	/**
	 * 
	 * @return the string representation of this select
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		String className = getClass().getName();
		// Keeps only the simple class name; for a class in the default package lastIndexOf returns
		// -1 and the whole name is kept.
		className = className.substring(className.lastIndexOf('.') + 1);

		buf.append("[ ");

		Iterator it = getOptions().iterator();

		while (it.hasNext())
		{
			Option option = (Option) it.next();
			buf.append(option.toString());

			if (it.hasNext())
			{
				buf.append(", ");
			}
		}
		buf.append(" ]");

		return (className + buf.toString());
	}

	/**
	 * Sets the simple (not java, asterisk-only) regular expression used to filter the options contained in this <code>Select</code> with
	 * a pattern that is case-insensitive. A <code>null</code> or zero-length argument will prevent any filtering of options. This
	 * method should be invoked at the time you want to filter the options, and array creators such as {@link #getOptionLabels} should be
	 * subsequently invoked to get a list of the labels of the options matching the filter pattern. See {@link
	 * #setFilterPattern(String,boolean)} for a method that accepts a java regular expression and an argument that tells it whether to do
	 * case-sensitive or case-insensitive matching.
	 * 
	 * @param simpleRegex a simple, non-java-regex(such as <code>c:/*</code>) representing the pattern used to match the options labels
	 *        contained in this Select
	 */
	public void setSimpleFilterPattern(String simpleRegex)
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug("setSimpleFilterPattern=" + simpleRegex);
		}

		// check for an empty pattern
		if (simpleRegex == null || simpleRegex.length() == 0)
		{
			LOG.debug("simple filter pattern is null or zero length--bypassing substitutions");

			// simply assign a null to the _filterPattern
			setFilterPattern(simpleRegex, true);
		}
		else
		{
			String regex = new String(simpleRegex);

			// the backslash must be escaped first so the escapes added below are not doubled
			regex = regex.replaceAll(BACKSLASH_REGEX, BACKSLASH_REPLACEMENT);

			// the other regex characters are escaped so they match literally
			regex = regex.replaceAll(SPECIAL_CHARACTER_REGEX, SPECIAL_CHARACTER_REPLACEMENT);

			// now we can convert the period
			regex = regex.replaceAll(PERIOD_REGEX, PERIOD_REPLACEMENT);

			// then finally the asterisk to dot followed by asterisk
			regex = regex.replaceAll(ASTERISK_REGEX, ASTERISK_REPLACEMENT);

			// anchor the regex at the start and end so the whole label must match
			// rather than simply finding the substring anywhere within the text
			regex = "^" + regex + "$";

			setFilterPattern(regex, true);
		}
	}

	/**
	 * Sets the Java regular expression used to filter the options contained in this <code>Select</code>.
	 * <p>
	 * The {@link Pattern#compile(String,int)} method is invoked using the second argument for a regex pattern for case-insensitivity.
	 * <p>
	 * A <code>null</code> or zero-length argument will prevent any filtering of options. This method should be invoked at the time you
	 * want to filter the options, and array creators such as {@link #getOptionLabels} should be subsequently invoked to get a list of
	 * the labels of the options matching the filter pattern. See {@link #setSimpleFilterPattern(String)} for a one-argument method that
	 * accepts a simple asterisk-only pattern.
	 * 
	 * @param regex the regular expression <code>String</code> used to filter options
	 * @param isCaseInsensitive if <code>true</code> case-insensitive matching is used; a value of <code>false</code> uses
	 *        case-sensitive matching
	 */
	public void setFilterPattern(String regex, boolean isCaseInsensitive)
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug("setFilterPattern=" + regex);
		}

		// check for an empty pattern
		if (regex == null || regex.length() == 0)
		{
			LOG.debug("null filter pattern--dumping cached filtered options");

			// dump the _filterPattern and _filteredCachedOptions
			_filterPattern = null;
			_filteredCachedOptions = null;
		}
		else
		{
			// check to see if this is no change
			if (_filterPattern == null || !regex.equals(_filterPattern.pattern()))
			{
				try
				{
					LOG.debug("filter pattern changed--compiling the regex pattern and nullifying cached filtered options");

					// compile the pattern; an invalid regex throws a PatternSyntaxException
					if (isCaseInsensitive)
					{
						_filterPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
					}
					else
					{
						_filterPattern = Pattern.compile(regex);
					}
				}
				catch (PatternSyntaxException e)
				{
					// The original PatternSyntaxException is not attached, so only the pattern
					// string reaches the caller.
					throw new IllegalArgumentException("Invalid pattern syntax for pattern string \"" + regex + "\"");
				}

				// invalidate the cached filtered options
				_filteredCachedOptions = null;
			}
			else
			{
				LOG.debug("filter pattern has not changed--simply returning without doing anything");
			}
		}
	}

	/**
	 * Returns the filter pattern for this <code>Select</code>.
	 * 
	 * @return a <code>String</code> representing the filter pattern for this <code>Select</code>
	 */
	public String getFilterPattern()
	{
		// Throws a NullPointerException when no filter pattern is set.
		return _filterPattern.pattern();
	}

	/**
	 * Clears the filter pattern.
	 * <p>
	 * This method is equivalent to {@link #setFilterPattern(String,boolean)} passing <code>null</code>.
	 */
	public void clearFilterPattern()
	{
		setFilterPattern(null, false);
	}

	/**
	 * Sets the maximum number of options returned by {@link #getOptions()}. A negative value, which is the default, indicates no
	 * maximum option count limit.
	 * 
	 * @param maxCount a <code>int</code> representing the maximum number of options
	 */
	public void setMaximumOptionCount(int maxCount)
	{
		_maximumOptionCount = maxCount;
	}

	/**
	 * Returns the maximum number of options returned by {@link #getOptions()}.
	 * 
	 * @return a <code>int</code> representing the maximum number of options
	 */
	public int getMaximumOptionCount()
	{
		return _maximumOptionCount;
	}

	/**
	 * Returns the value of the <code>lenient</code> attribute.
	 * 
	 * @return the value of the <code>lenient</code> attribute
	 * @see #setLenient(boolean)
	 */
	public boolean isLenient()
	{
		return _isLenient;
	}

	/**
	 * <p>
	 * Sets the value of the <code>lenient</code> attribute.
	 * </p>
	 * <p>
	 * Setting a Select to lenient has the following effects:
	 * <ul>
	 * <li>upon calls to set the selected value (or index, object, etc.) using a value that is not among the Select's option values, no
	 * exception is thrown
	 * <li>such invalid values are only reported at the debug log level
	 * </ul>
	 * </p>
	 * <p>
	 * The default value of the <code>lenient</code> attribute is <code>false</code>.
	 * </p>
	 * 
	 * @param isLenient whether this <code>Select</code> is lenient
	 */
	public void setLenient(boolean isLenient)
	{
		_isLenient = isLenient;
	}

	/**
	 * Sets the label used for signifying that the maximum number of options has been reached. If this is not called, or a
	 * <code>null</code> or zero-length value is passed in, then the default label of "MAX COUNT REACHED" will be used.
	 * 
	 * @param maxCountLabel the label used to signify that the maximum number of options has been reached
	 * @see #getMaximumOptionCountLabel()
	 */
	public void setMaximumOptionCountLabel(String maxCountLabel)
	{
		if (maxCountLabel == null || maxCountLabel.length() == 0)
		{
			_maximumOptionCountLabel = DEFAULT_MAXIMUM_OPTION_COUNT_LABEL;
		}
		else
		{
			_maximumOptionCountLabel = maxCountLabel;
		}
	}

	/**
	 * Returns the label that signifies that the maximum number of options have been reached.
	 * <p>
	 * The default value of this attribute is "MAX COUNT REACHED". A <code>value</code> of this attribute may be overridden by calling
	 * {@link #setMaximumOptionCountLabel} with a non-null label.
	 * 
	 * @return the label that signifies that the maximum number of options have been reached
	 * @see #setMaximumOptionCountLabel(String)
	 */
	public String getMaximumOptionCountLabel()
	{
		// we have to access this safely because it's possible that the attribute has not been set yet
		if (_maximumOptionCountLabel == null)
		{
			_maximumOptionCountLabel = DEFAULT_MAXIMUM_OPTION_COUNT_LABEL;
		}

		return _maximumOptionCountLabel;
	}

	/**
	 * Sorts the options of this <code>Select</code> in their natural ordering. This is equivalent to {@link #sort(Comparator)} passing
	 * <code>null</code>.
	 */
	public void sort()
	{
		sort(null);
	}

	/**
	 * <p>
	 * Sorts the options of this <code>Select</code>, and any cached filtered options, using the given comparator. A <code>null</code>
	 * comparator sorts the options in their natural ordering.
	 * </p>
	 * <p>
	 * If subclassing in conjunction with custom <code>Option</code> subclasses, then it may be useful to override this method and
	 * apply more intelligent sorting using such methods as {@link #removeOption} and {@link #addOption}.
	 * </p>
	 * 
	 * @param comparator the comparator
	 */
	public void sort(Comparator comparator)
	{
		// first sort internal options
		synchronized (_options)
		{
			// A null comparator requires every Option to be mutually Comparable, or the sort
			// throws a ClassCastException.
			Collections.sort(_options, comparator);
		}

		// lastly the filtered options
		if (_filteredCachedOptions != null)
		{
			synchronized (_filteredCachedOptions)
			{
				Collections.sort(_filteredCachedOptions, comparator);
			}
		}
	}

	/**
	 * Remove all the options in this <code>Select</code>, set the selected value to <code>null</code> and remove any filter pattern.
	 */
	public void clear()
	{
		LOG.debug("clear");

		synchronized (_options)
		{
			// clear all options
			_options.clear();
		}

		_previouslySelectedOptionValue = null;

		// clear the selection if this is a single select
		_selectedOptionValue = null;

		// clear the selection if this is a multi select
		_selectedOptionValues = new String[0];

		// clear out any filter pattern
		_filterPattern = null;

		// clear out any cached filtered options
		_filteredCachedOptions = null;
	}

	/**
	 * Add an option to the end of the list of selectable options. The label and object are required.
	 * <p>
	 * When this method is used, the {@link Option} is automatically created for you. If you need the ability to subclass {@link Option},
	 * then use {@link #addOption(Option)}.
	 * </p>
	 * 
	 * @param label the label used to signify this option to a user
	 * @param value the underlying value of this option, i.e the value of this option in terms of the HTTP request.
	 * @param object the underlying object of this option, i.e the object the user would like to get back without using the value
	 */
	public void addOption(String label, String value, Object object)
	{
		// The size is read outside the list lock, so a concurrent add between the read and the
		// insert can make this index stale.
		addOption(_options.size(), label, value, object);
	}

	/**
	 * Add an option to the list of selectable options. The label argument is used for both the label and the object of the option.
	 * 
	 * @param label the label used to signify this option to a user
	 * @param value the underlying value of this option, i.e the value of this option in terms of the HTTP request.
	 */
	public void addOption(String label, String value)
	{
		addOption(label, value, label);
	}

	/**
	 * Add an option to the list of selectable options. The label argument is used for the label, the value and the object.
	 * 
	 * @param labelObjectvalue the label, value and object used to signify this option to a user
	 */
	public void addOption(String labelObjectvalue)
	{
		addOption(labelObjectvalue, labelObjectvalue, labelObjectvalue);
	}

	/**
	 * Add a selectable option into the collection at the given index.
	 * <p>
	 * When this method is used, the {@link Option} is automatically created for you. If you need the ability to subclass {@link Option},
	 * then use {@link #addOption(int index,Option option)}.
	 * </p>
	 * <p>
	 * The label and object are required, or an exception will be thrown.
	 * </p>
	 * 
	 * @param index the index in the collection to which this option should be added
	 * @param label the label used to signify this option to a user
	 * @param value the underlying value of this option, i.e the value of this option in terms of the HTTP request.
	 * @param object the underlying object of this option, i.e the object the user would like to get back without using the value
	 */
	public void addOption(int index, String label, String value, Object object)
	{
		Option option = new Option(label, value, object);

		addOption(index, option);
	}

	/**
	 * Add a selectable option to the end of the collection.
	 * 
	 * @param option the {@link Option} instance to be added as an option
	 * @see Option
	 */
	public void addOption(Option option)
	{
		addOption(_options.size(), option);
	}

	/**
	 * Add a selectable option into the collection at the given index.
	 * 
	 * @param index the index in the collection to which this option should be added
	 * @param option the {@link Option} instance to be added as an option
	 * @see Option
	 */
	public void addOption(int index, Option option)
	{
		if (option == null)
		{
			throw new IllegalArgumentException("Illegal attempt to add a null Option to Select");
		}
		else if (option.getLabel() == null || option.getObject() == null)
		{
			throw new IllegalArgumentException("Adding an option with a null label or null object is illegal.");
		}
		else
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("addOption=<label=" + option.getLabel() + ",value=" + option.getValue() + ",object=" + option.getObject() + ">");
			}

			synchronized (_options)
			{
				_options.add(index, option);
			}

			// invalidate the cached filtered options
			_filteredCachedOptions = null;
		}
	}

	/**
	 * Add a group of selectable options.
	 * <p>
	 * Each of the option labels, option values and option objects contained in the passed in arrays will be used for their corresponding
	 * {@link Option}<code>[]</code> element. The labels and objects are required; the values may be <code>null</code>.
	 * </p>
	 * <p>
	 * The arrays passed in must have the same length, otherwise an exception will be thrown.
	 * </p>
	 * 
	 * @param labels an array of labels used to signify corresponding {@link Option}<code>[]</code> elements to a user.
	 * @param values an array of underlying values of corresponding {@link Option}<code>[]</code> elements, i.e the each of the values of
	 *            these options in terms of HTTP requests.
	 * @param objects a more or less arbitrary array of <code>Object</code>s of each of the corresponding {@link Option}<code>[]</code>
	 *            elements
	 */
	public void addOptions(String[] labels, String[] values, Object[] objects)
	{
		if (labels == null)
		{
			throw new IllegalArgumentException("The labels argument may not be null");
		}
		if (objects == null)
		{
			throw new IllegalArgumentException("The objects argument may not be null");
		}
		if (labels.length != objects.length)
		{
			throw new IllegalArgumentException("Unequal length argument arrays, labels.length (" + labels.length
					+ ") not equal to objects.length (" + objects.length + ")");
		}
		// Values are optional; when present they must match the label count, so each index i
		// yields one option.
		if (values != null && labels.length != values.length)
		{
			throw new IllegalArgumentException("Unequal length argument arrays, labels.length (" + labels.length
					+ ") not equal to values.length (" + values.length + ")");
		}

		// Options are added one by one, so an invalid label or object part way through leaves the
		// earlier options in place.
		for (int i = 0; i < labels.length; i++)
		{
			String label = labels[i];
			String value = (values != null ? values[i] : null);
			Object object = objects[i];

			addOption(label, value, object);
		}
	}

	/**
	 * Delete all the old selectable options and add the group of new selectable options.
	 * <p>
	 * Each of the option labels, option values and option objects contained in the passed in arrays will be used for their corresponding
	 * {@link Option}<code>[]</code> element. The labels and objects are required; the values may be <code>null</code>.
	 * </p>
	 * <p>
	 * The arrays passed in must have the same length, otherwise an exception will be thrown.
	 * </p>
	 * 
	 * @param labels an array of labels used to signify corresponding {@link Option}<code>[]</code> elements to a user.
	 * @param values an array of underlying values of corresponding {@link Option}<code>[]</code> elements, i.e the each of the values of
	 *            these options in terms of HTTP requests.
	 * @param objects a more or less arbitrary array of <code>Object</code>s of each of the corresponding {@link Option}<code>[]</code>
	 *            elements
	 */
	public void setOptions(String[] labels, String[] values, Object[] objects)
	{
		// Clearing first also drops the selection, previous value and filter before the new
		// options are added.
		clear();

		addOptions(labels, values, objects);
	}

	/**
	 * Removes an option corresponding to the value passed.
	 * <p>
	 * The first option in this <code>Select</code> whose value matches will be the one removed. If no matching value exists or a
	 * <code>null</code> value is passed, <code>null</code> will be returned.
	 * </p>
	 * 
	 * @param value a <code>String</code> used as the value corresponding to the option to be removed
	 * @return the removed <code>Option</code> instance
	 */
	public Option removeOption(String value)
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug("removeOption: " + value);
		}

		// we check to see if the value is null
		if (value == null)
		{
			return null;
		}

		synchronized (_options)
		{

			// we loop so that we can return the found option
			Option option = null;
			int count = _options.size();

			for (int i = 0; i < count; i++)
			{
				option = (Option) _options.get(i);

				// Options added with a null value never match.
				if (value.equals(option.getValue()))
				{
					// Only the first match is removed; later options with the same value stay.
					_options.remove(i);

					// invalidate the cached filtered options
					_filteredCachedOptions = null;

					return option;
				}
			}

			// nothing to remove
			return null;
		}
	}

	/**
	 * Remove all the options corresponding to each corresponding value in the passed in sequences of values.
	 * <p>
	 * If an argument value matches no value within this <code>Select</code>, then the return <code>array</code> will not have such a
	 * corresponding option, i.e. the return array may have fewer elements than the size of the argument, but it will never have more.
	 * </p>
	 * 
	 * @param values a <code>String[]</code> values to be removed
	 * @return a corresponding <code>array</code> of the removed <code>Option</code> instances
	 */
	public Option[] removeOptions(String[] values)
	{
		if (values == null)
		{
			throw new IllegalArgumentException("The values argument may not be null");
		}

		List removedOptions = new ArrayList();

		for (int i = 0; i < values.length; i++)
		{
			// Each value removes at most one option; a value repeated in the array removes one
			// more duplicate each time.
			Option removedOption = removeOption(values[i]);

			if (removedOption != null)
			{
				removedOptions.add(removedOption);
			}
		}

		// this will return an Option[] array having the exact same length as the list
		return (Option[]) removedOptions.toArray(new Option[removedOptions.size()]);
	}

	/**
	 * Returns the options of this <code>Select</code> matching the current filter pattern, or all options if there is none.
	 * <p>
	 * The maximum size of the <code>List</code> returned by this method after filtering is dictated by the {@link
	 * #setMaximumOptionCount} method. If the count of the options would exceed the maximum, then the <code>List</code> is shortened to
	 * the maximum count, and an <code>Option</code> containing a value of null and the label retrieved from
	 * {@link #getMaximumOptionCountLabel()} is appended.
	 * 
	 * @return the options for the select after filtering
	 * @see #setMaximumOptionCount
	 */
	public synchronized List getOptions()
	{

		List options = null;

		// first check whether there is a filter to even apply
		if (_filterPattern == null)
		{
			LOG.debug("no _filterPattern in getOptions(), using _options");

			// use all available options
			options = _options;
		}
		else
		{
			LOG.debug("_filterPattern found in getOptions(), using _filteredCachedOptions");

			// check to see whether it is necessary to iterate over the internal options and rebuild the filtered options cache
			if (_filteredCachedOptions == null)
			{
				LOG.debug("filter pattern must have changed or options were added/removed--rebuilding cache");

				synchronized (_options)
				{
					// The cache is rebuilt while _options is locked so no option can be added or
					// removed halfway through the scan.
					_filteredCachedOptions = Collections.synchronizedList(new ArrayList());

					synchronized (_filteredCachedOptions)
					{
						// now iterate over each of the options evaluating whether they apply or not
						int count = _options.size();

						for (int i = 0; i < count; i++)
						{
							Option option = (Option) _options.get(i);
							Matcher matcher = _filterPattern.matcher(option.getLabel());

							// find() is used, so a pattern without anchors matches anywhere in the
							// label; setSimpleFilterPattern adds ^ and $ to force a whole-label
							// match.
							if (matcher.find())
							{
								_filteredCachedOptions.add(option);
							}

						}
					}
				}
			}

			// use the cached options
			options = _filteredCachedOptions;
		}

		// A negative maximum disables the limit. Example: 12 options with a maximum of 10 give
		// options 0 to 9 plus the overrun option, 11 entries in all.
		if (_maximumOptionCount >= 0 && options.size() > _maximumOptionCount)
		{
			LOG.debug("options count exceeded in getOptions(), truncating the list");

			int optionCount = options.size();

			// copy the list so the underlying options are not truncated
			options = new ArrayList(options);

			// remove the options beyond the maximum, starting from the end
			for (int i = optionCount - 1, cutoffIndex = (_maximumOptionCount - 1); i > cutoffIndex; i--)
			{
				options.remove(i);
			}

			// now add on the label to signify the overrun
			String maxCountLabel = getMaximumOptionCountLabel();
			// The overrun option carries a null value and uses its label as its object.
			Option maxCountOption = new Option(maxCountLabel, null, maxCountLabel);
			options.add(maxCountOption);
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getOptions: " + options);
		}

		return options;
	}

	/**
	 * Returns the labels of the options returned by {@link #getOptions()}.
	 * 
	 * @return a <code>List</code> of labels of options for this <code>Select</code>
	 */
	public List getOptionLabels()
	{
		List options = getOptions();
		Iterator iterator = options.iterator();
		List optionLabels = new ArrayList(options.size());

		while (iterator.hasNext())
		{
			Option option = (Option) iterator.next();

			optionLabels.add(option.getLabel());
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getOptionLabels: " + optionLabels);
		}

		return optionLabels;
	}

	/**
	 * Returns the values of the options returned by {@link #getOptions()}.
	 * 
	 * @return a <code>List</code> of values of options for this <code>Select</code>
	 */
	public List getOptionValues()
	{
		List options = getOptions();
		Iterator iterator = options.iterator();
		List optionValues = new ArrayList(options.size());

		while (iterator.hasNext())
		{
			Option option = (Option) iterator.next();

			optionValues.add(option.getValue());
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getOptionValues: " + optionValues);
		}

		return optionValues;
	}

	/**
	 * Returns the objects of the options returned by {@link #getOptions()}.
	 * 
	 * @return a <code>List</code> of objects of options for this <code>Select</code>
	 */
	public List getOptionObjects()
	{
		List options = getOptions();
		Iterator iterator = options.iterator();
		List optionObjects = new ArrayList(options.size());

		while (iterator.hasNext())
		{
			Option option = (Option) iterator.next();

			optionObjects.add(option.getObject());
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getOptionObjects: " + optionObjects);
		}

		return optionObjects;
	}

	/**
	 * Iterates over the options for this <code>Select</code> returning the label corresponding to the passed in value. If no such option
	 * label for the given option value exists, a <code>null</code> will be returned.
	 * 
	 * @param value the value for which is to be found the corresponding option label
	 * @return the label corresponding to the corresponding option value
	 */
	public String getOptionLabelForValue(String value)
	{
		if (value == null)
		{
			return null;
		}

		List options = getOptions();
		Iterator iterator = options.iterator();
		Option option;

		while (iterator.hasNext())
		{
			option = (Option) iterator.next();

			if (value.equals(option.getValue()))
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("getOptionLabelForValue: " + option.getLabel());
				}

				return option.getLabel();
			}
		}

		LOG.debug("getOptionLabelForValue: null");

		return null;
	}

	/**
	 * Returns the value of the option corresponding to the label passed in. If the label has multiple options, then the first one
	 * encountered will be the one used. If no such option value for the given option label exists, a <code>null</code> will be returned.
	 * 
	 * @param label the label for which it is wanted to find the corresponding option value
	 * @return the value corresponding to the corresponding option label
	 */
	public String getOptionValueForLabel(String label)
	{
		if (label == null)
		{
			return null;
		}

		List options = getOptions();
		Iterator iterator = options.iterator();
		Option option;

		while (iterator.hasNext())
		{
			option = (Option) iterator.next();

			if (option.getLabel().equals(label))
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("getOptionValueForLabel: " + option.getValue());
				}

				return option.getValue();
			}
		}

		LOG.debug("getOptionValueForLabel: null");

		return null;
	}

	/**
	 * Returns whether this <code>Select</code> contains the label passed in.
	 * 
	 * @param label the label for which it is wanted to find a corresponding option
	 * @return <code>true</code> if this select contains an option for the label; <code>false</code> otherwise
	 */
	public boolean containsOptionLabel(String label)
	{
		if (label == null)
		{
			return false;
		}

		return (getOptionObjectForLabel(label) != null);
	}

	/**
	 * Returns whether this <code>Select</code> contains the value passed in. This method is a shortcut for {@link
	 * #getOptionObjectForValue}
	 * 
	 * @param value the value for which it is wanted to find a corresponding option
	 * @return <code>true</code> if this select contains an option for the value; <code>false</code> otherwise
	 */
	public boolean containsOptionValue(String value)
	{
		if (value == null)
		{
			return false;
		}

		return (getOptionObjectForValue(value) != null);
	}

	/**
	 * Returns whether this <code>Select</code> contains the <i>object</i> passed in as evaluated by the {@link Comparable#compareTo}
	 * method of <i>object</i>. This method is a shortcut for {@link #getOptionValueForObject}.
	 * 
	 * @param object the object for which it is wanted to find a corresponding option
	 * @return <code>true</code> if this select contains an option for the object; <code>false</code> otherwise
	 */
	public boolean containsOptionObject(Comparable object)
	{
		if (object == null)
		{
			return false;
		}

		return (getOptionValueForObject(object) != null);
	}

	/**
	 * Iterates over the options for this <code>Select</code> returning the value corresponding to the passed in comparable <b>object</b>.
	 * The {@link Comparable#compareTo} method of <i>object</i> is used to evaluate membership. If an option whose object does not
	 * implement the <code>Comparable</code> interface is reached, <code>null</code> is returned.
	 * <p>
	 * This method will use the first such found option whose <i>object</i> matches (compareTo == 0) to <i>object</i> argument. If no such
	 * option value for the given option object exists, a <code>null</code> will be returned.
	 * </p>
	 * 
	 * @param comparable the object for which is to be found the corresponding option value
	 * @return the value corresponding to the corresponding option object
	 */
	public String getOptionValueForObject(Comparable comparable)
	{
		if (comparable == null)
		{
			return null;
		}

		List options = getOptions();
		Iterator iterator = options.iterator();
		Option option;

		while (iterator.hasNext())
		{
			option = (Option) iterator.next();

			Object objectForOption = option.getObject();

			// The scan stops with null at the first option whose object is not Comparable, even if
			// a later option would have matched.
			if (!(objectForOption instanceof Comparable))
			{
				return null;
			}

			Comparable comparableForOption = (Comparable) objectForOption;

			// Matching uses compareTo of the argument, so its type decides equality; an option
			// object of an incompatible type can raise a ClassCastException.
			if (comparable.compareTo(comparableForOption) == 0)
			{
				return option.getValue();
			}
		}

		return null;
	}

	/**
	 * Iterates over the options for this <code>Select</code> returning the object of the option corresponding to the label passed in. If
	 * the label has multiple options, then the first one encountered will be the one used. If no such option exists for the given label, a
	 * <code>null</code> will be returned.
	 * 
	 * @param label the label for which it is wanted to find the corresponding option
	 * @return the object corresponding to the corresponding option label
	 */
	public Object getOptionObjectForLabel(String label)
	{
		if (label == null)
		{
			return null;
		}

		List options = getOptions();
		Iterator iterator = options.iterator();
		Option option;

		while (iterator.hasNext())
		{
			option = (Option) iterator.next();

			if (option.getLabel().equals(label))
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("getOptionObjectForLabel: " + option.getObject());
				}

				return option.getObject();
			}
		}

		LOG.debug("getOptionObjectForLabel: null");

		return null;
	}

	/**
	 * Iterates over the options for this <code>Select</code> returning the object corresponding to the passed in value. If no such
	 * corresponding option object exists, a <code>null</code> will be returned.
	 * 
	 * @param value the value for which is to be found the corresponding option object
	 * @return the object corresponding to the corresponding option value
	 */
	public Object getOptionObjectForValue(String value)
	{
		if (value == null)
		{
			return null;
		}

		List options = getOptions();
		Iterator iterator = options.iterator();
		Option option;

		while (iterator.hasNext())
		{
			option = (Option) iterator.next();

			if (value.equals(option.getValue()))
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("getOptionObjectForValue: " + option.getObject());
				}

				return option.getObject();
			}
		}

		LOG.debug("getOptionObjectForValue: null");

		return null;
	}

	/**
	 * Only used internally.
	 * 
	 * @param message the message.
	 */
	private void throwException(String message)
	{
		throw new IllegalStateException("SELECT ERROR: " + message);
	}

	/**
	 * Throws if a single-selection method is invoked on a multiple-selection <code>Select</code>.
	 */
	private void throwIfIsMultipleSelect()
	{
		if (_isMultipleSelect)
		{
			throwException("Single-selection method invoked on a multiple-selection Select");
		}
	}

	/**
	 * Throws if a multiple-selection method is invoked on a single-selection <code>Select</code>.
	 */
	private void throwIfIsSingleSelect()
	{
		if (!_isMultipleSelect)
		{
			throwException("Multiple-selection method invoked on a single-selection Select");
		}
	}

	/**
	 * Used for easy use on an HTML form to dynamically set the size to be equal to the number of options.
	 * 
	 * @return the number of options returned by {@link #getOptions()}
	 */
	public int getSize()
	{
		List optionValues = getOptionValues();
		// getOptionValues never returns null, so this branch is never taken.
		if (optionValues == null)
		{
			return 0;
		}

		return optionValues.size();
	}

	/**
	 * Used for easy use on an HTML form to dynamically disable the select whenever there currently exist no options as per the current
	 * {@link #setFilterPattern(String,boolean)}.
	 * 
	 * @return a <code>boolean</code> indicator as to whether the enclosed options of this <code>Select</code> are considered to be
	 *         <em>empty</em>
	 */
	public boolean isEmpty()
	{
		List optionValues = getOptionValues();
		if (optionValues == null)
		{
			return true;
		}

		// Empty means no option survives the current filter; an explicitly set maximum of zero
		// leaves only the appended overrun option, so the Select then counts as non-empty.
		return optionValues.isEmpty();
	}

	/**
	 * Sets the value of the <code>Option</code> that you want to be selected. This value must be among those corresponding to the options
	 * that are selectable for this <code>Select</code>, or no selection will be made (lenient mode) or an exception will be thrown. The
	 * default value is <code>null</code>.
	 * 
	 * @param value the value of the selected option
	 * @see #setLenient(boolean)
	 */
	public void setSelectedOptionValue(String value)
	{
		throwIfIsMultipleSelect();

		// check whether the value is non-null and among the selectable option values
		boolean isNonNullValue = (value != null);
		// A null value is allowed through to clear the selection, since containsOptionValue
		// returns false for null.
		boolean isValueContainedInSelect = (containsOptionValue(value));

		// now depending on the lenient attribute we'll have it behave a certain way
		if (isNonNullValue && !isValueContainedInSelect)
		{
			// we have a non-null value that is not among those that are selectable in this Select

			StringBuffer errorMsg = new StringBuffer("Argument (").append(value).append(") is not a selectable option value");

			// check for lenient behavior
			if (_isLenient)
			{
				errorMsg.append(", selection will not change (the select is lenient)");

				// only write the message if we're debugging
				if (LOG.isDebugEnabled())
				{
					LOG.debug(errorMsg.toString());
				}

				// we don't set anything: we simply return
				return;
			}
			else
			{
				// append a suggestion for handling the problem
				errorMsg.append(", consider setting the select to lenient with select.setLenient(true)");

				// only print this list out if we're debugging, because it can be enormous
				if (LOG.isDebugEnabled())
				{
					// Lists the option values only at debug level, since the list can be very
					// large.
					LOG.debug("Option values currently in Select are: " + WmCollections.collectionToString(getOptionValues(), ", "));
				}

				// note that we're not in lenient mode, and consequently throw an exception
				throw new IllegalArgumentException(errorMsg.toString());
			}
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("setSelectedOptionValue=" + value);
		}

		// reassign the previously selected value
		_previouslySelectedOptionValue = _selectedOptionValue;

		// and finally perform the assignment
		_selectedOptionValue = value;
	}

	/**
	 * Sets the current selected value to be <code>null</code> by invoking {@link #setSelectedOptionValue} with <code>null</code>.
	 */
	public void clearCurrentSelection()
	{
		setSelectedOptionValue(null);
	}

	/**
	 * Restores the previously selected value if it is still among the option values; otherwise the selected value is set to
	 * <code>null</code>.
	 */
	public void revertToPreviouslySelectedValue()
	{
		throwIfIsMultipleSelect();

		// check whether the previous value is null or no longer among the option values
		if (_previouslySelectedOptionValue == null || !(getOptionValues().contains(_previouslySelectedOptionValue)))
		{
			// nothing to revert to
			_selectedOptionValue = null;
		}
		else
		{
			_selectedOptionValue = _previouslySelectedOptionValue;
		}
	}

	/**
	 * Returns <em>true</em> when the selected option value is not <code>null</code> and differs from the value selected before the most
	 * recent {@link #setSelectedOptionValue(String)}.
	 * 
	 * @return true when the new selected option value does not equal the old selected option value.
	 */
	public boolean isSelectionChanged()
	{
		throwIfIsMultipleSelect();

		// a null selection is never considered a change
		return _selectedOptionValue == null ? false : !_selectedOptionValue.equals(_previouslySelectedOptionValue);
	}

	/**
	 * Sets the value of the <code>Option</code> that you want to be selected according to the <code>index</code> corresponding to the
	 * options selectable for this <code>Select</code>. Passing in a value of <code>-1</code> causes the selected value to be set to
	 * <code>null</code>.
	 * 
	 * @param index the index of the option to be selected
	 */
	public void setSelectedOptionIndex(int index)
	{
		// The index is relative to getOptions(), so it counts only options passing the current
		// filter and may land on the overrun marker, whose value is null and so clears the
		// selection.
		String selectedOptionValue = (index == -1 ? null : (String) getOptionValues().get(index));

		setSelectedOptionValue(selectedOptionValue);
	}

	/**
	 * Selects the <code>Option</code> whose object equals the given object.
	 * 
	 * @param object the object corresponding to the option to be selected
	 */
	public void setSelectedOptionObject(Object object)
	{
		// indexOf returns -1 when no object is equal, which setSelectedOptionIndex maps to a null
		// selection rather than an exception.
		setSelectedOptionIndex(getOptionObjects().indexOf(object));
	}

	/**
	 * Returns the value of the option most recently selected with {@link #setSelectedOptionValue} or {@link #setSelectedOptionIndex(int)}.
	 * The default value is <code>null</code>.
	 * 
	 * @return the <code>String</code> value of the most recently selected option
	 */
	public String getSelectedOptionValue()
	{
		throwIfIsMultipleSelect();

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionValue: " + _selectedOptionValue);
		}

		return _selectedOptionValue;
	}

	/**
	 * Returns the index of the option most recently selected with {@link #setSelectedOptionValue} or {@link #setSelectedOptionIndex(int)},
	 * relative to the options displayed for this <code>Select</code>. The default <code>index</code> is <code>0</code>.
	 * 
	 * @return the <code>int</code> index of the most recently selected option
	 */
	public int getSelectedOptionIndex()
	{
		throwIfIsMultipleSelect();

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionIndex for selected value:" + _selectedOptionValue);
		}

		List options = getOptions();

		int n = options.size();
		for (int i = 0; i < n; i++)
		{
			Option option = (Option) options.get(i);
			// An option with a null value, such as the overrun marker appended when the maximum
			// count is exceeded, never matches.
			if (_selectedOptionValue != null && _selectedOptionValue.equals(option.getValue()))
			{
				return i;
			}
		}

		// if no matching option could be found return the default selected option
		return 0;
	}

	/**
	 * Returns the label of the option most recently selected with {@link #setSelectedOptionValue} or {@link #setSelectedOptionIndex(int)},
	 * relative to the options displayed for this <code>Select</code>. The default value is <code>null</code>.
	 * 
	 * @return the <code>String</code> label of the most recently selected option
	 */
	public String getSelectedOptionLabel()
	{
		throwIfIsMultipleSelect();

		String selectedOptionLabel = getOptionLabelForValue(_selectedOptionValue);

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionLabel: " + selectedOptionLabel);
		}

		return selectedOptionLabel;
	}

	/**
	 * Returns the object of the option corresponding the value of the most recent {@link #setSelectedOptionValue} or {@link
	 * #setSelectedOptionIndex(int)}, relative to the options displayed for this <code>Select</code>. The default value is
	 * <code>null</code>.
	 * <p>
	 * A value of <code>null</code> will be returned if any of the following scenarios occur:
	 * <ul>
	 * <li>no option value is selected
	 * <li>this <code>Select</code> currently contains no option with the selected value that isn't filtered out by {@link #setFilterPattern}
	 * </ul>
	 * </p>
	 * 
	 * @return the Object corresponding to the currently selected option
	 * @see #setLenient
	 */
	public Object getSelectedOptionObject()
	{
		throwIfIsMultipleSelect();

		Object selectedOptionObject = getOptionObjectForValue(_selectedOptionValue);

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionObject: " + selectedOptionObject);
		}

		return selectedOptionObject;
	}

	/**
	 * Sets the values of the <code>Option</code>s to be selected in a multiple selection-enabled <code>Select</code>.
	 * <p>
	 * If any of the passed in values is not among the selectable option values of this <code>Select</code>, an exception will be thrown
	 * unless this <code>Select</code> is lenient, in which case the values are set anyway.
	 * </p>
	 * 
	 * @param values the <code>String[]</code> of values
	 * @see #setLenient(boolean)
	 */
	public void setSelectedOptionValues(String[] values)
	{
		throwIfIsSingleSelect();

		// A null array is stored as is, so the multiple-selection getters that read its length
		// then throw a NullPointerException.
		if (values != null && values.length > 0)
		{
			List optionValues = getOptionValues();

			for (int i = 0; i < values.length; i++)
			{
				String value = values[i];

				// In lenient mode unknown values are still stored; the single-selection setter
				// instead leaves its selection unchanged.
				if (!optionValues.contains(value))
				{
					if (!_isLenient)
					{
						throw new IllegalArgumentException("Argument (" + value + ") is not a selectable option value");
					}
					else
					{
						if (LOG.isDebugEnabled())
						{
							LOG.debug("Argument (" + value + ") is not a selectable option value");
						}
					}
				}
			}
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("setSelectedOptionValues=" + values);
		}

		_selectedOptionValues = values;
	}

	/**
	 * Sets the values of the <code>Option</code>s to be selected according to the value of corresponding indexes in a multiple
	 * selection-enabled <code>Select</code>.
	 * 
	 * @param indexes the <code>int[]</code> of indexes of multi selected options
	 */
	public void setSelectedOptionIndexes(int[] indexes)
	{
		// if null clear selected option values
		if (indexes == null)
		{
			setSelectedOptionValues(new String[0]);
		}
		else
		{
			List optionValues = getOptionValues();
			String[] selectedOptionValues = new String[indexes.length];

			for (int i = 0; i < indexes.length; i++)
			{
				// Indexes refer to the filtered and truncated option list; an index out of range
				// throws IndexOutOfBoundsException.
				selectedOptionValues[i] = (String) optionValues.get(indexes[i]);
			}

			setSelectedOptionValues(selectedOptionValues);
		}
	}

	/**
	 * Returns the selected option values whenever this <code>Select</code> is set to multiple selection.
	 * 
	 * @return a <code>String[]</code> of values of the most recently selected multi option
	 */
	public String[] getSelectedOptionValues()
	{
		throwIfIsSingleSelect();

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionValues: " + _selectedOptionValues);
		}

		return _selectedOptionValues;
	}

	/**
	 * Returns the selected option labels whenever this <code>Select</code> is set to multiple selection.
	 * 
	 * @return a <code>String[]</code> of labels of the most recently selected multi option
	 */
	public String[] getSelectedOptionLabels()
	{
		throwIfIsSingleSelect();

		String[] selectedOptionLabels = new String[_selectedOptionValues.length];

		for (int i = 0; i < _selectedOptionValues.length; i++)
		{
			String selectedOptionValue = _selectedOptionValues[i];
			// A selected value no longer visible yields a null label at the same position, so the
			// result keeps the length of the selection.
			String selectedOptionLabel = getOptionLabelForValue(selectedOptionValue);
			selectedOptionLabels[i] = selectedOptionLabel;
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionLabels: " + selectedOptionLabels);
		}

		return selectedOptionLabels;
	}

	/**
	 * Returns the selected option objects whenever this <code>Select</code> is set to multiple selection.
	 * 
	 * @return an <code>Object[]</code> of objects of the most recently selected multi option
	 */
	public Object[] getSelectedOptionObjects()
	{
		throwIfIsSingleSelect();

		Object[] selectedOptionObjects = new Object[_selectedOptionValues.length];

		for (int i = 0; i < _selectedOptionValues.length; i++)
		{
			String selectedOptionValue = _selectedOptionValues[i];
			// As with labels, a value no longer visible gives a null entry.
			Object selectedOptionObject = getOptionObjectForValue(selectedOptionValue);
			selectedOptionObjects[i] = selectedOptionObject;
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("getSelectedOptionObjects: " + selectedOptionObjects);
		}

		return selectedOptionObjects;
	}

	/**
	 * <p>
	 * Copies this instance. The option list, the selected option values and the cached filtered options are copied; the
	 * <code>Option</code> instances themselves are shared.
	 * </p>
	 * 
	 * @return a copy of this <code>Select</code>, or <code>null</code> if cloning fails
	 */
	public Object clone()
	{
		try
		{
			// get the shallow copy
			Select result = (Select) super.clone();

			// copy the internal options so changes to one Select do not affect the other
	        if (_options != null) {
	          // Only the list is copied; both Selects share the same Option instances.
	          result._options = Collections.synchronizedList(new ArrayList(_options));
	        }

			// copy the selected option values; otherwise the same array would be shared
			if (_selectedOptionValues != null)
			{
				result._selectedOptionValues = _selectedOptionValues.clone();
			}

			// copy the _filteredCachedOptions, if there are any
			if (_filteredCachedOptions != null)
			{
				// The copied cache is a plain ArrayList rather than a synchronized list, so sort()
				// locks on a list no other code locks on.
				result._filteredCachedOptions = new ArrayList(_filteredCachedOptions);
			}

			// return the new Select
			return result;
		}
		catch (CloneNotSupportedException e)
		{
			// Select implements Cloneable, so this branch should not be reached; callers still get
			// null if it is.
			LOG.error("got an error while attempting to clone: " + this, e);

			return null;
		}
	}
}

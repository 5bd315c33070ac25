/*
 * Wraps a Selector and shows only the options and selections whose labels match a wildcard
 * pattern, while selection writes go straight through to the wrapped Selector unchanged. The
 * pattern is turned into a case-insensitive regular expression once, in setPattern, and every
 * getter then tests labels against it through filter.
 */
package com.jalnorex.prospect.web.struts.reporting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class SelectorFilter {
	Log _log = LogFactory.getLog(this.getClass());

	private static final int CASE_INSENSITIVE = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
	private Selector _root;
	private Pattern _regexp;

	SelectorFilter(Selector root, String pattern) {
		this._root = root;
		this.setPattern(pattern);
	}

	/**
	 * Turns a wildcard pattern into a regex: `*` matches any run of characters and every other
	 * character listed is literal. For example, "a.b*" becomes "a\.b.*". Backslashes are escaped
	 * first so that backslashes added by later steps are not doubled.
	 */
	public void setPattern(String pattern) {
		String repl0 = pattern.replaceAll("\\\\", "\\\\\\\\");
		String repl1 = repl0.replaceAll("\\?", "\\\\?");
		String repl2 = repl1.replaceAll("\\.", "\\\\.");
		// Dots were escaped just above, so the dot inserted here stays a regex wildcard.
		String repl3 = repl2.replaceAll("\\*", ".*");
		repl3 = repl3.replaceAll("\\(", "\\\\(");
		repl3 = repl3.replaceAll("\\)", "\\\\)");
		repl3 = repl3.replaceAll("\\[", "\\\\[");
		repl3 = repl3.replaceAll("\\]", "\\\\]");
		repl3 = repl3.replaceAll("\\{", "\\\\{");
		repl3 = repl3.replaceAll("\\}", "\\\\}");
		repl3 = repl3.replaceAll("\\^", "\\\\^");
		repl3 = repl3.replaceAll("\\$", "\\\\$");
		repl3 = repl3.replaceAll("\\+", "\\\\+");

		_regexp = Pattern.compile(repl3, CASE_INSENSITIVE);
	}

	public final Collection getOptions() {
		Collection options = _root.getOptions();
		return filterLVBs(options);
	}

	private Collection filterLVBs(Collection options) {
		Collection outgoing = new ArrayList();
		
		for(Iterator i = options.iterator(); i.hasNext();) {
			LabelValueBean labelValueBean = (LabelValueBean) i.next();
			if(filter(labelValueBean)) {
				_log.debug("Filter out option " + labelValueBean.getLabel() + " using pattern " + this._regexp.pattern());
			}
			else {
				outgoing.add(labelValueBean);
			}
		}
		return outgoing;
	}

	protected boolean filter(LabelValueBean labelValueBean) {
		return filter(labelValueBean.getLabel());
	}
	
	/**
	 * A true result means the label is dropped. matches() must cover the whole label, so "bob*"
	 * keeps "Bobby" but drops "xbob". A null label is always dropped.
	 */
	protected boolean filter(String label) {
		if(label == null) {
			_log.debug("Detected null label for root filter " + this._root);
			return true;
		}
		
		Matcher m = this._regexp.matcher(label);
		return !m.matches();
	}

	/**
	 * getSelectedLabel on the wrapped Selector gives "" when nothing is selected. That empty label
	 * survives only if the pattern matches an empty string, such as "*".
	 */
	public final String getSelectedOption() {
		if(filter(this._root.getSelectedLabel()))
			return "";
		
		return this._root.getSelectedOption();
	}

	public final String[] getSelectedOptions() {
		Collection outgoing = new ArrayList();
		
		String[] rootOptions = this._root.getSelectedOptions();
		if(rootOptions == null)
			return null;
		
		String[] rootLabels = this._root.getSelectedLabels();
		
		for(int i=0; i < rootOptions.length; i++) {
			String option = rootOptions[i];
			// getSelectedLabels skips options that have no bean, so when the lengths differ the
			// indexes no longer line up. In that case each label is looked up on its own, and a
			// missing one comes back null, which filter drops.
			String label = rootLabels.length == rootOptions.length ? rootLabels[i] : labelFor(option);
			if(filter(label)) {
				_log.debug("Filter out selected option " + option + " using pattern " + this._regexp.pattern() + " on label " + label);
			}
			else {
				outgoing.add(option);
			}
		}
		
		String[] out = new String[outgoing.size()];
		outgoing.toArray(out);
		
		return out;
	}

	private String labelFor(String option) {
		LabelValueBean lvb = _root.findLVB(option);
		return lvb == null ? null : lvb.getLabel();
	}

	public final void setSelectedOption(String selectedOption) {
		this._root.setSelectedOption(selectedOption);
	}

	public final void setSelectedOptions(String[] selectedOptions) {
		this._root.setSelectedOptions(selectedOptions);
	}
	
	public final String getSelectedLabel() { 
		if(filter(this._root.getSelectedLabel()))
			return "";
			
		return this._root.getSelectedLabel();
	}
}

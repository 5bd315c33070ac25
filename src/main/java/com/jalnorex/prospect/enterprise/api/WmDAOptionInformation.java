package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * Plain holder for one option's name, commands and text; fields are public as well as reachable
 * through accessors.
 */
public final class WmDAOptionInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	public String _optionName;

	public String _optionCommandSrc;

	public String _optionCommandStat;

	public String _languageText;

	public boolean equals(Object o) {
		// Identity equality: two instances with identical fields are still unequal.
		return super.equals(o);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer msg = new StringBuffer("DAOption name=[");
		msg.append(this._optionName);
		msg.append("], commandSrc=[");
		msg.append(this._optionCommandSrc);
		msg.append("], commandStat=[");
		msg.append(this._optionCommandStat);
		msg.append("], text=[");
		msg.append(this._languageText);
		// The text value's closing bracket is never appended.
		return msg.toString();
	}

	/**
	 * @return the _languageText
	 */
	public String getLanguageText() {
		return _languageText;
	}

	/**
	 * @param language
	 *            the _languageText to set
	 */
	public void addLanguage(String language) {
		// Replaces any earlier text rather than adding to it.
		this._languageText = language;
	}

	/**
	 * @return the _optionCommandSrc
	 */
	public String getOptionCommandSrc() {
		return _optionCommandSrc;
	}

	/**
	 * @return the _optionCommandStat
	 */
	public String getOptionCommandStat() {
		return _optionCommandStat;
	}

	/**
	 * @param commandSrc
	 *            the _optionCommandSrc to set
	 * @param commandStat
	 *            the _optionCommandStat to set
	 */
	public void setOptionCommand(String commandSrc, String commandStat) {
		// Nulls become empty strings, so the command getters return null only before this method
		// is first called.
		this._optionCommandSrc = (commandSrc == null) ? "" : commandSrc;
		this._optionCommandStat = (commandStat == null) ? "" : commandStat;
	}

	/**
	 * @return the _optionName
	 */
	public String getOptionName() {
		return _optionName;
	}

	/**
	 * @param name
	 *            the _optionName to set
	 */
	public void setOptionName(String name) {
		this._optionName = name;
	}

}

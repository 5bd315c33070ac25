/*
 * Keeps the settings of a ranking section and renders them as one summary sentence. The settings
 * are top or bottom order, a from/to limit range, the ranked field, the grouping dimension and a
 * frequency. reset, or initRankingArea, which only logs and calls it, must run before getOrder,
 * setSelectedOrder or getFrequency. It must also run before getSummaryText once the set flag is
 * true, because order and _frequency are only created in reset.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.util.FieldSelect;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RankingForm {
	
	private String _selectedDimension;

	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final String[] ORDER = { "TOP","BOTTOM" };
	
	private String _selectedField;
	
	Log log = LogFactory.getLog(this.getClass());

    Selector order;
    String fromLimit;
    String toLimit;
    Selector field;
    FieldSelect dimension;
	private Frequency _frequency;
    /**
     * Changed only through setSet and cleared by reset, and while it is false the summary is just
     * "None selected".
     */
    boolean _isSet;
    
    public Frequency getFrequency() {
		return _frequency;
	}

	/**
	 * Restores defaults: order rebuilt from ORDER, limits "1" to empty, and a new frequency with
	 * option value "9" selected. It also clears the set flag, but field and dimension are left as
	 * they were.
	 */
	public void reset() {

    	_isSet = false;
    	order = new SimpleSelector(ORDER, true);
    	fromLimit = "1";
        toLimit = "";
        _frequency = new Frequency(true);
    	getFrequency().getSelect().setSelectedOptionValue("9");
    }
    
    public void initRankingArea() {     

    	log.debug("Initializing Ranking area.");

        reset();
    }
    
    
    public Selector getOrder() {
		return order;
	}

	public String getFromLimit() {
		return fromLimit;
	}

	public void setFromLimit(String limit) {
		fromLimit = limit;
	}

	public String getToLimit() {
		return toLimit;
	}

	public void setToLimit(String limit) {
		toLimit = limit;
	}

	public Selector getField() {
		return field;
	}
	
	public void setField(Selector field) {
		this.field = field;
	}
	
	public FieldSelect getDimension() {
		return dimension;
	}
	
	public void setDimension(FieldSelect dimension) {
		this.dimension = dimension;
	}

	/**
	 * Prefers the live selector's label and falls back to the name stored by setSelectedField when
	 * there is no selector or its label is null. getSelectedDimension follows the same rule.
	 */
	public String getSelectedField() {
		if (field == null || field.getSelectedLabel() == null) {
			return _selectedField;
		} else {
			return field.getSelectedLabel();
		}
	}
	

	public void setSelectedField(String field) {
		_selectedField = field;
	}
	
	public void setSelectedOrder(String orderType) {
		this.order.setSelectedOption(orderType);
	}
	

	public String getSelectedDimension() {
		if (this.dimension == null || this.dimension.getSelectedOptionLabel() == null) {
		    return _selectedDimension;
		} else {
			return this.dimension.getSelectedOptionLabel();
		}
	}

	public void setSelectedDimension(String name) {
		this._selectedDimension = name;
	}
	
	public void setSet(boolean isSet) {
		this._isSet = isSet;
	}
    
    public String getSummaryText() {
		
		String selectedField = getSelectedField();
	
		if (!_isSet) {
			return "None selected";
		} else {
			// For example, order label "TOP", limits "1" and "5", field "x" and dimension "y" give
			// "TOP from 1 to 5 x by y group by " followed by the frequency's selected label.
			return getOrder().getSelectedLabel() + " from " + getFromLimit() + " to " + 
				getToLimit() + " " + selectedField + " by "
				+ getSelectedDimension() + " group by "
				+ _frequency.getSelect().getSelectedOptionLabel();
		}

	}
    
    
}

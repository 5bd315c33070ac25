package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiField;

/**
 * To calculate a filtered N-High report define an instance of WmFilteredNHigh.
 * The maximum must be greater than the filterCount. The factor must be at least 1; a factor of 1 returns the data
 * with at least the filterCount elements and no more than the maximum element count.
 * To force the function to return an exponentially larger set increase the factor.
 * To run this as a trended N High report, set the field maximum to 1, the filterCount to 5, and the factor to 1.0
 * To run this as the classic N-high report, set sliding frequency id of the definition to null and create a WmFilter to the definition.
 * To run this report as a day or hour of day just modify the frequencyId to daily or hour of day.
 */
public class WmFilteredNHigh  {

    /**
     * Data field the N-high applies to.
     */
    private WmApiField _field;

    /**
     * The maximum number of elements returned from the filtered N-high
     * algorithm
     */
    private int _maximum;

    /**
     * The filter number used to define the number of elements return.
     * The filteredNHigh calculation will return more or less 2X the value of
     * the filterCount
     */
    private int _filterCount;


    /**
     * Increases the number of elements returned from the 2X increase to
     * something higher. Default is 0.
     */
    private float _factor;

    
    private int _frequencyId;


    /**
     * Apply field.
     * @param field
     */
    public void setField(WmApiField field)
    {
        _field = field;
    }


    /**
     * Get Field
     * @return WmApiField
     */
    public WmApiField getField()
    {
        return _field;
    }


    /**
     * Get Maximum
     * @return int
     */
    public int getMaximum()
    {
        return _maximum;
    }


    /**
     * Set Maximum
     * @param i
     */
    public void setMaximum(int i)
    {
        _maximum = i;
    }


    /**
     * Get FilterCount
     * @return int
     */
    public int getFilterCount()
    {
        return _filterCount;
    }


    /**
     * Set FilterCount
     * @param i
     */
    public void setFilterCount(int i)
    {
        _filterCount = i;
    }


    /**
     * Get Factor
     * @return float
     */
    public float getFactor()
    {
        return _factor;
    }


    /**
     * Set Factor
     * @param f
     */
    public void setFactor(float f)
    {
        _factor = f;
    }
    

    /**
	 * Returns the frequency id of this object.
	 * 
	 * @return int
	 */
	public int getFrequencyId() 
	{
		return _frequencyId;
	}


	/**
	 * Set the frequency id of this object. 
	 * The frequency Id has a default of 0.
	 * @param mFrequencyId The frequency id to set.
	 */
	public void setFrequencyId(int mFrequencyId) 
	{
		_frequencyId = mFrequencyId;
	}


	/**
     * Validates this Filtered N-High object.
     * @throws LocalizedException
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage exceptionInfo = validate();

        if ( exceptionInfo != null )
            throw new LocalizedException(exceptionInfo);
    }


    /**
     * Validates this Filtered N-High object.
     * @return LocalizedMessage of invalid input or null if valid.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage exceptionInfo = null;

        // Checked first: equal values also fail, so for maximum 5 the filterCount must be 4 or
        // less.
        if ( _filterCount >= _maximum )
        {
            exceptionInfo = new LocalizedMessage("report.definition.fnh.filter_too_high");
        }
        else if ( _filterCount < 0 )
        {
            exceptionInfo = new LocalizedMessage("report.definition.fnh.filter_lt_zero");
        }
        else if ( _maximum < 1 )
        {
            exceptionInfo = new LocalizedMessage("report.definition.fnh.maximum_lt_one");
        }
        else if ( _factor < 1 )
        {
            // The field's default is 0, so validation fails until setFactor is called with at
            // least 1.
            exceptionInfo = new LocalizedMessage("report.definition.fnh.factor_lt_one");
        }

        return exceptionInfo;
    }


}

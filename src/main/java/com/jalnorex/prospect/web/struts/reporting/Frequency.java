package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.Select;

import org.apache.struts.util.LabelValueBean;

/** Keeps track of frequency options for Scheduling page.  This consists of sequential time units:
 * <br>year, month, week, day, and hour are all potential frequencies.
 * <br>The hour unit may be left out of the options.
 */
public class Frequency
{
    /**
     * The order runs from year down to hour; setSelect counts on Hour being the last row so it can
     * leave it out.
     */
    private String[][] _ary_freq = {
            {"Year","11"},
            {"Month","10"},
            {"Week","9"},
            {"Day","8"},
            {"Hour","7"}
    };

    private Select _select;

    /**
     * Constructor
     * @param includeHour boolean true if hour is included in the options
     */
    public Frequency(boolean includeHour)
    {
        setSelect(includeHour);
    }

    private void setSelect(boolean includeHour)
    {
        _select = new Select(_ary_freq.length);
        for (int i=0, n=_ary_freq.length; i<n; i++) {
            // Every row except the last, Hour, is added unless includeHour is true, giving four
            // options or five.
            if(includeHour || ((i)!=(_ary_freq.length-1))) {
                LabelValueBean obj = new LabelValueBean(_ary_freq[i][0], _ary_freq[i][1]);
                _select.addOption(obj.getLabel(), obj.getValue(), obj);
            }
        }
    }

    public Select getSelect()
    {
        // A lazily built select never includes Hour.
        if (_select == null)
            setSelect(false);

        return _select;
    }

    public void includeYear( boolean isYearIncluded ) {
        // The check goes by the "Year" label, while removal uses its value "11", so both must stay
        // in line with the table.
        boolean isYearAlreadyIncluded = (_select.getOptionObjectForLabel("Year")!=null);
        if(isYearIncluded && !isYearAlreadyIncluded) {
            LabelValueBean obj = new LabelValueBean("Year", "11");
            // Year goes back in at index 0 to keep the order from largest unit to smallest.
            _select.addOption(0, obj.getLabel(), obj.getValue(), obj);
        }
        else if(!isYearIncluded && isYearAlreadyIncluded) {
            _select.removeOption("11");
        }
    }

}

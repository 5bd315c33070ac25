/*
 * Lazily builds a Select of week-start choices: a "System Default" row with value "-1", then
 * Sunday to Saturday as "0" to "6". When a data source name is set and FeatureSettings supplies a
 * default start, the first row's label names that day. It also holds a reset flag.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.Select;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class StartOfWeek {
	Log log = LogFactory.getLog(getClass());
	
	private String _dataSourceName;
	private final int WEEK_MOD = 7;
	private boolean _reset;
	private String [][] _ary_days = {{"System Default", "-1"},
							{"Sunday", "0"},
							{"Monday", "1"},
							{"Tuesday", "2"},
							{"Wednesday", "3"},
							{"Thursday", "4"},
							{"Friday", "5"},
							{"Saturday", "6"}};
	private Select _select;

	
	public void setSelect()
	{
		_select = new Select (_ary_days.length);
		String dfStartofweek = null;
	
		if(_dataSourceName != null) {
			dfStartofweek = new FeatureSettings().getDefaultStartOfWeek(_dataSourceName);
		}

		if(dfStartofweek != null) {
			String defaultValue = null;
			for(int i=1, n= _ary_days.length; i < n; ++i)
			{
				int no = Integer.parseInt(_ary_days[i][1]);
				// The default is taken modulo 7, so "8" gives 1, which is Monday. A negative
				// default finds no row and leaves the label as it is. A non-numeric default throws
				// NumberFormatException. The loop starts at 1, so the default row is never
				// matched.
				if( no == (Integer.parseInt(dfStartofweek) % WEEK_MOD) ) {
					defaultValue = _ary_days[i][0];
					break;
				}
			}

			if(defaultValue != null) {
				// This writes into the instance array, so the changed label stays for any later
				// setSelect call.
				_ary_days[0][0] = "Default (" + defaultValue + ")";
			}
		}
	

		for (int i = 0, n = _ary_days.length; i < n; i++ )
		{
			LabelValueBean obj = new LabelValueBean (_ary_days[i][0], _ary_days[i][1]);
			_select.addOption (obj.getLabel(), obj.getValue(), obj );
		}
	}

	public Select getSelect() {
		// The Select is built only once, so a data source name set after the first call has no
		// effect unless setSelect is called again.
		if(_select == null)
			setSelect();

		return _select;
	}

	public void setDataSourceName(String s) {
			_dataSourceName = s;
	}
	
	public boolean isStartOfWeekEnabled(){
			return new FeatureSettings().isStartOfWeekEnabled(_dataSourceName);
	}

	public boolean isReset()
	{
		return _reset;
	}

	public void setReset(boolean _reset)
	{
		this._reset = _reset;
	}


}

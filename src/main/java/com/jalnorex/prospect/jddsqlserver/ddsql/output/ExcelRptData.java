package com.jalnorex.prospect.jddsqlserver.ddsql.output;

/**
 *	Creates a record out of a label/data pair
 */
public class ExcelRptData
{
	private String			_label	= "";
	private String			_data	= "";

	/**
	 * Label and data are stored as given, so a null argument replaces the empty-string default.
	 */
	public ExcelRptData(String label, String data)
	{
		_label = label;
		_data = data;
	}

	public String getLabel()
	{
		return _label;
	}

	public String getData()
	{
		return _data;
	}
}

/*
 * Holds one report section's settings: its report type, a subtype, a list of data entries, and
 * integer fields for its start, end, header start and end, totals and highlight. The constructor
 * sets type and subtype and gives an empty list; the integers stay zero until their setters run,
 * and the instance id stays null because nothing here assigns it.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import java.util.ArrayList;

public class ExcelRptSection
{
	private ExcelRptType	_rptType;
	private String 			_subType;
	private ArrayList		_data = null;
	private String			_instanceId;
	private int				_sectionStart;
	private int				_sectionEnd;
	private int				_sectionTotals;
	private int				_sectionHighlight;
	private int				_sectionHeaderStart;
	private int				_sectionHeaderEnd;

	public ExcelRptSection(ExcelRptType excelRptType, String subType)
	{
		_rptType = excelRptType;
		_subType = subType;
		_data = new ArrayList();
	}

	public ExcelRptType getExcelRptType()
	{
		return _rptType;
	}

	public void setSubType(String subType)
	{
		_subType = subType;
	}

	public String getSubType()
	{
		return _subType;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
	 * show through getData.
	 */
	public void setData(ArrayList data)
	{
		_data = data;
	}

	/**
	 * Returns the live list, so entries a caller adds or removes change this section's data
	 * directly.
	 */
	public ArrayList getData()
	{
		return _data;
	}

	public String getInstanceId()
	{
		return _instanceId;
	}

	public void setSectionStart(int start)
	{
		_sectionStart = start;
	}

	public int getSectionStart()
	{
		return _sectionStart;
	}

	public void setSectionEnd(int end)
	{
		_sectionEnd = end;
	}

	public int getSectionEnd()
	{
		return _sectionEnd;
	}

	public void setSectionTotals(int sectionTotals)
	{
		_sectionTotals = sectionTotals;
	}

	public int getSectionTotals()
	{
		return _sectionTotals;
	}

	public void setSectionHighlight(int sectionHighlight)
	{
		_sectionHighlight = sectionHighlight;
	}

	public int getSectionHighlight()
	{
		return _sectionHighlight;
	}

	public void setSectionHeaderStart(int sectionHeaderStart)
	{
		_sectionHeaderStart = sectionHeaderStart;
	}

	public int getSectionHeaderStart()
	{
		return _sectionHeaderStart;
	}

	public void setSectionHeaderEnd(int sectionHeaderEnd)
	{
		_sectionHeaderEnd = sectionHeaderEnd;
	}

	public int getSectionHeaderEnd()
	{
		return _sectionHeaderEnd;
	}
}

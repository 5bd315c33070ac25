/*
 * Collects counts of the fields in a report by interval (daily, weekly, monthly) and by kind (UDC,
 * value, determiner), along with a count of summary fields. Callers call the increment and add
 * methods while scanning a report's fields, then use the has* predicates to find which combination
 * of intervals is present. No counter is ever reset, so one instance covers one analysis. toString
 * prints the counts and the two name collections as a text summary.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.report;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SBHReportAnalysis
{

	/**
	 * Both name collections stay null until set; toString then prints them as "null".
	 */
	private Collection sbhDefinitionNamesL = null;

	private Collection vendorFilterNamesL = null;

	/**
	 * All counters start at zero and change only through their increment methods, one step per
	 * call.
	 */
	private int dailyUdcCount = 0;

	private int weeklyUdcCount = 0;

	private int monthlyUdcCount = 0;

	private int dailyValueCount = 0;

	private int dailyDeterminerCount = 0;

	private int weeklyValueCount = 0;

	private int weeklyDeterminerCount = 0;

	private int monthlyValueCount = 0;

	private int monthlyDeterminerCount = 0;

	private int summaryFieldCount = 0;

	/**
	 * Set directly by the caller rather than worked out from the counters, so it can differ from
	 * their sum.
	 */
	private int totalNoOfFieldInReport = 0;

	/**
	 * Sets drop repeated references: adding "A" twice to the daily set leaves one entry. A setter
	 * swaps in the caller's own set, and later add calls write into that set.
	 */
	private Set<String> dailySBHReferences = new HashSet<String>();

	private Set<String> weeklySBHReferences = new HashSet<String>();

	private Set<String> monthlySBHReferences = new HashSet<String>();

	String vendorName = null;

	/**
	 * A raw map that is only stored and handed back here; nothing in this class puts entries into
	 * it.
	 */
	Map sbhdefinitionNameAndEntiyMap = new HashMap();

	public void addDailySBHReference(String reference)
	{
		dailySBHReferences.add(reference);
	}

	public void addWeeklySBHReference(String reference)
	{
		weeklySBHReferences.add(reference);
	}

	public void addMonthlySBHReference(String reference)
	{
		monthlySBHReferences.add(reference);
	}

	public Set<String> getDailySBHReferences()
	{
		return dailySBHReferences;
	}

	public void setDailySBHReferences(Set<String> dailySBHReferences)
	{
		this.dailySBHReferences = dailySBHReferences;
	}

	public Set<String> getMonthlySBHReferences()
	{
		return monthlySBHReferences;
	}

	public void setMonthlySBHReferences(Set<String> monthlySBHReferences)
	{
		this.monthlySBHReferences = monthlySBHReferences;
	}

	public Set<String> getWeeklySBHReferences()
	{
		return weeklySBHReferences;
	}

	public void setWeeklySBHReferences(Set<String> weeklySBHReferences)
	{
		this.weeklySBHReferences = weeklySBHReferences;
	}

	public Map getSbhdefinitionNameAndEntiyMap()
	{
		return sbhdefinitionNameAndEntiyMap;
	}

	public void setSbhdefinitionNameAndEntiyMap(
			Map sbhdefinitionNameAndEntiyMap)
	{
		this.sbhdefinitionNameAndEntiyMap = sbhdefinitionNameAndEntiyMap;
	}

	public String getVendorName()
	{
		return vendorName;
	}

	public void setVendorName(String vendorName)
	{
		this.vendorName = vendorName;
	}

	public void incrementDailyUdcCount()
	{
		this.dailyUdcCount += 1;
	}

	public void incrementWeeklyUdcCount()
	{
		this.weeklyUdcCount += 1;
	}

	public void incrementMonthlyUdcCount()
	{
		this.monthlyUdcCount += 1;
	}

	public void incrementDailyValueCount()
	{
		this.dailyValueCount += 1;
	}

	public void incrementDailyDeterminerCount()
	{
		this.dailyDeterminerCount += 1;
	}

	public void incrementWeeklyValueCount()
	{
		this.weeklyValueCount += 1;
	}

	public void incrementWeeklyDeterminerCount()
	{
		this.weeklyDeterminerCount += 1;
	}

	public void incrementMonthlyValueCount()
	{
		this.monthlyValueCount += 1;
	}

	public void incrementMonthlyDeterminerCount()
	{
		this.monthlyDeterminerCount += 1;
	}

	public void incrementSummaryFieldCount()
	{
		this.summaryFieldCount += 1;
	}

	/**
	 * True once at least one increment has been made, since the count starts at 0.
	 */
	public boolean hasDailyUdcFields()
	{
		if (dailyUdcCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasWeeklyUdcFields()
	{
		if (weeklyUdcCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasMonthlyUdcFields()
	{
		if (monthlyUdcCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasDailyValueFields()
	{
		if (dailyValueCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasDailyDeterminerFields()
	{
		if (dailyDeterminerCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasWeeklyValueFields()
	{
		if (weeklyValueCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasWeeklyDeterminerFields()
	{
		if (weeklyDeterminerCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasMonthlyValueFields()
	{
		if (monthlyValueCount > 0)
		{
			return true;
		}

		return false;
	}

	public boolean hasMonthlyDeterminerFields()
	{
		if (monthlyDeterminerCount > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * An interval has KPIs if any of its three kinds has a count above zero; summary fields are
	 * not part of any interval.
	 */
	public boolean hasDailyKPIs()
	{
		return (hasDailyValueFields() || hasDailyDeterminerFields() || hasDailyUdcFields());
	}

	public boolean hasWeeklyKPIs()
	{
		return (hasWeeklyValueFields() || hasWeeklyDeterminerFields() || hasWeeklyUdcFields());
	}

	public boolean hasMonthlyKPIs()
	{
		return (hasMonthlyValueFields() || hasMonthlyDeterminerFields() || hasMonthlyUdcFields());
	}

	/**
	 * Separate from the interval checks: a report with only summary fields gives false for every
	 * hasXKPIs method.
	 */
	public boolean hasSummaryKPIs()
	{
		if (summaryFieldCount > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Exactly one interval may be present. For example, two daily values plus one weekly UDC make
	 * both hasDailyKPIs and hasWeeklyKPIs true, so this returns false and
	 * hasDailyAndWeeklyKPIsOnly returns true.
	 */
	public boolean hasDailyKPIsOnly()
	{
		if (hasDailyKPIs() && !hasWeeklyKPIs() && !hasMonthlyKPIs())
		{
			return true;
		}

		return false;
	}

	public boolean hasWeeklyKPIsOnly()
	{
		if (hasWeeklyKPIs() && !hasDailyKPIs() && !hasMonthlyKPIs())
		{
			return true;
		}

		return false;
	}

	public boolean hasMonthlyKPIsOnly()
	{
		if (hasMonthlyKPIs() && !hasWeeklyKPIs() && !hasDailyKPIs())
		{
			return true;
		}

		return false;
	}

	/**
	 * The three pair checks each need exactly two intervals. When all three intervals are present,
	 * every *Only method returns false, and the same holds when none is present.
	 */
	public boolean hasDailyAndWeeklyKPIsOnly()
	{
		if (hasDailyKPIs() && hasWeeklyKPIs() && !hasMonthlyKPIs())
		{
			return true;
		}

		return false;
	}

	public boolean hasDailyAndMonthlyKPIsOnly()
	{
		if (hasDailyKPIs() && !hasWeeklyKPIs() && hasMonthlyKPIs())
		{
			return true;
		}

		return false;
	}

	public boolean hasWeeklyAndMonthlyKPIsOnly()
	{
		if (!hasDailyKPIs() && hasWeeklyKPIs() && hasMonthlyKPIs())
		{
			return true;
		}

		return false;
	}

	public Collection getSbhDefinitionNamesL()
	{
		return sbhDefinitionNamesL;
	}

	public void setSbhDefinitionNamesL(Collection sbhDefinitionNamesL)
	{
		this.sbhDefinitionNamesL = sbhDefinitionNamesL;
	}

	public Collection getVendorFilterNamesL()
	{
		return vendorFilterNamesL;
	}

	public void setVendorFilterNamesL(Collection vendorFilterNamesL)
	{
		this.vendorFilterNamesL = vendorFilterNamesL;
	}

	public int getTotalNoOfFieldInReport()
	{
		return totalNoOfFieldInReport;
	}

	public void setTotalNoOfFieldInReport(int totalNoOfFieldInReport)
	{
		this.totalNoOfFieldInReport = totalNoOfFieldInReport;
	}

	/**
	 * The "Total SBH UDC" line adds the three UDC counts, while each "SBH Daily/Weekly/Monthly"
	 * line adds only value and determiner counts. For example, daily value 2, determiner 1 and UDC
	 * 1 print "SBH Daily: 3" and "Daily SBH UDC: 1". The reference sets, the map and vendorName
	 * are not printed.
	 */
	@Override
	public String toString()
	{
		StringBuffer report = new StringBuffer();
		report.append("\n\n");
		// Prints the stored total, not a sum of the counters.
		report.append("Total KPIs:    " + totalNoOfFieldInReport);
		report.append("\n\n");
		report.append("Total SBH UDC:       " + (dailyUdcCount+weeklyUdcCount+monthlyUdcCount));
		report.append("\n");
		report.append("Daily SBH UDC:       " + dailyUdcCount);
		report.append("\n");
		report.append("Weekly SBH UDC:       " + weeklyUdcCount);
		report.append("\n");
		report.append("Monthly SBH UDC:       " + monthlyUdcCount);
		report.append("\n");
		report.append("SBH Daily:     " + (dailyValueCount + dailyDeterminerCount));
		report.append("\n");
		report.append("Value(s):      " + dailyValueCount);
		report.append("\n");
		report.append("Determiner(s): " + dailyDeterminerCount);
		report.append("\n\n");
		report.append("SBH Weekly:    " + (weeklyValueCount + weeklyDeterminerCount));
		report.append("\n");
		report.append("Value(s):      " + weeklyValueCount);
		report.append("\n");
		report.append("Determiner(s): " + weeklyDeterminerCount);
		report.append("\n\n");
		report.append("SBH Monthly:   " + (monthlyValueCount + monthlyDeterminerCount));
		report.append("\n");
		report.append("Value(s):      " + monthlyValueCount);
		report.append("\n");
		report.append("Determiner(s): " + monthlyDeterminerCount);
		report.append("\n\n");
		report.append("Summary:       " + summaryFieldCount);
		report.append("\n\n");
		report.append("SBH Definitions: " + sbhDefinitionNamesL);
		report.append("\n\n");
		report.append("Vendor Filters: " + vendorFilterNamesL);
		report.append("\n\n");
		return report.toString();
	}

}

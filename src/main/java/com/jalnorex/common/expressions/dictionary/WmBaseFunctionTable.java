/*
 * Builds expression function nodes by name from two lookup tables that the constructor fills once:
 * a standard table of scalar, string, date, aggregation, data-availability and vector functions,
 * and an extended table holding only the TA aggregation nodes. makeStandard and makeExtended each
 * read one table and, when given a non-null argument vector, attach it to the node they found.
 * makeFunction chains them, trying the extended table first unless standardOnly is set and falling
 * back to the standard one. An unknown name yields null rather than an exception, so callers must
 * check the result.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.function.WmExpAGGRFunctionNode;
import com.jalnorex.common.expressions.function.WmExpAbsFunctionNode;
import com.jalnorex.common.expressions.function.WmExpDataAvailBlock;
import com.jalnorex.common.expressions.function.WmExpDataAvailKPI;
import com.jalnorex.common.expressions.function.WmExpGetKciLimitFunctionNode;
import com.jalnorex.common.expressions.function.WmExpProjectTimeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTrendFunctionNode;
import com.jalnorex.common.expressions.function.WmExpArcCosFunctionNode;
import com.jalnorex.common.expressions.function.WmExpArcSinFunctionNode;
import com.jalnorex.common.expressions.function.WmExpArcTanFunctionNode;
import com.jalnorex.common.expressions.function.WmExpBridgeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpBridgeListFunctionNode;
import com.jalnorex.common.expressions.function.WmExpCeilFunctionNode;
import com.jalnorex.common.expressions.function.WmExpCoalesceFunctionNode;
import com.jalnorex.common.expressions.function.WmExpConcatFunctionNode;
import com.jalnorex.common.expressions.function.WmExpCosFunctionNode;
import com.jalnorex.common.expressions.function.WmExpCountFunctionNode;
import com.jalnorex.common.expressions.function.WmExpDateToStringFunctionNode;
import com.jalnorex.common.expressions.function.WmExpDecodeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpDegreesFunctionNode;
import com.jalnorex.common.expressions.function.WmExpExpFunctionNode;
import com.jalnorex.common.expressions.function.WmExpFloorFunctionNode;
import com.jalnorex.common.expressions.function.WmExpInGroupFunctionNode;
import com.jalnorex.common.expressions.function.WmExpInRangeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpInTokenizedStringFunctionNode;
import com.jalnorex.common.expressions.function.WmExpIsNullFunctionNode;
import com.jalnorex.common.expressions.function.WmExpLnFunctionNode;
import com.jalnorex.common.expressions.function.WmExpLogFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNullFloatFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNullIntFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNullValueFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNumDaysFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNumEntityPeriodsFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNumHoursFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNumPeriodsFunctionNode;
import com.jalnorex.common.expressions.function.WmExpNumToStringFunctionNode;
import com.jalnorex.common.expressions.function.WmExpPiFunctionNode;
import com.jalnorex.common.expressions.function.WmExpProtectFunctionNode;
import com.jalnorex.common.expressions.function.WmExpRadiansFunctionNode;
import com.jalnorex.common.expressions.function.WmExpRoundFunctionNode;
import com.jalnorex.common.expressions.function.WmExpSinFunctionNode;
import com.jalnorex.common.expressions.function.WmExpSqrFunctionNode;
import com.jalnorex.common.expressions.function.WmExpSqrtFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStrFirstIndexFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStrLastIndexFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStrLengthFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStrReverseFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStringToDateFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStringToFloatFunctionNode;
import com.jalnorex.common.expressions.function.WmExpStringToIntFunctionNode;
import com.jalnorex.common.expressions.function.WmExpSubstringFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTanFunctionNode;
import com.jalnorex.common.expressions.function.WmExpToLowerFunctionNode;
import com.jalnorex.common.expressions.function.WmExpToUpperFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTokenizeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTruncFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVcountFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVindexFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVlabelFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVmaxFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVmeanFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVminFunctionNode;
import com.jalnorex.common.expressions.function.WmExpVsumFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpAvgFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpMaxFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpMinFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpStdDevFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpSumFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTAAvgFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTADefaultFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTAMaxFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTAMinFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTANilFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTAStdDevFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTASumFunctionNode;
import com.jalnorex.common.logging.LogHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Each instance owns its own pair of tables; the only static member is the logger.
 */
class WmBaseFunctionTable 
{
	private static final Logger _logger = LogHelper.getLogger(
    		WmBaseFunctionTable.class);
	
    /**
     * Read by makeStandard, and by makeFunction whenever the extended lookup is skipped or finds
     * nothing.
     */
    FunctionTable _standard = new FunctionTable();

	/**
	 * Read only by makeExtended, which makeFunction calls only when standardOnly is false.
	 */
	FunctionTable _extended = new FunctionTable();

	public WmBaseFunctionTable()
	{
		// Both tables are full before the constructor returns, so every make call sees the
		// complete function set; there is no lazy loading or later registration path in this
		// class.
		primeFunctionTable();
	}

	private void primeFunctionTable()
	{
		// The message is a constant, so the guard only saves the call itself.
		if (_logger.isDebugEnabled())
		{
			_logger.debug("Priming function table.");
		}
		
		// The plain aggregation functions sit in the standard table, so they stay reachable even
		// when makeFunction is called with standardOnly true.
		_standard.add(new WmExpAGGRFunctionNode());
		_standard.add(new WmExpSumFunctionNode());
		_standard.add(new WmExpMinFunctionNode());
		_standard.add(new WmExpMaxFunctionNode());
		_standard.add(new WmExpStdDevFunctionNode());
		_standard.add(new WmExpAvgFunctionNode());
		// The two-argument add supplies the name explicitly, so a second average node is
		// registered under "mean" as well.
		_standard.add("mean", new WmExpAvgFunctionNode());

		// Because makeFunction consults this table first, any name added here that also exists in
		// the standard table would win over the standard node unless the caller passes
		// standardOnly true.
		_extended.add(new WmExpTASumFunctionNode());
		_extended.add(new WmExpTAMaxFunctionNode());
		_extended.add(new WmExpTAMinFunctionNode());
		_extended.add(new WmExpTAAvgFunctionNode());
		_extended.add(new WmExpTANilFunctionNode());
		_extended.add(new WmExpTAStdDevFunctionNode());
		_extended.add(new WmExpTADefaultFunctionNode());

		// Scalar math, string, date, null-handling and bridge functions follow; their order here
		// has no effect on lookup, which goes by name.
		_standard.add(new WmExpAbsFunctionNode());
		_standard.add(new WmExpArcCosFunctionNode());
		_standard.add(new WmExpArcSinFunctionNode());
		_standard.add(new WmExpArcTanFunctionNode());
		_standard.add(new WmExpBridgeFunctionNode());
		_standard.add(new WmExpBridgeListFunctionNode());
		_standard.add(new WmExpConcatFunctionNode());
		_standard.add(new WmExpCeilFunctionNode());
		_standard.add(new WmExpCountFunctionNode());
		_standard.add(new WmExpCoalesceFunctionNode());
		_standard.add(new WmExpCosFunctionNode());
		_standard.add(new WmExpDateToStringFunctionNode());
		_standard.add(new WmExpDecodeFunctionNode());
		_standard.add(new WmExpDegreesFunctionNode());
		_standard.add(new WmExpNumDaysFunctionNode());
		_standard.add(new WmExpNumHoursFunctionNode());
		_standard.add(new WmExpNumEntityPeriodsFunctionNode());
		_standard.add(new WmExpExpFunctionNode());
		_standard.add(new WmExpFloorFunctionNode());
		_standard.add(new WmExpInGroupFunctionNode());
		_standard.add(new WmExpIsNullFunctionNode());
		_standard.add(new WmExpInTokenizedStringFunctionNode());
		_standard.add(new WmExpInRangeFunctionNode());
		_standard.add(new WmExpNullIntFunctionNode());
		_standard.add(new WmExpNullFloatFunctionNode());
		_standard.add(new WmExpNullValueFunctionNode());
		_standard.add(new WmExpNumPeriodsFunctionNode());
		_standard.add(new WmExpNumToStringFunctionNode());
		_standard.add(new WmExpStrLengthFunctionNode());
		_standard.add(new WmExpLnFunctionNode());
		_standard.add(new WmExpLogFunctionNode());
		_standard.add(new WmExpPiFunctionNode());
		_standard.add(new WmExpProtectFunctionNode());
		_standard.add(new WmExpRadiansFunctionNode());
		_standard.add(new WmExpRoundFunctionNode());
		_standard.add(new WmExpStrReverseFunctionNode());
		_standard.add(new WmExpSinFunctionNode());
		_standard.add(new WmExpSqrFunctionNode());
		_standard.add(new WmExpSqrtFunctionNode());
		_standard.add(new WmExpStringToIntFunctionNode());
		_standard.add(new WmExpStringToFloatFunctionNode());
		_standard.add(new WmExpStringToDateFunctionNode());
		_standard.add(new WmExpSubstringFunctionNode());
		_standard.add(new WmExpStrFirstIndexFunctionNode());
		_standard.add(new WmExpStrLastIndexFunctionNode());
		_standard.add(new WmExpTanFunctionNode());
		_standard.add(new WmExpTruncFunctionNode());
		_standard.add(new WmExpTokenizeFunctionNode());
		_standard.add(new WmExpToLowerFunctionNode());
		_standard.add(new WmExpToUpperFunctionNode());

		// Data availability, trend, projected time and limit functions share the standard table
		// with the basic functions.
		_standard.add(new WmExpDataAvailKPI());
		_standard.add(new WmExpDataAvailBlock());
		_standard.add(new WmExpTrendFunctionNode());
		_standard.add(new WmExpProjectTimeFunctionNode());
		_standard.add(new WmExpGetKciLimitFunctionNode());

		// Vector functions; like all entries above, each add gets its own newly built node
		// instance.
		_standard.add(new WmExpVsumFunctionNode());
		_standard.add(new WmExpVcountFunctionNode());
		_standard.add(new WmExpVminFunctionNode());
		_standard.add(new WmExpVmaxFunctionNode());
		_standard.add(new WmExpVmeanFunctionNode());
		_standard.add(new WmExpVlabelFunctionNode());
		_standard.add(new WmExpVindexFunctionNode());
		// A second vindex node is registered under the explicit name "vector", mirroring the
		// "mean" entry for averages.
		_standard.add("vector", new WmExpVindexFunctionNode());
	}
	
	/**
	 * Looks up the function in the standard function table.
	 *
	 * @param name  String name of the function type to create.
	 * @param args  Vector of WmExpNode expressions to serve as
	 *				arguments for the function.
	 * @return the function node if one is found, otherwise null.
	 *
	 */
	public WmExpFunctionNode makeStandard(String name, Vector args)
	{
		// An unknown name leaves fn null, and that null is returned unchanged below.
		WmExpFunctionNode fn = _standard.get(name);

		// A null argument vector leaves the node's argument list as the table held it; for example
		// makeStandard("abs", null) returns the node without calling setArgList.
		if ((fn != null) && (args != null))
		{
			fn.setArgList(args);
		}

		return fn;
	}

	/**
	 * Same contract as makeStandard, but it reads only the extended table.
	 */
	public WmExpFunctionNode makeExtended(String name, Vector args)
	{
		WmExpFunctionNode fn = _extended.get(name);

		if ((fn != null) && (args != null))
		{
			fn.setArgList(args);
		}

		return fn;
	}

	/**
	 * Example: makeFunction(name, args, false) first asks the extended table; if it has no entry
	 * for name, fn stays null and the standard table is tried. With standardOnly true the extended
	 * table is never touched.
	 */
	public WmExpNode makeFunction(String name, Vector args, 
		boolean standardOnly)
	{
		WmExpFunctionNode fn = null;
		
		if (!standardOnly)
		{
			fn = makeExtended(name, args);
		}
		// Also reached when standardOnly is false but the extended table had no entry, so extended
		// names override standard ones only on a match.
		if (fn == null)
		{
			fn = makeStandard(name, args);
		}

		// Null when neither table knows the name, which lets the caller decide whether a missing
		// function is an error.
		return fn;
	}

}

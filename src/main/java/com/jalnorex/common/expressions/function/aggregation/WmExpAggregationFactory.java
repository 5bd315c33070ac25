/*
 * Maps an aggregation name to a new aggregation function node. The names mean or avg, sum, stddev,
 * max and min each build a fresh node, while nil, null and any other name give null. One overload
 * lets each node pick its own default return type, and the other passes a given return type to the
 * node's constructor.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

public abstract class WmExpAggregationFactory {


 	/**
 	 * Matching here ignores case because the name is lowercased first, so "AVG" and "Mean" both
 	 * give an average node. A null name skips lowercasing, fails every test and returns null.
 	 */
 	public static WmExpAggregationFunctionNode make(String aggregationType) {

		WmExpAggregationFunctionNode function = null;
		if (aggregationType != null)
			aggregationType = aggregationType.toLowerCase();
		if ("mean".equals(aggregationType) || "avg".equals(aggregationType)) {
			function = new WmExpAvgFunctionNode();
		} else if ("sum".equals(aggregationType)) {
			function = new WmExpSumFunctionNode();
		} else if ("stddev".equals(aggregationType)) {
			function = new WmExpStdDevFunctionNode();
		} else if ("max".equals(aggregationType)) {
			function = new WmExpMaxFunctionNode();
		} else if ("min".equals(aggregationType)) {
			function = new WmExpMinFunctionNode();
		} else if ("nil".equals(aggregationType)) {
			// "nil" means no aggregation
			function = null;
		} 

		return function;
	}

 	/**
 	 * Unlike the one-argument form, this one compares the name exactly as given. So "avg" gives an
 	 * average node built with returnType, but "AVG" returns null.
 	 */
 	public static WmExpAggregationFunctionNode make(String aggregationType, WmExpNodeType returnType) {

		WmExpAggregationFunctionNode function = null;
		if ("mean".equals(aggregationType) || "avg".equals(aggregationType)) {
			function = new WmExpAvgFunctionNode(returnType);
		} else if ("sum".equals(aggregationType)) {
			function = new WmExpSumFunctionNode(returnType);
		} else if ("stddev".equals(aggregationType)) {
			function = new WmExpStdDevFunctionNode(returnType);
		} else if ("max".equals(aggregationType)) {
			function = new WmExpMaxFunctionNode(returnType);
		} else if ("min".equals(aggregationType)) {
			function = new WmExpMinFunctionNode(returnType);
		} else if ("nil".equals(aggregationType)) {
			function = null;
		} 

		return function;
	}
}

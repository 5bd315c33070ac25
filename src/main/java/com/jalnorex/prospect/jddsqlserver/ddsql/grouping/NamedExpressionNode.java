/*
 * Adapts a NamedExpression to the writer node interface. Both plain and conditional rendering give
 * parentName.name, and the raw expression text stays available.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpWriterNode;

public class NamedExpressionNode implements WmExpWriterNode {

	private NamedExpression _namedExpression;

	public NamedExpressionNode( NamedExpression e ){
		_namedExpression = e;
	}

	public String asString(){
		return _namedExpression.getParentName() + "." + name();
	}

	public String name(){
		return _namedExpression.getName();
	}

	public String asConditional(){
		return asString();
	}

	public String getExpression(){
		return _namedExpression.getExpression();
	}



}

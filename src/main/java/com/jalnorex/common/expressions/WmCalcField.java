/*
 * A calculated field whose value comes from an expression tree. The source text is kept as given,
 * and the parsed tree is attached once through setExpression. analyze may then replace that tree
 * with an analyzed one, and writing, warping and data-type queries delegate to whatever tree is
 * stored. Vendor and field group are extra labels set only by the longer constructors.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.visitor.ExpressionVisitorTemplate;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmCalcField extends WmFieldBase 
implements ExpressionVisitorTemplate {
	
	String _source;
	WmExpNode _expression;
	String _fieldGroup;
	
    public WmCalcField( String fieldName,
	                    WmEntity anEntity,
						String src,
						AggregationType aT) {
	    super( fieldName, anEntity, aT );
	    _source = src;
	}

	/**
	 * A KPI of the given vendor (0 for a vendor-neutral one).
	 */
    public WmCalcField( String fieldName, WmEntity anEntity, String src, AggregationType aT, int vendor ) {
	    this( fieldName, anEntity, src, aT );
	    _vendorId = vendor;
	}

	/**
	 * A KPI of the given dictionary field group (its short name, such as "UDC" or "PCalc") and
	 * vendor.
	 */
    public WmCalcField( String fieldName, WmEntity anEntity, String src, String fieldGroup,
                        AggregationType aT, int vendor ) {
	    this( fieldName, anEntity, src, aT, vendor );
	    _fieldGroup = fieldGroup;
	}

	public int getVendor( ) {
		return _vendorId;
	}

	public String getFieldGroup( ) {
		return _fieldGroup;
	}
	
	public String getSource ( ) { 
		return _source; 
	}
	
	public WmExpNode getExpression( ) {
		return _expression; 
	}
	
	public void setExpression( WmExpNode exp ) {
	    // The expression can be attached only once; a second call throws instead of replacing the
	    // already parsed tree.
	    if (_expression == null) {
		    _expression = exp;
		} else {
		    throw  new RuntimeException("INTERNAL ERROR: Expression already parsed.");
		}
	}
	
	public void analyze( WmExpStack stack ) 
    throws WmDictionaryException {
	    if (_expression != null) {
	        // The analyzed node replaces the stored one, so later write, warp and getDataType
	        // calls use the analyzed tree. Before setExpression this does nothing.
	        _expression = _expression.analyze( stack );
	    }
	}
	
	/**
	 * Exposes the expression to visitors as the single child; the slot is null until setExpression
	 * is called.
	 */
	public Object[] visitTemplate( ) {
		Object[] o = new Object[ 1 ];
		o[0] = _expression;
		return o;	
	}
	
	public boolean isCalc( ) {
		return true;	
	}
	
	public WmExpWriterNode write( WmExpWriter writer )
	throws Exception {
		 return _expression.write( writer );
	}
	
	// return a warp of the expression
	public WmExpNode warp( WmExpNode left,
	                       WmExpIdentifier op,
	                       WmExpNode right,
	                       WmProtectInfo withThis )
	throws Exception {
		if (withThis == null) {
			withThis = new WmProtectInfo( );	
		}
		// A protected info keeps its own aggregation type; otherwise this field's aggregation type
		// is recorded on it before the expression is warped.
		if (!withThis.isProtected( )) {
			withThis.setCalcAggrType( aggregationType( ));
		}
		return _expression.warp( left, op, right, withThis );
	}
	
	public WmExpNodeType getDataType( ) {
	    return _expression.returnType( );
	}
	
}

package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>The WmFilterExpression class contains the list of rows that represent the filter expression. 
 * Each row in the report must have a valid filter expression and, if set, a valid logical operator.</p>
 * <p><b>Note:</b>The LogicalOp field is ignored for the last row in the filter expression. 
 * Thus, for example, if there are three rows defined to make up a filter expression, 
 * only row 1 and row 2 use the LogicalOp to determine if the rows are AND'd or OR'd; 
 * row 3 has its LogicalOp value ignored.</p>
 */

public class WmFilterExpression implements Serializable
{

    /**
     * Array of WmFilterExpRow objects specifying filter conditions for data
     * associated to this report.
     */
    private List _expressionRows;
    
    /**
     * Id only used on client side.  Auto-created.
     */
    private int _id;


    /**
     * WmFilterExpression constructor.
     */
    public WmFilterExpression()
    {
        // _id counts the ids given out by createRow(); it is not the number of rows held.
        _expressionRows = new ArrayList();
        _id = 0;
    }

    /**
     * Add a new FilterExpRow to this WmFilterExpression object.
     * @param anExpressionRow a new expression row to add to the filter
     * expression.  This row MUST be a row that was created from the
     * createRow() method in this WmFilterExpression.
     * @exception LocalizedException if the argument is null.
     */
    public void addRow( WmFilterExpRow anExpressionRow )
                       throws LocalizedException
    {
        // Rows made with new WmFilterExpRow() are accepted too; nothing here checks that
        // createRow() was used.
        if ( anExpressionRow == null )
        {
            throw new LocalizedException("report.definition.filter.null_expression_row");
        }

        _expressionRows.add(anExpressionRow);
    }

    /**
     * Delete a row from this WmFilterExpression object.
     * @param anExpRow Filter expression row to remove.
     */
    public void deleteRow(WmFilterExpRow anExpRow)
    {
        // Removes only the first equal entry; rows use identity equality, so it must be the same
        // object.
        _expressionRows.remove(anExpRow);
    }

    /**
     * WmFilterExpression factory method to create a new WmFilterExpRow.
     * @return a new WmFilterExpRow object that has been initialized for
     * this WmFilterExpression.  This object can then be configured and
     * passed into the addRow( WmFilterExpRow ) method.
     */
    public WmFilterExpRow createRow()
    {
        // Post-increment: the first row gets id 0, and ids are not reused after deleteRow.
        return new WmFilterExpRow( _id++ );
    }

    /**
     * Returns all of the expression rows in the filter expression.
     * @return Array of all expression rows in the filter expression.  This
     * array will be empty if there are no rows in the filter expression.
     * If there are rows, the array will contain all of the rows.  Note that
     * rows are added to this array in the same order as the addRow( ) method
     * calls are made, and the order is maintained.  That is, if row 1 for
     * instance is added first, then it is at array position 0 and stays
     * there when later rows are added.
     */
    public WmFilterExpRow[] getExpressionRows()
    {
        WmFilterExpRow[] anArray = new WmFilterExpRow[_expressionRows.size()];
        anArray = (WmFilterExpRow[]) _expressionRows.toArray( anArray );

        return anArray;
    }

    /**
     * Set all of the expression rows in the filter expression.  The Array MUST
     * have the order of the rows as they are to appear in the filter expression.
     * @param theRows an array of all of the filter expression rows (in the
     * order they are to appear in the filter expression).
     */
    public void setExpressionRows( WmFilterExpRow[] theRows )
    {
        // A null array throws NullPointerException; the array's order becomes the expression
        // order.
        _expressionRows = new ArrayList();
        for (int i=0; i < theRows.length; i++ )
        {
            _expressionRows.add(theRows[i]);
        }
    }

    public int size(){
    	return _expressionRows.size();
    }
    
    /**
     * Add an array of rows, joined to the existing last row with the given
     * logical op.
     * @param theRows an array of all of the filter expression rows (in the
     * order they are to appear in the filter expression).
     */
    public void addRows( WmFilterExpRow[] theRows, String lOp )
		throws LocalizedException

    {
    	// Set Logical OP
        if ( !_expressionRows.isEmpty() )
        {
            WmFilterExpRow row = (WmFilterExpRow)_expressionRows.get(_expressionRows.size()-1);
            row.setLogicalOp(lOp);
        }
    	
        // Add rows
        for (int i=0; i < theRows.length; i++ )
        {
            _expressionRows.add(theRows[i]);
        }
    }
    
    /**
     * Checks to see that this filtering object has been supplied correctly.
     * 
     * @throws LocalizedException
     *             if required data is missing or invalid
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage exceptionInfo = validate();

        if ( exceptionInfo != null )
            throw new LocalizedException(exceptionInfo);
    }

    /**
     * Checks to see that this filtering object has been supplied correctly.
     *
     * @return null if valid or an LocalizedMessage if not
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage exceptionInfo = null;

        // Stops at the first invalid row; an empty expression is valid.
        for (int i=0; (exceptionInfo==null) && (i<_expressionRows.size()); i++ )
        {
            exceptionInfo = ((WmFilterExpRow)_expressionRows.get(i)).validate();
        }

        return exceptionInfo;
    }

}

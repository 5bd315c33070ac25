package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.OperationConstants;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmCommonField;

import java.io.Serializable;

/**
 * Class WmFilterExpRow is used to define a filter expression predicate.
 * The string or numeric values can be set or retrieved based on
 * the type of filter the predicate will perform.
 * The predicate consists of 3 parts, field, operator, and value.
 * An example of an expression is:
 * <ul>
 * <li>Equals filter.
 * trunkNumber = 100 (field = 'trunkNumber', operator = '=', value = 100)</li>
 * <li>A filter for a generic (not a numeric) field.
 * partitionName LIKE 'SP%' (field='partitionName', operator = 'LIKE', value = 'SP%')</li>
 * <li> A filter using numeric operators.
 * processorUsage < 50 OR DiskUsage > 70 (field = 'processorUsage', operator = '<', value = '50', logical  operator = 'OR'
 * and then field = 'diskUsage', operator = '>', value = '70')
 * <li> A filter for a generic (not a numeric) field.
 * callProcessingNode IN
 * ('NODE-A', 'NODE-B', 'NODE-C') (field = 'callProcessingNode', operator = 'IN',
 * value = 'NODE-A', 'NODE-B', 'NODE-C')</li>
 * </ul>
 * </p>
 */

public class WmFilterExpRow implements OperationConstants,Serializable
{
	private static final long serialVersionUID = -7096002320154292452L;

	/**
     * The maximum size of a value contained in the value portion of
     * an attribute filter. It is bigger than normal because of the
     * size of IN or NOT IN filters
     */
    private static Integer MAX_ATTRIBUTE_FILTER_VALUE_SIZE = new Integer(4000);

    /**
     * WmField that will have a filter value assigned to it.
     */
    WmCommonField _field;

    /**
     * The operator to be used when comparing the field and value.
     */
    String _operator;

    /**
     * The optional logical operator to connect filter expression rows.
     */
    String _logicalOp;

    /**
     * The value to be used during the filter operation.
     */
    String _value;

    /**
     * Unique ID set at creation time.  Used client side only.
     */
    int _rowId;

    /**
     * WmFilterExpRow empty constructor.
     */
    public WmFilterExpRow()
    {
        _rowId = 0;
    }


    /**
     * WmFilterExpRow constructor.
     */
    public WmFilterExpRow(int iRowId)
    {
        _rowId = iRowId;
    }


    /**
     * Sets the filter operator.
     * @param sOperator type of operation to perform when filtering.
     * Currently supported operations:  "=", "!=", "<", ">", "<=", ">=",
     * "IN", "NOT IN", "LIKE", "NOT LIKE"
     */
    public void setOperator(String sOperator )
    {
        // Upper-cased so "like" or "in" match the operator list in validateOperator; null is
        // ignored and keeps the earlier operator.
        if ( sOperator != null )
            _operator = sOperator.toUpperCase();
    }


    /**
     * Returns the operator currently used for filtering.
     * @return operator previously set used for filtering.
     */
    public String getOperator()
    {
        return _operator;
    }


    /**
     * Sets the logical operator used to connect filter expressions.
     * @param sLogicalOp type of logical operation to use when combining
     * one filter expression with the next.
     * Currently supported operations:  "AND", "OR"
     */
    public void setLogicalOp(String sLogicalOp )
    {
        // Null is ignored, so once set the logical operator cannot be cleared through this setter.
        if ( sLogicalOp != null )
            _logicalOp = sLogicalOp.toUpperCase();
    }


    /**
     * Returns the logical operator used to combine filter expressions.
     * @return logical operator used to connect filters.
     */
    public String getLogicalOp()
    {
        return _logicalOp;
    }


    /**
     * Sets WmField that will have a filter value assigned to it.
     * @param field field to be filtered on.
     */
    public void setField(WmCommonField field)
    {
        _field = field;
    }


    /**
     * Returns WmField that will have a filter value assigned to it.
     * @return handle of field being filtered on.
     */
    public WmCommonField getField()
    {
        return _field;
    }


    /**
     * Sets the filter value. The filter value can represent a
     * string or numeric value.
     * @param sValue value to be used during the filter operation.
     */
    public void setValue( String sValue )
    {
        _value = sValue;
    }


    /**
     * Returns the filter value.
     * @return value previously set for filter operation.
     */
    public String getValue()
    {
        return _value;
    }


    /**
     * Used to set a string filter value. Has no effect.
     * @param sValue string value to be used during the filter operation.
     */
    public void setString(String sValue)
    {
    }


    /**
     * Used to return a string filter value.
     * @return string value previously set and used for filter operation.
     */
    public String getString()
    {
        return stringValue();
    }


    /**
     * Used to return a string filter value.
     * @return string value previously set and used for filter operation.
     */
    public String stringValue()
    {
        return _value;
    }


    /**
     * Used to set an integer filter value. Has no effect.
     * @param iValue integer value used during filter operation.
     */
    public void setInt(Integer iValue)
    {
    }


    /**
     * Used to return an integer filter value.
     * @return integer filter value previously set and used
     * for filter operation.
     */
    public Integer getInt()
    {
        try
        {
            // Returns null for a null or non-numeric value instead of throwing.
            return new Integer(_value);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }


    /**
     * Used to return an integer filter value.
     * @return integer filter value previously set and used
     * for filter operation.
     */
    public int intValue()
    {
        // Unlike getInt(), this throws NumberFormatException for a null or non-numeric value.
        return Integer.parseInt(_value);
    }


    /**
     * Used to set a float filter value. Has no effect.
     * @param fValue float value used for filter operation.
     */
    public void setFloat(Float fValue)
    {
    }


    /**
     * Used to return a double filter value.
     * @return double filter value previously set and used
     * for filter operation.
     */
    public Double getFloat()
    {
        try
        {
            // Parses into a Double even though the name says float; null or bad text gives null.
            if ( _value == null )
                return null;
            return new Double(_value);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }


    /**
     * Used to return a double filter value.
     * @return double filter value previously set and used
     * for filter operation.
     */
    public double doubleValue()
    {
        // Throws for a null value as well as for text that is not a number.
        return Double.parseDouble(_value);
    }


    /**
     * Checks to see that the FilterExpression has been supplied correctly.
     * @throws LocalizedException if required data is missing or invalid
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage exceptionInfo = validate();

        if ( exceptionInfo != null )
            throw new LocalizedException(exceptionInfo);
    }

    /**
     * Checks to see that the FilterExpression has been supplied correctly.
     * @return null if valid, or a LocalizedMessage if there is a problem
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage exceptionInfo = null;

       // An empty operator is reported as missing rather than as invalid.
       if ( (_operator == null) || (_operator.length() == 0) )
        {
            exceptionInfo = new LocalizedMessage("report.definition.filter.null_operator");
        }

        else if ( (exceptionInfo = validateOperator()) != null )
        {
            ;   //Invalid operator, do nothing, exceptionInfo already set
        }
        else if ( _field == null )
        {
            exceptionInfo = new LocalizedMessage("report.definition.filter.null_field");
        }
        else if ( _value == null )
        {
            exceptionInfo = new LocalizedMessage("report.definition.filter.null_value");
        }
        else if ( _value.length() > MAX_ATTRIBUTE_FILTER_VALUE_SIZE.intValue() )
        {
            exceptionInfo = new LocalizedMessage("report.definition.filter.literal_too_long", MAX_ATTRIBUTE_FILTER_VALUE_SIZE, _value);
        }
        else if ( _logicalOp != null )
        {
            exceptionInfo = validateLogicalOp();
        }

        return exceptionInfo;
    }

    /**
     * Verify that an operation exists for the requested operator.
     * @return null if the operator is valid, or an LocalizedMessage if not.
     */
    private LocalizedMessage validateOperator()
    {
        // Exact comparison, so "NOT IN" needs exactly one space between the words.
        if ( ( "=".equals(_operator) )
           || ( "!=".equals(_operator) )
           || ( "<".equals(_operator) )
           || ( ">".equals(_operator) )
           || ( "<=".equals(_operator) )
           || ( ">=".equals(_operator) )
           || ( "IN".equals(_operator) )
           || ( "NOT IN".equals(_operator) )
           || ( "LIKE".equals(_operator) )
           || ( "NOT LIKE".equals(_operator) )
        )
        {
            return null;
        }
        else
        {
            return new LocalizedMessage("report.definition.filter.invalid_operator", _operator);
        }
    }

    /**
     * Verify that an operation exists for the requested logical operator.
     * @return null if the logical operator is valid, or an error message if
     * not.
     */
    private LocalizedMessage validateLogicalOp()
    {
        if ( !"AND".equals(_logicalOp) && !"OR".equals(_logicalOp) )
        {
            return new LocalizedMessage("report.definition.filter.invalid_logical_operator", _logicalOp);
        }
        return null;
    }

}

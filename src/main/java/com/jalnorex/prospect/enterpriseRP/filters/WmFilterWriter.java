package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.common.OperationConstants;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * WmFilterWriter of report filters.  Generally used to generate a complete 
 * filter or part of a filter by parsing a WmFilterExpression object in these ways:
 * <ul>
 * <li>call {@link #write(Translator, WmFilterExpression)} to parse a complete 
 * filter expression</li>
 * <li>call {@link #write(Translator, WmFilterExpRow)} to parse one filter 
 * expression row</li> 
 * </ul> 
 * 
 */
public abstract class WmFilterWriter implements OperationConstants
{
    protected Logger _logger = LogHelper.getLogger(this.getClass()); 

    /**
     * Parse a filter expression using the specified translator.
     */
    public WmExpWriterNode write(Translator trans, WmFilterExpression filterExp)
        throws Exception
        {
        WmExpWriterNode result;

        // The whole expression is built before setFilter runs, so subclasses see the complete
        // filter.
        result = internalWrite(trans, filterExp);
        setFilter(trans, result);
        return result;
    }

    /**
     * Does nothing by default; subclasses override it to hand the finished filter to the
     * translator.
     */
    public void setFilter(Translator trans, WmExpWriterNode filterNode)
        throws Exception
        { 
    }


    final protected WmExpWriterNode internalWrite(Translator trans, WmFilterExpression filterExp)
        throws Exception {
        // Holds the previous row's logical operator, which joins that row to the next; the last
        // row's operator is never used.
        String logicalOp = null;
        StringBuilder expression = new StringBuilder(256);
        WmFilterExpRow[] expRows = filterExp.getExpressionRows();
        // Rows nest left to right, so rows A, B, C with operators AND, OR give "((A) AND B) OR C".
        // No rows give an empty expression.
        for (int i = 0; i < expRows.length; i++) {
            WmFilterExpRow filterExpRow = expRows[i];
            // A row on a secondary key field ('K') is not part of the filter: the translator
            // collects it as a secondary key expression and appends it to the query itself.
            if (filterExpRow.getField() instanceof WmReportField
                    && ((WmReportField) filterExpRow.getField()).getFieldType() == 'K') {
                trans.addSecondaryKeyExpression(write(trans, filterExpRow));
                continue;
            }
            // filter complete expression
            if (expression.length() == 0) {
                expression.append(write(trans, filterExpRow).asString());
            }
            // filter complex expression
            else {
                // complete filter field subexpressions
                expression.insert(0, "(");
                // Each new row wraps everything written so far, which keeps the evaluation order
                // fixed whatever the operators' precedence.
                expression.append(") ").append(logicalOp).append(" ");
                // add next filter expression row
                expression.append(write(trans, filterExpRow).asString());
            }
            logicalOp = filterExpRow.getLogicalOp(); 
        }
        return new WmExpTreeNode(expression.toString());
    }
    
    
    /**
     * Parse a filter expression row using the specified translator.
     */
    public WmExpWriterNode write(Translator trans, WmFilterExpRow filterExpRow)
        throws Exception
		{
        // parse filter expression row left part
        String filterExpRowStr = writeLeft(trans, filterExpRow);
        // parse filter expression row right part
        filterExpRowStr += writeRight(trans, filterExpRow);
        return new WmExpTreeNode(filterExpRowStr);
    }

    /**
     * Parse a filter expression row left part.
     */
    abstract protected String writeLeft(Translator trans, WmFilterExpRow filterExpRow)
        throws Exception;

    /**
     * Parse a filter expression row right part.
     */
    protected final String writeRight(Translator trans, WmFilterExpRow filterExpRow)
        throws Exception
        {
        // The result always starts with " operator ", followed by the value part.
        StringBuilder buff = new StringBuilder(256);

        // filter expression operator
        buff.append(" ").append(filterExpRow.getOperator()).append(" ");

        // filter expression value
        String rowString = StringUtils.trimToEmpty(filterExpRow.getString());
        // Blank values are only logged; the row is still written with its empty value.
        if (rowString.length() <= 0)
            _logger.warn("Row value was blank.");

        WmCommonField field = filterExpRow.getField();
        WmField actualField = trans.getDictionary().findField(field.getEntityName(), field.getFieldName());
        // IN and NOT IN split the raw value on commas; a value that itself holds a comma splits
        // too, even inside quotes.
        if ("IN".equals(filterExpRow.getOperator()) || "NOT IN".equals(filterExpRow.getOperator())) {
            // value is a list of values
            StringTokenizer st = new StringTokenizer(filterExpRow.getString(), ",");
            boolean first = true;
            buff.append("(");
            while (st.hasMoreTokens()) {
                if (first) {
                    first = false;
                }
                else {
                    buff.append(", ");
                }
                String value = st.nextToken().trim();
                // Tokens of any type other than String, Integer or Float are written as quoted
                // literals.
                if (field.getDataType().equals("String")) {
                    // A token already wrapped in quotes is unwrapped and its doubled quotes
                    // undone, so "'O''Brien'" becomes O'Brien before quoting again.
                    if (value.length() > 1 &&
                        value.charAt(0) == '\'' && value.charAt(value.length()-1) == '\'') {
                        // value is already quoted: unwrap it and write it as a single literal
                        String unquoted = value.substring(1, value.length() - 1).replace("''", "'");
                        buff.append(writeStringToken(actualField, unquoted));
                    }
                    else {
                        buff.append(writeStringToken(actualField, value));
                    }
                }
                else if (field.getDataType().equals("Integer")) {
                    // Parsing rejects non-numeric tokens with NumberFormatException instead of
                    // writing them into the SQL.
                    buff.append(Integer.parseInt(value));
                }
                else if (field.getDataType().equals("Float")) {
                    buff.append(Float.parseFloat(value));
                }
                else {
                    buff.append(writeStringToken(actualField, value));
                }
            }
            buff.append(")");
        }
        else
        if (!(filterExpRow.getOperator().equals("LIKE") ||
                filterExpRow.getOperator().equals("NOT LIKE")) ||
                !field.getDataType().equals("String")) {
            if (filterExpRow.getField().getDataType().equals("String")) {
                buff.append(writeStringToken(actualField, filterExpRow.getString()));
            }
            else
            if (filterExpRow.getField().getDataType().equals("Integer")) {
                buff.append(filterExpRow.getInt());
            }
            else
            if (filterExpRow.getField().getDataType().equals("Float")) {
                buff.append(filterExpRow.getFloat());
            }
            else {
                buff.append(writeStringToken(actualField, filterExpRow.getValue()));
            }
        }
        else {
            // LIKE/NOT LIKE operator
            String likeStr = rowString.replace('*', '%');
            boolean escapedUnderscore = false;
            // Underscores are escaped so they match literally; "a_b*" becomes 'a\_b%' ESCAPE '\'.
            // Only '*' works as a wildcard.
            if (likeStr.indexOf('_') != -1) {
                likeStr = likeStr.replaceAll("_", "\\\\_");
                escapedUnderscore = true;
            }
            buff.append(writeStringToken(actualField, likeStr));
            buff.append(escapedUnderscore ? " ESCAPE '\\'" : "");
        }
        if (_logger.isDebugEnabled())
            _logger.debug("row filter value result: [" + buff +"].");
        return buff.toString();
        }

    
    protected StringBuilder writeStringToken(WmField field, String value)
    {
        // Two extra characters make room for the surrounding quotes.
        StringBuilder sb = new StringBuilder(value.length() + 2);
        // double embedded quotes so the value stays a single SQL literal
        sb.append("'").append(value.replace("'", "''")).append("'");
        return sb;
    }
}

package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public abstract class WmFilterWriter
{
	protected Logger _logger = LogHelper.getLogger(getClass());
    
	/**
	 * You can override this method.  It will be called on the root node of the filter expression
	 * 
	 * @param t
	 * @param node
	 * @throws Exception
	 */    
    public void setFilter(Translator t, WmExpWriterNode node) throws Exception
    {
        
    }
    
	/**
	 * This method is normally not overridden
	 * @param translator
	 * @param e
	 * @return
	 * @throws Exception
	 */
	public WmExpWriterNode write(Translator translator, WmFilterExpression e) throws Exception
	{
	    WmExpWriterNode node = internalWrite(translator, e);
	    setFilter(translator, node);
	    return node;
	}
	
	/**
	 * Combines all rows of the filter expression into a single expression node
	 * 
	 * @param translator
	 * @param e
	 * @return
	 * @throws Exception
	 */
	protected final WmExpWriterNode internalWrite(Translator translator, WmFilterExpression e) throws Exception
	{
		WmExpWriterNode result = null;
		String x = null, previousOp = null;
		WmFilterExpRow[] rows = e.getExpressionRows();
		
		for( int i = 0; i < rows.length; i++ )
		{
		    WmFilterExpRow r = rows[i];
            boolean secondaryKey = false;
			
		    /*
		       Multi-Row fields means secondary keys and they are not used in SQL
		       However so that secondary keys can be used in the SQL String we need
		       to register the predicates with the translator so they get translated
		       and then appended to the query string
		    */
			if( r.getField() instanceof WmModuleVersionField )
			{
				WmModuleVersionField repField = (WmModuleVersionField)r.getField();		 	
				if( repField.getFieldType()!=null && 
                    repField.getFieldType().equalsIgnoreCase("K") )
				{
					translator.addSecondaryKeyExpression(repField.getFieldName(), write(translator, r).asString());
                    secondaryKey = true;
				}
			}
            if( r.getField() instanceof WmReportField )
            {
                WmReportField repField = (WmReportField)r.getField();               
                if( repField.getFieldType() == 'K')
                {
                    translator.addSecondaryKeyExpression(repField.getFieldName(), write(translator, r).asString());
                    secondaryKey = true;
                }
            }
            
            if( !secondaryKey )
            {
    			if( x == null )
    			{
    				x = write(translator, r).asString();
    			}
    			else
    			{
    				x = "(" + x + ") " + previousOp + " " + write(translator, r).asString();
    			}
    				
    			previousOp = r.getLogicalOp();
            }
		}
		
		result = new WmExpTreeNode(x); 
		return result;
	}

	/*
	 * Converts a predicate represented as a WmFilterExpRow into a String snippet
	 */
	public WmExpWriterNode write(Translator translator, WmFilterExpRow r) throws Exception
	{
		String result = writeLeft(translator, r) + writeRight(translator, r);
		return new WmExpTreeNode(result);
	}
	
	protected abstract String writeLeft(Translator translator, WmFilterExpRow r) throws Exception;

	protected final String writeRight( Translator translator, WmFilterExpRow r)
	{
	    String operator = r.getOperator().toUpperCase();
	    if( "LK".equals(operator) )
	    {
	        operator = "LIKE";
	    }

	    StringBuffer buffer = new StringBuffer(128);
		
	    buffer.append(" ");
	    buffer.append(operator);
	    buffer.append(" ");
	    if( operator.equals("IN") )
	    {
			StringTokenizer tokens = new StringTokenizer(r.getString(), ",");
			boolean first = true;
			
			buffer.append("(");
			while( tokens.hasMoreTokens() )
			{
				if( first )
				{
					first = false;
				}
				else
				{
					buffer.append(", ");
				}
				
				String token = tokens.nextToken();
				token = token.trim();
				if( r.getField().getDataType().equals("String") )
				{
				    if( token.length() > 1 &&
				        token.charAt(0) == '\'' &&
				        token.charAt(token.length()-1) == '\''
				      )
				    {
				        String inner = token.substring(1, token.length()-1);
				        if( inner.replace("''", "").indexOf('\'') < 0 )
				        {
				            buffer.append(token);
				        }
				        else
				        {
				            buffer.append(quoteLiteral(inner));
				        }
				    }
				    else
				    {
	                    buffer.append(quoteLiteral(token));
				   }                        
				}
				else if( r.getField().getDataType().equals("Integer") )
				{
	                    int x = Integer.parseInt(token);
	                    buffer.append(x);
				}
				else if( r.getField().getDataType().equals("Float") )
				{
	                    float x = Float.parseFloat(token);
	                    buffer.append(x);
				}
				else
				{
				    buffer.append(quoteLiteral(token));
				}
			}
			buffer.append(")");
		}
		else
		{
			if( r.getField().getDataType().equals("String") )
			{
				buffer.append(quoteLiteral(r.getString()));
			}
			else if( r.getField().getDataType().equals("Integer") )
			{
				buffer.append(r.getInt());				
			}
			else if( r.getField().getDataType().equals("Float") )
			{
				buffer.append(r.getFloat());				
			}
			else
			{
				// Let all other field types be denoted by getString(), as a quoted literal
				buffer.append(quoteLiteral(r.getString()));
			}
		}
		
		return buffer.toString();
	}

	/*
	 * Wraps a value in single quotes as a SQL string literal, doubling embedded quotes
	 */
	private static String quoteLiteral(String value)
	{
		String text = (value == null) ? "null" : value.replace("'", "''");
		return "'" + text + "'";
	}
}

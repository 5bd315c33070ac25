/*
 * Turns expression-tree callbacks into Oracle-style SQL text. Each method receives operands
 * already written as WmExpWriterNode objects, reads their text through asString or asConditional,
 * and wraps the new text in a WmExpTreeNode, so nested calls build up one SQL expression.
 * Comparisons and boolean operators yield both a 0/1 CASE value and a bare condition, which lets
 * NOT, AND and OR nest conditions instead of numbers. Null-aware vector helpers built from NVL and
 * NVL2 back sum, min, max, mean, count and label, and division guards zero divisors with decode.
 * Functors that need field or table context throw by default and are left to subclasses, which
 * must also supply nextNameFromSequence and preWrite. A small mutable context is set by callers
 * around writes: the bridge-list side, the filter entity and depth, a stack of aggregation names
 * and an override aggregation type, the last two of which feed aggrFunctionForAttribute.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmGeneralFunctionDesc;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.warp.WmProtectInfo;
import com.jalnorex.common.util.WmSqlUtil;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * A concrete subclass must implement nextNameFromSequence, which literal calls once per literal,
 * and the one-argument preWrite, to which the two-argument preWrite forwards whether or not the
 * identifier is protected.
 */
abstract public class WmBasicSQLWriter implements WmExpWriter
{
		
    /**
     * Holds -1 when no side is chosen, 0 for the left side and 1 for the right; only the
     * setBridgeList methods change it, and each getBridgeList method tests for exactly one of
     * these values.
     */
    private int                          _bridgeListState = -1;
    /**
     * Entity and depth are set together by setFilterDepth and reset together by clearFilterDepth,
     * so a null entity goes with depth -1 both at construction and after clearing.
     */
    private WmEntity                     _entity = null;
    private int                          _depth = -1;

  // store last parsed aggregation
    private Stack                        _aggr = new Stack();

    /**
     * The null sentinel lets peekAggr return null instead of throwing EmptyStackException while
     * nothing has been pushed; aggrFunctionForAttribute reads that null as "no stack override".
     */
    public WmBasicSQLWriter()
    {
        // add sentinel
        _aggr.push( null );
    }

    /****************************  N-Ary operations **************************************/

    public WmExpWriterNode WriteGeneral( WmGeneralFunctionDesc desc, Vector v ) throws Exception {
        // Arguments are joined with " , " and wrapped in the procedure name taken from desc. For
        // name f and nodes a and b the result is "f( a , b ) "; a null vector gives an empty
        // argument list, "f(  ) ".
        String      sql = "";
        if ( v != null )
        {
            for ( int i = 0; i < v.size(); i++ )
            {
                WmExpWriterNode n = (WmExpWriterNode)v.get( i );
                if ( i > 0 )
                    sql += SPACE_COMMA_SPACE;
                sql += n.asString();
            }
        }
        return new WmExpTreeNode( desc.getProcName() + "( " + sql + " ) " );
    }

    public WmExpWriterNode writeUnique( WmExpNode e, String fieldName ) throws Exception {
        // Forwards unchanged to write with the same node and field name, so at this level a unique
        // write produces the same text as an ordinary one.
        return write( e, fieldName );
    }

	/****************************  Binary operations **************************************/
	
  public WmExpWriterNode add ( WmExpWriterNode left,  WmExpWriterNode right  ) throws Exception     { return new WmExpTreeNode( "(" + left.asString() + " + " +      right.asString() + ")" );        }
  /**
   * Each operand is bracketed on its own so that precedence inside it survives: sub(a, add(b,c))
   * writes "(a)-((b + c))", which cannot be read as a-b+c.
   */
  public WmExpWriterNode sub ( WmExpWriterNode left,  WmExpWriterNode right  ) throws Exception     { return new WmExpTreeNode( "(" + left.asString() + ")-(" +      right.asString() + ")" );        }
  public WmExpWriterNode mul ( WmExpWriterNode left,  WmExpWriterNode right  ) throws Exception     { return new WmExpTreeNode( "(" + left.asString() + ")*(" +      right.asString() + ")" );        }
  /**
   * The divisor text is chosen in two steps. A constant divisor may be written bare; every other
   * case gets a decode guard.
   */
  public WmExpWriterNode div ( WmExpWriterNode left,  WmExpWriterNode right, boolean rightConst ) throws Exception     {         
    String denominator = "";
    // A constant divisor is kept as is unless its text is exactly "0" or "0.0". Emptying the text
    // in that case sends it through the guard below like a non-constant divisor.
    if ( rightConst )
    {
    	denominator = right.asString();
    	if ( denominator.equals("0") ||
               denominator.equals("0.0") )
       	denominator = "";
    }
    // decode turns a zero divisor into NULL, so the quotient is NULL instead of an Oracle
    // divide-by-zero error. Divisor b gives (a)/(decode(b, 0, NULL, b)), and a literal 0 divides
    // by decode(0, 0, NULL, 0), which is NULL.
    if ( denominator.length() == 0 )
    	denominator = "decode(" + right.asString() + ", 0, NULL, " + right.asString() + ")";
    return new WmExpTreeNode( "(" + left.asString() + ")/(" +      denominator + ")" );        
  }

  /****************************  Unary operations **************************************/
  
  public WmExpWriterNode protect( WmExpWriterNode operand ) throws Exception
  {
    // Protection adds no SQL text at this level; the same operand object is handed back.
    return operand;
  }

  /**
   * Produces NVL(value,fallback) except when the fallback is a zero literal. In that case the text
   * is simplified so that callers such as vsum and vtotal can spot and drop terms that are always
   * zero.
   */
  protected String writeNVL( String value, String fallback )
  {
    String      nvl = "NVL(" + value + "," + fallback + ")";
    // Only the fallback texts "0" and "0.0" enable simplification. A value of 0 with fallback 0
    // collapses to "0", so NVL(0,0) is never written.
    if ( fallback.equals("0") || fallback.equals("0.0") )
    {
      if ( value.equals("0") || value.equals("0.0") )
        nvl = "0";
      else if ( value.startsWith("NVL(") && value.endsWith(",0)") )
      {
        // A value already of the form NVL(...,0) is returned as it is, so writing NVL(NVL(x,0),0)
        // collapses back to NVL(x,0) instead of nesting one level deeper on each pass.
        nvl = value;
      }
    }
    return nvl;
  }
  
  /****************************** Weak/Strict Unary Functions ************/
  
  public WmExpWriterNode vsum( Vector pn, boolean likeNVL ) throws Exception
  {
    // Builds a plus-joined sum of NVL(x,0) terms. When likeNVL is false, the sum must stay NULL if
    // every operand is NULL, and the vallnull term appended below provides that.
    StringBuffer    exp = new StringBuffer();
    int count = 0;
    int zcount = 0;
    for ( int i = 0; i < pn.size(); i++ )
    {
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      String          nvl =  writeNVL( n.asString(),"0" );
      // A "0" result means the operand text was a zero literal. Such operands are counted in
      // zcount and left out of the sum.
      if ( nvl.equals("0"))
      {
        zcount++;
      }
      else
      {
        // count tracks the terms actually appended, so "+" is written only between terms and never
        // before the first one.
        if ( count++ > 0 )
        {
          exp.append( "+" );
        }            
        exp.append( nvl );
      }
    }
    // If every operand was a zero literal, nothing was appended, so a single 0 stands for the sum.
    if ( zcount > 0 && count == 0 )
      exp.append("0" );
    
    // for non-nvl, if anything is missing, its null
    if (!likeNVL && zcount == 0 )
    {
    	// vallnull is 0 when any operand is non-null and NULL otherwise, so adding it leaves a
    	// real sum unchanged but turns an all-NULL sum into NULL. For a and b:
    	// NVL(a,0)+NVL(b,0)+NVL2(a,0,NVL2(b,0,NULL)). The term is skipped when some operand was a
    	// zero literal, since the sum then cannot be all NULL.
    	exp.append( "+" );
      exp.append( vallnull( pn ).asString() );
    }
    // For a, 0 and b with likeNVL set, the result is NVL(a,0)+NVL(b,0), with zcount 1 and count 2.
    return new WmExpTreeNode( exp.toString() );  
  }
  
  public WmExpWriterNode vmin( Vector pn, boolean likeNVL ) throws Exception
  {
    // 9999999999 replaces each NULL operand inside least(). In the strict form, the outer CASE on
    // vcount returns NULL when every operand is NULL, so this fallback never reaches the result in
    // that case.
    String          zero = "9999999999";
    StringBuffer    exp = new StringBuffer();
    int i = 0;
    // With likeNVL, i is advanced first, so the node at index 1 becomes the fallback and the loop
    // also starts at index 1. The vector therefore needs at least two nodes, and the node at index
    // 0 is not written.
    if ( likeNVL )
    {
      i++;
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      zero = n.asString();
    }
      for ( ; i < pn.size(); i++ )
      {
        WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
        // Each operand is wrapped through writeNVL, so an operand already written as NVL(x,0)
        // keeps its own zero fallback only when the fallback here is itself 0.
        String          nvl =  writeNVL( n.asString(),zero );
        if ( exp.length() > 0 )
        {
          exp.append( "," );
        }            
        exp.append( nvl );
      }
    // Only the strict form adds the count guard. For a and b it writes CASE WHEN
    // ((NVL2(a,1,0)+NVL2(b,1,0)) > 0) THEN least(NVL(a,9999999999),NVL(b,9999999999)) ELSE NULL
    // END.
    if ( likeNVL )
      return new WmExpTreeNode( "least( " + exp.toString() + ")" );
    else
    {
      WmExpWriterNode  countNode = vcount( pn );
    return new WmExpTreeNode( "CASE WHEN ((" + countNode.asString() + ") > 0) THEN least(" + exp.toString()  + ") ELSE NULL END" );
    }
  }

  public WmExpWriterNode vmax( Vector pn, boolean likeNVL ) throws Exception
  {
    // Mirrors vmin, using -9999999999 as the fallback and greatest(). The same index-1 rule
    // applies when likeNVL is set.
    String          zero = "-9999999999";
    StringBuffer    exp = new StringBuffer();
    int i = 0;
    if ( likeNVL )
    {
      i++;
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      // The fallback text is the operand's SQL as written, so that expression is repeated inside
      // every NVL in the greatest() list.
      zero = n.asString();
    }
    for ( ; i < pn.size(); i++ )
    {
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      String          nvl =  writeNVL( n.asString(),zero );
      if ( exp.length() > 0 )
      {
        exp.append( "," );
      }
      exp.append( nvl );
    }
    if ( likeNVL )
      return new WmExpTreeNode( "greatest( " + exp.toString() + ")" );
    else
    {
      // vcount counts the non-null operands; a zero count yields NULL instead of the -9999999999
      // fallback that greatest() would otherwise return.
      WmExpWriterNode  countNode = vcount( pn );
      return new WmExpTreeNode( "CASE WHEN ((" + countNode.asString() + ") > 0) THEN greatest(" + exp.toString()  + ") ELSE NULL END" );
    }
  }

  public WmExpWriterNode coalesce( Vector pn ) throws Exception
  {
    // Nests NVL from the left so that the first non-null operand wins: a, b and c give
    // NVL(a,NVL(b,c)). begin collects the openings and end the matching closing brackets, one per
    // operand except the last.
    StringBuffer    begin = new StringBuffer();
    StringBuffer    end = new StringBuffer();
    int i = 0;
    for ( i = 0; i < pn.size()-1; i++ )
    {
      WmExpWriterNode  n = (WmExpWriterNode)pn.get( i );
      begin.append( "NVL(" );
      begin.append( n.asString() );
      begin.append( "," );
      end.append( ")" );
    }
    // After the loop i equals size-1, so this is the last node, written without NVL. A single node
    // is returned as its own text, and an empty vector fails here on get(0).
    WmExpWriterNode  n = (WmExpWriterNode)pn.get( i );
    begin.append( n.asString() );
    return new WmExpTreeNode( begin.toString() + end.toString() );
  }

  protected WmExpWriterNode vtotal( Vector pn ) throws Exception
  {
    // Works like vsum in NVL mode: NULL operands count as 0 and zero literals are dropped. An
    // all-zero or empty vector gives "0", and vmean uses the result as its numerator.
    StringBuffer    exp = new StringBuffer();
    for ( int i = 0; i < pn.size(); i++ )
    {
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      String          nvl =  writeNVL( n.asString(),"0" );
      // Because writeNVL returns exactly "0" for zero literals, this test drops them without
      // parsing the SQL.
      if ( !nvl.equals("0"))
      {
        if ( exp.length() > 0 )
        {
          exp.append( "+" );
        }            
        exp.append( nvl );
      }
    }
    // Returning "0" rather than empty text keeps the result usable as an operand, for example as
    // vmean's numerator.
    if ( exp.length() < 1 )
      return new WmExpTreeNode( "0" );
    else
      return new WmExpTreeNode( exp.toString() );
  }
  
  public WmExpWriterNode vcount( Vector pn ) throws Exception
  {
    // Counts non-null operands in SQL: NVL2(x,1,0) contributes 1 per present value, so a and b
    // give NVL2(a,1,0)+NVL2(b,1,0). An empty vector gives empty text.
    StringBuffer    exp = new StringBuffer();
    for ( int i = 0; i < pn.size(); i++ )
    {
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      if ( exp.length() > 0 )
      {
        exp.append( "+" );
      }          
      // NVL2 tests the operand's presence, not its value, so an operand equal to 0 still counts as
      // 1.
      exp.append( "NVL2(" );
      exp.append( n.asString() );
      exp.append( ",1,0)" );
    }
    return new WmExpTreeNode( exp.toString() );  
  }

  public WmExpWriterNode vindex( Vector pn ) throws Exception
  {
    // Node 0 is the zero-based selector and nodes 1..n are the choices. A selector whose text is
    // exactly NULL short-circuits to NULL without writing the CASE.
    String value = ((WmExpWriterNode)pn.get(0)).asString();
    if ( "NULL".equals( value ) )
    {
      return new WmExpTreeNode( "NULL" );
    }
    StringBuffer result = new StringBuffer();
  
    result.append( "CASE" );
    // Selector v with choices x and y gives CASE WHEN v=0 THEN x WHEN v=1 THEN y ELSE NULL END.
    // Any selector outside 0..n-1 falls to ELSE NULL.
    for ( int i=1; i<pn.size(); i++ )
    {
      result.append( " WHEN " );
      result.append( value );
      result.append( "=" );
      result.append( i-1 );
      result.append( " THEN " );
    
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      result.append( n.asString() );
    }
    result.append( " ELSE NULL END" );

    return new WmExpTreeNode( result.toString() );  
  }


  public WmExpWriterNode vallnull( Vector pn ) throws Exception
  {
    // Each NVL2(x,0,...) returns 0 as soon as one operand is non-null and otherwise defers to the
    // next one. The innermost NULL is reached only when all operands are NULL.
    StringBuffer    exp = new StringBuffer();
    for ( int i = 0; i < pn.size(); i++ )
    {
      WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
      exp.append( "NVL2(" );
      exp.append( n.asString() );
      exp.append( ",0," );
    }
    // The closing loop adds one bracket per NVL2 opened above; an empty vector therefore gives
    // plain NULL.
    exp.append( "NULL" );
    for ( int i = 0; i < pn.size(); i++ )
      exp.append(")");
    return new WmExpTreeNode( exp.toString() );  
  }
  
  public WmExpWriterNode vlabel( Vector nodeList ) throws Exception
  {
      // Returns the only non-null operand when exactly one is present, picked out with coalesce.
      // Zero or several non-null operands give NULL; for example 5, NULL, NULL gives 5, but 5, 7
      // gives NULL.
      WmExpWriterNode count     = vcount( nodeList );
      WmExpWriterNode coalext = coalesce( nodeList );
      return new WmExpTreeNode( "CASE WHEN ((" +  count.asString() + ") = 1) THEN (" + coalext.asString()  + ") ELSE NULL END" );
  }

  public WmExpWriterNode vmean( Vector nodeList ) throws Exception
  {
    {
      // Averages only the non-null operands: vtotal treats NULL as 0 and vcount leaves it out, so
      // 4, NULL and 2 give 6/2 = 3. All-NULL input hits the count guard and gives NULL, so the
      // division never sees a zero count.
      WmExpWriterNode total     = vtotal( nodeList );
      WmExpWriterNode count     = vcount( nodeList );
      return new WmExpTreeNode( "CASE WHEN ((" + count.asString() + ") > 0) THEN ((" + total.asString() + ")/(" +  count.asString() + ")) ELSE NULL END" );
    }
  }
  
  /**************************** M-ary operations ***************************************/
    
  public WmExpWriterNode decode( Vector pn ) throws Exception {
		// Every node is passed through in order, so the caller must already arrange them in
		// decode's expr, search, result, ..., default sequence.
		String args = "";
		for ( int i = 0; i < pn.size(); i++ ) {
			WmExpWriterNode n = (WmExpWriterNode) pn.get(i);
			if (i > 0)
				args += COMMA_SPACE;
			args += n.asString();
		}
		return new WmExpTreeNode("decode(" + args + ")");
	}

    public WmExpWriterNode inGroup( WmExpWriterNode pl, Vector pn ) throws Exception {
        // Builds two forms of the same membership test: a decode that returns 1 on any match and 0
        // otherwise, and a bare IN list. For x with 1 and 2 they are decode(x, 1, 1, 2, 1,  0) and
        // x IN (1, 2).
        String expression = "decode(" + pl.asString() + ", ";
        String condition = pl.asString() + " IN (";

        for ( int i = 0; i < pn.size(); i++ )
        {
            WmExpWriterNode n = (WmExpWriterNode)pn.get( i );
            if ( i > 0 )
                condition += COMMA_SPACE;
            condition += n.asString();
            expression += n.asString() + ", 1, ";
        }

        condition += CLOSING_BRACKETS;
        expression += " 0" + CLOSING_BRACKETS;
        // The decode is passed as the node's value and the IN list as the third argument, the same
        // position the comparison writers use for their bare conditions.
        return new WmExpTreeNode( expression , "" , condition); 
    }

  /**************************** Unary operations *********************************************/
  
  public WmExpWriterNode NOT ( WmExpWriterNode operand ) throws Exception {
    // Negates the operand's conditional form, not its 0/1 value, then wraps the result again.
    // NOT(GT(a,b)) therefore writes NOT((a)>(b)) inside a CASE.
    String cond = "NOT(" + operand.asConditional() + ")";
    String expr = wrapBoolean( cond );
    return new WmExpTreeNode( expr, "", cond );
  }

  /**
   * The brackets make the sign apply to the whole operand: NEGATE(sub(a,b)) gives "- ((a)-(b))".
   */
  public WmExpWriterNode NEGATE ( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "- (" + operand.asString() + ")" );                 }

  public WmExpWriterNode ternary( WmExpWriterNode test, WmExpWriterNode t, WmExpWriterNode f ) throws Exception {
      // Affects layout only. The CASE stays on one line when either branch text is under 15
      // characters; otherwise THEN, ELSE and END each start a new line.
      boolean oneline = false;
      String ts = t.asString();
      String fs = f.asString();
      if( ts.length() < 15 || fs.length() < 15)
          oneline = true;
      return new WmExpTreeNode( "CASE WHEN " + test.asConditional() + ( (oneline == true) ? " " : "\n") + "THEN " + ts + ((oneline == true) ? " " : "\n") + "ELSE " + fs + ( (oneline == true) ? " " : "\n") + "END");
  }
  
  public WmExpWriterNode ternary( WmExpWriterNode [] tests, WmExpWriterNode [] cases, WmExpWriterNode otherwise ) throws Exception
    {
	// tests and cases are read at the same index, so cases must have at least tests.length
	// entries. The first branch opens CASE WHEN and each later one adds WHEN.
	StringBuffer buffer = new StringBuffer();

	for ( int i = 0; i < tests.length; i++ ) {
	    String cs = tests[i].asConditional();
	    String rs = cases[i].asString();
	    if ( i == 0 )
		buffer.append( "CASE WHEN (" );
	    else
		buffer.append( "WHEN (" );
	    
	    buffer.append( cs );

	    // A line break goes before THEN once the condition and result together reach 30
	    // characters; the SQL meaning is the same either way.
	    buffer.append( ( (cs.length() + rs.length()) < 30 ) ? ") THEN (" : ")\nTHEN (" );

	    buffer.append( rs );
	    buffer.append( ")\n" );
	}

	buffer.append( "ELSE (" );
	buffer.append( otherwise.asString() );
	buffer.append( ")\nEND" );

	return new WmExpTreeNode( buffer.toString() );
    }

    /*************************** Binary operations *********************************************/

  public WmExpWriterNode LT  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeLogicalOp( left, right, "<"    ); }
  /**
   * Comparisons use the operands' value text via asString and return a 0/1 CASE together with the
   * bare condition: GT(a,b) has the condition (a)>(b).
   */
  public WmExpWriterNode GT  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeLogicalOp( left, right, ">"    ); }
  public WmExpWriterNode LE  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeLogicalOp( left, right, "<="   ); }
  public WmExpWriterNode GE  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeLogicalOp( left, right, ">="   ); }
  public WmExpWriterNode EQ  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeLogicalOp( left, right, "="    ); }
  public WmExpWriterNode NE  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeLogicalOp( left, right, "<>"   ); }

  /**
   * AND and OR combine the operands' conditional forms, so AND(GT(a,b),EQ(c,d)) writes
   * ((a)>(b))AND((c)=(d)) rather than comparing 0/1 values.
   */
  public WmExpWriterNode AND ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeBooleanOp( left, right, "AND" ); }
  public WmExpWriterNode OR  ( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception    { return writeBooleanOp( left, right, "OR"  ); }

    /*************************** Common functions **********************************************/

  public WmExpWriterNode abs( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "abs("   + operand.asString() + ")" );            }
  public WmExpWriterNode floor( WmExpWriterNode operand ) throws Exception    { return new WmExpTreeNode( "floor(" + operand.asString() + ")" );            }
  public WmExpWriterNode ceil( WmExpWriterNode operand ) throws Exception     { return new WmExpTreeNode( "ceil("  + operand.asString() + ")" );            }
  public WmExpWriterNode round( WmExpWriterNode operand ) throws Exception    { return new WmExpTreeNode( "round(" + operand.asString() + ")" );            }
  public WmExpWriterNode trunc( WmExpWriterNode operand ) throws Exception    { return new WmExpTreeNode( "trunc(" + operand.asString() + ")" );            }

  /**
   * Oracle's log(base, n) takes the base first, so the base 10 is written before the operand.
   */
  public WmExpWriterNode log10( WmExpWriterNode operand ) throws Exception    { return new WmExpTreeNode( "log(10, " + operand.asString() + ")" );             }
  /**
   * log is the natural logarithm here and writes the same ln() text that the ln method produces.
   */
  public WmExpWriterNode log( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "ln(" + operand.asString() + ")" );                 }

  /**
   * Operands above 88 yield NULL instead of calling exp. The operand text is written twice, once
   * in the test and once in the call.
   */
  public WmExpWriterNode exp( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "(CASE WHEN ((" + operand.asString() + ") <= 88) THEN (exp(" + operand.asString() + ")) ELSE NULL END)" ); }
  public WmExpWriterNode pow( WmExpWriterNode left, WmExpWriterNode right ) throws Exception      { return new WmExpTreeNode( "POWER( " + left.asString() + " , " + right.asString() + " ) " ); }

  public WmExpWriterNode pi() throws Exception 
  { 
      // Double.toString(Math.PI) gives 3.141592653589793; degrees and radians embed this literal.
      Double pi = new Double( Math.PI );
      return new WmExpTreeNode( pi.toString() );    
  }
  public WmExpWriterNode sqr( WmExpWriterNode operand ) throws Exception { return new WmExpTreeNode( "power(" + operand.asString() + ", 2)" ); }
  public WmExpWriterNode ln( WmExpWriterNode operand ) throws Exception       { return new WmExpTreeNode( "ln(" + operand.asString() + ")" ); }
  public WmExpWriterNode arcCos( WmExpWriterNode operand ) throws Exception   { return new WmExpTreeNode( "acos(" + operand.asString() + ")" ); }
  public WmExpWriterNode arcSin( WmExpWriterNode operand ) throws Exception   { return new WmExpTreeNode( "asin(" + operand.asString() + ")" ); }
  public WmExpWriterNode arcTan( WmExpWriterNode operand ) throws Exception   { return new WmExpTreeNode( "atan(" + operand.asString() + ")" ); }
  public WmExpWriterNode cos( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "cos(" + operand.asString() + ")" ); }
  public WmExpWriterNode sin( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "sin(" + operand.asString() + ")" ); }
  public WmExpWriterNode tan( WmExpWriterNode operand ) throws Exception      { return new WmExpTreeNode( "tan(" + operand.asString() + ")" ); }
  /**
   * For operand x this writes ((x) * 180 / 3.141592653589793); radians uses the inverse factor.
   */
  public WmExpWriterNode degrees( WmExpWriterNode operand ) throws Exception  { return new WmExpTreeNode( "((" + operand.asString() + ") * 180 / " + pi().asString() + ")" ); }
  public WmExpWriterNode radians( WmExpWriterNode operand ) throws Exception  { return new WmExpTreeNode( "((" + operand.asString() + ") * " + pi().asString() + " / 180)" ); }
  public WmExpWriterNode sqrt( WmExpWriterNode operand ) throws Exception    { return new WmExpTreeNode( "sqrt(" + operand.asString() + ")" ); }

  public WmExpWriterNode AGGR( WmExpWriterNode left, WmExpWriterNode right ) throws Exception
  {
    // this functor should have been replaced by expression warping before write() is called
    throw new Exception( "AGGR functor should have been replaced by expression warping before write() is called" );
  }

  public WmExpWriterNode simpleFunction( String functionName, Vector argNodes ) throws Exception
  {
    // Joins the arguments with ", " after the given name: name nvl with a and b gives nvl(a, b),
    // and no arguments give name().
    String      sql = functionName + "(";
    for ( int i = 0; i < argNodes.size(); i++ )
    {
        if ( i > 0 )
          sql += COMMA_SPACE;
        sql += ((WmExpWriterNode)argNodes.get( i )).asString();
    }
    sql += ")";
    return new WmExpTreeNode( sql );
  }
  
    /*************************** Literal value/symbols ******************************************/

  public WmExpWriterNode literal( WmValue attr ) throws Exception
  {
    // A null value starts from empty text, so a null STRING is written as the empty literal '' and
    // a null TIME as to_date('', ...).
    String          vas = "";
      if ( !attr.isNull() )
          vas = attr.valueAsString();
    AttributeType   at = attr.attributeType();
    // Strings are quoted with embedded quotes doubled. Times use the fixed YYYY-MM-DD HH24:MI:SS
    // mask, which dateToString and stringToDate also default to. All other types are written as
    // their value text.
    if ( at == AttributeType.STRING )
      vas = "'" + escapeQuotes( vas ) + "'";
    else if ( at == AttributeType.TIME )
      vas = "to_date('" + escapeQuotes( vas ) + "', 'YYYY-MM-DD HH24:MI:SS')";
    // Each literal draws a fresh name from the subclass's nextNameFromSequence, passed as the
    // node's second argument, so every call advances that sequence.
    return new WmExpTreeNode( vas, nextNameFromSequence() );
  }
  

    public WmExpWriterNode identifier( WmIdentifier ident ) throws Exception
    {
      // The base writer has no column mapping for identifiers, so any identifier written at this
      // level contributes NULL to the expression.
      return new WmExpTreeNode("NULL");
    }

    /**
     * These single-identifier aggregates throw with the functor and identifier name. The
     * three-argument aggregates further down delegate here, so they throw too unless a subclass
     * overrides these.
     */
    public WmExpWriterNode sum( WmIdentifier ts ) throws Exception  { throw new Exception( "Unable to process " + "sum" + "(" + ts.name() + ")" ); }
    public WmExpWriterNode mean( WmIdentifier ts ) throws Exception { throw new Exception( "Unable to process " + "mean" + "(" + ts.name() + ")" ); }
    public WmExpWriterNode min( WmIdentifier ts ) throws Exception  { throw new Exception( "Unable to process " + "min" + "(" + ts.name() + ")" ); }
    public WmExpWriterNode max( WmIdentifier ts ) throws Exception  { throw new Exception( "Unable to process " + "max" + "(" + ts.name() + ")" ); }
    public WmExpWriterNode count( WmIdentifier ts ) throws Exception  { throw new Exception( "Unable to process " + "count" + "(" + ts.name() + ")" ); }
    public WmExpWriterNode stddev( WmIdentifier ts ) throws Exception  { throw new Exception( "Unable to process " + "stddev" + "(" + ts.name() + ")" ); }
    
    // table functions
    public WmExpWriterNode nullValue( WmExpWriterNode value, WmExpWriterNode fallback ) throws Exception
    {
    	// Going through writeNVL lets zero fallbacks simplify: nullValue with value 0 and fallback
    	// 0 writes just 0.
    	String      sql = writeNVL( value.asString(), fallback.asString() );
    	return new WmExpTreeNode( sql );
    }

    public WmExpWriterNode isNull( WmExpWriterNode operand ) throws Exception
    {
        // NVL2 yields 1 for NULL and 0 otherwise. The value is that 0/1 flag, and the condition
        // compares it with 0 for use in boolean operators.
        String sql = "NVL2(" + operand.asString() + ", 0, 1)";
        String condition = sql + " != 0 ";
        return new WmExpTreeNode( sql, "", condition );
    }
    
    public WmExpWriterNode nullout() throws Exception             { return new WmExpTreeNode( "NULL" ); }
    public WmExpWriterNode nullInt() throws Exception              { return new WmExpTreeNode( "NULL" ); }
    public WmExpWriterNode nullFloat() throws Exception            { return new WmExpTreeNode( "NULL" ); }
    public WmExpWriterNode numHours() throws Exception             { return new WmExpTreeNode( "NUMHOURS" ); }
    public WmExpWriterNode numPeriods(WmExpWriterNode frequencyId) throws Exception    
    { 
    	// 86400 seconds per day divided by the frequency's period length gives periods per day; a
    	// 900-second frequency gives 96. The frequency id text is spliced into a scalar subquery
    	// on wm_frequency.
    	return new WmExpTreeNode( "(SELECT 86400/f.seconds FROM wm_frequency f WHERE f.frequency_id = " + frequencyId.asString() + ")" ); 
    }
    public WmExpWriterNode confidenceFactor() throws Exception    { return new WmExpTreeNode( "confidenceFactor" ); }
    
    public WmExpWriterNode stringToInt(WmExpWriterNode operand) throws Exception    { return new WmExpTreeNode( "to_number(" + operand.asString() + ")" ); }
    public WmExpWriterNode stringToFloat(WmExpWriterNode operand) throws Exception  { return new WmExpTreeNode( "to_number(" + operand.asString() + ")" ); }
    /**
     * The fixed-arity forms pack their arguments into a Vector and reuse the list form, so all
     * three write the same function call with two or three arguments.
     */
    public WmExpWriterNode numToString(WmExpWriterNode value, WmExpWriterNode pic) throws Exception { return numToString( new Vector( java.util.Arrays.asList( new WmExpWriterNode[] { value, pic } ) ) ); }
    public WmExpWriterNode numToString(WmExpWriterNode value, WmExpWriterNode pic, WmExpWriterNode n) throws Exception { return numToString( new Vector( java.util.Arrays.asList( new WmExpWriterNode[] { value, pic, n } ) ) ); }

    /**
     * Dates are written and read in the form the literals use, unless a picture is given.
     */
    public WmExpWriterNode dateToString(WmExpWriterNode date) throws Exception { return new WmExpTreeNode( "to_char(" + date.asString() + ", 'YYYY-MM-DD HH24:MI:SS')" ); }
    public WmExpWriterNode dateToString(WmExpWriterNode date, WmExpWriterNode pic) throws Exception { return new WmExpTreeNode( "to_char(" + date.asString() + ", " + pic.asString() + ")" ); }
    public WmExpWriterNode stringToDate(WmExpWriterNode text) throws Exception { return new WmExpTreeNode( "to_date(" + text.asString() + ", 'YYYY-MM-DD HH24:MI:SS')" ); }
    public WmExpWriterNode stringToDate(WmExpWriterNode text, WmExpWriterNode pic) throws Exception { return new WmExpTreeNode( "to_date(" + text.asString() + ", " + pic.asString() + ")" ); }

    public WmExpWriterNode numToString(Vector nodeList) throws Exception 
    { 
    	StringBuffer    args = new StringBuffer();
    	for ( int i = 0; i < nodeList.size(); i++ )
    	{
    		WmExpWriterNode n = (WmExpWriterNode)nodeList.get( i );
    		if ( i > 0 )
    			args.append( ", ");
    		args.append( n.asString() );
    	}

    	// The arguments go in order to TRAFF_ENG_FUNC_INTF.NumToString, joined by ", ".
    	return new WmExpTreeNode( "TRAFF_ENG_FUNC_INTF.NumToString(" + args.toString() + ")" ); 
    }
    
    /**
     * floor rounds toward negative infinity, so -2.5 becomes -3, not -2.
     */
    public WmExpWriterNode floatToInt( WmExpWriterNode operand ) { return new WmExpTreeNode( "floor( " + operand.asString() + " ) " ); }

    /**
     * start and len are passed through unchanged, so they follow substr's own counting, which
     * starts at 1.
     */
    public WmExpWriterNode substring( WmExpWriterNode src, WmExpWriterNode start ) { return new WmExpTreeNode( "substr( " + src.asString() + ", " + start.asString() + " ) " ); }
    public WmExpWriterNode substring( WmExpWriterNode src, WmExpWriterNode start, WmExpWriterNode len ) { return new WmExpTreeNode( "substr( " + src.asString() + ", " + start.asString() + ", " + len.asString() + " ) " ); }
    
    public WmExpWriterNode tokenize( WmExpWriterNode source, WmExpWriterNode separator, WmExpWriterNode n ) 
    	throws Exception
    { 
    	// Returns the n-th token of src, counting from 0. src||sep guarantees a separator after
    	// the last token, so the last token is bounded the same way as the others.
    	String		src = source.asString();
    	String		sep = separator.asString();
    	String		nas = n.asString();
        // n = 0 takes the text before the first separator; otherwise it takes the text between
        // separators n and n+1. For 'a,b,c', ',' and 1, INSTR finds separators at 2 and 4 in
        // 'a,b,c,', so SUBSTR(src, 3, 4-2-1) gives 'b'. The +1 and -1 offsets step over one
        // character, so the separator is taken to be one character long.
        String		sql = "DECODE(" + nas + 
                          ", 0, SUBSTR(" + src + 
                          ", 1, " +
                          "INSTR(" + src + "||" + sep + 
                          ", " + sep + ", 1, 1)-1), " +
                          "SUBSTR(" + src + 
                          ", " + 
                          "INSTR(" + src + "||" + sep +  
                          ", " + sep + ", 1, " + nas + ")+1, " + 
                          "INSTR(" + src + "||" + sep + 
                          ", " + sep + ", 1, " + nas + "+1) - " + 
                          "INSTR(" + src + "||" + sep +  
                          ", " + sep + ", 1, " + nas + ")-1))";
        return new WmExpTreeNode( sql );
    }

    public WmExpWriterNode firstIndex( WmExpWriterNode source, WmExpWriterNode n )
		throws Exception
	{
    	String src = source.asString();
    	String nas = n.asString();
    	// INSTR counts from 1 and returns 0 when the text is absent, so subtracting 1 gives a
    	// zero-based index or -1: 'abc' and 'b' give 1.
    	String	stmt = "(INSTR( " + src + "," + nas + ")-1)";
        return new WmExpTreeNode(stmt);
    }        

    /**
     * Zero-based position of the last occurrence, -1 when there is none, as firstIndex.
     */
    public WmExpWriterNode lastIndex( WmExpWriterNode source, WmExpWriterNode n ) throws Exception
    {
        // INSTR with start position -1 searches backward from the end: 'abcb' and 'b' give 4-1 =
        // 3.
        return new WmExpTreeNode( "(INSTR( " + source.asString() + "," + n.asString() + ", -1)-1)" );
    }

    /**
     * True when value is one of the tokens of source split on separator.
     */
    public WmExpWriterNode inTokenizedString( WmExpWriterNode source, WmExpWriterNode separator, WmExpWriterNode value ) throws Exception
    {
        String sep = separator.asString();
        // Wrapping both source and value in sep lets the first and last tokens match and rules out
        // partial matches. Value 'b' in 'ab,c' searches for ',b,' in ',ab,c,' and finds nothing.
        String cond = "INSTR(" + sep + "||" + source.asString() + "||" + sep + ", " + sep + "||" + value.asString() + "||" + sep + ") > 0";
        return new WmExpTreeNode( wrapBoolean( cond ), "", cond );
    }

    public WmExpWriterNode inRange( WmExpWriterNode value, WmExpWriterNode begin, WmExpWriterNode end ) throws Exception
    {
        // BETWEEN includes both ends, so a value equal to begin or end counts as in range.
        String cond = "(" + value.asString() + ") BETWEEN (" + begin.asString() + ") AND (" + end.asString() + ")";
        return new WmExpTreeNode( wrapBoolean( cond ), "", cond );
    }

    public WmExpWriterNode toLower( WmExpWriterNode e ) throws Exception { return new WmExpTreeNode( "lower(" + e.asString() + ")" ); }
    public WmExpWriterNode toUpper( WmExpWriterNode e ) throws Exception { return new WmExpTreeNode( "upper(" + e.asString() + ")" ); }
    public WmExpWriterNode length( WmExpWriterNode e ) throws Exception  { return new WmExpTreeNode( "length(" + e.asString() + ")" ); }
    public WmExpWriterNode reverse( WmExpWriterNode e ) throws Exception { return new WmExpTreeNode( "reverse(" + e.asString() + ")" ); }

    public WmExpWriterNode concat( Vector parts ) throws Exception
    {
        // The parts are joined with Oracle's || operator inside one pair of brackets: a and b give
        // (a || b).
        StringBuffer sql = new StringBuffer( "(" );
        for ( int i = 0; i < parts.size(); i++ )
        {
            if ( i > 0 )
                sql.append( " || " );
            sql.append( ((WmExpWriterNode)parts.get( i )).asString() );
        }
        return new WmExpTreeNode( sql.append( ")" ).toString() );
    }

    public WmExpWriterNode castToString( WmExpWriterNode e )                              { return new WmExpTreeNode( "to_char( " + e.asString() + " ) " ); }
    public WmExpWriterNode castToFloat( WmExpWriterNode e )                               { return new WmExpTreeNode( "to_number( " + e.asString() + " ) " ); }          
    /**
     * to_number converts the text first, then floor rounds it down, so '-2.5' gives -3.
     */
    public WmExpWriterNode castToInt( WmExpWriterNode e )                                 { return new WmExpTreeNode( "floor( to_number( " + e.asString() + " ) )" ); }

    public WmExpWriterNode trafficOffered(WmExpWriterNode carried, WmExpWriterNode gos)  throws Exception 
    { 
        return new WmExpTreeNode("WMP_ERLANGB.CritToff(" + carried.asString() + ", " + gos.asString() + ")" );
    }
    public WmExpWriterNode offTraffic(WmExpWriterNode ccts, WmExpWriterNode carried) throws Exception 
    {
        return new WmExpTreeNode("WMP_ERLANGB.Toff4Tcar(" + ccts.asString() + ", " + carried.asString() + ")" );
    }
    public WmExpWriterNode oraRankTime(WmExpWriterNode field, WmExpWriterNode timeTag) throws Exception   
    { 
    	// Ranks rows within each instance and truncated time bucket, highest field value first,
    	// with instance_id descending as the tie order. The surrounding query must expose the
    	// TimeScope and dts aliases for these references to resolve.
    	String  sql = "\nRANK () OVER " + 
    					"(PARTITION BY TimeScope.instance_id, rg_util.WmTrunc(dts.tstamp, "+ getFrequencyId(timeTag.asString()) +") " + 
    					"\nORDER BY " + field.asString() + " desc, " +
    					"TimeScope.instance_id desc)"; 
    	return new WmExpTreeNode( sql );
    }
    public WmExpWriterNode oraRankElement(WmExpWriterNode field, WmExpWriterNode desc) throws Exception
    { 
    	// Only an operand whose text is exactly DESC sorts descending; any other text is dropped,
    	// so ORDER BY falls back to ascending.
    	String	dir = desc.asString();
    	if ( !"DESC".equals( dir ) )
    		dir = "";
    	String	sql = 	"\nRANK () OVER " + 
    					"(PARTITION BY TimeScope.tstamp_id " + 
    					"\nORDER BY " + field.asString() + " "  + dir + ")"; 
    	return new WmExpTreeNode( sql );
    }
    public WmExpWriterNode oraPercentRankTime(WmExpWriterNode field, WmExpWriterNode timeTag)  throws Exception   
    { 
    	// Uses the same partitioning and ordering as oraRankTime but returns PERCENT_RANK, a
    	// fraction from 0 to 1 instead of a rank number.
    	String  sql = "\nPERCENT_RANK () OVER " + 
    					"(PARTITION BY TimeScope.instance_id, rg_util.WmTrunc(dts.tstamp, "+ getFrequencyId(timeTag.asString()) +") " + 
    					"\nORDER BY " + field.asString() + " desc, " +
    					"TimeScope.instance_id desc)"; 
    	return new WmExpTreeNode( sql );
    }
    public WmExpWriterNode oraPercentRankElement(WmExpWriterNode field, WmExpWriterNode desc) throws Exception
    {	
    	// Applies the same DESC rule as oraRankElement; only the exact text DESC survives.
    	String	dir = desc.asString();
    	if ( !"DESC".equals( dir ) )
    		dir = "";
    	String	sql = 	"\nPERCENT_RANK () OVER " + 
    					"(PARTITION BY TimeScope.tstamp_id " + 
    					"\nORDER BY " + field.asString() + " "  + dir + ")"; 
    	return new WmExpTreeNode( sql );
    }
    public WmExpWriterNode oraLag(WmExpWriterNode field, WmExpWriterNode periods)  throws Exception   
    { 
    	// Reads the field from periods rows earlier within the same instance. The partition is
    	// ordered by instance_id then tstamp_id, so within a partition the rows run in timestamp
    	// order.
    	return new WmExpTreeNode( "\nLAG(" + field.asString() + ", " + periods.asString() + ") " +
        		 "\nOVER " + 
        		 "(PARTITION BY TimeScope.instance_id" + 
                 "     ORDER BY TimeScope.instance_id, TimeScope.tstamp_id)");  // Must have timescope
    }
    public WmExpWriterNode oraFilter(WmExpWriterNode expr, WmExpWriterNode limit)  throws Exception   
    { 
    	throw new Exception( "Unable to process: oraFilter()" ); 
    }

  /***************************** Utility functions ************************/
  
  protected String aggrFunctionForAttribute( WmField attr, AggregationStrategy strategy ) throws Exception
  {
      // Precedence, lowest to highest: the attribute's own aggregation type, then overideAggType
      // when set, then, for the time strategy only, the name on top of the aggregation stack.
      String result = strategy.function(attr.aggregationType());
      if ( overideAggType != null )
      {
          result = strategy.function(overideAggType);
      }

      // Because of the constructor's sentinel, peekAggr is null when nothing has been pushed, and
      // the stack then has no effect.
      if( strategy == AggregationStrategy.time && peekAggr() != null )
          result = peekAggr();


      return result;
  }
  
  protected boolean invalidOracleName( String fieldName )
  {
      return WmSqlUtil.isInvalidOracleName(fieldName);
  }
  protected String getFrequencyId(String tag)
  {
      // Writes a call for the database to resolve, not a resolved id: tag t becomes
      // xr_util.getFrequencyId(t).
      return "xr_util.getFrequencyId(" + tag + ")";
  }

    /*************************** Basic types ******************************************************************/

  public WmExpWriterNode intValue    ( int              v ) throws Exception { return new WmExpTreeNode( String.valueOf( v )  ); }
  public WmExpWriterNode doubleValue ( double           d ) throws Exception { return new WmExpTreeNode( String.valueOf( d )  ); }
  public WmExpWriterNode stringValue ( String           s ) throws Exception { return new WmExpTreeNode( "'" + escapeQuotes( s ) + "'"    ); }
  /**
   * Booleans are written as the bare text Y or N, not as the 1/0 numbers that wrapBoolean
   * produces.
   */
  public WmExpWriterNode booleanValue( boolean          b ) throws Exception { return new WmExpTreeNode( b?"Y":"N"        ); }

  // integer bitwise operations, by default unsupported

  public WmExpWriterNode bitNOT   ( WmExpWriterNode arg   ) throws Exception              { throw new Exception( "bitNOT unsupported"   ); }
  /**
   * All bitwise and shift operators throw at this level; a subclass that needs them must override
   * each one.
   */
  public WmExpWriterNode bitOR    ( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "bitOR unsupported"    ); }
  public WmExpWriterNode bitXOR   ( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "bitXOR unsupported"   ); }
  public WmExpWriterNode bitAND   ( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "bitAND unsupported"   ); }
  public WmExpWriterNode bitShift ( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "bitShift unsupported" ); }
  public WmExpWriterNode bitShiftRight( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "bitShiftRight unsupported" ); }
  public WmExpWriterNode shiftLeft( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "shiftLight unsupported" ); }
  public WmExpWriterNode shiftRight( WmExpWriterNode left, WmExpWriterNode right ) throws Exception    { throw new Exception( "shiftRight unsupported" ); }

  /**
   * Unary plus adds no text and returns the same operand object.
   */
  public WmExpWriterNode POSITIVE ( WmExpWriterNode operand ) throws Exception                        { return operand;   }

  public WmExpWriterNode mod( WmExpWriterNode left,  WmExpWriterNode right ) throws Exception          { return new WmExpTreeNode( "mod(" + left.asString() + ", " + right.asString() + ")" ); }


    /************************* Misc functors common to DDLSQL-like implementations ****************************/

	public WmExpWriterNode dataAvailKPI( WmExpWriterNode sourceType,WmExpWriterNode statType,WmExpWriterNode fieldName ) throws Exception
    {
      // Writes the source text, a "+", then the stat text directly followed by fieldName, with no
      // separator between the last two.
      return new WmExpTreeNode(sourceType.asString() + "+" + statType.asString() + fieldName.asString());
    }
	public WmExpWriterNode dataAvailBlock( WmExpWriterNode statType, WmExpWriterNode blockName ) throws Exception
    {
      return new WmExpTreeNode(statType.asString() + "+" + statType.asString() + blockName.asString());
    }

  /*************************** Arbitrary utilities ****************************************************/

  public boolean        contains( String s, char c ) { boolean result = false; int i=0; while ( !result && i<s.length() ) { result = s.charAt( i ) == c; i++; } return result; }

  // doubles embedded single quotes so the text stays inside its SQL string literal
  private static String escapeQuotes( String s )
  {
    // Null passes through as null. Otherwise every single quote is doubled, so it's becomes it''s.
    return ( s == null ) ? null : s.replace( "'", "''" );
  }

  /*********************************** Abstract methods ****************************************/
  
  abstract protected String  nextNameFromSequence();
    
    /*************************** Context management ****************************************************/

    public boolean getBridgeListLeft()
    {
	// Tests for exactly 0. The three getters are mutually exclusive because each setter stores
	// exactly one of -1, 0 or 1.
	return ( _bridgeListState == 0 );
    }
    
    public boolean getBridgeListRight()
    {
	return ( _bridgeListState == 1 );
    }

    public boolean getBridgeListUndefined()
    {
	return ( _bridgeListState == -1 );
    }

    public void setBridgeListLeft()
    {
	_bridgeListState = 0;
    }

    public void setBridgeListRight()
    {
	_bridgeListState = 1;
    }

    public void setBridgeListUndefined()
    {
	_bridgeListState = -1;
    }

    public void setFilterDepth( WmEntity e, int depth )
    {
	// Entity and depth are recorded together, and clearFilterDepth resets both, so getFilterDepth
	// returns -1 whenever no filter is set.
	_depth = depth;
	_entity = e;
    }

    public void clearFilterDepth()
    {
	_depth = -1;
	_entity = null;
    }

    public int getFilterDepth()
    {
	return _depth;
    }

    public WmEntity getFilterEntity()
    {
	return _entity;
    }

    public void pushAggr( String aggr )
    {
        // Each push should be matched by one popAggr. A nested aggregation shadows the outer one
        // only until it is popped.
        _aggr.push( aggr );
    }

    public void popAggr()
    {
        // Popping past the constructor's sentinel empties the stack, after which peekAggr throws
        // EmptyStackException.
        _aggr.pop();
    }

    public String peekAggr()
    {
        // The cast is unchecked: the stack holds only the Strings from pushAggr and the null
        // sentinel.
        return (String)_aggr.peek();
    }

  protected WmExpWriterNode writeBooleanOp( WmExpWriterNode left, WmExpWriterNode right, String op )
  { 
    // Operands contribute their conditional forms, each bracketed, so nested comparisons combine
    // as conditions. The result is both wrapped as 0/1 and kept bare for further nesting.
    String cond = "(" + left.asConditional() + ")" + op + "(" + right.asConditional() + ")";
    String expr = wrapBoolean( cond );
    return new WmExpTreeNode( expr, "", cond );
  }

  protected WmExpWriterNode writeLogicalOp( WmExpWriterNode left, WmExpWriterNode right, String op )
  { 
    // Operands contribute their value text, since comparisons act on values: LT(a,b) gives the
    // condition (a)<(b) and the value CASE WHEN ((a)<(b)) THEN 1 ELSE 0 END.
    String cond = "(" + left.asString() + ")" + op + "(" + right.asString() + ")";
    String expr = wrapBoolean( cond );
    return new WmExpTreeNode( expr, "", cond );
  }

    protected String wrapBoolean( String conditional )
  {
    // Turns a condition into a 0/1 number usable in arithmetic. A condition that evaluates to
    // unknown, for example because of a NULL operand, falls to ELSE and yields 0.
    return "CASE WHEN (" + conditional + ") THEN 1 ELSE 0 END";
  }

    /*************************** Default non-support ****************************************/

    public WmExpWriterNode field( WmField f, WmProtectInfo protectInfo ) throws Exception { return field( f ); }
    /**
     * Field access needs subclass knowledge, so the base version throws with the field name. The
     * overload taking protect info ignores that info and lands here.
     */
    public WmExpWriterNode field( WmField f ) throws Exception { throw new Exception( "Unable to process field " + f.fieldName() ); }
    public WmExpWriterNode relation( WmIdentifier ts ) throws Exception { throw new Exception( "Unable to process relation(" + ts.name() + ")" ); }
    /**
     * The relation and expression arguments are ignored here; each call goes to the
     * single-identifier form, which throws unless it is overridden.
     */
    public WmExpWriterNode sum( WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode e ) throws Exception  { return sum( ts ); }
    public WmExpWriterNode mean( WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode e ) throws Exception { return mean( ts ); }
    public WmExpWriterNode min( WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode e ) throws Exception  { return min( ts ); }
    public WmExpWriterNode max( WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode e ) throws Exception  { return max( ts ); }
    public WmExpWriterNode stddev( WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode e ) throws Exception { return stddev( ts ); }
    /**
     * Both bridge-list entry points throw at this level, even though the bridge-list side state
     * above is still kept.
     */
    public WmExpWriterNode bridgeList( WmExpWriterNode condition, WmExpWriterNode list ) throws Exception { throw new Exception( "Unable to process bridgeList" ); }
    public WmExpWriterNode rewriteBridgeList( WmExpNode left, WmIdentifier ts, WmExpNode right ) throws Exception { throw new Exception( "Unable to process bridgeList" ); }
    public WmExpWriterNode numEntityPeriods( WmExpWriterNode entity ) throws Exception { throw new Exception( "Unable to process numEntityPeriods(" + entity.asString() + ")" ); }

    /**
     * This list-based least throws; vmin writes SQL least() itself from written nodes and does not
     * go through this method.
     */
    public WmExpWriterNode least( List fields ) throws Exception { throw new Exception( "Unable to process least" ); }

  public WmExpWriterNode writeDataAvailabilityExpression(KPIContext kpiContext, List fields, boolean validValues) throws Exception { throw new Exception( "Unable to process writeDataAvailability" ); }
  /**
   * The data-availability setup is a no-op and the query getter returns null, while both writer
   * methods throw, so nothing is collected at this level.
   */
  public void setupDataAvailabilityWriter(KPIContext kpiContext) {}
  public WmExpWriterNode writeDataAvailability(KPIContext kpiContext, List fields, boolean validValues) throws Exception { throw new Exception( "Unable to process writeDataAvailability" ); }
  public String getDataAvailabilityQuery() { return null; }


    public WmExpWriterNode writeTrend(WmExpNode node) throws Exception { throw new Exception( "Unable to process writeTrend" ); }
    public WmExpWriterNode writeProjectTime(WmExpNode node, String threshold) throws Exception { throw new Exception( "Unable to process writeTrend" ); }
    public WmExpWriterNode writeTrendProtected(WmExpNode node) throws Exception { throw new Exception( "Unable to process writeTrend" ); }
    public WmExpWriterNode writeProjectTimeProtected(WmExpNode node, String threshold) throws Exception { throw new Exception( "Unable to process writeTrend" ); }
    public WmExpWriterNode fieldProjectTimeLimit(WmField ts) throws Exception { throw new Exception( "Unable to process fieldProjectTimeLimit. Not supported" ); }

    public void writeProtectedField(WmField field) throws Exception { }
    /**
     * Ignores both the expression and the aggregation type and writes NULL.
     * addProtectedTimeExpression forwards its text here, so it also gives NULL unless overridden.
     */
    public WmExpWriterNode writeProtectedExpression(String expression, AggregationType aggregationType) throws Exception {  return new WmExpTreeNode( "NULL" ); }
    /**
     * The SQL writers open the identifier's rollup the same way whether or not its aggregation is
     * protected.
     */
    public void preWrite(WmIdentifier ident, boolean isProtected) throws Exception { preWrite(ident); }
    /**
     * Every preWrite call, protected or not, ends here in the subclass.
     */
    abstract public void preWrite(WmIdentifier ident) throws Exception;
    public WmExpWriterNode addProtectedTimeExpression(WmExpWriterNode expression, AggregationType aggregationType) throws Exception { return writeProtectedExpression(expression.asString(), aggregationType); }
    /**
     * Long values reuse the int paths: castToLong floors like castToInt, and stringToLong uses
     * to_number.
     */
    public WmExpWriterNode castToLong( WmExpWriterNode e)  throws Exception         { return castToInt(e); }
    public WmExpWriterNode longValue( long v)  throws Exception                     { return new WmExpTreeNode( String.valueOf( v )  ); }
    public WmExpWriterNode nullLong() throws Exception                              { return new WmExpTreeNode( "NULL" ); }
    public WmExpWriterNode stringToLong(WmExpWriterNode e) throws Exception         { return stringToInt(e); }

    public AggregationType getOverideAggType()
    {
        return overideAggType;
    }

    /**
     * A non-null value makes aggrFunctionForAttribute use this type for every attribute in place
     * of its own; null restores each attribute's own type. A time-strategy stack entry still takes
     * precedence.
     */
    public void setOverideAggType(AggregationType overideAggType)
    {
        this.overideAggType = overideAggType;
    }


    /**
     * Besides its getter and setter, only aggrFunctionForAttribute reads it; it is protected, so
     * subclasses can also read it directly.
     */
    protected AggregationType overideAggType;

    /**
     * All period writers throw at this level regardless of the pattern passed.
     */
    public WmExpWriterNode writePeriodStart(String datePattern) throws Exception { throw new Exception( "Unable to process writePeriodStart" ); }

    public WmExpWriterNode writePeriodEnd(String datePattern) throws Exception { throw new Exception( "Unable to process writePeriodEnd" ); }

    public WmExpWriterNode writePeriodRange(String datePattern, String separator) throws Exception { throw new Exception( "Unable to process writePeriodRange" ); }

    public WmExpWriterNode writePeriods(String datePattern) throws Exception { throw new Exception( "Unable to process writePeriods" ); }


    /*************************** String constants ****************************************/

    private static final String SPACE_COMMA_SPACE =  " , ";
    /**
     * SPACE_COMMA_SPACE is used only by WriteGeneral, while COMMA_SPACE joins the arguments in
     * decode, inGroup and simpleFunction.
     */
    private static final String COMMA_SPACE = ", ";	
    /**
     * Used by inGroup to close both the IN list and the decode call.
     */
    private static final String CLOSING_BRACKETS = ")";

	/**
	 * The traffic-engineering functors from here on each write a call into the TRAFF_ENG_FUNC_INTF
	 * package, passing operand texts in order separated by " , ". The SQL only names the
	 * functions, so their values are computed by the database when the query runs.
	 */
	public WmExpWriterNode gradeOfServiceB( WmExpWriterNode carried, WmExpWriterNode gos )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.gosb(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode gradeOfServiceC( WmExpWriterNode carried, WmExpWriterNode gos )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.gosc(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode requiredCircuitB( WmExpWriterNode carried, 
			WmExpWriterNode gos ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.circb(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode requiredCircuitC( WmExpWriterNode carried, 
			WmExpWriterNode gos ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.circc(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode percentOk( WmExpWriterNode carried, 
			WmExpWriterNode gos ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.percentOK(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode percentFail( WmExpWriterNode carried, 
			WmExpWriterNode gos ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.percentFail(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	/**
	 * The four operands are passed positionally, and no zero-divisor guard like div's decode is
	 * added around them.
	 */
	public WmExpWriterNode thresholdDiv( WmExpWriterNode first, 
			WmExpWriterNode second, WmExpWriterNode third, 
			WmExpWriterNode fourth ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.thresholdDiv(" );
		sb.append( first.asString() );
		sb.append( " , " );
		sb.append( second.asString() );
		sb.append( " , " );
		sb.append( third.asString() );
		sb.append( " , " );
		sb.append( fourth.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode critcialTrafficB( WmExpWriterNode carried, 
			WmExpWriterNode gos ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.critb(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode critcialTrafficC( WmExpWriterNode carried, 
			WmExpWriterNode gos ) throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.critc(" );
		sb.append( carried.asString() );
		sb.append( " , " );
		sb.append( gos.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	public WmExpWriterNode gose( WmExpWriterNode first, 
			WmExpWriterNode second, WmExpWriterNode third ) 
	throws Exception 
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "TRAFF_ENG_FUNC_INTF.gose(" );
		sb.append( first.asString() );
		sb.append( " , " );
		sb.append( second.asString() );
		sb.append( " , " );
		sb.append( third.asString() );
		sb.append( ")" );
		return new WmExpTreeNode( sb.toString() );
	}
	/**
	 * The parameter name arrives as a Java string rather than written SQL, so it is quoted and has
	 * its quotes doubled here before being passed as a string literal.
	 */
	public WmExpWriterNode parameterFloat( String name ) throws Exception {
	      StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.parameterFloat('" );
	      sb.append( escapeQuotes( name ) );
	      sb.append( "')" );
	      return new WmExpTreeNode( sb.toString() );
		}
	public WmExpWriterNode parameterInt( String name ) throws Exception {
	      StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.parameterInt('" );
	      sb.append( escapeQuotes( name ) );
	      sb.append( "')" );
	      return new WmExpTreeNode( sb.toString() );
		}
	public WmExpWriterNode trafficOfferedB( WmExpWriterNode carried, WmExpWriterNode gos ) throws Exception {
	      StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.toffb(" );
	      sb.append( carried.asString() );
	      sb.append( " , " );
	      sb.append( gos.asString() );
	      sb.append( ")" );
	      return new WmExpTreeNode( sb.toString() );
		}
	public WmExpWriterNode TC4B( WmExpWriterNode operand) throws Exception {
	      StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.TC4b(" );
	      sb.append( operand.asString() );
	      sb.append( ")" );
	      return new WmExpTreeNode( sb.toString() );
		}
	/**
	 * The kaufman functors accept any number of operands and join them with " , " before wrapping
	 * the call; an empty vector writes a call with no arguments.
	 */
	public WmExpWriterNode kaufmanAllC( Vector nodeList ) throws Exception {
	    StringBuffer    args = new StringBuffer();
	    for ( int i = 0; i < nodeList.size(); i++ )
	    {
	      WmExpWriterNode n = (WmExpWriterNode)nodeList.get( i );
	      if ( i > 0 )
	        args.append( " , " );
	      args.append( n.asString() );
	    }
	    StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.kaufmanAllC(" );
	      sb.append( args.toString() );
	      sb.append( ")" );
	      return new WmExpTreeNode( sb.toString() );
		}
	public WmExpWriterNode kaufmanMaxPB( Vector nodeList ) throws Exception {
	    StringBuffer    args = new StringBuffer();
	    for ( int i = 0; i < nodeList.size(); i++ )
	    {
	      WmExpWriterNode n = (WmExpWriterNode)nodeList.get( i );
	      if ( i > 0 )
	        args.append( " , " );
	      args.append( n.asString() );
	    }
	    StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.kaufmanMaxPB(" );
	      sb.append( args.toString() );
	      sb.append( ")" );
	      return new WmExpTreeNode( sb.toString() );
		}
	public WmExpWriterNode kaufmanMinC( Vector nodeList ) throws Exception {
	    StringBuffer    args = new StringBuffer();
	    for ( int i = 0; i < nodeList.size(); i++ )
	    {
	      WmExpWriterNode n = (WmExpWriterNode)nodeList.get( i );
	      if ( i > 0 )
	        args.append( " , " );
	      args.append( n.asString() );
	    }
	    StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.kaufmanMinC(" );
	      sb.append( args.toString() );
	      sb.append( ")" );
	      return new WmExpTreeNode( sb.toString() );
		}
	public WmExpWriterNode kaufmanPB( Vector nodeList ) throws Exception {
	    StringBuffer    args = new StringBuffer();
	    for ( int i = 0; i < nodeList.size(); i++ )
	    {
	      WmExpWriterNode n = (WmExpWriterNode)nodeList.get( i );
	      if ( i > 0 )
	        args.append( " , " );
	      args.append( n.asString() );
	    }
	    StringBuffer sb = new StringBuffer();
	      sb.append( "TRAFF_ENG_FUNC_INTF.kaufmanPB(" );
	      sb.append( args.toString() );
	      sb.append( ")" );
	      return new WmExpTreeNode( sb.toString() );
		}
}

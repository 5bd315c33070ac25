/*
 * Parses a stream of tokens into a tree of WmExpNode objects by recursive descent, with one method
 * per precedence level from the ternary down to primaries. Each level takes its operands from the
 * next tighter level and folds repeated operators into left-nested binary nodes. expression() is
 * the entry point: it runs that chain, stores the result in _top, and then requires end of input.
 * The leaves are literals, dotted identifiers, bracketed user-defined identifiers and function
 * calls, and function calls are built by the dictionary given to setDictionary. Configure the
 * parser with setDictionary and setUDC before parsing, because the grammar methods read those
 * fields when they reach the matching construct.
 */
package com.jalnorex.common.expressions.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.basic.WmExpAdditionNode;
import com.jalnorex.common.expressions.basic.WmExpAndNode;
import com.jalnorex.common.expressions.basic.WmExpBitAndNode;
import com.jalnorex.common.expressions.basic.WmExpBitNotNode;
import com.jalnorex.common.expressions.basic.WmExpBitOrNode;
import com.jalnorex.common.expressions.basic.WmExpBitShiftRightNode;
import com.jalnorex.common.expressions.basic.WmExpBitXORNode;
import com.jalnorex.common.expressions.basic.WmExpBooleanAttr;
import com.jalnorex.common.expressions.basic.WmExpDivisionNode;
import com.jalnorex.common.expressions.basic.WmExpDoubleAttr;
import com.jalnorex.common.expressions.basic.WmExpEqualityNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableAttrNode;
import com.jalnorex.common.expressions.basic.WmExpFloatCastNode;
import com.jalnorex.common.expressions.basic.WmExpGENode;
import com.jalnorex.common.expressions.basic.WmExpGTNode;
import com.jalnorex.common.expressions.basic.WmExpInequalityNode;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpIntCastNode;
import com.jalnorex.common.expressions.basic.WmExpLENode;
import com.jalnorex.common.expressions.basic.WmExpLTNode;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.basic.WmExpModuloNode;
import com.jalnorex.common.expressions.basic.WmExpMultiplicationNode;
import com.jalnorex.common.expressions.basic.WmExpNotNode;
import com.jalnorex.common.expressions.basic.WmExpOrNode;
import com.jalnorex.common.expressions.basic.WmExpPowNode;
import com.jalnorex.common.expressions.basic.WmExpShiftLeftNode;
import com.jalnorex.common.expressions.basic.WmExpShiftRightNode;
import com.jalnorex.common.expressions.basic.WmExpStringAttr;
import com.jalnorex.common.expressions.basic.WmExpStringCastNode;
import com.jalnorex.common.expressions.basic.WmExpSubtractionNode;
import com.jalnorex.common.expressions.basic.WmExpTernaryNode;
import com.jalnorex.common.expressions.basic.WmExpUnaryMinusNode;
import com.jalnorex.common.expressions.basic.WmExpUnaryPlusNode;
import com.jalnorex.common.expressions.basic.WmLiteralValue;
import com.jalnorex.common.expressions.udc.WmUDCIdentifier;
import com.jalnorex.common.expressions.udc.WmUDCIdentifierAttrNode;

import java.util.Vector;

/**
 * Parser for jalnorex expressions.
 * Keyword tokens without a plain name are matched by their token type number
 * (see _tokenNames for the text of each).
 */

public class WmAntlrParser extends LLkParser implements WmAntlrTokenTypes {

	/**
	 * Starts null, and makeFunction calls a method on it, so setDictionary must run before parsing
	 * any input that holds a function call, or that call throws a NullPointerException.
	 */
	private WmExpDictionary    _dictionary = null;
	/**
	 * Created once per parser, so every true literal node that primaryExpression builds wraps this
	 * same instance; _falseAttr is shared the same way for false.
	 */
	private WmLiteralValue     _trueAttr   = new WmExpBooleanAttr(true);
	private WmLiteralValue     _falseAttr  = new WmExpBooleanAttr(false);
	/**
	 * Set by expression() as soon as the top-level conditional is parsed, before the end-of-input
	 * check, so it can hold a tree even when that check then fails.
	 */
	private WmExpNode          _top        = null;

	/**
	 * Off by default, and while false buildIdentifier rejects every bracketed identifier;
	 * makeFunction also passes this value on to the dictionary.
	 */
	private boolean            _parseUDC   = false;

	/**
	 * Set the dictionary for this parser
	 *
	 * @param dictionary
	 *          The dictionary to set
	 */
	public void setDictionary(WmExpDictionary dictionary) {
    _dictionary = dictionary;
	}

	/**
	 * Read at the moment each bracketed identifier or function call is reached, so it must be set
	 * before parsing starts.
	 */
	public void setUDC(boolean parseUDC) {
		_parseUDC = parseUDC;
	}

	/**
	 * Get the top of the expression tree
	 *
	 * @return	The root of the expression tree
	 */
	WmExpNode getTop() {
		return _top;
	}

	/**
	 * Called by udcidentifier after both bracketed names are matched; when UDC parsing is off it
	 * reports no viable alternative at the current lookahead, which is the token after the closing
	 * bracket, and builds nothing.
	 */
	public WmUDCIdentifier buildIdentifier(String subscription, String name) throws NoViableAltException, TokenStreamException {
		if(!_parseUDC ) throw new NoViableAltException(LT(1), getFilename());
		return new WmUDCIdentifier(subscription, name);
	}

	/**
	 * Hands the function name and its already parsed argument nodes to the dictionary; a null
	 * answer becomes a RecognitionException naming the function, so an unknown name fails the
	 * parse instead of leaving a null leaf.
	 */
	WmExpNode makeFunction(String name, Vector nodes) throws RecognitionException {
		WmExpNode functionNode = _dictionary.makeFunction(name, nodes, _parseUDC);
		if (functionNode == null) {
			throw new RecognitionException("Unrecognised function: " + name);
		}
		return functionNode;
	}

/**
 * Every constructor installs _tokenNames so that token types can be shown by name. The public
 * constructors fix lookahead at three tokens, which covers castExpression and primaryExpression
 * because both inspect LA(2).
 */
protected WmAntlrParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

public WmAntlrParser(TokenBuffer tokenBuf) {
  this(tokenBuf,3);
}

protected WmAntlrParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public WmAntlrParser(TokenStream lexer) {
  this(lexer,3);
}

public WmAntlrParser(ParserSharedInputState state) {
  super(state,3);
  tokenNames = _tokenNames;
}

	/**
	 * Input like a ) passes conditionalExpression, whose list of legal followers includes RPAREN,
	 * and is then rejected by the end-of-input match here.
	 */
	public final WmExpNode  expression() throws RecognitionException, TokenStreamException {
		WmExpNode root;
		WmExpNode topNode;


		topNode = conditionalExpression();
		_top = topNode;
		match(Token.EOF_TYPE);
		root = topNode;
		return root;
	}

	/**
	 * Both branches recurse into this method, so a ? b : c ? d : e becomes Ternary(a, b,
	 * Ternary(c, d, e)). The condition is only a logical-or expression, so a ternary used as a
	 * condition needs parentheses.
	 */
	public final WmExpNode conditionalExpression() throws RecognitionException, TokenStreamException {
		WmExpNode node;
		node = logicalOrExpression();
		{
		switch ( LA(1)) {
		case QUESTION:
		{
			match(QUESTION);
			WmExpNode  leftNode = conditionalExpression();
			match(COLON);
			WmExpNode  rightNode = conditionalExpression();
			node = new WmExpTernaryNode(node, leftNode, rightNode);
			break;
		}
		// These are the only tokens that may follow an expression; anything else, such as the
		// second identifier in a b, fails here rather than being left for the caller.
		case Token.EOF_TYPE:
		case COMMA:
		case COLON:
		case RPAREN:
		case RBRACK:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return node;
	}

	/**
	 * The list always holds at least one node and takes commas greedily; a trailing comma fails
	 * because another conditionalExpression is then required.
	 */
	public final Vector  expressionList() throws RecognitionException, TokenStreamException {
		Vector nodes;

		WmExpNode  expNode = conditionalExpression();
		nodes = new Vector();
		nodes.add(expNode);
		{
		while (((LA(1)==COMMA))
		) {
			match(COMMA);
			expNode = conditionalExpression();
			nodes.add(expNode);
		}
		}
		return nodes;
	}

	/**
	 * Each turn of the loop folds the next operand into a left-nested node, so a or b or c becomes
	 * Or(Or(a, b), c).
	 */
	public final WmExpNode  logicalOrExpression() throws RecognitionException, TokenStreamException {
		WmExpNode node;

		WmExpNode  rightNode;
		node = logicalAndExpression();
		{
		_loop160:
		do {
			// LOR, "OR" or "or"
			if ((((LA(1) >= LOR && LA(1) <= 9))) && (true)) {
				{
				// The range test above depends on LOR, "OR" and "or" sitting at positions 7 to 9
				// of _tokenNames; this switch only chooses which of the three to consume, and
				// renumbering the token types would break the test.
				switch ( LA(1)) {
				case LOR:
				{
					match(LOR);
					break;
				}
				case 8:
				{
					match(8);
					break;
				}
				case 9:
				{
					match(9);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rightNode = logicalAndExpression();
				node = new WmExpOrNode(node, rightNode);
			}
			else {
				break _loop160;
			}

		} while (true);
		}
		return node;
	}

	public final WmExpNode  logicalAndExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = inclusiveOrExpression();
		{
		_loop164:
		do {
			// LAND, "AND" or "and"
			if ((((LA(1) >= LAND && LA(1) <= 12))) && (true)) {
				{
				// The range test above depends on LAND, "AND" and "and" sitting at positions 10 to
				// 12 of _tokenNames.
				switch ( LA(1)) {
				case LAND:
				{
					match(LAND);
					break;
				}
				case 11:
				{
					match(11);
					break;
				}
				case 12:
				{
					match(12);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rightNode = inclusiveOrExpression();
				retNode = new WmExpAndNode(retNode, rightNode);
			}
			else {
				break _loop164;
			}

		} while (true);
		}
		return retNode;
	}

	/**
	 * Bitwise OR sits below logical AND and above XOR, so a and b BOR c parses as And(a, BitOr(b,
	 * c)).
	 */
	public final WmExpNode  inclusiveOrExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = exclusiveOrExpression();
		{
		_loop168:
		do {
			if ((LA(1)==BOR)) {
				match(BOR);
				rightNode = exclusiveOrExpression();
				retNode = new WmExpBitOrNode(retNode, rightNode);
			}
			else {
				break _loop168;
			}

		} while (true);
		}
		return retNode;
	}

	public final WmExpNode  exclusiveOrExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = andExpression();
		{
		_loop171:
		do {
			// "XOR" or "xor"
			if (((LA(1) >= 14 && LA(1) <= 15))) {
				{
				// The range test above covers "XOR" and "xor" at positions 14 and 15; unlike the
				// OR and AND levels, this level has no symbolic operator token.
				switch ( LA(1)) {
				case 14:
				{
					match(14);
					break;
				}
				case 15:
				{
					match(15);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rightNode = andExpression();
				retNode = new WmExpBitXORNode(retNode, rightNode);
			}
			else {
				break _loop171;
			}

		} while (true);
		}
		return retNode;
	}

	/**
	 * Binds tighter than XOR and looser than the equality level, and nests to the left like the
	 * levels above it.
	 */
	public final WmExpNode  andExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = equalityExpression();
		{
		_loop174:
		do {
			if ((LA(1)==BAND)) {
				match(BAND);
				rightNode = equalityExpression();
				retNode = new WmExpBitAndNode(retNode, rightNode);
			}
			else {
				break _loop174;
			}

		} while (true);
		}
		return retNode;
	}

	/**
	 * == sits one level above !=, so a == b != c parses as Equality(a, Inequality(b, c)), and a !=
	 * b == c parses as Equality(Inequality(a, b), c).
	 */
	public final WmExpNode  equalityExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = inequalityExpression();
		{
		_loop177:
		do {
			if ((LA(1)==EQUAL)) {
				match(EQUAL);
				rightNode = inequalityExpression();
				retNode = new WmExpEqualityNode(retNode, rightNode);
			}
			else {
				break _loop177;
			}

		} while (true);
		}
		return retNode;
	}

	public final WmExpNode  inequalityExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = relationalExpression();
		{
		_loop180:
		do {
			if ((LA(1)==NOT_EQUAL)) {
				match(NOT_EQUAL);
				rightNode = relationalExpression();
				retNode = new WmExpInequalityNode(retNode, rightNode);
			}
			else {
				break _loop180;
			}

		} while (true);
		}
		return retNode;
	}

	/**
	 * All four comparisons share one level and nest to the left, so a LT b LT c becomes
	 * LTNode(LTNode(a, b), c).
	 */
	public final WmExpNode  relationalExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;


		WmExpNode  rightNode;
		retNode = shiftExpression();
		{
		_loop183:
		do {
			switch ( LA(1)) {
			case LT:
			{
				match(LT);
				rightNode = shiftExpression();
				retNode = new WmExpLTNode(retNode, rightNode);
				break;
			}
			case GT:
			{
				match(GT);
				rightNode = shiftExpression();
				retNode = new WmExpGTNode(retNode, rightNode);
				break;
			}
			case LE:
			{
				match(LE);
				rightNode = shiftExpression();
				retNode = new WmExpLENode(retNode, rightNode);
				break;
			}
			case GE:
			{
				match(GE);
				rightNode = shiftExpression();
				retNode = new WmExpGENode(retNode, rightNode);
				break;
			}
			default:
			{
				break _loop183;
			}
			}
		} while (true);
		}
		return retNode;
	}

	/**
	 * SL, SR and BSR each map to their own node class and nest to the left, so a SL 1 SR 2 becomes
	 * ShiftRight(ShiftLeft(a, 1), 2).
	 */
	public final WmExpNode  shiftExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = additiveExpression();
		{
		_loop186:
		do {
			switch ( LA(1)) {
			case SL:
			{
				match(SL);
				rightNode = additiveExpression();
				retNode = new WmExpShiftLeftNode(retNode, rightNode);
				break;
			}
			case SR:
			{
				match(SR);
				rightNode = additiveExpression();
				retNode = new WmExpShiftRightNode(retNode, rightNode);
				break;
			}
			case BSR:
			{
				match(BSR);
				rightNode = additiveExpression();
				retNode = new WmExpBitShiftRightNode(retNode, rightNode);
				break;
			}
			default:
			{
				break _loop186;
			}
			}
		} while (true);
		}
		return retNode;
	}

	/**
	 * Left nesting means 5 - 3 - 1 is built as Sub(Sub(5, 3), 1), which is 1, not 3.
	 */
	public final WmExpNode  additiveExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = multiplicativeExpression();
		{
		_loop189:
		do {
			switch ( LA(1)) {
			case PLUS:
			{
				match(PLUS);
				rightNode = multiplicativeExpression();
				retNode = new WmExpAdditionNode(retNode, rightNode);
				break;
			}
			case MINUS:
			{
				match(MINUS);
				rightNode = multiplicativeExpression();
				retNode = new WmExpSubtractionNode(retNode, rightNode);
				break;
			}
			default:
			{
				break _loop189;
			}
			}
		} while (true);
		}
		return retNode;
	}

	/**
	 * Binds tighter than the additive level, so 1 + 2 STAR 3 is built as Add(1, Mult(2, 3)).
	 */
	public final WmExpNode  multiplicativeExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rightNode;
		retNode = exponentExpression();
		{
		_loop192:
		do {
			switch ( LA(1)) {
			case STAR:
			{
				match(STAR);
				rightNode = exponentExpression();
				retNode = new WmExpMultiplicationNode(retNode, rightNode);
				break;
			}
			case DIV:
			{
				match(DIV);
				rightNode = exponentExpression();
				retNode = new WmExpDivisionNode(retNode, rightNode);
				break;
			}
			case MOD:
			{
				match(MOD);
				rightNode = exponentExpression();
				retNode = new WmExpModuloNode(retNode, rightNode);
				break;
			}
			default:
			{
				break _loop192;
			}
			}
		} while (true);
		}
		return retNode;
	}

	public final WmExpNode  exponentExpression() throws RecognitionException, TokenStreamException {
		WmExpNode retNode;

		WmExpNode  rhsNode;
		retNode = unaryExpression();
		{
		// The loop nests POW to the left, so 2 POW 3 POW 2 becomes Pow(Pow(2, 3), 2). Operands
		// come from unaryExpression, so a sign stays with its own operand: -x POW 2 becomes
		// Pow(UnaryMinus(x), 2).
		while ((LA(1)==POW)) {
			match(POW);
			rhsNode = unaryExpression();
			retNode = new WmExpPowNode(retNode, rhsNode);
		}
		}
		return retNode;
	}

	/**
	 * The sign cases recurse into this same method, so - - x nests as UnaryMinus(UnaryMinus(x)).
	 * Every other start token goes to unaryExpressionNotPlusMinus, and this case list must stay in
	 * step with the one there and the one in functionArgs.
	 */
	public final WmExpNode  unaryExpression() throws RecognitionException, TokenStreamException {
		WmExpNode node;

		switch ( LA(1)) {
		case BNOT:
		case LNOT:
		case LPAREN:
		case 45:	// "true"
		case 46:	// "false"
		case IDENT:
		case NUM_INT:
		case CHAR_LITERAL:
		case STRING_LITERAL:
		case NUM_FLOAT:
		case NUM_LONG:
		case NUM_DOUBLE:
		case LBRACK:
		{
			node = unaryExpressionNotPlusMinus();
			break;
		}
		case PLUS:
		{
			match(PLUS);
			WmExpNode  expNode = unaryExpression();
			node = new WmExpUnaryPlusNode(expNode);
			break;
		}
		case MINUS:
		{
			match(MINUS);
			WmExpNode  expNode = unaryExpression();
			node = new WmExpUnaryMinusNode(expNode);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return node;
	}

	/**
	 * BNOT and LNOT apply to a full unaryExpression, so their operand may carry a sign; all
	 * remaining start tokens go to castExpression.
	 */
	public final WmExpNode  unaryExpressionNotPlusMinus() throws RecognitionException, TokenStreamException {
		WmExpNode node;

		switch ( LA(1)) {
		case LPAREN:
		case 45:	// "true"
		case 46:	// "false"
		case IDENT:
		case NUM_INT:
		case CHAR_LITERAL:
		case STRING_LITERAL:
		case NUM_FLOAT:
		case NUM_LONG:
		case NUM_DOUBLE:
		case LBRACK:
		{
			node = castExpression();
			break;
		}
		case BNOT:
		{
			match(BNOT);
			WmExpNode  expNode = unaryExpression();
			node = new WmExpBitNotNode(expNode);
			break;
		}
		case LNOT:
		{
			match(LNOT);
			WmExpNode  expNode = unaryExpression();
			node = new WmExpNotNode(expNode);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return node;
	}

	/**
	 * Two tokens of lookahead tell a cast from a parenthesized expression. LPAREN followed by a
	 * cast keyword (positions 35 to 37, 39 to 41 or 42 to 44 in _tokenNames, with RPAREN filling
	 * the gap at 38) selects a cast, and anything else falls through to a plain primary.
	 */
	public final WmExpNode  castExpression() throws RecognitionException, TokenStreamException {
		WmExpNode node;

		// "INT", "int" or "Int"
		if ((LA(1)==LPAREN) && (LA(2)>=35 && LA(2)<=37)) {
			match(LPAREN);
			{
			switch ( LA(1)) {
			case 35:
			{
				match(35);
				break;
			}
			case 36:
			{
				match(36);
				break;
			}
			case 37:
			{
				match(37);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(RPAREN);
			// The cast operand is a primaryExpression, not a unary one, so (int) x works, (int) -x
			// fails with no viable alternative, and (int) a + b casts only a; the string and float
			// casts below behave the same way.
			WmExpNode  expNode = primaryExpression();
			node = new WmExpIntCastNode(expNode);
		}
		// "STRING", "string" or "String"
		else if ((LA(1)==LPAREN) && (LA(2)>=39 && LA(2)<=41)) {
			match(LPAREN);
			{
			switch ( LA(1)) {
			case 39:
			{
				match(39);
				break;
			}
			case 40:
			{
				match(40);
				break;
			}
			case 41:
			{
				match(41);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(RPAREN);
			WmExpNode  expNode = primaryExpression();
			node = new WmExpStringCastNode(expNode);
		}
		// "FLOAT", "float" or "Float"
		else if ((LA(1)==LPAREN) && (LA(2)>=42 && LA(2)<=44)) {
			match(LPAREN);
			{
			switch ( LA(1)) {
			case 42:
			{
				match(42);
				break;
			}
			case 43:
			{
				match(43);
				break;
			}
			case 44:
			{
				match(44);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(RPAREN);
			WmExpNode  expNode = primaryExpression();
			node = new WmExpFloatCastNode(expNode);
		}
		else if ((_tokenSet_0.member(LA(1))) && (_tokenSet_1.member(LA(2)))) {
			node = primaryExpression();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}

		return node;
	}

	public final WmExpNode  primaryExpression() throws RecognitionException, TokenStreamException {
		WmExpNode node;
		Vector funcArgs;  Token func;

		switch ( LA(1)) {
		case IDENT:
		{
			// An IDENT is read as a plain identifier when the token after it is in _tokenSet_2,
			// and as a function call when that token is LPAREN; any other follower is rejected.
			if (((LA(1)==IDENT) && (_tokenSet_2.member(LA(2)))) && (true)) {
				WmExpIdentifier aggDescriptor  = identifier();
				WmExpNode nodeBase = new WmExpFilterableAttrNode(aggDescriptor);
				node = nodeBase;
			}
			else if ((LA(1)==IDENT) && (LA(2)==LPAREN)) {
				func = LT(1);
				match(IDENT);
				match(LPAREN);
				funcArgs = functionArgs();
				// The dictionary builds the function node before the closing RPAREN is matched, so
				// an unknown name is reported even when the parenthesis is also missing.
				node = makeFunction(func.getText(), funcArgs);
				match(RPAREN);
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}

			break;
		}
		case LPAREN:
		{
			match(LPAREN);
			node = conditionalExpression();
			match(RPAREN);
			break;
		}
		case 45:	// "true"
		{
			match(45);
			node = new WmExpLiteralAttrNode(_trueAttr);
			break;
		}
		case 46:	// "false"
		{
			match(46);
			node = new WmExpLiteralAttrNode(_falseAttr);
			break;
		}
		case NUM_INT:
		case CHAR_LITERAL:
		case STRING_LITERAL:
		case NUM_FLOAT:
		case NUM_LONG:
		case NUM_DOUBLE:
		{
			WmLiteralValue val = constant();
			node = new WmExpLiteralAttrNode(val);
			break;
		}
		// A leading LBRACK at primary level always starts a user-defined identifier; it is never
		// read as indexing into a previous value.
		case LBRACK:
		{
			WmUDCIdentifier udcDescriptor  = udcidentifier();
			WmExpNode nodeBase = new WmUDCIdentifierAttrNode(udcDescriptor);
			node = nodeBase;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return node;
	}

	/**
	 * Reads IDENT, then an optional bracketed expression, then any number of DOT IDENT segments,
	 * each with its own optional bracket. The first segment is the one returned; each later
	 * segment is built with the segment before it as its third argument, so a.b.c builds c over b
	 * over a while the caller receives a.
	 */
	public final WmExpIdentifier  identifier() throws RecognitionException, TokenStreamException {
		WmExpIdentifier retIdent;
		Token  id = null;
		Token  id2 = null;

		WmExpNode  agg1=null, agg2=null;
		WmExpIdentifier  subidentifier = null;
		id = LT(1);
		match(IDENT);
		{
		// Any follower other than LBRACK leaves agg1 null; this list names every token allowed
		// directly after an identifier segment.
		switch ( LA(1)) {
		case Token.EOF_TYPE:
		case COMMA:
		case QUESTION:
		case COLON:
		case LOR:
		case 8:		// "OR"
		case 9:		// "or"
		case LAND:
		case 11:	// "AND"
		case 12:	// "and"
		case BOR:
		case 14:	// "XOR"
		case 15:	// "xor"
		case BAND:
		case EQUAL:
		case NOT_EQUAL:
		case LT:
		case GT:
		case LE:
		case GE:
		case SL:
		case SR:
		case BSR:
		case PLUS:
		case MINUS:
		case STAR:
		case DIV:
		case MOD:
		case POW:
		case RPAREN:
		case RBRACK:
		case DOT:
		{
			break;
		}
		case LBRACK:
		{
			match(LBRACK);
			agg1 = conditionalExpression();
			match(RBRACK);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		retIdent = new WmExpIdentifier(id.getText(), agg1, null);
		subidentifier = retIdent;
		{
		while ((LA(1)==DOT)) {
			match(DOT);
			id2 = LT(1);
			match(IDENT);
			{
			switch ( LA(1)) {
			case Token.EOF_TYPE:
			case COMMA:
			case QUESTION:
			case COLON:
			case LOR:
			case 8:		// "OR"
			case 9:		// "or"
			case LAND:
			case 11:	// "AND"
			case 12:	// "and"
			case BOR:
			case 14:	// "XOR"
			case 15:	// "xor"
			case BAND:
			case EQUAL:
			case NOT_EQUAL:
			case LT:
			case GT:
			case LE:
			case GE:
			case SL:
			case SR:
			case BSR:
			case PLUS:
			case MINUS:
			case STAR:
			case DIV:
			case MOD:
			case POW:
			case RPAREN:
			case RBRACK:
			case DOT:
			{
				break;
			}
			case LBRACK:
			{
				match(LBRACK);
				agg2 = conditionalExpression();
				match(RBRACK);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			subidentifier = new WmExpIdentifier(id2.getText(), agg2, subidentifier);
			// Cleared after each segment so that a segment without its own brackets does not
			// inherit the previous segment's bracketed expression.
			agg2 = null;
		}
		}
		return retIdent;
	}

	/**
	 * Accepts exactly LBRACK IDENT RBRACK LNOT LBRACK IDENT RBRACK; the first name is passed on as
	 * the subscription and the second as the name.
	 */
	public final WmUDCIdentifier  udcidentifier() throws RecognitionException, TokenStreamException {
		WmUDCIdentifier retIdent;
		Token  id = null;
		Token  id2 = null;

		match(LBRACK);
		id = LT(1);
		match(IDENT);
		match(RBRACK);
		// Here LNOT is only the separator between the two bracketed names and builds no negation
		// node.
		match(LNOT);
		match(LBRACK);
		id2 = LT(1);
		match(IDENT);
		match(RBRACK);
		retIdent =  buildIdentifier(id.getText(), id2.getText());
		return retIdent;
	}

	/**
	 * Maps the six literal token types to literal values; CHAR_LITERAL and STRING_LITERAL both
	 * become string attributes that receive the token text unchanged.
	 */
	public final WmLiteralValue  constant() throws RecognitionException, TokenStreamException {
		WmLiteralValue node;
		node = null;

		Token  i = null;
		Token  ch = null;
		Token  c = null;
		Token  f = null;
		Token  l = null;
		Token  d = null;
		switch ( LA(1)) {
		case NUM_INT:
		{
			i = LT(1);
			match(NUM_INT);
			{
				// Text outside the int range is kept as a double attribute.
				double ip = Double.parseDouble(i.getText());
				// For example, the text 42 parses to 42.0, which equals (int) 42.0, so an int
				// attribute is built; the text 3000000000 casts to Integer.MAX_VALUE, the
				// comparison fails, and a double attribute holds 3.0E9.
				node = ip == (int) ip ? new WmExpIntAttr((int) ip) : new WmExpDoubleAttr(ip);
			}
			break;
		}
		case CHAR_LITERAL:
		{
			ch = LT(1);
			match(CHAR_LITERAL);
			{
				node = new WmExpStringAttr(ch.getText());
			}
			break;
		}
		case STRING_LITERAL:
		{
			c = LT(1);
			match(STRING_LITERAL);
			{
				node = new WmExpStringAttr(c.getText());
			}
			break;
		}
		case NUM_FLOAT:
		{
			f = LT(1);
			match(NUM_FLOAT);
			{
				// NUM_FLOAT and NUM_DOUBLE always become double attributes with no narrowing to
				// int, so the text 2.0 stays a double.
				double fp = Double.parseDouble(f.getText());
				node = new WmExpDoubleAttr(fp);
			}
			break;
		}
		case NUM_LONG:
		{
			l = LT(1);
			match(NUM_LONG);
			{
				// NUM_LONG text is read as NUM_INT is: an int attribute, or a double one outside
				// the int range.
				double lp = Double.parseDouble(l.getText());
				node = lp == (int) lp ? new WmExpIntAttr((int) lp) : new WmExpDoubleAttr(lp);
			}
			break;
		}
		case NUM_DOUBLE:
		{
			d = LT(1);
			match(NUM_DOUBLE);
			{
				double dp = Double.parseDouble(d.getText());
				node = new WmExpDoubleAttr(dp);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return node;
	}

	/**
	 * Returns an empty Vector when the next token is RPAREN, so f() reaches makeFunction with no
	 * arguments rather than null; the other cases list every token that can start an expression.
	 */
	public final Vector  functionArgs() throws RecognitionException, TokenStreamException {
		Vector nodes;
		nodes = null;

		switch ( LA(1)) {
		case PLUS:
		case MINUS:
		case BNOT:
		case LNOT:
		case LPAREN:
		case 45:	// "true"
		case 46:	// "false"
		case IDENT:
		case NUM_INT:
		case CHAR_LITERAL:
		case STRING_LITERAL:
		case NUM_FLOAT:
		case NUM_LONG:
		case NUM_DOUBLE:
		case LBRACK:
		{
			nodes = expressionList();
			break;
		}
		case RPAREN:
		{
			nodes = new Vector();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return nodes;
	}


/**
 * Indexed by token type: entry n names type n, which is how the numbered keyword cases (8, 9, 11,
 * 12, 14, 15, 35 to 37, 39 to 46) map to their text, and the range tests in the OR, AND and XOR
 * levels depend on this order.
 */
public static final String[] _tokenNames = {
	"<0>",
	"EOF",
	"<2>",
	"NULL_TREE_LOOKAHEAD",
	"COMMA",
	"QUESTION",
	"COLON",
	"LOR",
	"\"OR\"",
	"\"or\"",
	"LAND",
	"\"AND\"",
	"\"and\"",
	"BOR",
	"\"XOR\"",
	"\"xor\"",
	"BAND",
	"EQUAL",
	"NOT_EQUAL",
	"LT",
	"GT",
	"LE",
	"GE",
	"SL",
	"SR",
	"BSR",
	"PLUS",
	"MINUS",
	"STAR",
	"DIV",
	"MOD",
	"POW",
	"BNOT",
	"LNOT",
	"LPAREN",
	"\"INT\"",
	"\"int\"",
	"\"Int\"",
	"RPAREN",
	"\"STRING\"",
	"\"string\"",
	"\"String\"",
	"\"FLOAT\"",
	"\"float\"",
	"\"Float\"",
	"\"true\"",
	"\"false\"",
	"IDENT",
	"NUM_INT",
	"CHAR_LITERAL",
	"STRING_LITERAL",
	"NUM_FLOAT",
	"NUM_LONG",
	"NUM_DOUBLE",
	"LBRACK",
	"RBRACK",
	"DOT",
	"LCURLY",
	"RCURLY",
	"SEMI",
	"WS",
	"SL_COMMENT",
	"ML_COMMENT",
	"ESC",
	"HEX_DIGIT",
	"VOCAB",
	"EXPONENT",
	"FLOAT_SUFFIX"
};

/**
 * Each token set is a BitSet built from packed long words with one bit per token type, and
 * member(t) tests bit t; the words must be rebuilt whenever token types are renumbered.
 */
private static final long[] mk_tokenSet_0() {
	long[] data = { 35993629826744320L, 0L};
	return data;
}
/**
 * _tokenSet_0 and _tokenSet_1 gate the plain-primary path in castExpression on LA(1) and LA(2).
 */
public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
private static final long[] mk_tokenSet_1() {
	long[] data = { 144080312941412338L, 0L};
	return data;
}
public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
private static final long[] mk_tokenSet_2() {
	long[] data = { 126101068739248114L, 0L};
	return data;
}
/**
 * primaryExpression uses this set on LA(2) to choose a plain identifier over a function call.
 */
public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
}

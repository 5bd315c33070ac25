header {
package com.jalnorex.common.expressions.parser;
}

/**
 * Lexer of the expression language read by WmAntlrParser. The tokens section fixes the token
 * types in the order of WmAntlrTokenTypes (COMMA = 4 ... FLOAT_SUFFIX = 67), so the generated
 * lexer and the parser agree on every number. The build runs ANTLR 2.7.7 on this file and keeps
 * only WmAntlrLexer.java; WmAntlrTokenTypes.java stands in src/main/java.
 *
 * Spellings are those the expression nodes print back: "=" (or "==") for equality, "^" for the
 * power, "XOR" for the bitwise exclusive or, "[entity]![peg]" for a user defined calculation.
 * String literals keep their double quotes (WmExpStringAttr takes them off); a literal in single
 * quotes is handed on without them. LCURLY keeps its number but is not produced: a
 * brace opens a braced name (see IDENT).
 */
class WmAntlrLexer extends Lexer;

options {
	exportVocab = WmAntlr;
	testLiterals = false;
	k = 4;
	charVocabulary = '\u0003'..'\uFFFE';
}

tokens {
	COMMA; QUESTION; COLON; LOR; "OR"; "or"; LAND; "AND"; "and"; BOR; "XOR"; "xor"; BAND;
	EQUAL; NOT_EQUAL; LT; GT; LE; GE; SL; SR; BSR; PLUS; MINUS; STAR; DIV; MOD; POW; BNOT;
	LNOT; LPAREN; "INT"; "int"; "Int"; RPAREN; "STRING"; "string"; "String"; "FLOAT";
	"float"; "Float"; "true"; "false"; IDENT; NUM_INT; CHAR_LITERAL; STRING_LITERAL;
	NUM_FLOAT; NUM_LONG; NUM_DOUBLE; LBRACK; RBRACK; DOT; LCURLY; RCURLY; SEMI; WS;
	SL_COMMENT; ML_COMMENT; ESC; HEX_DIGIT; VOCAB; EXPONENT; FLOAT_SUFFIX;
}

QUESTION	: '?' ;
LPAREN		: '(' ;
RPAREN		: ')' ;
LBRACK		: '[' ;
RBRACK		: ']' ;
RCURLY		: '}' ;
COLON		: ':' ;
COMMA		: ',' ;
EQUAL		: '=' ('=')? ;
LNOT		: '!' ;
BNOT		: '~' ;
NOT_EQUAL	: "!=" ;
DIV			: '/' ;
PLUS		: '+' ;
MINUS		: '-' ;
STAR		: '*' ;
MOD			: '%' ;
POW			: '^' ;
SR			: ">>" ;
BSR			: ">>>" ;
GE			: ">=" ;
GT			: '>' ;
SL			: "<<" ;
LE			: "<=" ;
LT			: '<' ;
BOR			: '|' ;
LOR			: "||" ;
BAND		: '&' ;
LAND		: "&&" ;
SEMI		: ';' ;

WS
	:	(	' '
		|	'\t'
		|	'\f'
		|	(	options { generateAmbigWarnings = false; }
			:	"\r\n"
			|	'\r'
			|	'\n'
			)
			{ newline(); }
		)+
		{ $setType(Token.SKIP); }
	;

SL_COMMENT
	:	"//" (~('\n'|'\r'))* ('\n'|'\r'('\n')?)?
		{ $setType(Token.SKIP); newline(); }
	;

ML_COMMENT
	:	"/*"
		(	options { generateAmbigWarnings = false; }
		:	{ LA(2) != '/' }? '*'
		|	"\r\n" { newline(); }
		|	'\r' { newline(); }
		|	'\n' { newline(); }
		|	~('*'|'\n'|'\r')
		)*
		"*/"
		{ $setType(Token.SKIP); }
	;

CHAR_LITERAL
	:	'\''! (ESC|~('\''|'\\'|'\n'|'\r'))* '\''!
	;

STRING_LITERAL
	:	'"' (ESC|~('"'|'\\'|'\n'|'\r'))* '"'
	;

protected
ESC
	:	'\\'
		(	'n' | 'r' | 't' | 'b' | 'f' | '"' | '\'' | '\\'
		|	('u')+ HEX_DIGIT HEX_DIGIT HEX_DIGIT HEX_DIGIT
		)
	;

protected
HEX_DIGIT
	:	('0'..'9'|'A'..'F'|'a'..'f')
	;

// A name in braces, such as {&Cell.name} or {*kpi}, is one identifier, braces included: that is
// how KPI calculations name dictionary fields and other KPIs.
IDENT
	options { testLiterals = true; }
	:	('a'..'z'|'A'..'Z'|'_'|'$') ('a'..'z'|'A'..'Z'|'_'|'0'..'9'|'$')*
	|	'{' (~('}'|'\n'|'\r'))* '}'
	;

// Decimal numbers only: the parser reads NUM_INT and NUM_LONG as decimal numbers, so the long
// suffix is left out of the text.
NUM_INT
	{ Token t = null; }
	:	'.' { $setType(DOT); }
		(	('0'..'9')+ (EXPONENT)? (f1:FLOAT_SUFFIX { t = f1; })?
			{ _ttype = (t != null && t.getText().toUpperCase().indexOf('F') >= 0) ? NUM_FLOAT : NUM_DOUBLE; }
		)?
	|	('0'..'9')+
		(	('l'! | 'L'!) { $setType(NUM_LONG); }
		|	(	'.' ('0'..'9')* (EXPONENT)? (f2:FLOAT_SUFFIX { t = f2; })?
			|	EXPONENT (f3:FLOAT_SUFFIX { t = f3; })?
			|	f4:FLOAT_SUFFIX { t = f4; }
			)
			{ _ttype = (t != null && t.getText().toUpperCase().indexOf('F') >= 0) ? NUM_FLOAT : NUM_DOUBLE; }
		)?
	;

protected
EXPONENT
	:	('e'|'E') ('+'|'-')? ('0'..'9')+
	;

protected
FLOAT_SUFFIX
	:	'f' | 'F' | 'd' | 'D'
	;

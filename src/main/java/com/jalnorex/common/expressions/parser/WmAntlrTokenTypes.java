/*
 * Integer codes for each token kind of the expression grammar, shared as constants by whatever
 * implements or reads this interface. Values run from 1 to 67 with no code 2. Several keywords
 * have separate codes for each spelling, such as LITERAL_INT, LITERAL_int and LITERAL_Int.
 */
package com.jalnorex.common.expressions.parser;

public interface WmAntlrTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int COMMA = 4;
	int QUESTION = 5;
	int COLON = 6;
	int LOR = 7;
	/**
	 * The symbol form LOR and the spellings OR and or are three distinct codes, so a test for a
	 * logical or must accept all three.
	 */
	int LITERAL_OR = 8;
	int LITERAL_or = 9;
	int LAND = 10;
	int LITERAL_AND = 11;
	int LITERAL_and = 12;
	int BOR = 13;
	int LITERAL_XOR = 14;
	int LITERAL_xor = 15;
	int BAND = 16;
	int EQUAL = 17;
	int NOT_EQUAL = 18;
	int LT = 19;
	int GT = 20;
	int LE = 21;
	int GE = 22;
	int SL = 23;
	int SR = 24;
	int BSR = 25;
	int PLUS = 26;
	int MINUS = 27;
	int STAR = 28;
	int DIV = 29;
	int MOD = 30;
	int POW = 31;
	int BNOT = 32;
	int LNOT = 33;
	int LPAREN = 34;
	int LITERAL_INT = 35;
	int LITERAL_int = 36;
	int LITERAL_Int = 37;
	int RPAREN = 38;
	int LITERAL_STRING = 39;
	int LITERAL_string = 40;
	int LITERAL_String = 41;
	int LITERAL_FLOAT = 42;
	int LITERAL_float = 43;
	int LITERAL_Float = 44;
	int LITERAL_true = 45;
	int LITERAL_false = 46;
	int IDENT = 47;
	int NUM_INT = 48;
	int CHAR_LITERAL = 49;
	int STRING_LITERAL = 50;
	int NUM_FLOAT = 51;
	int NUM_LONG = 52;
	int NUM_DOUBLE = 53;
	int LBRACK = 54;
	int RBRACK = 55;
	int DOT = 56;
	int LCURLY = 57;
	int RCURLY = 58;
	int SEMI = 59;
	int WS = 60;
	int SL_COMMENT = 61;
	int ML_COMMENT = 62;
	int ESC = 63;
	int HEX_DIGIT = 64;
	int VOCAB = 65;
	int EXPONENT = 66;
	int FLOAT_SUFFIX = 67;
}

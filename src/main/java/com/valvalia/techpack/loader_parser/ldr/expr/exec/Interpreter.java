/*
 * Turns an expression string into an ExpressionSpec tree once, then evaluates that tree as often
 * as needed against a FunctionProvider and a variable map. createInterpreter runs the nested
 * Parser, which keeps one token of lookahead and builds nodes by recursive descent, one method per
 * precedence level, turning each operator into a function call node. evaluate walks the tree.
 * Constants return their value and variables are looked up by upper-case name. A condition
 * evaluates only the branch it picks, and every other node evaluates all its arguments before
 * passing the values to the provider.
 */
package com.valvalia.techpack.loader_parser.ldr.expr.exec;

import com.valvalia.techpack.loader_parser.ldr.expr.ExpressionSpec;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parses and evaluates load map expressions. The language:
 * <pre>
 * expr    := or
 * or      := and (("or" | "||") and)*
 * and     := not (("and" | "&amp;&amp;") not)*
 * not     := ("not" | "!") not | compare
 * compare := sum (("&lt;" | "&lt;=" | "&gt;" | "&gt;=" | "=" | "==" | "!=" | "&lt;&gt;") sum)?
 * sum     := product (("+" | "-") product)*
 * product := unary (("*" | "/" | "%") unary)*
 * unary   := "-" unary | primary
 * primary := number | "text" | 'text' | name "(" [expr ("," expr)*] ")" | name | "(" expr ")"
 *          | "if" expr "then" expr "else" expr
 * </pre>
 * Key words are not case sensitive; variable names are matched in upper case.
 */
public class Interpreter {

    private final ExpressionSpec spec;

    private Interpreter(ExpressionSpec spec) {
        this.spec = spec;
    }

    /**
     * The Parser constructor already reads the first token, so expr() can start at once. An empty
     * string fails in primary with "unexpected end".
     */
    public static Interpreter createInterpreter(String expression) throws ExecutionException {
        Parser parser = new Parser(expression);
        ExpressionSpec spec = parser.expr();
        // expr() stops at the first token it cannot use, so anything left over is an error: "a b"
        // parses a and then fails on "b", and "a < b < c" fails on the second "<" because compare
        // takes at most one operator.
        if (parser.token != null) {
            throw parser.error("unexpected '" + parser.token + "'");
        }
        return new Interpreter(spec);
    }

    public ExpressionSpec getSpec() {
        return spec;
    }

    /**
     * Evaluates the expression.
     *
     * @param functions evaluates the functions and operators
     * @param variables the variable values, keyed by upper-case name
     */
    public Object execute(FunctionProvider functions, Map<String, ?> variables) throws ExecutionException {
        return evaluate(spec, functions, variables);
    }

    private static Object evaluate(ExpressionSpec node, FunctionProvider functions, Map<String, ?> variables)
            throws ExecutionException {
        ExpressionSpec[] args = node.getArguments();
        switch (node.getKind()) {
        case ExpressionSpec.CONSTANT:
            return node.getValue();
        case ExpressionSpec.VARIABLE:
            // Names are upper-cased here rather than at parse time, so the spec keeps the spelling
            // of the text while the map must use upper-case keys: rate and Rate both read RATE.
            String name = node.getName().toUpperCase();
            // Using containsKey instead of a null check lets a variable be present with a null
            // value; only a missing key is an error.
            if (!variables.containsKey(name)) {
                throw new ExecutionException("Unknown variable '" + node.getName() + "'");
            }
            return variables.get(name);
        case ExpressionSpec.CONDITION:
            Object condition = evaluate(args[0], functions, variables);
            // A number is true when it is non-zero and not NaN. Anything else is true when it is
            // non-null with non-empty text, so the string "0" counts as true while the number 0
            // does not.
            boolean holds = condition instanceof Number ? ((Number) condition).doubleValue() != 0
                    && !Double.isNaN(((Number) condition).doubleValue())
                    : condition != null && condition.toString().length() > 0;
            // Only the chosen branch is evaluated, so the other branch may name variables that are
            // absent from the map.
            return evaluate(holds ? args[1] : args[2], functions, variables);
        default:
            // Arguments are evaluated left to right before the call, both sides of and/or
            // included, so neither short-circuits here.
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = evaluate(args[i], functions, variables);
            }
            // Operator nodes arrive under their function names: 2 + 3 calls plus with the Longs
            // [2, 3].
            return functions.invoke(node.getName(), values);
        }
    }

    /** Recursive descent parser over a simple scanner. */
    private static final class Parser {
        private final String text;
        private int pos = 0;
        /** The current token: an operator, a name, or a Long, Double or quoted String; null at the end. */
        Object token;
        int tokenPos;
        /**
         * Set for text read from quotes, so 'and' or "(" stays a constant and never matches a key
         * word or symbol in is().
         */
        boolean quoted;

        Parser(String text) throws ExecutionException {
            this.text = text;
            next();
        }

        ExecutionException error(String message) {
            return new ExecutionException("Syntax error at " + tokenPos + " in [" + text + "]: " + message);
        }

        private void next() throws ExecutionException {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
            tokenPos = pos;
            quoted = false;
            if (pos >= text.length()) {
                token = null;
                return;
            }
            char c = text.charAt(pos);
            // A leading dot starts a number only when a digit follows it, so .5 reads as 0.5,
            // while a lone dot falls through to the symbol checks and is rejected.
            if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
                int start = pos;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
                if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
                    pos++;
                    if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) pos++;
                    while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
                }
                String number = text.substring(start, pos);
                try {
                    // Only pure digits make a Long, so 42 is a Long while 42.0 and 4e2 are
                    // Doubles. A digit string too large for a long fails with "bad number".
                    token = number.matches("\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
                } catch (NumberFormatException e) {
                    throw error("bad number " + number);
                }
            } else if (c == '"' || c == '\'') {
                // There are no escapes: the next matching quote ends the text, and the other kind
                // of quote may appear inside it, as in 'say "hi"'.
                int end = text.indexOf(c, pos + 1);
                if (end < 0) throw error("unterminated text");
                token = text.substring(pos + 1, end);
                quoted = true;
                pos = end + 1;
            } else if (Character.isLetter(c) || c == '_') {
                int start = pos;
                // Dots belong to names, so a.b is a single name.
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'
                        || text.charAt(pos) == '.')) pos++;
                token = text.substring(start, pos);
            } else {
                String two = pos + 1 < text.length() ? text.substring(pos, pos + 2) : "";
                // Two-character operators are tried first so that <= is not read as < followed by
                // =.
                if (two.equals("<=") || two.equals(">=") || two.equals("==") || two.equals("!=") || two.equals("<>")
                        || two.equals("&&") || two.equals("||")) {
                    token = two;
                    pos += 2;
                } else if ("+-*/%()<>=!,".indexOf(c) >= 0) {
                    token = String.valueOf(c);
                    pos++;
                } else {
                    throw error("unexpected character '" + c + "'");
                }
            }
        }

        private boolean is(String symbol) {
            // Key words and symbols match without regard to case, so AND and If work.
            return token instanceof String && !quoted && ((String) token).equalsIgnoreCase(symbol);
        }

        private void expect(String symbol) throws ExecutionException {
            if (!is(symbol)) throw error("'" + symbol + "' expected");
            next();
        }

        /**
         * The position is the offset of the operator token, which callers record before next()
         * moves past it.
         */
        private ExpressionSpec call(String name, int position, ExpressionSpec... args) {
            return new ExpressionSpec(ExpressionSpec.FUNCTION, name, null, args, position);
        }

        ExpressionSpec expr() throws ExecutionException {
            ExpressionSpec left = and();
            // The loop builds left-nested calls, so a or b or c becomes or(or(a, b), c).
            while (is("or") || is("||")) {
                int at = tokenPos;
                next();
                left = call("or", at, left, and());
            }
            return left;
        }

        private ExpressionSpec and() throws ExecutionException {
            ExpressionSpec left = not();
            while (is("and") || is("&&")) {
                int at = tokenPos;
                next();
                left = call("and", at, left, not());
            }
            return left;
        }

        private ExpressionSpec not() throws ExecutionException {
            if (is("not") || is("!")) {
                int at = tokenPos;
                next();
                // not recurses into itself so that not not x nests, and it binds more loosely than
                // comparison: not a = b is not(eq(a, b)).
                return call("not", at, not());
            }
            return compare();
        }

        private ExpressionSpec compare() throws ExecutionException {
            ExpressionSpec left = sum();
            String[][] operators = { { "<", "lt" }, { "<=", "le" }, { ">", "gt" }, { ">=", "ge" }, { "=", "eq" },
                    { "==", "eq" }, { "!=", "ne" }, { "<>", "ne" } };
            // Returns after one operator, so comparisons do not chain. is() matches whole tokens,
            // so checking < before <= causes no clash.
            for (String[] op : operators) {
                if (is(op[0])) {
                    int at = tokenPos;
                    next();
                    return call(op[1], at, left, sum());
                }
            }
            return left;
        }

        private ExpressionSpec sum() throws ExecutionException {
            ExpressionSpec left = product();
            while (is("+") || is("-")) {
                // 1 - 2 - 3 becomes minus(minus(1, 2), 3), which is -4.
                String name = is("+") ? "plus" : "minus";
                int at = tokenPos;
                next();
                left = call(name, at, left, product());
            }
            return left;
        }

        private ExpressionSpec product() throws ExecutionException {
            ExpressionSpec left = unary();
            while (is("*") || is("/") || is("%")) {
                String name = is("*") ? "mult" : is("/") ? "div" : "mod";
                int at = tokenPos;
                next();
                left = call(name, at, left, unary());
            }
            return left;
        }

        private ExpressionSpec unary() throws ExecutionException {
            // A minus sign always makes a uminus call, even before a number: -2 is uminus(2), not
            // a negative constant.
            if (is("-")) {
                int at = tokenPos;
                next();
                return call("uminus", at, unary());
            }
            return primary();
        }

        private ExpressionSpec primary() throws ExecutionException {
            int at = tokenPos;
            if (token == null) throw error("unexpected end");
            // Quoted text has to be recognised by the flag, because its token is a String just
            // like a name or a symbol.
            if (token instanceof Number || quoted) {
                Object value = token;
                next();
                return new ExpressionSpec(ExpressionSpec.CONSTANT, null, value, new ExpressionSpec[0], at);
            }
            // Parentheses add no node of their own; they only reset precedence.
            if (is("(")) {
                next();
                ExpressionSpec inner = expr();
                expect(")");
                return inner;
            }
            // if is tested before the name branch, so it can never be a variable name. The else
            // part is parsed by expr() and so extends as far as it can.
            if (is("if")) {
                next();
                ExpressionSpec condition = expr();
                expect("then");
                ExpressionSpec then = expr();
                expect("else");
                return new ExpressionSpec(ExpressionSpec.CONDITION, "if", null,
                        new ExpressionSpec[] { condition, then, expr() }, at);
            }
            String name = (String) token;
            // Leftover symbols such as ")" or "*" reach this point as strings and are rejected by
            // their first character.
            if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') throw error("unexpected '" + name + "'");
            next();
            // A name without a following "(" is a variable, kept as written; its case is folded
            // only at evaluation.
            if (!is("(")) {
                return new ExpressionSpec(ExpressionSpec.VARIABLE, name, null, new ExpressionSpec[0], at);
            }
            next();
            ArrayList<ExpressionSpec> args = new ArrayList<ExpressionSpec>();
            if (!is(")")) {
                args.add(expr());
                while (is(",")) {
                    next();
                    args.add(expr());
                }
            }
            expect(")");
            // Function names keep their spelling, unlike variable names, so the provider sees them
            // exactly as written.
            return new ExpressionSpec(ExpressionSpec.FUNCTION, name, null, args.toArray(new ExpressionSpec[args.size()]), at);
        }
    }
}

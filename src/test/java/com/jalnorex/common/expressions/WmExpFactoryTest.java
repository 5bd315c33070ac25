/*
 * Tests the expression factory against a mock dictionary of three entities. Each calculation is
 * parsed for the cell entity. The text of the resulting tree is then compared with the expected
 * grouping, or the tree is walked by an entity writer, or it is rendered to SQL through a
 * Translator. Most cases go through analysed, which makes the expression and returns its text, and
 * expect runs that same path and checks which exception comes out. JUnit builds a fresh instance
 * for each test method, so the dictionary and factory carry no state from one test to the next.
 */
package com.jalnorex.common.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import com.jalnorex.common.expressions.dictionary.MockDictionary;
import com.jalnorex.common.expressions.exception.WmParseFailedException;
import com.jalnorex.common.expressions.exception.WmRelationNotFoundException;
import com.jalnorex.common.expressions.exception.WmTooFewParametersException;
import com.jalnorex.common.hierarchy.HierarchyEntity;
import com.jalnorex.common.hierarchy.HierarchyEntityFiltered;
import com.jalnorex.common.hierarchy.HierarchyEntityImpl;
import com.jalnorex.common.hierarchy.HierarchyExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.Translator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The expression engine: WmExpFactory parses a calculation (the generated ANTLR lexer and the
 * parser), resolves it against a dictionary whose entities relate cell -> bsc -> msc, and a writer
 * walks the result: the entity writer, or the report's SQL writer.
 */
public class WmExpFactoryTest {

    /**
     * These three entity names are the only ones the calculations below can reach, always counted
     * from cell: bsc.msc.traffic walks cell to bsc to msc, while max(msc.y) names msc without
     * going through bsc and fails.
     */
    private final MockDictionary dictionary = new MockDictionary(new String[] { "cell", "bsc", "msc" });
    /**
     * Every test in this class resolves names through this one factory, which looks them up in
     * dictionary.
     */
    private final WmExpFactory factory = new WmExpFactory(dictionary);

    /**
     * Makes the calculation for the cell entity and returns the text of its tree, in which the
     * parser's grouping shows as added parentheses. Any parse or lookup exception propagates
     * unchanged, which is what expect relies on.
     */
    private String analysed(String calculation) throws Exception {
        return factory.make("cell", calculation).expression().expressionString();
    }

    @Test
    public void makesAndWritesACalculation() throws Exception {
        // The dotted path inside sum becomes an aggregate over bsc.msc of the field traffic, as
        // the expected string shows.
        WmExpression expression = factory.make("cell", "sum(bsc.msc.traffic) / (calls + 1)");

        assertEquals("(sum(bsc.msc, traffic)) / (calls + 1)", expression.expression().expressionString());
        WmExpEntityWriter writer = new WmExpEntityWriter();
        expression.expression().write(writer);
        // A TreeSet sorts the names and drops duplicates, so the check holds however many times,
        // and in whatever order, the writer yields each entity.
        Set entities = new TreeSet();
        for (Iterator i = writer.iterator(); i.hasNext();) {
            entities.add(((WmEntity) i.next()).entityName());
        }
        assertEquals("[bsc, msc]", entities.toString());
    }

    @Test
    public void rendersACalculationAsSql() throws Exception {
        // the DDSQL translator parses the field's calculation and writes it with its SQL writer
        // (WmLiteWriter, a WmSQLWriter) into the query tree, one sub-query per entity
        Translator translator = new Translator(dictionary, "cell", null, false, 0, 1);
        // The translator is initialised before any field is added, and the field is registered
        // under cell as ratio, the name getSQLNameForField looks up below.
        translator.init();
        translator.addField("cell", "ratio", "sum(bsc.msc.traffic) / (calls + 1)");

        // the division guarded against a zero divisor, each side read from its entity's sub-query
        assertEquals("(msc.traffic)/(decode((cell.calls + 1), 0, NULL, (cell.calls + 1)))",
                translator.getSQLNameForField("ratio"));
        // getTables fills the list it is given, and sorting the copy makes the check independent
        // of table order. Only the cell and msc tables appear, although the path runs through bsc.
        List tables = new ArrayList();
        translator.getTables(tables);
        assertEquals("[TAB_CELL, TAB_MSC]", new TreeSet(tables).toString());
    }

    @Test
    public void operatorsBindAndAssociateByTheGrammar() throws Exception {
        // Each case shows the grammar by the parentheses it adds: * binds tighter than +, and -
        // associates left, so a - b - c is (a - b) - c. Unary minus binds tighter than ^, and <<
        // binds looser than +.
        assertEquals("a + (b * c)", analysed("a + b * c"));
        assertEquals("(a - b) - c", analysed("a - b - c"));
        assertEquals("(-a) ^ 2", analysed("-a ^ 2"));
        assertEquals("a << (2 + 1)", analysed("a << 2 + 1"));
        // The word operators are accepted in any case. xor sits between & and |, and AND, or and
        // == come back as &&, || and =.
        assertEquals("a | ((b & c) XOR d)", analysed("a | b & c xor d"));
        assertEquals("((a < b) && (c = d)) || e", analysed("a < b AND c == d or e"));
        assertEquals("a?b:c?d:e", analysed("a ? b : c ? d : e"));
        // The cast is written in upper case and applies to a alone, before the multiplication.
        assertEquals("((FLOAT)a) * 2", analysed("(float) a * 2"));
    }

    @Test
    public void lexesLiteralsAndBracedNames() throws Exception {
        // The L and f suffixes are dropped, .5 gains a leading zero, 1e3 becomes 1000.0 and the
        // block comment vanishes. 017 reads as 17, not as octal, and the additions group left to
        // right.
        assertEquals("(((5 + 0.5) + 1000.0) + 2.5) + 17", analysed("5L + .5 + 1e3 + 2.5f + 017 /* note */"));
        // Single- and double-quoted strings both come back double-quoted.
        assertEquals("\"q\" + \"s\"", analysed("'q' + \"s\""));
        // A braced name passes through verbatim, including its ampersand and dot.
        assertEquals("{&Cell.name} + 1", analysed("{&Cell.name} + 1"));
    }

    @Test
    public void aWholeNumberPastTheIntRangeIsKept() throws Exception {
        // 4294967296 is 2^32, past the int range, and 5000000000L is also past it. Both come back
        // as doubles in exponent form instead of wrapping.
        assertEquals("(calls / 4.294967296E9) + 5.0E9", analysed("calls / 4294967296 + 5000000000L"));
    }

    @Test
    public void theLengthOfAStringIsANumber() throws Exception {
        // A string length can be compared with a number, and the call is wrapped in its own
        // parentheses.
        assertEquals("(length(\"abc\")) > 2", analysed("length('abc') > 2"));
    }

    @Test
    public void aFilteredEntityKeepsItsFilterOnAnExpressionItAlsoHoldsUnfiltered() throws Exception {
        // The same node, calls, is added twice: once to the plain cell entity and once through a
        // filtered view of that entity.
        WmExpNode calls = factory.make("cell", "calls + 1").expression();
        HierarchyEntity cell = new HierarchyEntityImpl(dictionary.findEntity("cell"));
        // findOrAddExpr returns the expression held by the entity, which here is the one just
        // added.
        HierarchyExpression all = cell.findOrAddExpr(new HierarchyExpression(calls, "NONE"));
        HierarchyExpression filter = new HierarchyExpression(factory.make("cell", "calls > 3").expression(), "NONE");

        // The filtered wrapper hands back a separate HierarchyExpression rather than the
        // unfiltered one already on cell, and its toString carries the filter in brackets.
        HierarchyExpression some = new HierarchyEntityFiltered(cell, filter).findOrAddExpr(new HierarchyExpression(calls, "NONE"));
        assertNotSame(all, some);
        assertEquals("EntityExpression: NONE: calls + 1[ EntityExpression: NONE: calls > 3 ]", some.toString());
    }

    @Test
    public void rejectsWhatTheLanguageDoesNotAllow() throws Exception {
        // # is not an operator, and an unclosed call is a syntax error.
        expect("a # b", WmParseFailedException.class);
        expect("round(a", WmParseFailedException.class);
        // [entity]![field] only in user defined calculations
        expect("[bsc]![x] + 1", WmParseFailedException.class);
        // Calling parse directly with true as the last argument accepts the bracket form that make
        // rejects.
        assertEquals("[bsc]![x] + 1", factory.parse(dictionary.findEntity("cell"), "[bsc]![x] + 1", true).expressionString());
        // sqrt with no argument, and trend with only two, both fall below the function's parameter
        // count.
        expect("sqrt()", WmTooFewParametersException.class);
        expect("trend(a, \"cell\")", WmTooFewParametersException.class);
        // msc is reached through bsc only
        expect("max(msc.y)", WmRelationNotFoundException.class);
    }

    /**
     * Fails the test if the calculation is accepted, otherwise compares the exact class, so a
     * subclass of the expected exception would not pass. The AssertionError raised by fail is an
     * Error, not an Exception, so it escapes the catch below.
     */
    private void expect(String calculation, Class exception) {
        try {
            analysed(calculation);
            fail(calculation + " was accepted");
        } catch (Exception e) {
            assertEquals(calculation, exception, e.getClass());
        }
    }
}

/*
 * Turns expression text into an analyzed node tree bound to an entity. make resolves the entity,
 * parse builds nodes with the ANTLR lexer and parser, and analyze resolves names through the
 * dictionary starting from that entity. The result is wrapped in a WmExpression together with the
 * original text. Failures in either step are logged with the entity name and the text before being
 * thrown, and a null node from either step becomes WmInvalidCalcException.
 */
package com.jalnorex.common.expressions;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidCalcException;
import com.jalnorex.common.expressions.exception.WmParseFailedException;
import com.jalnorex.common.expressions.parser.WmAntlrLexer;
import com.jalnorex.common.expressions.parser.WmAntlrParser;
import com.jalnorex.common.logging.LogHelper;

import java.io.StringReader;

import org.apache.log4j.Logger;

public class WmExpFactory {

    private WmExpDictionary _dictionary;

    public WmExpFactory(WmExpDictionary dictionary) {
        _dictionary = dictionary;
    }

    /**
     * These overloads treat the expression as not user defined.
     */
    public WmExpression make(String entityName, String expression) throws WmDictionaryException {
        return make(entityName, expression, false);
    }

    public WmExpression make(WmEntity entity, String expression) throws WmDictionaryException {
        return make(entity, expression, false);
    }

    public WmExpression make(String entityName, String expression, boolean isUserDefinedCalc) throws WmDictionaryException {
        WmEntity entity = _dictionary.findEntity(entityName);
        // Covers a dictionary that returns null instead of throwing.
        if (entity == null)
            throw new WmEntityNotFoundException(entityName);
        return make(entity, expression, isUserDefinedCalc);
    }

    public WmExpression make(WmEntity entity, String expression, boolean isUserDefinedCalc) throws WmDictionaryException {
        // Checked first because parse and analyze read the entity name in their log messages.
        if (entity == null)
            throw new WmEntityNotFoundException();
        WmExpNode node = process(entity, expression, isUserDefinedCalc);
        return new WmExpression(expression, entity, node);
    }

    public WmExpNode process(WmEntity entity, String expression, boolean isUserDefinedCalc) throws WmDictionaryException {

        // build the node from the parser
        WmExpNode node = parse(entity, expression, isUserDefinedCalc);

        // check to make sure all the fields were found in the dictionary
        // and construct an identifier tree from the names.
        node = analyze(node, entity, expression);

        return node;
    }

    private static final Logger _logger = LogHelper.getLogger(WmExpFactory.class);

    public WmExpNode parse(WmEntity entity, String expression, boolean isUserDefinedCalc) throws WmDictionaryException {
        //Initialize the Antlr2 Parser
        WmAntlrLexer lexer = new WmAntlrLexer(new StringReader(expression));
        WmAntlrParser p = new WmAntlrParser(lexer);
        // Both settings must be in place before expression() runs.
        p.setDictionary(_dictionary);
        p.setUDC(isUserDefinedCalc);
        WmExpNode node;
        try {
            node = p.expression();
        } catch (TokenStreamException e) {
            _logger.warn("Expression parse failed: [" + entity.entityName() + "]![" + expression + "]");
            _logger.warn(e.getMessage());
            throw new WmParseFailedException(e, entity, expression);
        } catch (RecognitionException e) {
            _logger.warn("Expression parse failed: [" + entity.entityName() + "]![" + expression + "]");
            _logger.warn(e.getMessage());
            throw new WmParseFailedException(e, entity, expression);
        }

        // A parser that returns no node is reported as an invalid calc, not as a parse failure.
        if (node == null) {
            throw new WmInvalidCalcException(entity, expression);
        }
        return node;
    }

    public WmExpNode analyze(WmExpNode node, WmEntity entity, String expression) throws WmDictionaryException {
        try {
            // Analysis starts from a fresh stack rooted at the entity and may return a different
            // node, which replaces the input.
            node = node.analyze(new WmExpStack(_dictionary, entity));
        } catch (WmDictionaryException e) {
            _logger.warn("Expression analyze failed: [" + entity.entityName() + "]![" + expression + "]");
            _logger.warn(e.getMessage());
            // The same exception is rethrown after logging, so callers keep the specific
            // dictionary error.
            throw e;
        }

        if (node == null) {
            throw new WmInvalidCalcException(entity, expression);
        }
        return node;
    }

}

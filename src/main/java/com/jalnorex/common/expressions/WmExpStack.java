/*
 * Holds the context shared by the analyze step. The constructor pushes the start entity, so peek,
 * follow and findAttribute resolve against it until another entity is pushed. follow and
 * findAttribute look up through the dictionary from whichever entity is on top. startAnalysis and
 * endAnalysis bracket the analysis of a field, and re-entering a field that is still being
 * analysed throws WmRecursiveCalcException.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.exception.WmRecursiveCalcException;

import java.util.HashSet;
import java.util.Stack;

/**
 * WmExpStack<br>Stack maintained during analysis of expressions.
 * Internal to the analyze step
 */
public class WmExpStack {
	
    Stack _stack = new Stack();
    HashSet _fields = new HashSet();
    WmExpDictionary _dictionary;
    
    public WmExpStack(WmExpDictionary dictionary,WmEntity startEntity) {
        _dictionary = dictionary;
        push(startEntity);
    }

    public WmExpDictionary getDictionary() {
        return _dictionary;
    }
    
    public void push(WmEntity e) {
        _stack.push(e);
    }
    
    /**
     * Uses java.util.Stack, so popping past the start entity leaves the stack empty. The next peek
     * or pop then throws EmptyStackException.
     */
    public WmEntity pop() {
        return (WmEntity) _stack.pop();
    }
    
    public WmEntity peek() {
        return (WmEntity) _stack.peek();
    }
    
    public WmEntity follow(String relationName) throws WmDictionaryException {
        return _dictionary.findRelatedEntity(peek(),relationName);
    }
    
    /**
     * Membership uses the field's equals and hashCode. Every call must be matched by endAnalysis
     * for the same field; if an exception skips that call, a later non-recursive analysis of the
     * same field is reported as recursive.
     */
    public void startAnalysis(WmField current) throws WmDictionaryException {
        if( _fields.contains(current) )
            throw new WmRecursiveCalcException(current.entityName(),
                                               current.fieldName());
        _fields.add(current);
    }
    
    public void endAnalysis(WmField current) {
        _fields.remove(current);
    }

    public WmField findAttribute(String attrName) throws WmDictionaryException {
        return _dictionary.findFieldUnchecked(peek().entityName(),attrName);
    }
}

package com.jalnorex.common.exception;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class LocalizedMultiLineException is a generic Exception that can be used to
 * aggregate multiple LocalizedException instances.
 * <p>
 * With this exception a list of localized exceptions is collected which are
 * usually reported to the user as specific parts of a more general exception
 * message.
 * <p>
 * Applications should use the exception API of this class like this:
 * <ul>
 * <li>collect all localized exceptions in a list</li>
 * <li>instantiate this class using the constructor that takes as arguments (1)
 * the message's key identifying the message for the general exception (2) the
 * list of exceptions (3) an optional log4j      {@link Logger} instance</li>
 * <li>access the headline message only through the      {@link #getMessage()}
 * method (this message will be localized as well)</li>
 * <li>for any localized version of single errors, call
 * {@link #getMessages()}</li>
 * </ul>
 * 
 */
public class LocalizedMultiLineException extends LocalizedException {

    // The individual exceptions
    private LocalizedException[] _exceptions = null;

    // The localized texts for the individual exceptions.
    private String[] _messages = null;

    // The headline for this exception
    private String _headline = null;

    /**
     * Every element of the list must be a LocalizedException, otherwise setValues throws
     * ClassCastException; a null list throws NullPointerException and an empty list gives empty
     * arrays.
     */
    public LocalizedMultiLineException(String key, List exceptions) {
        super(key);
        setValues(exceptions);
    }

    public LocalizedMultiLineException(String key, List exceptions,
            Logger logger) {
        this(key, exceptions);
        // Logging runs after setValues so the headline and all messages are already resolved; a
        // null logger throws NullPointerException here.
        logMessages(logger);
    }

    /**
     * Method getHeadline returns the headline for this localized exception.
     * <p>
     * Equivalent to {@link #getMessage()}
     * 
     * @return String - headline
     */
    public String getHeadline() {
        // Captured once at construction, so it stays the original headline even if a subclass
        // later calls updateMessage.
        return _headline;
    }

    /**
     * Method getMessages returns the localized messages for all exceptions
     * contained in this instance.
     * 
     * @return String[]
     */
    public String[] getMessages() {
        // Returns the internal array itself, so changes by the caller are visible to this
        // exception.
        return _messages;
    }

    /**
     * Method getExceptions.
     * 
     * @return LocalizedException[]
     */
    public LocalizedException[] getExceptions() {
        return _exceptions;
    }

    private void setValues(List exceptions) {
        // getMessage is safe here because super(key) has already built the delegate.
        _headline = getMessage();
        _messages = new String[exceptions.size()];
        _exceptions = new LocalizedException[exceptions.size()];

        for (int i = 0; i < exceptions.size(); i++) {
            _exceptions[i] = (LocalizedException) exceptions.get(i);
            // Messages are resolved now, so later changes to the individual exceptions do not
            // alter this list.
            _messages[i] = _exceptions[i].getMessage();
        }
    }

    private void logMessages(Logger logger) {
        // Headline first, then one error entry per message, in list order.
        logger.error(_headline);
        for (int i = 0; i < _messages.length; i++) {
            logger.error(_messages[i]);
        }
    }

}

package com.jalnorex.common.exception;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Shared message holder for the checked and runtime localized exceptions; it checks the key when
 * built so an unresolvable key is caught where the exception is created.
 */
class LocalizedExceptionDelegate extends LocalizedMessage implements Serializable {

    private static final long serialVersionUID = 3256720697551172145L;
    
    private static final Logger _logger = LogHelper.getLogger(LocalizedExceptionDelegate.class);

    LocalizedExceptionDelegate(Throwable cause, String key, Object[] arguments) {
        super(key, arguments);
        try {
            // We want to fail fast if the resource message is missing
            getMessage();
        } catch (MissingResourceException e) {

            // Attempt to log the original cause to provide more useful
            // information before re-throwing.
            if (cause != null) {
                // The cause is logged first because the MissingResourceException thrown next
                // replaces the exception being built, and the cause would otherwise be lost.
                _logger.error(cause.getMessage(), cause);
            }

            throw e;
        }
    }

    LocalizedExceptionDelegate(Throwable cause, LocalizedMessage message) {
        super(message);
        try {
            // We want to fail fast if the resource message is missing
            getMessage();
        } catch (MissingResourceException e) {

            // Attempt to log the original cause to provide more useful
            // information before re-throwing.
            if (cause != null) {
                _logger.error(cause.getMessage(), cause);
            }

            throw e;
        }
    }

    @Override
    public String toString() {
        return makeString(this);
    }

    /**
     * Lets the owning exception supply itself, so the string shows the exception rather than this
     * helper.
     */
    public String toString(Object object) {
        return makeString(object);
    }
}

package com.jalnorex.common.exception;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * Exception base class for exceptions that receive their message text from a
 * message catalog.
 * <p>
 * This type of exception simply references the key of a message in the
 * internationalized resource bundle (message catalog). Optionally, the message
 * may contain placeholders.
 */
public class LocalizedRuntimeException extends RuntimeException {

    /**
     * Unchecked counterpart of LocalizedException with the same delegate-based message handling.
     */
    private static final long serialVersionUID = 3617013057130411315L;

    private LocalizedExceptionDelegate _delegate;

    public LocalizedRuntimeException(String key) {
        this(key, new Object[]{});
    }

    public LocalizedRuntimeException(String key, Object arg) {
        this(key, new Object[]{arg});
    }

    public LocalizedRuntimeException(String key, Object arg1, Object arg2) {
        this(key, new Object[]{arg1, arg2});
    }

    public LocalizedRuntimeException(String key, Object arg1,
            Object arg2, Object arg3) {
        this(key, new Object[]{arg1, arg2, arg3});
    }

    public LocalizedRuntimeException(String key, Object arg1,
            Object arg2, Object arg3, Object arg4) {
        this(key, new Object[]{arg1, arg2, arg3, arg4});
    }

    public LocalizedRuntimeException(String key, Object[] arguments) {
        // The cast selects the Throwable-first constructor over the LocalizedMessage one, which a
        // bare null would make ambiguous.
        this((Throwable) null, key, arguments);
    }

    public LocalizedRuntimeException(Throwable cause, String key) {
        this(cause, key, new Object[]{});
    }

    public LocalizedRuntimeException(Throwable cause, String key,
            Object arg) {
        this(cause, key, new Object[]{arg});
    }

    public LocalizedRuntimeException(Throwable cause, String key,
            Object arg1, Object arg2) {
        this(cause, key, new Object[]{arg1, arg2});
    }

    public LocalizedRuntimeException(Throwable cause, String key,
            Object arg1, Object arg2, Object arg3) {
        this(cause, key, new Object[]{arg1, arg2, arg3});
    }

    public LocalizedRuntimeException(Throwable cause, String key,
            Object arg1, Object arg2, Object arg3, Object arg4) {
        this(cause, key, new Object[]{arg1, arg2, arg3, arg4});
    }

    public LocalizedRuntimeException(Throwable cause, String key,
            Object[] arguments) {
        // Building the delegate resolves the message at once, so an unknown key throws
        // MissingResourceException from the constructor.
        _delegate = new LocalizedExceptionDelegate(cause, key, arguments);
        // A null cause still counts as set, so callers cannot attach a cause later with initCause.
        initCause(cause);
    }

    public LocalizedRuntimeException(LocalizedMessage message) {
        // The cast picks the (Throwable, LocalizedMessage) constructor.
        this((Throwable) null, message);
    }

    public LocalizedRuntimeException(Throwable cause, LocalizedMessage message) {
        _delegate = new LocalizedExceptionDelegate(cause, message);
        initCause(cause);
    }

    public String getKey() {
        return accessDelegate().getKey();
    }

    public Object[] getArguments() {
        return accessDelegate().getArguments();
    }

    /**
     * Derived subclasses can override this method in order to apply just-in-time
     * initialization of the localized message.
     */
    @Override
    public String getMessage() {
        return accessDelegate().getMessage();
    }

    @Override
    public String toString() {
        // Formats with this exception as the subject so the output names the actual subclass.
        return accessDelegate().toString(this);
    }

    /**
     * This method makes it possible for subclasses to dynamically update the
     * message being encapsulated by the exception.
     * 
     * <p>
     * For such scenarios, the subclass usually defines a (public) method for
     * updating parts of the exception message or to add multiple messages at
     * once. For the latter case, the message composed by the subclass has to
     * provide a WM resource message.
     * 
     * @param key the message's key as defined in the WM properties file.
     * @param arguments an array of arguments that will be substituted for place
     * holders in the message as it is retrieved from WM. Can be
     * <code>null</code> if the message does not have any place holders.
     */
    protected void updateMessage(String key, Object[] arguments) {
        // The cause is not handed to the new delegate, so it is not logged if the new key is
        // missing; getCause still returns the original cause.
        _delegate = new LocalizedExceptionDelegate(null, key, arguments);

    }

    /**
     * Throws IllegalStateException if the message is read before a constructor has set the
     * delegate.
     */
    private LocalizedExceptionDelegate accessDelegate() {
        if (_delegate == null)
            throw new IllegalStateException("Delegate not initialized");
        return _delegate;
    }

}

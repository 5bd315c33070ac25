package com.jalnorex.common.exception;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * Checked exception whose text comes from a message catalog key plus arguments; all message state
 * lives in the delegate, which is built in every constructor.
 */
public class LocalizedException extends Exception {

    private static final long serialVersionUID = 3257004363011797296L;
    
    private LocalizedExceptionDelegate _delegate;

    public LocalizedException(String key) {
        this(key, new Object[]{});
    }

    public LocalizedException(String key, Object arg) {
        this(key, new Object[]{arg});
    }

    public LocalizedException(String key, Object arg1, Object arg2) {
        this(key, new Object[]{arg1, arg2});
    }

    public LocalizedException(String key, Object arg1, Object arg2,
            Object arg3) {
        this(key, new Object[]{arg1, arg2, arg3});
    }

    public LocalizedException(String key, Object arg1, Object arg2,
            Object arg3, Object arg4) {
        this(key, new Object[]{arg1, arg2, arg3, arg4});
    }

    public LocalizedException(String key, Object[] arguments) {
        // The cast picks the (Throwable, String, Object[]) constructor, since a bare null would be
        // ambiguous with other overloads.
        this((Throwable) null, key, arguments);
    }

    public LocalizedException(Throwable cause, String key) {
        this(cause, key, new Object[]{});
    }

    public LocalizedException(Throwable cause, String key, Object arg) {
        this(cause, key, new Object[]{arg});
    }

    public LocalizedException(Throwable cause, String key, Object arg1,
            Object arg2) {
        this(cause, key, new Object[]{arg1, arg2});
    }

    public LocalizedException(Throwable cause, String key, Object arg1,
            Object arg2, Object arg3) {
        this(cause, key, new Object[]{arg1, arg2, arg3});
    }

    public LocalizedException(Throwable cause, String key, Object arg1,
            Object arg2, Object arg3, Object arg4) {
        this(cause, key, new Object[]{arg1, arg2, arg3, arg4});
    }

    /**
     * Key and arguments are copied from the runtime exception, so the checked wrapper shows the
     * same localized text and keeps it as cause.
     */
    public LocalizedException(LocalizedRuntimeException cause) {
        this(cause, cause.getKey(), cause.getArguments());
    }

    public LocalizedException(Throwable cause, String key, Object[] arguments) {
        // The delegate resolves the message immediately, so a missing catalog key throws
        // MissingResourceException out of this constructor instead of at getMessage time.
        _delegate = new LocalizedExceptionDelegate(cause, key, arguments);
        // Passing a null cause still fixes the cause to null, so a later initCause call fails with
        // IllegalStateException.
        initCause(cause);
    }

    public LocalizedException(Throwable cause, LocalizedMessage message) {
        _delegate = new LocalizedExceptionDelegate(cause, message);
        initCause(cause);
    }

    public LocalizedException(LocalizedMessage message) {
        this((Throwable) null, message);
    }

    /**
     * Derived subclasses can override this method in order to apply just-in-time
     * initialization of the localized message.
     */
    @Override
    public String getMessage() {
        return accessDelegate().getMessage();
    }

    public String getKey() {
        return accessDelegate().getKey();
    }

    public Object[] getArguments() {
        return accessDelegate().getArguments();
    }

    @Override
    public String toString() {
        // The delegate formats with this exception as the object, so the rendered text carries the
        // subclass type rather than the delegate's.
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
        // The original cause is not passed here, so a missing key during an update logs nothing
        // about the cause before the MissingResourceException propagates; the cause chain set by
        // initCause is unaffected.
        _delegate = new LocalizedExceptionDelegate(null, key, arguments);

    }

    /**
     * Guards against calls made before the delegate is assigned, for example from an overridden
     * method invoked during construction.
     */
    private LocalizedExceptionDelegate accessDelegate() {
        if (_delegate == null)
            throw new IllegalStateException("Delegate not initialized");
        return _delegate;
    }


}

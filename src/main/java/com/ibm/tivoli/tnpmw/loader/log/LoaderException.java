package com.ibm.tivoli.tnpmw.loader.log;

/**
 * Internal exception.
 */
public class LoaderException extends Exception {

    private static final long serialVersionUID = 1L;

    private final static LoaderLogger logger = LoaderLogger.getLogger(LoaderException.class);

    protected ExceptionCode errCode;

    protected String message;

    public LoaderException(ExceptionCode errCode) {
        this.errCode = errCode;
        // The code's name is the key for the localised text, so the message is fixed when the
        // exception is built.
        message = logger.localise(errCode + "");
    }

    public LoaderException(ExceptionCode errCode, Object... arguments) {
        // Passes a null cause so that both forms share one constructor.
        this(errCode, null, arguments);
    }

    /**
     * Creates an exception with a cause and a localised message built from the arguments.
     *
     * @param errCode
     * @param t
     *            exception
     * @param arguments
     */
    public LoaderException(ExceptionCode errCode, Throwable t, Object... arguments) {
        // The cause is passed to Exception, so it shows up in stack traces while the message stays
        // the localised text.
        super(t);
        this.errCode = errCode;
        message = logger.localise(errCode + "", arguments);
    }

    @Override
    public String toString() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        // The code's name is put before the text, so log lines can be searched by code;
        // getPlainMessage gives the text alone.
        return errCode + " " + message;
    }

    /**
     * Returns exception error code.
     *
     * @return
     */
    public ExceptionCode getCode() {
        return errCode;
    }

    public String getPlainMessage() {
        return message;
    }

}

package com.jalnorex.common.exception;

/**
 * wscompile input only, never built into the program: the wire form of the SOAP fault
 * {http://soap.jalnorex.com/ndk/api/exception}LocalizedException. wscompile reads it ahead of the real
 * 009_common class, whose Object[] arguments JAX-RPC cannot map, so the fault carries the key and
 * the localized message. The serializer generated from it calls only getKey() and getMessage(),
 * which the real class has with the same signatures.
 */
public class LocalizedException extends Exception {

    /**
     * Kept in its own field rather than passed to super(message), so getMessage() below returns
     * exactly the fault's message.
     */
    private final String _key;

    private final String _message;

    public LocalizedException(String key, String message) {
        _key = key;
        _message = message;
    }

    public String getKey() {
        return _key;
    }

    /**
     * Overrides Throwable.getMessage() because no message reaches the superclass; the serializer
     * reads the fault's message through it.
     */
    public String getMessage() {
        return _message;
    }
}

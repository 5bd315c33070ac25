/*
 * Decides a log4j event by whether one named MDC entry of the event equals a configured string,
 * returning the configured match result on equality and the failure result otherwise. The name and
 * value come from the constructor or the bean setters, and both must be set before decide can
 * match.
 */
package com.jalnorex.common.logging;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A filter based on the MDC context name/value.
 */
public class MDCFilter extends Filter {

    protected String _mdc;
    protected String _value;
    /**
     * The defaults give ACCEPT on a match and DENY otherwise.
     */
    protected int _match = Filter.ACCEPT;
    protected int _failure = Filter.DENY;

    public MDCFilter() {
    }

    public MDCFilter(String mdc, String value, int match, int failure) {
        _mdc = mdc;
        _value = value;
        _match = match;
        _failure = failure;
    }

    public void setMDC(String name) {
        _mdc = name;
    }

    public String getMDC() {
        return _mdc;
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    /**
     * Recognises ACCEPT, DENY and NEUTRAL in any case; any other string, including null, leaves
     * the current result unchanged.
     */
    public void setMatch(String value) {
        if ("ACCEPT".equalsIgnoreCase(value)) {
            _match = Filter.ACCEPT;
        } else if ("DENY".equalsIgnoreCase(value)) {
            _match = Filter.DENY;
        } else if ("NEUTRAL".equalsIgnoreCase(value)) {
            _match = Filter.NEUTRAL;
        }
    }

    /**
     * Returns null when the result holds an int other than the three Filter constants, which the
     * int constructor can set.
     */
    public String getMatch() {
        switch (_match) {
            case Filter.ACCEPT: return "ACCEPT";
            case Filter.DENY:   return "DENY";
            case Filter.NEUTRAL:     return "NEUTRAL";
            default:   return null;
        }
    }

    public void setFailure(String value) {
        if ("ACCEPT".equalsIgnoreCase(value)) {
            _failure = Filter.ACCEPT;
        } else if ("DENY".equalsIgnoreCase(value)) {
            _failure = Filter.DENY;
        } else if ("NEUTRAL".equalsIgnoreCase(value)) {
            _failure = Filter.NEUTRAL;
        }
    }

    public String getFailure() {
        switch (_failure) {
            case Filter.ACCEPT: return "ACCEPT";
            case Filter.DENY:   return "DENY";
            case Filter.NEUTRAL:     return "NEUTRAL";
            default:   return null;
        }
    }

    /**
     * Two filters are equal when their name and value match, whatever their match and failure
     * results.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof MDCFilter) {
            MDCFilter filter = (MDCFilter)o;
            result = filter._mdc.equals(_mdc) && filter._value.equals(_value);
        }
        return result;
    }

    public MDCFilter cloneFilter() {
        return new MDCFilter(_mdc, _value, _match, _failure);
    }

    /**
     * With name "user" and value "bob", an event whose MDC maps user to "bob" gets the match
     * result; a missing entry or any other string gets the failure result, as does an unset name
     * or value.
     */
    public int decide(LoggingEvent event) {
        int result = _failure;
        if (event == null || _mdc == null || _value == null) {
            return result;
        }

        String value = (String)event.getMDC(_mdc);
        if (_value.equals(value)) {
            result = _match;
        }
        return result;
    }

}

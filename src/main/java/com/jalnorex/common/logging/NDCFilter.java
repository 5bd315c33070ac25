/*
 * Decides a log4j event by whether its NDC string contains a configured substring, returning the
 * configured match result if it does and the failure result if not. The substring comes from the
 * constructor or setValue; until it is set, every event gets NEUTRAL.
 */
package com.jalnorex.common.logging;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A filter based on the NDC context value.
 */
public class NDCFilter extends Filter {

    protected String _value;
    /**
     * The defaults give ACCEPT on a match and DENY otherwise.
     */
    protected int _match = Filter.ACCEPT;
    protected int _failure = Filter.DENY;

    public NDCFilter() {
    }

    public NDCFilter(String value, int match, int failure) {
        _value = value;
        _match = match;
        _failure = failure;
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    /**
     * Recognises ACCEPT, DENY and NEUTRAL ignoring case; other strings, including null, keep the
     * current result.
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
     * Null means the int held is none of the three Filter constants.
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
     * Only the substring is compared; the match and failure results take no part in equality.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof NDCFilter) {
            NDCFilter filter = (NDCFilter)o;
            result = filter._value.equals(_value);
        }
        return result;
    }

    public NDCFilter cloneFilter() {
        return new NDCFilter(_value, _match, _failure);
    }

    /**
     * Unlike a failed match, an unset value or a null event yields NEUTRAL, so the decision is
     * left to later filters.
     */
    public int decide(LoggingEvent event) {
        int result = Filter.NEUTRAL;
        if (_value == null || event == null) {
            return result;
        }

        String ndc = event.getNDC();
        // This is a substring test, so value "req" matches NDC "session req-42"; an event with no
        // NDC gets the failure result.
        if (ndc != null && ndc.indexOf(_value) != -1) {
            result = _match;
        } else {
            result = _failure;
        }
        return result;
    }

}

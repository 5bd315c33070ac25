/*
 * Decides a log4j event by exact equality of its thread name with a configured name, returning one
 * caller-supplied result on equality and another otherwise.
 */
package com.jalnorex.common.logging;

public class ThreadNameFilter extends org.apache.log4j.spi.Filter {

    protected String _threadName = "";
    protected int _match;
    protected int _nomatch;
    
    public ThreadNameFilter(String threadName, int match, int nomatch) {
        super();
        
        _match = match;
        _nomatch = nomatch;
        _threadName = threadName;
        // A null name is stored as the empty string, so equals and decide always compare against a
        // non-null string.
        if (_threadName == null) {
            _threadName = "";
        }
    }
    
    public ThreadNameFilter cloneFilter() {
        return new ThreadNameFilter(_threadName, _match, _nomatch);
    }
    
    /**
     * Only the thread name counts; the two results are ignored.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        boolean result = false;
        if (o instanceof ThreadNameFilter) {
            ThreadNameFilter filter = (ThreadNameFilter)o;
            result = filter._threadName.equals(_threadName);
        }
        return result;
    }
    
    public int decide(org.apache.log4j.spi.LoggingEvent event) {
        return event.getThreadName().equals(_threadName) ? _match: _nomatch;
    }
}

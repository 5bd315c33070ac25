package com.jalnorex.prospect.web.reporting;

/**
 * Told by a BaseReportingBean it registered with that the selection of that bean changed.
 */
public interface SelectionChangeListener {

    /**
     * @param src the bean whose selection changed
     */
    public void handleSelectionChanged(Object src);
}

package com.jalnorex.prospect.rpcontroller;

import java.io.Serializable;

/**
 * <code>ReportWriter</code> is an interface for writing reports into persistent
 * form.
 */
public interface ReportWriter extends Serializable {
}

package com.jalnorex.prospect.enterprise.xml;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a rendered XML report read from a stream into CSV written to another.
 */
public interface XMLToCSVConverter {
    void convertReport(InputStream in, OutputStream out) throws ConversionException;
}

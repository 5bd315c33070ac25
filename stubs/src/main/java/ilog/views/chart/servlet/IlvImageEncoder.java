/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/** Writes an image to the response in one format. */
public interface IlvImageEncoder {

    void encode(BufferedImage image, HttpServletResponse response, IlvServletRequestParameters params)
            throws IOException;
}

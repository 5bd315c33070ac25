/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

/** Writes images as JPEG. */
public class IlvJPEGEncoder implements IlvImageEncoder {

    public void encode(BufferedImage image, HttpServletResponse response, IlvServletRequestParameters params)
            throws IOException {
        response.setContentType("image/jpeg");
        ImageIO.write(image, "jpeg", response.getOutputStream());
    }
}

package ilog.views.chart.servlet;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvDataInterval;
import ilog.views.chart.IlvDataWindow;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.event.AxisChangeEvent;
import ilog.views.chart.event.AxisListener;
import ilog.views.chart.event.AxisRangeEvent;
import ilog.views.util.event.IlvEventListenerCollection;
import ilog.views.util.event.IlvEventListenerList;
import ilog.views.util.servlet.IlvPopupMenuServletSupport;
import ilog.views.util.swing.IlvJHiddenPrintWindowFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JComponent;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The helper class for an HTTP servlet that serves requests to a chart.
 * <p>
 * This class handles requests for generating images and image maps for a chart,
 * and also writes chart capabilities as HTML or octet-stream.
 */
public abstract class IlvChartServletSupport {
    // public/protected constants: basic parameters

    /**
     * The name of the request parameter that selects the chart action:
     * generating an image, generating an image map, or getting the chart
     * capabilities. The permitted values of the parameter are 'image', 'imagemap',
     * and 'capabilities'.
     */
    public static final String REQUEST_PARAM = "request";
    /**
     * The value of the 'request' parameter that selects the action of generating
     * an image.
     */
    public static final String IMAGE_REQUEST = "image";
    /**
     * The value of the 'request' parameter that selects the action of generating
     * an image map.
     */
    public static final String IMAGEMAP_REQUEST = "imagemap";
    /**
     * The <code>&quot;verbose&quot;</code> parameter. If this parameter has the
     * value <code>&quot;true&quot;</code>, then some informational messages will
     * be printed to the standard output stream during the processing of requests.
     * If this parameter is not present, the result of the method
     * {@link #getConfigParameters getConfigParameters()}.
     * {@link IlvServletParameters#getBoolean(String, boolean)
     * getBoolean("verbose", false)} is used to determine whether to print the
     * messages.
     */
    public static final String VERBOSE_PARAM = "verbose";
    /**
     * The name of the request parameter that specifies the format of an image,
     * when an image needs to be generated. The predefined image formats are JPEG
     * and PNG.
     */
    public static final String IMAGE_FORMAT_PARAM = "format";
    /**
     * The value of the 'format' parameter that specifies the JPEG image format.
     */
    public static final String JPEG_IMAGE_FORMAT = "JPEG";
    /**
     * The value of the 'format' parameter that specifies the PNG image format.
     */
    public static final String PNG_IMAGE_FORMAT = "PNG";
    /**
     * The &quot;xMin&quot; parameter. This parameter specifies the minimum value
     * of the visible range of the x axis for the rendered chart. If this parameter
     * is not present in the request, the current minimum value of the x axis
     * visible range is used.
     */
    public static final String X_MIN_PARAM = "xMin";
    /**
     * The &quot;xMax&quot; parameter. This parameter specifies the maximum value
     * of the visible range of the x axis for the rendered chart. If this parameter
     * is not present in the request, the current maximum value of the x axis
     * visible range is used.
     */
    public static final String X_MAX_PARAM = "xMax";
    /**
     * The &quot;yMin&quot; parameter. This parameter specifies the minimum value
     * of the visible range of the first y axis for the rendered chart. If this
     * parameter is not present in the request, the current minimum value of the
     * first y axis visible range is used.
     */
    public static final String Y_MIN_PARAM = "yMin";
    /**
     * The &quot;yMax&quot; parameter. This parameter specifies the maximum value
     * of the visible range of the first y axis for the rendered chart. If this
     * parameter is not present in the request, the current maximum value of the
     * first y axis visible range is used.
     */
    public static final String Y_MAX_PARAM = "yMax";
    /**
     * The &quot;bgcolor&quot; parameter. This parameter specifies the background
     * color to be used for the rendering, as an integer value that can be decoded
     * by {@link Integer#decode(String)}.
     */
    public static final String BG_COLOR_PARAM = "bgcolor";
    /**
     * The <code>&quot;action&quot;</code> parameter. This is a generic parameter
     * that names a server action to be performed during the handling of the
     * request, followed by its arguments.
     * <p>
     * The format of the parameter's value is as follows:
     * 
     * <pre>
     * action(&lt;comma separated list of arguments&gt;)
     * </pre>
     * 
     * The server actions need to be registered on an instance of the helper class
     * for the servlet that handles requests for a chart. Use the method
     * {@link #addServerAction addServerAction} to register the server actions. If
     * you specify an action that is not registered, nothing will be done.
     * 
     * @see #addServerAction
     */
    public static final String ACTION_PARAM = "action";
    /**
     * The &quot;comp&quot; parameter. This parameter specifies the chart component
     * for which an image, an image map or capabilities need to be generated. The
     * permitted values are {@link #CHART_COMPONENT}, {@link #AREA_COMPONENT},
     * {@link #LEGEND_COMPONENT} and {@link #OVERVIEW_COMPONENT}.
     * 
     * @see #handleRequest
     */
    public static final String COMPONENT_PARAM = "comp";
    /**
     * The chart component, which is a
     * {@link ilog.views.chart.IlvChart IlvChart} object.
     * 
     * @see #COMPONENT_PARAM
     */
    public static final String CHART_COMPONENT = "chart";
    /**
     * The chart area component.
     * 
     * @see #COMPONENT_PARAM
     * @see ilog.views.chart.IlvChart.Area
     */
    public static final String AREA_COMPONENT = "area";
    /**
     * The chart legend component.
     * 
     * @see #COMPONENT_PARAM
     */
    public static final String LEGEND_COMPONENT = "legend";
    /**
     * The overview chart component, which is the
     * {@link ilog.views.chart.IlvChart IlvChart} returned by
     * {@link #getOverviewChart getOverviewChart}.
     * 
     * @see #COMPONENT_PARAM
     */
    public static final String OVERVIEW_COMPONENT = "overview";
    /**
     * The &quot;mapname&quot; parameter. This parameter specifies the name of the
     * image map to be generated.
     */
    public static final String IMAGEMAP_NAME = "mapname";
    /**
     * The list of accepted values passed when comp is read for images, image maps and coordinate
     * conversion.
     */
    public static final String[] VALID_COMPONENTS = { CHART_COMPONENT, AREA_COMPONENT,
        LEGEND_COMPONENT, OVERVIEW_COMPONENT };

    // public/protected constants: capabilities
    /**
     * The value of the request parameter that selects the action of returning
     * chart capabilities for an HTML page.
     */
    public static final String CAPABILITIES_REQUEST = "capabilities";
    /**
     * The &quot;format&quot; parameter. This parameter is used to specify the
     * format of chart capabilities to be sent to a client: either
     * {@link #HTML_CAP_FORMAT} or {@link #OCTET_CAP_FORMAT}.
     */
    public static final String CAP_FORMAT_PARAM = "format";
    /**
     * The value of the 'format' parameter that specifies the HTML format of chart
     * capabilities.
     */
    public static final String HTML_CAP_FORMAT = "html";
    /**
     * The value of the 'format' parameter that specifies the application/octet
     * stream format of chart capabilities.
     */
    public static final String OCTET_CAP_FORMAT = "octet-stream";
    /**
     * The list of accepted values passed when the capabilities format is read, which has no
     * default.
     */
    public static final String[] VALID_CAP_FORMATS = { HTML_CAP_FORMAT,
        OCTET_CAP_FORMAT };

    // private members
    private HttpServlet servlet;
    private Hashtable imageEncoders;
    private IlvServletParameters configParameters;
    /**
     * Maps an action command to its listener list. Guarded by synchronizing on this map.
     */
    private HashMap serverActions = new HashMap();
    private IlvPopupMenuServletSupport popupMenuSupport;
    private boolean popupEnabled = false;

    // constructor
    /**
     * Constructs a new <code>IlvChartServletSupport</code> with default image
     * encoders.
     * 
     * @see #setImageEncoder
     * @see #getImageEncoder
     * @see ilog.views.chart.servlet.IlvJPEGEncoder
     * @see ilog.views.chart.servlet.IlvPNGEncoder
     */
    public IlvChartServletSupport() {
        // The table must exist before initImageEncoders registers the JPEG and PNG encoders.
        imageEncoders = new Hashtable();
        initImageEncoders();
    }

    private void initImageEncoders() {
        setImageEncoder(JPEG_IMAGE_FORMAT, new IlvJPEGEncoder());
        setImageEncoder(PNG_IMAGE_FORMAT, new IlvPNGEncoder());
    }

    // public methods
    /**
     * Sets the servlet that will use the servlet support that you are creating.
     * 
     * @param servlet
     *            The servlet.
     */
    public void setServlet(HttpServlet servlet) {
        this.servlet = servlet;
        // The servlet context reaches the popup support only if popups are already enabled.
        // Enabling them after this call does not pass it on.
        if (isPopupEnabled()) {
            getPopupMenuSupport().setServletContext(servlet.getServletContext());
        }
    }

    /**
     * Returns the servlet that will use the servlet support.
     * 
     * @return The servlet or <code>null</code> if none is defined.
     */
    public final HttpServlet getServlet() {
        return servlet;
    }

    /**
     * Returns the various configuration parameters for the servlet.
     * 
     * @see #setConfigParameters
     */
    public IlvServletParameters getConfigParameters() {
        return configParameters;
    }

    /**
     * Sets configuration parameters that are used during the handling of a
     * request.
     */
    public void setConfigParameters(IlvServletParameters params) {
        configParameters = params;
    }

    /**
     * Determines whether informational messages will be logged to the standard
     * output stream or not.
     * 
     * @return The boolean value of the request parameter {@link #VERBOSE_PARAM}.
     *         If this parameter cannot be read from the request, the value
     *         obtained by calling the method
     *         {@link #getConfigParameters getConfigParameters()}.
     *         {@link IlvServletParameters#getBoolean(String, boolean)
     *         getBoolean("verbose", false)} is used to determine the result.
     */
    public boolean isVerbose(IlvServletRequestParameters params) {
        // Any failure reading the request value, not only a missing parameter, falls back to the
        // configuration. Without a configuration the result is false.
        try {
            return params.getBoolean(VERBOSE_PARAM);
        } catch (Exception e) {
            IlvServletParameters config = getConfigParameters();
            if (config != null) {
                return config.getBoolean(VERBOSE_PARAM, false);
            }
            return false;
        }
    }

    // chart selection
    private final IlvChart selectChart(IlvServletRequestParameters params)
            throws ServletException {
        // Only "overview" selects the overview chart, and doing so also installs its updater. Any
        // other value, or none, selects getChart.
        String compName = params.getString(COMPONENT_PARAM, CHART_COMPONENT);
        if (OVERVIEW_COMPONENT.equals(compName)) {
            return initOverviewChart(params);
        } else {
            return getChart(params);
        }
    }

    /**
     * Returns a chart associated with the request from which the servlet support
     * generates the required response.
     * <p>
     * The implementation of this method must provide the chart.
     * 
     * @param params
     *            The request parameters.
     * @return The chart associated with the request.
     */
    protected abstract IlvChart getChart(IlvServletRequestParameters params)
            throws ServletException;

    /**
     * Returns an overview chart associated with the request from which the servlet
     * support generates the required response.
     * 
     * @return The overview chart or <code>null</code> if this servlet support does
     *         not support a separate overview chart.
     */
    protected IlvChart getOverviewChart(IlvServletRequestParameters params)
            throws ServletException {
        return null;
    }

    /**
     * A key used to mark the overview chart as being already initialized.
     */
    private static String overviewListenerKey =
            "__Ilv_Overview_Listener_set";
    /**
     * The value associated with the key overviewListenerKey.
     */
    private static Object overviewListenerValue = new Object();

    /**
     * Initializes the overview chart.
     */
    private IlvChart initOverviewChart(IlvServletRequestParameters params)
            throws ServletException {
        // Null when the subclass provides no overview. Nothing is installed in that case and null
        // is returned.
        IlvChart overview = this.getOverviewChart(params);
        if (overview != null) {
            JComponent component = (JComponent) overview;
            // The client property marks an overview that already has an OverviewUpdater. Without
            // it, every overview request would add another pair of axis listeners to the main
            // chart.
            if (component.getClientProperty(overviewListenerKey) == null) {
                new OverviewUpdater(overview, getChart(params));
                ((JComponent) overview).putClientProperty(overviewListenerKey,
                                                          overviewListenerValue);
            }
        }
        return overview;
    }

    // chart preparation
    /**
     * Prepares the overview chart before its capabilities are written.
     * Overriding this method allows you to customize the overview chart. Note
     * that this method is called only if there is an overview chart defined for
     * this servlet support.
     * 
     * @param params
     *            The request parameters.
     * @param component
     *            The overview chart.
     */
    protected void prepareOverviewChart(IlvServletRequestParameters params,
                                        IlvChart component) {
    }

    /**
     * Prepares a chart for rendering or image map definition. This method is
     * called after the visible window of the chart has been set. By overriding
     * this method you can customize the rendering of the chart.
     * 
     * @param params
     *            The request parameters.
     * @param component
     *            The chart to prepare.
     */
    protected void prepareChart(IlvServletRequestParameters params,
                                IlvChart component) throws ServletException {
    }

    /**
     * The order matters: the visible window is set before prepareChart, so overrides of
     * prepareChart see the requested window.
     */
    final void prepareView(IlvServletRequestParameters params,
                           IlvChart component)
            throws ServletException {
        prepareVisibleWindow(params, component);
        prepareChart(params, component);
    }

    /**
     * Returns the visible window that the chart must be scrolled or zoomed to
     * before it generates the image. This method uses four request parameters,
     * {@link #X_MIN_PARAM xMin},{@link #X_MAX_PARAM xMax},
     * {@link #Y_MIN_PARAM yMin}, {@link #Y_MAX_PARAM yMax}, to compute the
     * requested visible window. If any of the parameters is not set, default
     * values (namely the current visible window of the specified chart) are used.
     * If some values cannot be parsed as numbers, a servlet exception is thrown.
     * 
     * @param params
     *            The request parameters.
     * @param component
     *            The chart.
     * @return The requested visible window.
     * @exception ServletException
     *                If a value cannot be parsed.
     */
    protected IlvDataWindow getRequestedVisibleWindow(IlvServletRequestParameters params,
                                                      IlvChart component)
            throws ServletException {
        // Starts from the current ranges of the x axis and the first y axis. Each parameter below
        // overrides one bound. An IlvParameterException leaves that bound as it is, while a
        // NumberFormatException becomes a ServletException. Example: with x 0..10 and only xMin=5,
        // the window is x 5..10 and y is unchanged.
        IlvDataInterval x = component.getXAxis()
                .getVisibleRange();
        IlvDataInterval y = component.getYAxis(0)
                .getVisibleRange();
        IlvDataWindow dataWindow = new IlvDataWindow(new IlvDataInterval(x),
                                                        new IlvDataInterval(y));
        // The bounds below are set on the intervals of the new window, not on the ranges read from
        // the axes above.
        IlvDataInterval xData = dataWindow.xRange;
        IlvDataInterval yData = dataWindow.yRange;

        try {
            xData.min = params.getDouble(X_MIN_PARAM);
        } catch (NumberFormatException e) {
            ServletException se = new ServletException(e.getMessage());
            se.initCause(e);
            throw se;
        } catch (IlvParameterException e) {
        }

        try {
            xData.max = params.getDouble(X_MAX_PARAM);
        } catch (NumberFormatException e) {
            ServletException se = new ServletException(e.getMessage());
            se.initCause(e);
            throw se;
        } catch (IlvParameterException e) {
        }

        try {
            yData.min = params.getDouble(Y_MIN_PARAM);
        } catch (NumberFormatException e) {
            ServletException se = new ServletException(e.getMessage());
            se.initCause(e);
            throw se;
        } catch (IlvParameterException e) {
        }

        try {
            yData.max = params.getDouble(Y_MAX_PARAM);
        } catch (NumberFormatException e) {
            ServletException se = new ServletException(e.getMessage());
            se.initCause(e);
            throw se;
        } catch (IlvParameterException e) {
        }

        return dataWindow;
    }

    /**
     * Scrolls or zooms the chart to the requested visible window. Nothing is done
     * when the legend component is requested.
     * 
     * @param params
     *            The request parameters.
     * @param component
     *            The chart.
     */
    protected void prepareVisibleWindow(IlvServletRequestParameters params,
                                        IlvChart component)
            throws ServletException {
        // The legend has no visible window
        try {
            // Returns before the window parameters are read, so xMin and the other bounds are
            // ignored for a legend request.
            String comp = params.getString(COMPONENT_PARAM);
            if ("legend".equals(comp)) {
                return;
            }
        } catch (IlvParameterException e) {
        }

        if (isVerbose(params)) {
            System.out.println("  current visible window= "
                                       + component.getCoordinateSystem(0)
                    .getVisibleWindow());
        }

        // A bad number throws here, before the chart is changed.
        IlvDataWindow requestedVisibleWindow = getRequestedVisibleWindow(params, component);

        if (isVerbose(params)) {
            System.out.println("  requested visible window= "
                                       + requestedVisibleWindow);
        }

        IlvDataInterval xVisibleRange = component.getXAxis()
                .getVisibleRange();
        IlvDataInterval yVisibleRange = component.getYAxis(0)
                .getVisibleRange();
        IlvDataInterval xRequestedVisibleRange = requestedVisibleWindow.xRange;
        IlvDataInterval yRequestedVisibleRange = requestedVisibleWindow.yRange;

        // Compares the max bounds only. Whether each min moved by the same amount decides between
        // scroll and zoom below.
        double deltaX = xRequestedVisibleRange.max - xVisibleRange.max;
        double deltaY = yRequestedVisibleRange.max - yVisibleRange.max;

        // Scroll only when both axes move and each min shifts by the same amount as its max, so
        // both ranges keep their width. Example: visible x 0..10 and requested 5..15 give deltaX 5
        // and a min shift of 5, which scrolls. Requested 5..20 gives deltaX 10 against a shift of
        // 5, which zooms. A move on x alone, with deltaY 0, also takes the zoom branch.
        if (deltaX != 0 // only scroll if there is something to do
                // we only know how to scroll while keeping the range
                // but if there is also a zoom, the range in X will have changed
                && isWithinTolerance(deltaX, xRequestedVisibleRange.min,
                                     xVisibleRange.min) && deltaY != 0
                && isWithinTolerance(deltaY, yRequestedVisibleRange.min,
                                     yVisibleRange.min)) {
            component.scroll(deltaX, deltaY, 0);
        } else if (!xRequestedVisibleRange.equals(xVisibleRange)
                || !yRequestedVisibleRange.equals(yVisibleRange)) {
            // Any other difference is applied as a zoom. When both ranges equal the current ones,
            // the chart is left untouched.
            component.zoom(new IlvDataWindow(xRequestedVisibleRange,
                                                yRequestedVisibleRange), 0);
        }
        if (isVerbose(params)) {
            System.out.println("  new visible window= "
                                       + component.getCoordinateSystem(0)
                    .getVisibleWindow());
        }
    }

    private static boolean isWithinTolerance(double delta, double minRequested,
                                             double minVisible) {
        // below, we use a tolerance of epsilon to deal with
        // round off errors
        double epsilon = 1e-9;
        // True when delta equals minRequested - minVisible within 1e-9. Example: delta 2.5,
        // requested min 7.5 and visible min 5.0 give true. A min shift of 2.4 gives false and
        // leads to a zoom.
        return ((delta >= minRequested - minVisible - epsilon) && (delta <= minRequested
                - minVisible + epsilon));
    }

    // image map handling
    /**
     * Creates an image map builder, which produces an image map description of a
     * chart. The default implementation returns an instance of the
     * {@link ilog.views.chart.servlet.IlvImageMapBuilder IlvImageMapBuilder} class.
     * 
     * @see ilog.views.chart.servlet.IlvImageMapBuilder
     */
    protected IlvImageMapBuilder createImageMapBuilder(IlvServletRequestParameters params,
                                                       IlvChart component) {
        return new IlvImageMapBuilder(component);
    }

    /**
     * Returns the object that describes the image map definition. The default
     * implementation returns <code>null</code>, in which case no area tags are
     * generated.
     */
    protected IlvIMapDefinition getIMapDefinition(IlvServletRequestParameters params,
                                                  IlvChart component) {
        return null;
    }

    // request handling
    /**
     * Handles the request and generates the required response: an image, an
     * image map, the chart capabilities or a popup menu response, depending on
     * the {@link #REQUEST_PARAM request} parameter.
     * 
     * @param request
     *            The request.
     * @param response
     *            The response.
     * @return <code>true</code> if the query was properly handled;
     *         <code>false</code> otherwise.
     */
    public boolean handleRequest(HttpServletRequest request,
                                 HttpServletResponse response) throws IOException, ServletException {
        IlvServletRequestParameters params = new IlvServletRequestParameters(request);

        // execute actions
        executeAction(params, selectChart(params), 2);

        // Actions with execution thread 2 already ran above, for every request type, including one
        // this method does not handle. A missing or unknown type returns false and leaves the
        // response untouched.
        String requestType = params.getString(REQUEST_PARAM, null);
        if (IMAGE_REQUEST.equals(requestType)) {
            writeImage(response, params);
            return true;
        } else if (IMAGEMAP_REQUEST.equals(requestType)) {
            writeImageMap(response, params);
            return true;
        } else if (CAPABILITIES_REQUEST.equals(requestType)) {
            writeCapabilities(response, params);
            return true;
        } else if ("popupmenurequested".equals(requestType)) {
            handlePopupMenuRequest(request, response);
            return true;
        }
        return false;
    }

    // check whether the image is requested from an image map
    private boolean isFromImageMap(IlvServletRequestParameters params) {
        if (isVerbose(params)) {
            System.out.println("From image map: "
                                       + params.getBoolean("fromImageMap", false));
        }
        return params.getBoolean("fromImageMap", false);
    }

    private void writeImageMap(HttpServletResponse response,
                               final IlvServletRequestParameters params)
            throws IOException, ServletException {
        response.setContentType("text/html");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-cache");
        if (isVerbose(params)) {
            System.out.println("Starts generating image map");
        }

        // Retrieve the image map parameters
        final String mapName = params.getString(IMAGEMAP_NAME, "imagemap");
        final int width;
        final int height;
        final String imageUrl;
        final String comp;
        // These are read before any chart work, so a bad value fails early. An
        // IlvParameterException from any of them becomes a ServletException.
        try {
            width = params.getInteger("width");
            height = params.getInteger("height");
            imageUrl = params.getString(IMAGE_REQUEST, null);
            comp = params.getString(COMPONENT_PARAM, VALID_COMPONENTS,
                                    CHART_COMPONENT);
        } catch (IlvParameterException e) {
            ServletException se = new ServletException(e.getMessage());
            se.initCause(e);
            throw se;
        }

        final IlvChart component = selectChart(params);
        // A chart that uses the event thread is prepared and written through invokeAndWait.
        // Otherwise the map is written under the chart's or the legend's lock.
        if (component.isUsingEventThread()) {
            writeImageMapAWT(response, params, component, comp);
        } else {
            writeImageMapCT(response, params, component, comp, width, height);
        }

        if (isVerbose(params)) {
            System.out.println("Ends generating ImageMap");
        }
    }

    private void writeImageMapAWT(HttpServletResponse response,
                                  final IlvServletRequestParameters params,
                                  IlvChart component, final String comp)
            throws ServletException, IOException {
        final PrintWriter writer = new PrintWriter(response.getWriter(), true);
        final IlvIMapWriterAWT iMapWriter = createIMapWriterAWT(component, comp,
                                                                params);
        if (iMapWriter == null) {
            throw new ServletException("Unknown or missing component");
        }
        // validateComponent runs first because prepareComponent and writeIMap rely on the
        // component having a parent.
        IlvServletUtil.invokeAndWait(new IlvServletRunnable() {
            public void run() throws ServletException, IOException {
                iMapWriter.validateComponent();
                iMapWriter.prepareComponent(params);
                iMapWriter.writeIMap(writer, params);
            }
        });
    }

    private void writeImageMapCT(HttpServletResponse response,
                                 final IlvServletRequestParameters params,
                                 IlvChart component, String comp, int width,
                                 int height)
            throws ServletException, IOException {
        PrintWriter writer = new PrintWriter(response.getWriter(), true);
        IlvIMapWriterCT iMapWriter = createIMapWriterCT(component, comp, params);
        if (iMapWriter == null) {
            throw new ServletException("Unknown or missing component");
        }
        assert component == iMapWriter.getChart();
        // The legend is written under its own lock with no paint session. Chart and area share the
        // chart's lock and a paint session of the requested size.
        if (LEGEND_COMPONENT.equals(comp)) {
            synchronized (getLegend(params).getLock()) {
                iMapWriter.prepareComponent(params);
                iMapWriter.writeIMapCT(writer, params);
            }
        } else {
            // The context covers the whole chart for "chart" and only the chart area for "area".
            final IlvChart.IlvChartPaintContext pc =
                    CHART_COMPONENT.equals(comp) ?
                            new IlvChart.IlvChartPaintContext(width, height,
                                                                 component) :
                            new IlvChart.IlvChartPaintContext(width, height,
                                                                 component
                                                                         .getChartArea());
            // endSession in finally closes the session even when preparing or writing throws.
            synchronized (component.getLock()) {
                component.startSession(pc);
                try {
                    iMapWriter.prepareComponent(params);
                    if (!AREA_COMPONENT.equals(comp)) {
                        Component legend = component.getLegend();
                        if (legend != null && legend.getParent() == component) {
                            Rectangle legendBounds =
                                    (Rectangle) pc.getBounds().get(legend);
                        }
                    }
                    iMapWriter.writeIMapCT(writer, params);

                } finally {
                    component.endSession(pc);
                }
            }
        }
    }

    /**
     * Writes the map area tags for the image specified by the request parameters.
     * The renderer tags are written unless only the legend is requested; the
     * legend item tags are written when the legend is requested, or when the chart
     * is requested and its legend is embedded in it. Nothing is written if
     * {@link #getIMapDefinition getIMapDefinition} returns <code>null</code>.
     * 
     * @param out
     *            The tags are written on this print writer.
     * @param params
     *            The request parameters.
     * @param component
     *            A chart.
     */
    protected void generateMapAreaTags(PrintWriter out,
                                       IlvServletRequestParameters params,
                                       IlvChart component)
            throws IOException {
        HttpServletRequest request = params.getServletRequest();
        IlvImageMapBuilder builder = createImageMapBuilder(params, component);
        IlvIMapDefinition def = getIMapDefinition(params, component);

        if (def == null) {
            return;
        }

        // set the chart origin
        String comp = params.getString(COMPONENT_PARAM, CHART_COMPONENT);
        def.setChartOrigin(CHART_COMPONENT.equals(comp));

        Object o = null;

        // renderer tags, unless only the legend is requested
        if (!LEGEND_COMPONENT.equals(comp)) {
            String[] chartAreaTags = builder.getRendererTags(def);
            // A null tag array ends the method, so no legend tags are written either.
            if (chartAreaTags == null) {
                return;
            }
            for (int i = 0; i < chartAreaTags.length; i++) {
                out.println(chartAreaTags[i]);
            }
        }

        // Legend item tags are written for the legend, or for the chart when its legend is a child
        // of it. An area request gets none, and so does a chart whose legend sits elsewhere.
        if (LEGEND_COMPONENT.equals(comp) ||
                (CHART_COMPONENT.equals(comp) && component.getLegend() != null
                        && component.getLegend().getParent() == component)) {
            String[] legendTags = builder.getLegendItemTags(def);
            if (legendTags == null) {
                return;
            }
            for (int i = 0; i < legendTags.length; i++) {
                out.println(legendTags[i]);
            }
        }
    }

    // image handling
    private void writeImage(HttpServletResponse response,
                            final IlvServletRequestParameters params)
            throws IOException, ServletException {
        // JPEG is used when no format is given. The encoder is looked up before any header is set,
        // so an unknown format fails first.
        String format = params.getString(IMAGE_FORMAT_PARAM, JPEG_IMAGE_FORMAT);
        IlvImageEncoder encoder = getImageEncoder(format);
        if (encoder == null) {
            throw new ServletException("No image encoder registered for format \""
                                               + format + "\"");
        }
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-cache");
        // Retrieve the parameters
        final String comp;
        final int width;
        final int height;
        try {
            comp = params.getString(COMPONENT_PARAM, VALID_COMPONENTS,
                                    CHART_COMPONENT);
            width = params.getInteger("width");
            height = params.getInteger("height");
        } catch (IlvParameterException e) {
            ServletException e1 = new ServletException(e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        if (isVerbose(params)) {
            System.out.println("Starts generating image");
            System.out.println("  component=" + comp);
            System.out.println("  width=" + width);
            System.out.println("  height=" + height);
        }

        final IlvChart component = selectChart(params);
        BufferedImage image;
        if (component.isUsingEventThread()) {
            image = generateImageAWT(params, component, comp, width, height);
        } else {
            image = generateImageCT(params, component, comp, width, height);
        }

        if (isVerbose(params)) {
            System.out.println("Ends generating Image");
        }

        encoder.encode(image, response, params);
    }

    /**
     * Generates the specified image of a chart. The chart is prepared (scrolled,
     * for example) and painted in the event dispatch thread. You can override
     * this method.
     * 
     * @param params
     *            The request parameters.
     * @param component
     *            The chart for which the image needs to be generated.
     * @param comp
     *            The component whose image you are creating. The permitted values
     *            of this parameter are described for the
     *            {@link #COMPONENT_PARAM COMPONENT_PARAM} parameter.
     * @param width
     *            The image width.
     * @param height
     *            The image height.
     * @return An image.
     */
    protected BufferedImage
    generateImageAWT(final IlvServletRequestParameters params,
                     IlvChart component, String comp, final int width,
                     final int height)
            throws ServletException {
        // TYPE_INT_RGB has no alpha and starts black. The fill below paints the requested
        // background before the chart is drawn over it.
        final BufferedImage image = new BufferedImage(width, height,
                                                         BufferedImage.TYPE_INT_RGB);
        final String bgcolor = params.getString(BG_COLOR_PARAM, null);
        if (bgcolor != null) {
            Color col = null;
            try {
                col = parseColor(bgcolor);
            } catch (NumberFormatException nfe) {
                ServletException se = new ServletException(nfe.getMessage());
                se.initCause(nfe);
                throw se;
            }
            if (col != null) {
                Graphics g = image.getGraphics();
                if (g != null) {
                    g.setColor(col);
                    g.fillRect(0, 0, width, height);
                    g.dispose();
                }
            }
        }
        final IlvPainterAWT painter = createPainterAWT(component, comp, params);
        if (painter == null) {
            throw new ServletException();
        }
        IlvServletRunnable runnable = new IlvServletRunnable() {
            public void run() throws ServletException {
                // At this point, the current thread is the Swing thread
                painter.validateComponent();
                // A request carrying fromImageMap=true skips prepareComponent. The window change
                // and the actions are not applied again, and the chart is drawn in the state the
                // image map request left it.
                if (!isFromImageMap(params)) {
                    painter.prepareComponent(params);
                }
                // The flag passed is true only when no bgcolor was given.
                painter.dump(image, bgcolor == null);
            }
        };
        try {
            IlvServletUtil.invokeAndWait(runnable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Generates an image of a chart while holding the lock of the chart. The
     * chart can be prepared before the image is drawn.
     * 
     * @param params
     *            The request parameters.
     * @param component
     *            The chart for which the image needs to be generated.
     * @param comp
     *            The component whose image you are creating. The permitted values
     *            of this parameter are described for the
     *            {@link #COMPONENT_PARAM COMPONENT_PARAM} parameter.
     * @return The image, or <code>null</code> if it could not be generated.
     */
    protected BufferedImage
    generateImageCT(IlvServletRequestParameters params, IlvChart component,
                    String comp, int width, int height)
            throws ServletException {
        try {
            IlvPainterCT painter = createPainterCT(component, comp, params);
            if (painter == null) {
                throw new ServletException();
            }
            assert component == painter.getChart();
            String bgcolor = params.getString(BG_COLOR_PARAM, null);
            Color bg = null;
            if (bgcolor != null) {
                try {
                    bg = parseColor(bgcolor);
                } catch (NumberFormatException ne) {
                    ServletException se = new ServletException(ne.getMessage());
                    se.initCause(ne);
                    throw se;
                }
            }
            // The legend is drawn without a paint session or the chart lock. Chart and overview
            // use a session over the whole chart; area uses one over the chart area only.
            if (LEGEND_COMPONENT.equals(comp)) {
                Container legend = (Container) painter.getRoot();
                return painter.toImage(width, height, bg);

            } else {
                final IlvChart.IlvChartImagePaintContext pc =
                        (CHART_COMPONENT.equals(comp) ||
                                OVERVIEW_COMPONENT.equals(comp)) ?
                                new IlvChart.IlvChartImagePaintContext(width,
                                                                          height,
                                                                          component) :
                                new IlvChart.IlvChartImagePaintContext(width,
                                                                          height,
                                                                          component
                                                                                  .getChartArea());
                // endSession in finally closes the session on every exit, including the return
                // inside the try.
                synchronized (component.getLock()) {
                    component.startSession(pc);
                    try {
                        // Same rule as the AWT path: images asked for from an image map are drawn
                        // without preparing the chart again.
                        if (!isFromImageMap(params)) {
                            painter.prepareComponent(params);
                        }
                        return painter.toImage(width, height, bg);
                    } finally {
                        component.endSession(pc);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (ServletException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Integer.decode accepts decimal, 0x or # hex, and leading-0 octal. "#FF0000" and "0xFF0000"
     * both give 16711680 (red), and "010" gives 8. new Color(int) takes the low 24 bits as RGB and
     * is opaque. Text that is not a number throws NumberFormatException, which callers turn into a
     * ServletException.
     */
    private static Color parseColor(String col) throws NumberFormatException {
        Color color = null;
        if (col != null) {
            col = col.trim();
            int value = Integer.decode(col).intValue();
            color = new Color(value);
        }
        if (color != null) {
            return color;
        } else {
            throw new NumberFormatException("bad color " + col);
        }
    }

    // capabilities handling
    private void writeCapabilities(HttpServletResponse response,
                                   final IlvServletRequestParameters params)
            throws IOException, ServletException {
        // The format has no default. comp is not checked against a list here: a value with no
        // matching writer ends as a ServletException when the writer comes back null.
        final String format;
        final String comp;
        try {
            // Retrieve the parameters
            format = params.getString(CAP_FORMAT_PARAM, VALID_CAP_FORMATS,
                                      null);
            comp = params.getString(COMPONENT_PARAM, CHART_COMPONENT);
        } catch (IlvParameterException e) {
            ServletException e1 = new ServletException(e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        if (isVerbose(params)) {
            System.out.println("*********** Starts generating capabilities");
        }

        final IlvChart component;
        // Goes through initOverviewChart so the overview's updater is installed before its
        // capabilities are read.
        if (OVERVIEW_COMPONENT.equals(comp)) {
            IlvChart overview = initOverviewChart(params);
            if (overview == null) {
                throw new ServletException("Overview capabilities requested while there is no overview chart.");
            }
            component = overview;
        } else {
            component = getChart(params);
        }

        if (component.isUsingEventThread()) {
            writeCapabilitiesAWT(response, params, component, comp, format);
        } else {
            writeCapabilitiesCT(response, params, component, comp, format);
        }

        if (isVerbose(params)) {
            System.out.println("Ends generating capabilities");
        }
    }

    private void writeCapabilitiesAWT(HttpServletResponse response,
                                      final IlvServletRequestParameters params,
                                      IlvChart component, String comp,
                                      String format)
            throws IOException, ServletException {
        // Only chart and overview get an AWT writer. Area and legend end here with a
        // ServletException.
        final IlvCapWriterAWT capWriter = createCapWriterAWT(component, comp,
                                                             params);
        if (capWriter == null) {
            throw new ServletException();
        }

        if (format.equals(HTML_CAP_FORMAT)) {
            response.setContentType("text/html");
            response.setHeader("pragma", "no-cache");
            response.setHeader("Cache-Control", "no-cache");

            // The script block opened here is closed only after invokeAndWait returns, so the
            // capabilities land between the script tags.
            final PrintWriter writer = response.getWriter();
            writer.println("<html>");
            writer.println("<head>");
            writer.println("<script language=\"JavaScript\">");

            IlvServletRunnable runnable = new IlvServletRunnable() {
                public void run() throws IOException, ServletException {
                    capWriter.validateComponent();
                    capWriter.prepareComponent(params);
                    capWriter.writeHTMLCapabilities(writer, params);
                }
            };
            try {
                IlvServletUtil.invokeAndWait(runnable);
                writer.println("</script>");
                writer.println("</head>");

                // When onload is given, the body calls onCapabilitiesLoaded on IlvChartOverview
                // for the overview and on IlvChartView otherwise. Example: onload=cb,
                // namespace=ns. and parent=true give
                // parent.ns.IlvChartView.onCapabilitiesLoaded(cb), HTML-escaped inside the
                // attribute. An empty onload gives an empty body.
                String onLoad = params.getString("onload", null);
                if (onLoad == null || onLoad.length() == 0) {
                    writer.println("<body></body>");
                } else {
                    String caller = params.getString("parent", null);
                    String namespace = params.getString("namespace", "");
                    String call = null;
                    if (OVERVIEW_COMPONENT.equals(params.getString(COMPONENT_PARAM, null))) {
                        call =
                                namespace + "IlvChartOverview.onCapabilitiesLoaded("
                                        + onLoad + ")";
                    } else {
                        call =
                                namespace + "IlvChartView.onCapabilitiesLoaded("
                                        + onLoad + ")";
                    }
                    if ("true".equals(caller)) {
                        call = "parent." + call;
                    }
                    writer.println("<body onLoad=\"" + StringEscapeUtils.escapeHtml(call) + "\"></body>");
                }
                writer.println("</html>");
            } finally {
                // Closing the writer ends the response body, and it happens even when writing
                // fails.
                writer.close();
            }
        } else if (format.equals(OCTET_CAP_FORMAT)) {
            final DataOutputStream stream =
                    new DataOutputStream(response.getOutputStream());
            response.setContentType("application/octet-stream");
            response.setHeader("pragma", "no-cache");
            response.setHeader("Cache-Control", "no-cache");

            // Validation, preparation and writing run in the event thread. The stream is closed in
            // finally.
            IlvServletRunnable runnable = new IlvServletRunnable() {
                public void run() throws IOException, ServletException {
                    capWriter.validateComponent();
                    capWriter.prepareComponent(params);
                    capWriter.writeOctetCapabilities(stream, params);
                }
            };
            try {
                IlvServletUtil.invokeAndWait(runnable);
            } finally {
                stream.close();
            }
        } else {
            throw new ServletException();
        }
    }

    private void writeCapabilitiesCT(HttpServletResponse response,
                                     IlvServletRequestParameters params,
                                     IlvChart component, String comp,
                                     String format)
            throws IOException, ServletException {
        IlvCapWriterCT capWriter = createCapWriterCT(component, comp, params);
        if (capWriter == null) {
            throw new ServletException();
        }
        assert component == capWriter.getChart();
        // The CT path sizes its paint context from imageWidth and imageHeight, not from width and
        // height. If either is missing, the request ends with a ServletException.
        int w = 0;
        int h = 0;
        try {
            w = params.getInteger("imageWidth");
            h = params.getInteger("imageHeight");
        } catch (Exception e) {
            throw new ServletException(e);
        }
        // Chart and overview get a context over the whole chart; any other comp gets one over the
        // chart area. The session stays open until the chosen format has been written.
        final IlvChart.IlvChartPaintContext pc =
                (CHART_COMPONENT.equals(comp) || OVERVIEW_COMPONENT.equals(comp))
                        ?
                        new IlvChart.IlvChartPaintContext(w, h, component)
                        : new IlvChart.IlvChartPaintContext(w, h,
                                                               component
                                                                       .getChartArea());
        synchronized (component.getLock()) {
            component.startSession(pc);
            try {
                if (format.equals(HTML_CAP_FORMAT)) {
                    // Format is HTML
                    response.setContentType("text/html");
                    response.setHeader("pragma", "no-cache");
                    response.setHeader("Cache-Control", "no-cache");
                    PrintWriter writer = response.getWriter();
                    writer.println("<html>");
                    writer.println("<head>");
                    writer.println("<script language=\"JavaScript\">");

                    // Unlike the AWT path, there is no validateComponent here. Preparation and
                    // writing happen inside the session opened above.
                    capWriter.prepareComponent(params);
                    capWriter.writeHTMLCapabilities(writer, params);

                    try {
                        writer.println("</script>");
                        writer.println("</head>");

                        String onLoad = params.getString("onload", null);
                        if (onLoad == null || onLoad.length() == 0) {
                            writer.println("<body></body>");
                        } else {
                            String caller = params.getString("parent", null);
                            String namespace = params.getString("namespace", "");
                            String call = null;
                            if (OVERVIEW_COMPONENT.equals(params.getString(COMPONENT_PARAM, null))) {
                                call =
                                        namespace + "IlvChartOverview.onCapabilitiesLoaded("
                                                + onLoad + ")";
                            } else {
                                call =
                                        namespace + "IlvChartView.onCapabilitiesLoaded("
                                                + onLoad + ")";
                            }
                            if ("true".equals(caller)) {
                                call = "parent." + call;
                            }
                            writer.println("<body onLoad=\"" + StringEscapeUtils.escapeHtml(call) + "\"></body>");
                        }
                        writer.println("</html>");
                    } finally {
                        writer.close();
                    }
                } else if (format.equals(OCTET_CAP_FORMAT)) {
                    // Format is octet stream
                    DataOutputStream stream = new DataOutputStream(response.getOutputStream());
                    response.setContentType("application/octet-stream");
                    response.setHeader("pragma", "no-cache");
                    response.setHeader("Cache-Control", "no-cache");

                    capWriter.prepareComponent(params);
                    capWriter.writeOctetCapabilities(stream, params);
                } else {
                    throw new ServletException();
                }
            } finally {
                component.endSession(pc);
            }
        }
    }

    /**
     * This method is called after the default capabilities of a chart have been
     * written in HTML format. You can override this method in subclasses and use
     * the writer to add other information to the capabilities of a chart.
     */
    protected void additionalTextCapabilities(IlvChart component,
                                              IlvServletRequestParameters params,
                                              PrintWriter out)
            throws IOException, ServletException {
    }

    /**
     * This method is called after the default capabilities of a chart have been
     * written in binary format. You can override this method in subclasses and
     * use the stream to add other information to the capabilities of a chart.
     */
    protected void additionalBinaryCapabilities(IlvChart component,
                                                IlvServletRequestParameters params,
                                                DataOutputStream out)
            throws IOException, ServletException {
    }

    /**
     * This method is called after the default capabilities of an overview chart
     * have been written in HTML format. The default implementation does nothing.
     */
    protected void additionalOverviewTextCapabilities(IlvChart component,
                                                      IlvServletRequestParameters params,
                                                      PrintWriter out)
            throws IOException, ServletException {
    }

    /**
     * This method is called after the default capabilities of an overview chart
     * have been written in binary format. The default implementation does
     * nothing.
     */
    protected void additionalOverviewBinaryCapabilities(IlvChart component,
                                                        IlvServletRequestParameters params,
                                                        DataOutputStream out)
            throws IOException, ServletException {
    }

    // popup menu support
    private void handlePopupMenuRequest(HttpServletRequest request,
                                        HttpServletResponse response) throws IOException, ServletException {
        IlvPopupMenuServletSupport support = getPopupMenuSupport();
        if (support == null) {
            throw new ServletException("This servlet support is not configured to handle popup menu requests");
        }
        support.handleRequest(request, response);
    }

    /**
     * Indicates whether the popup menu support is enabled on this servlet support.
     * <p>
     * The default value is <code>false</code>, which implies that an
     * <code>IlvChartPopupMenuSupport</code> object is not created.
     * 
     * @see #getPopupMenuSupport
     */
    public final boolean isPopupEnabled() {
        return popupEnabled;
    }

    /**
     * Enables or disables the popup menu support.
     * 
     * @see #getPopupMenuSupport
     */
    public void setPopupEnabled(boolean on) {
        // Only a change of value does anything. Enabling creates the popup support lazily through
        // getPopupMenuSupport and installs its listeners. Disabling removes the listeners and
        // drops the instance, so the next enable calls createPopupMenuSupport again.
        if (popupEnabled != on) {
            popupEnabled = on;
            if (on) {
                getPopupMenuSupport().installListeners();
            } else {
                if (null != popupMenuSupport) {
                    popupMenuSupport.removeListeners();
                    popupMenuSupport = null;
                }
            }
        }
    }

    /**
     * Returns the popup support that provides support for the popup menu by
     * adapting it to the Web environment.
     * <p>
     * By default, the popup menu support is disabled. To enable the popup menu
     * support, you must call the {@link #setPopupEnabled(boolean) setPopupEnabled}
     * method with a value of <code>true</code>.
     * 
     * @return The popup menu support or <code>null</code> if the popup menu support
     *         is disabled.
     * @see #setPopupEnabled
     */
    public final IlvPopupMenuServletSupport getPopupMenuSupport() {
        // Null whenever popups are disabled, so callers must check. handlePopupMenuRequest turns
        // the null into a ServletException.
        if (popupEnabled) {
            if (popupMenuSupport == null) {
                popupMenuSupport = createPopupMenuSupport();
            }
            return popupMenuSupport;
        } else {
            return null;
        }
    }

    /**
     * Returns an instance of the popup menu support to use with this servlet
     * support.
     * 
     * @return The popup menu support
     */
    protected IlvPopupMenuServletSupport createPopupMenuSupport() {
        return new IlvChartPopupMenuSupport(this);
    }

    // image encoders
    /**
     * Registers an image encoder for images of the specified format on this
     * servlet support object. The image encoder is used to encode the generated
     * image before it is sent to the client.
     * <p>
     * If the specified image encoder is <code>null</code>, the current image
     * encoder for the format is removed.
     * 
     * @param format
     *            The image format.
     * @param encoder
     *            The {@link ilog.views.chart.servlet.IlvImageEncoder
     *            IlvImageEncoder} for the specified format.
     * @see #getImageEncoder
     * @see ilog.views.chart.servlet.IlvImageEncoder
     */
    public void setImageEncoder(String format, IlvImageEncoder encoder) {
        // Hashtable holds no null values, so a null encoder removes the format instead. A null
        // format throws NullPointerException. Keys match exactly: "png" does not find the PNG
        // encoder.
        if (encoder != null) {
            imageEncoders.put(format, encoder);
        } else {
            imageEncoders.remove(format);
        }
    }

    /**
     * Returns the image encoder registered for the specified format.
     * 
     * @param format
     *            The image format.
     * @return The image encoder associated with the specified format or
     *         <code>null</code> if no image encoder is defined.
     * @see #setImageEncoder
     * @see ilog.views.chart.servlet.IlvPNGEncoder
     * @see ilog.views.chart.servlet.IlvJPEGEncoder
     */
    public IlvImageEncoder getImageEncoder(String format) {
        // Case-sensitive lookup. It returns null for an unregistered format, and writeImage
        // reports that as a ServletException before any header is set.
        return (IlvImageEncoder) imageEncoders.get(format);
    }

    // server actions
    /**
     * Adds a chart action to this servlet support object.
     * <p>
     * When the {@link #ACTION_PARAM action} request parameter names the specified
     * action command, the action is notified with the arguments of the parameter,
     * provided that its execution thread matches the stage of the request
     * handling.
     * 
     * @param actionCommand
     *            The action command.
     * @param action
     *            The action to perform.
     * @see IlvChartServerAction
     * @see #removeServerAction
     */
    public final void addServerAction(String actionCommand,
                                      IlvChartServerAction action) {
        synchronized (serverActions) {
            IlvEventListenerCollection actions =
                    (IlvEventListenerCollection)
                            serverActions.get(actionCommand);
            // The listener list for a command is created on first use. removeServerAction leaves
            // an empty list in place, and executeAction treats that like no list.
            if (actions == null) {
                actions = new IlvEventListenerList();
                serverActions.put(actionCommand, actions);
            }
            actions.addListener(action);
        }
    }

    /**
     * Removes a chart action from the current servlet support object.
     * 
     * @see #addServerAction
     */
    public final synchronized void removeServerAction(String actionCommand,
                                                      IlvChartServerAction action) {
        synchronized (serverActions) {
            IlvEventListenerCollection actions =
                    (IlvEventListenerCollection)
                            serverActions.get(actionCommand);
            if (actions != null) {
                actions.removeListener(action);
            }
        }
    }

    /**
     * Executes the chart action named by the {@link #ACTION_PARAM action} request
     * parameter. Only the registered actions whose execution thread equals
     * <code>executionThread</code> are performed.
     * <p>
     * You typically should not override this method.
     * 
     * @throws ServletException
     *             If an exception occurs during the processing of an action.
     * @see #addServerAction
     */
    protected void executeAction(IlvServletRequestParameters params,
                                 IlvChart chart, int executionThread)
            throws ServletException {
        String[] actionStr = null;
        try {
            // A value such as zoom(2,3), split on ",()", gives the command first and its arguments
            // after. Without an action parameter the method returns and does nothing.
            actionStr = params.getStringArray(ACTION_PARAM, ",()");
        } catch (IlvParameterException e) {
            return;
        }
        String action = actionStr[0];
        // Everything after the command: for zoom(2,3), options holds "2" and "3". For a bare
        // command it is empty.
        String[] options = new String[actionStr.length - 1];
        System.arraycopy(actionStr, 1, options, 0, actionStr.length - 1);
        
        if (isVerbose(params)) {
            System.out.print("  action=" + action + "(");
            for (int i = 0; i < options.length; i++) {
                if (i != 0) {
                    System.out.print(",");
                }
                System.out.print(options[i]);
            }
            System.out.println(")");
        }

        IlvEventListenerCollection actions;

        // Only the lookup holds the lock; the listeners below run without it.
        synchronized (serverActions) {
            actions = (IlvEventListenerCollection) serverActions.get(action);
        }
        if (actions == null) {
            return;
        }
        Iterator it = actions.getListeners();
        // The event is built once, and only when at least one listener is registered. Every
        // matching listener receives the same event.
        if (it.hasNext()) {
            IlvChartServerActionEvent event =
                    new IlvChartServerActionEvent(this,
                                                     params.getServletRequest(),
                                                     chart, action, options);
            while (it.hasNext()) {
                IlvChartServerAction l = (IlvChartServerAction) it.next();
                // Only actions whose execution thread equals the value passed in run.
                // handleRequest passes 2, and the painters and writers pass 1 or 2 from
                // prepareComponent.
                if (l.getExecutionThread() == executionThread) {
                    l.actionPerformed(event);
                }
            }
        }
    }
    // coordinates conversions utilities
    /**
     * Converts a rectangle relative to the chart area into the coordinates of the
     * requested component. Only the chart and overview components need a
     * conversion; for the other components the rectangle is returned unchanged.
     */
    public static Rectangle toRefComp(Rectangle r,
                                      IlvServletRequestParameters params,
                                      IlvChart component) throws IlvParameterException {
        // Example: a chart area at (40, 20) and r = (10, 5, 100, 50) give (50, 25, 100, 50). While
        // an image is painted, the draw rect of the paint context gives the offset instead. For
        // area and legend requests the same r object is returned.
        String comp = params.getString(COMPONENT_PARAM, VALID_COMPONENTS,
                                       CHART_COMPONENT);
        if (!comp.equals(CHART_COMPONENT) && !comp.equals(OVERVIEW_COMPONENT))
            return r;
        ((JComponent) component).getInsets();
        if (component.isPaintingImage()) {
            java.awt.Rectangle cr = component.getPaintContext().getDrawRect();
            return new java.awt.Rectangle(cr.x + r.x,
                    cr.y + r.y, r.width, r.height);
        } else {
            return new java.awt.Rectangle(component.getChartArea().getX()
                    + r.x,
                                             component.getChartArea().getY() + r.y,
                                             r.width, r.height);
        }
    }

    /**
     * Converts a point relative to the chart area into the coordinates of the
     * requested component. Only the chart and overview components need a
     * conversion; for the other components the point is returned unchanged.
     */
    public static Point toRefComp(Point p,
                                  IlvServletRequestParameters params,
                                  IlvChart component)
            throws IlvParameterException {
        // Same offset as the rectangle version: a point (10, 5) with the chart area at (40, 20)
        // becomes (50, 25).
        String comp = params.getString(COMPONENT_PARAM, VALID_COMPONENTS,
                                       CHART_COMPONENT);
        if (!comp.equals(CHART_COMPONENT) && !comp.equals(OVERVIEW_COMPONENT))
            return p;
        if (component.isPaintingImage()) {
            java.awt.Rectangle cr = component.getPaintContext().getDrawRect();
            return new java.awt.Point(cr.x + p.x, cr.y + p.y);
        } else {
            return new java.awt.Point(component.getChartArea().getX() + p.x,
                                         component.getChartArea().getY() + p.y);
        }
    }

    /**
     * Converts a rectangle in the coordinates of the requested component into
     * coordinates relative to the chart area. Only the chart and overview
     * components need a conversion; for the other components the rectangle is
     * returned unchanged.
     */
    public static Rectangle toChartArea(Rectangle r,
                                        IlvServletRequestParameters params,
                                        IlvChart component)
            throws IlvParameterException {
        // The inverse of toRefComp: (50, 25) with the chart area at (40, 20) gives (10, 5). Width
        // and height are kept.
        String comp = params.getString(COMPONENT_PARAM, VALID_COMPONENTS,
                                       CHART_COMPONENT);
        if (!comp.equals(CHART_COMPONENT) && !comp.equals(OVERVIEW_COMPONENT))
            return r;
        if (component.isPaintingImage()) {
            java.awt.Rectangle cr = component.getPaintContext().getDrawRect();
            return new java.awt.Rectangle(r.x - cr.x, r.y - cr.y,
                    r.width, r.height);
        } else {
            return new java.awt.Rectangle(r.x - component.getChartArea()
                    .getX(),
                                             r.y - component.getChartArea().getY(),
                                             r.width, r.height);
        }
    }

    /**
     * Converts a point in the coordinates of the requested component into
     * coordinates relative to the chart area. Only the chart and overview
     * components need a conversion; for the other components the point is
     * returned unchanged.
     */
    public static Point toChartArea(Point p,
                                    IlvServletRequestParameters params,
                                    IlvChart component)
            throws IlvParameterException {
        String comp = params.getString(COMPONENT_PARAM, VALID_COMPONENTS,
                                       CHART_COMPONENT);
        if (!comp.equals(CHART_COMPONENT) && !comp.equals(OVERVIEW_COMPONENT))
            return p;
        Rectangle cr = null;
        if (component.isPaintingImage()) {
            cr = component.getPaintContext().getDrawRect();
            return new java.awt.Point(p.x - cr.x, p.y - cr.y);
        } else {
            return new java.awt.Point(p.x - component.getChartArea().getX(),
                                         p.y - component.getChartArea().getY());
        }
    }

    // Utilities for HTML
    private static String encodeSpaces(String s) {
        // Only spaces change: "a b" becomes "a%20b". Other characters are left for the HTML
        // escaping applied afterwards.
        int length = s.length();
        StringBuffer res = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            switch (c) {
                case ' ':
                    res.append("%20");
                    break;
                default:
                    res.append(c);
            }
        }
        return res.toString();
    }

    private static String escapeQuotes(String s) {
        // Null stays null. Every " becomes \" so the name fits in a JavaScript double-quoted
        // string: ab"c becomes ab\"c.
        if (s == null) {
            return null;
        }
        int length = s.length();
        StringBuffer res = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    res.append("\\\"");
                    break;
                default:
                    res.append(c);
            }
        }
        return res.toString();
    }

    // Utilities
    /**
     * Returns the legend of the chart.
     * 
     * @see #getChart
     */
    protected IlvLegend
    getLegend(IlvServletRequestParameters params)
            throws ServletException {
        return getChart(params).getLegend();
    }

    // Classes for internal use
    // AWT painter classes
    private IlvPainterAWT
    createPainterAWT(IlvChart component, String comp,
                     IlvServletRequestParameters params) throws ServletException {
        // Chart and overview share one painter type. Any other value gives null, which the caller
        // reports as a ServletException.
        IlvPainterAWT handler = null;
        if (CHART_COMPONENT.equals(comp) || OVERVIEW_COMPONENT.equals(comp)) {
            handler = new IlvChartPainterAWT(component);
        } else if (AREA_COMPONENT.equals(comp)) {
            handler = new IlvChartAreaPainterAWT(component.getChartArea());
        } else if (LEGEND_COMPONENT.equals(comp)) {
            handler = new IlvLegendPainterAWT(getLegend(params));
        }
        return handler;
    }

    /**
     * Paints in the event thread into an image made by the caller. dump sizes the component to
     * that image first.
     */
    abstract static class IlvPainterAWT
            extends IlvJComponentHandlerAWT {
        protected abstract void toImage(BufferedImage image, boolean transparent);

        public IlvPainterAWT(JComponent o) {
            super(o);
        }

        public void dump(BufferedImage image, boolean transparent) {
            Container parent = getParent();
            LayoutManager lm = parent.getLayout();
            try {
                // With no layout manager, validate keeps the size resizeComponent just set instead
                // of letting the parent's layout recompute it. The finally block puts the layout
                // back even if painting throws.
                parent.setLayout(null);
                resizeComponent(image.getWidth(),
                                   image.getHeight());
                parent.validate();
                toImage(image, transparent);
            } finally {
                parent.setLayout(lm);
            }
        }
    }

    // CT painter classes
    private IlvPainterCT createPainterCT(IlvChart component, String comp,
                                         IlvServletRequestParameters params)
            throws ServletException {
        IlvPainterCT handler = null;
        if (CHART_COMPONENT.equals(comp) || OVERVIEW_COMPONENT.equals(comp)) {
            handler = new IlvChartPainterCT(component);
        } else if (AREA_COMPONENT.equals(comp)) {
            handler = new IlvChartAreaPainterCT(component.getChartArea());
        } else if (LEGEND_COMPONENT.equals(comp)) {
            handler = new IlvLegendPainterCT(getLegend(params));
        }
        return handler;
    }

    /**
     * Paints inside a paint session or, for the legend, without one, and returns a new image of
     * the requested size.
     */
    abstract static class IlvPainterCT extends IlvJComponentHandler {
        public IlvPainterCT(JComponent o) {
            super(o);
        }

        public abstract BufferedImage toImage(int width, int height, Color background);

        protected abstract IlvChart getChart();
    }


    // AWT Image Map writers
    private IlvIMapWriterAWT
    createIMapWriterAWT(IlvChart component, String comp,
                        IlvServletRequestParameters params)
            throws ServletException {
        // No image map writer exists for the overview. "overview" gives null, which
        // writeImageMapAWT reports as an unknown or missing component.
        IlvIMapWriterAWT handler = null;
        if (CHART_COMPONENT.equals(comp)) {
            handler = new IlvChartIMapWriterAWT(component);
        } else if (AREA_COMPONENT.equals(comp)) {
            handler = new IlvChartAreaIMapWriterAWT(component.getChartArea());
        } else if (LEGEND_COMPONENT.equals(comp)) {
            handler = new IlvLegendIMapWriterAWT(getLegend(params));
        }
        return handler;
    }

    /**
     * Writes an image map in the event thread. The component is sized to width and height under a
     * null parent layout while it is written.
     */
    abstract class IlvIMapWriterAWT
            extends IlvJComponentIMapWriter {
        private final IlvChartServletSupport support;

        public IlvIMapWriterAWT(JComponent o) {
            super(o);
            support = IlvChartServletSupport.this;
        }

        public void writeIMap(PrintWriter out,
                              IlvServletRequestParameters params)
                throws ServletException {
            int w = 0;
            int h = 0;
            String imageUrl = null;
            // Defaults to "imagemap". It is escaped because it is written into the name, id and
            // usemap attributes.
            String mapname = StringEscapeUtils.escapeHtml(params.getString(IMAGEMAP_NAME,
                                              IMAGEMAP_REQUEST));
            try {
                // A missing width or height leaves 0, which then sizes both the component and the
                // img tag.
                w = params.getInteger("width");
                h = params.getInteger("height");
                imageUrl = params.getString(IMAGE_REQUEST, null);
            } catch (IlvParameterException e) {
                // missing values keep their defaults
            }
            Container parent = getParent();
            LayoutManager lm = parent.getLayout();
            try {
                // Same as dump: a null layout keeps the size from resizeComponent through
                // validate. The layout is restored in finally whatever the writing does.
                parent.setLayout(null);
                resizeComponent(w, h);
                parent.validate();
                // true means a body tag was opened and must be closed after the img tag.
                boolean added_body = writeBodyTag(out, params);
                out.println("<map name=\"" + mapname + "\" id=\"" + mapname + "\">");
                support.generateMapAreaTags(out, params, getChart());
                out.println("</map>"); // end of image map
                // A given image URL is used as is, escaped. Otherwise the src is rebuilt from this
                // request.
                if (imageUrl != null && imageUrl.length() != 0) {
                    StringBuffer str = new StringBuffer("<img usemap=\"#");
                    str.append(mapname).append("\" width=\"").append(w);
                    str.append("\" height=\"").append(h);
                    str.append("\" src=\"").append(StringEscapeUtils.escapeHtml(imageUrl));
                    str.append("\" border=0>");
                    out.println(str.toString());
                } else {
                    // the image URL repeats the request parameters, except the script handlers
                    HttpServletRequest request = params.getServletRequest();
                    // Example: a call to /chart with
                    // request=imagemap&width=400&height=300&onload=f gives src
                    // /chart?request=image&width=400&height=300&fromImageMap=true. The other
                    // parameters appear in the order getParameterNames returns them.
                    StringBuffer src = new StringBuffer(request.getRequestURI());
                    src.append("?request=").append(IMAGE_REQUEST);
                    Enumeration e = request.getParameterNames();
                    while (e.hasMoreElements()) {
                        String param = (String) e.nextElement();
                        if (!param.equals(REQUEST_PARAM)
                                && isPassedThrough(param)) {
                            String[] values = request.getParameterValues(param);
                            for (int i = 0; i < values.length; i++) {
                                src.append("&").append(StringEscapeUtils.escapeHtml(param));
                                // Spaces become %20 before HTML escaping, so a value "a b&c" is
                                // written as a%20b&amp;c inside the attribute. A parameter with
                                // several values is repeated once per value.
                                src.append("=").append(StringEscapeUtils.escapeHtml(encodeSpaces(values[i])));
                            }
                        }
                    }
                    // Marks the image request built here as coming from this map. isFromImageMap
                    // then makes the painter skip prepareComponent.
                    src.append("&fromImageMap=").append("true");
                    StringBuffer tag = new StringBuffer("<img usemap=\"#");
                    tag.append(mapname).append("\" width=\"").append(w);
                    tag.append("\" height=\"").append(h);
                    tag.append("\" src=\"").append(src.toString());
                    tag.append("\" border=0>");
                    out.println(tag.toString());
                }
                if (added_body) {
                    out.println("</body>");
                }
            } catch (IOException ioe) {
                ServletException se = new ServletException(ioe.getMessage());
                se.initCause(ioe);
                throw se;
            } finally {
                parent.setLayout(lm);
            }
        }
    }

    final class IlvChartIMapWriterAWT extends IlvIMapWriterAWT {
        private final IlvChartServletSupport support;

        public IlvChartIMapWriterAWT(IlvChart o) {
            super(o);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            // Add required context information to manipulate the chart.
            support.prepareView(params, (IlvChart) component);
            // Runs after the visible window is set, with execution thread 1, inside the event
            // thread through invokeAndWait.
            support.executeAction(params, (IlvChart) component, 1);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    final class IlvChartAreaIMapWriterAWT
            extends IlvIMapWriterAWT {
        private final IlvChartServletSupport support;

        public IlvChartAreaIMapWriterAWT(IlvChart.Area area) {
            super(area);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            IlvChart chart = ((IlvChart.Area) component).getChart();
            support.prepareView(params, chart);
            support.executeAction(params, chart, 1);
        }

        protected IlvChart getChart() {
            return ((IlvChart.Area) component).getChart();
        }

        /**
         * The area sits inside the chart, so the chart is the root that goes into the hidden
         * window.
         */
        protected Component getRoot() {
            return component.getParent();
        }

        /**
         * The chart is resized too: its preferred size is cleared, and it takes the size it then
         * reports.
         */
        protected void resizeComponent(int width, int height) {
            super.resizeComponent(width, height);
            IlvChart chart = ((IlvChart.Area) component).getChart();
            chart.setPreferredSize(null);
            chart.setSize(chart.getPreferredSize());
        }
    }

    final class IlvLegendIMapWriterAWT extends IlvIMapWriterAWT {
        private final IlvChartServletSupport support;

        public IlvLegendIMapWriterAWT(IlvLegend legend) {
            super(legend);
            support = IlvChartServletSupport.this;
        }

        protected IlvChart getChart() {
            return ((IlvLegend) component).getChart();
        }

        /**
         * An embedded legend makes the chart the root. A legend placed elsewhere is its own root.
         */
        protected Component getRoot() {
            IlvChart chart = ((IlvLegend) component).getChart();
            return (component.getParent() == chart) ? chart
                    : (Component) component;
        }

        protected void resizeComponent(int width, int height) {
            super.resizeComponent(width, height);
            IlvChart chart = ((IlvLegend) component).getChart();
            // The chart is resized only for a legend that is its child and not floating. Otherwise
            // only the legend's size changes.
            if (component.getParent() == chart &&
                    !((IlvLegend) component).isFloating()) {
                chart.setPreferredSize(null);
                chart.setSize(chart.getPreferredSize());
            }
        }
    }

    // CT Image Map writers classes
    private IlvIMapWriterCT
    createIMapWriterCT(IlvChart component, String comp,
                       IlvServletRequestParameters params)
            throws ServletException {
        // As in the AWT factory, "overview" gives null, which becomes a ServletException.
        IlvIMapWriterCT iMapWriter = null;
        if (CHART_COMPONENT.equals(comp)) {
            iMapWriter = new IlvChartIMapWriterCT(component);
        } else if (AREA_COMPONENT.equals(comp)) {
            iMapWriter = new IlvChartAreaIMapWriterCT(component.getChartArea());
        } else if (LEGEND_COMPONENT.equals(comp)) {
            iMapWriter = new IlvLegendIMapWriterCT(getLegend(params));
        }
        return iMapWriter;
    }

    /**
     * Writes an image map inside the caller's paint session or legend lock. Unlike the AWT writer
     * it neither resizes the component nor changes the parent's layout.
     */
    abstract class IlvIMapWriterCT
            extends IlvJComponentIMapWriter {
        private final IlvChartServletSupport support;

        public IlvIMapWriterCT(JComponent o) {
            super(o);
            support = IlvChartServletSupport.this;
        }

        public void writeIMapCT(PrintWriter out,
                                IlvServletRequestParameters params)
                throws ServletException {
            // Retrieve the image map parameters
            int w = 0;
            int h = 0;
            String imageUrl = null;
            String mapName = StringEscapeUtils.escapeHtml(params.getString(IMAGEMAP_NAME, IMAGEMAP_REQUEST));
            try {
                w = params.getInteger("width");
                h = params.getInteger("height");
                imageUrl = params.getString(IMAGE_REQUEST, null);
            } catch (IlvParameterException e) {
                // missing values keep their defaults
            }

            boolean added_body = false;
            try {
                added_body = writeBodyTag(out, params);
                out.println("<map name=\"" + mapName + "\" id=\"" + mapName + "\">");
                support.generateMapAreaTags(out, params, getChart());
                out.println("</map>"); // end of image map
                if (imageUrl != null && imageUrl.length() != 0) {
                    StringBuffer str = new StringBuffer("<img usemap=\"#");
                    str.append(mapName).append("\" width=\"").append(w);
                    str.append("\" height=\"").append(h);
                    str.append("\" src=\"").append(StringEscapeUtils.escapeHtml(imageUrl));
                    str.append("\" border=0>");
                    out.println(str.toString());
                } else {
                    // the image URL repeats the request parameters, except the script handlers
                    HttpServletRequest request = params.getServletRequest();
                    // Rebuilt from this request as in the AWT writer: request=image first, then
                    // every passed-through parameter and value, then fromImageMap=true.
                    StringBuffer src = new StringBuffer(request.getRequestURI());
                    src.append("?request=").append(IMAGE_REQUEST);
                    for (Enumeration e = request.getParameterNames(); e
                            .hasMoreElements();) {
                        String param = (String) e.nextElement();
                        if (!param.equals(REQUEST_PARAM)
                                && isPassedThrough(param)) {
                            String[] values = request.getParameterValues(param);
                            for (int i = 0; i < values.length; i++) {
                                src.append("&").append(StringEscapeUtils.escapeHtml(param));
                                // Each value has its spaces encoded first and is then
                                // HTML-escaped. A repeated parameter is written once per value.
                                src.append("=").append(StringEscapeUtils.escapeHtml(encodeSpaces(values[i])));
                            }
                        }
                    }
                    // Marks the image request built here as coming from this map, so the painter
                    // skips prepareComponent.
                    src.append("&fromImageMap=").append("true");
                    StringBuffer tag = new StringBuffer("<img usemap=\"#");
                    tag.append(mapName).append("\" width=\"").append(w);
                    tag.append("\" height=\"").append(h);
                    tag.append("\" src=\"").append(src.toString());
                    tag.append("\" border=0>");
                    out.println(tag.toString());
                }
                if (added_body) {
                    out.println("</body>");
                }
            } catch (IOException ioe) {
                ServletException se = new ServletException(ioe.getMessage());
                se.initCause(ioe);
                throw se;
            }
        }
    }

    final class IlvChartIMapWriterCT extends IlvIMapWriterCT {
        private final IlvChartServletSupport support;

        public IlvChartIMapWriterCT(IlvChart o) {
            super(o);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            // Add required context information to manipulate the chart.
            support.prepareView(params, (IlvChart) component);
            // Unlike the other writers and painters, this one passes 2 to executeAction.
            support.executeAction(params, (IlvChart) component, 2);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    final class IlvChartAreaIMapWriterCT
            extends IlvIMapWriterCT {
        private final IlvChartServletSupport support;

        public IlvChartAreaIMapWriterCT(IlvChart.Area area) {
            super(area);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            IlvChart chart = ((IlvChart.Area) component).getChart();
            support.prepareView(params, chart);
            support.executeAction(params, chart, 2);
        }

        protected IlvChart getChart() {
            return ((IlvChart.Area) component).getChart();
        }

        /**
         * The chart, as the area's parent, is the root that gets a window and whose parent's
         * layout is switched off.
         */
        protected Component getRoot() {
            return component.getParent();
        }

        /**
         * After sizing the area, the chart's preferred size is cleared and the chart takes the
         * size it then reports.
         */
        protected void resizeComponent(int width, int height) {
            super.resizeComponent(width, height);
            IlvChart chart = ((IlvChart.Area) component).getChart();
            chart.setPreferredSize(null);
            chart.setSize(chart.getPreferredSize());
        }
    }

    final class IlvLegendIMapWriterCT extends IlvIMapWriterCT {
        private final IlvChartServletSupport support;

        public IlvLegendIMapWriterCT(IlvLegend legend) {
            super(legend);
            support = IlvChartServletSupport.this;
        }

        protected IlvChart getChart() {
            return ((IlvLegend) component).getChart();
        }

        /**
         * The chart is the root for a legend it contains; otherwise the legend is.
         */
        protected Component getRoot() {
            IlvChart chart = ((IlvLegend) component).getChart();
            return (component.getParent() == chart) ? chart
                    : (Component) component;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            super.prepareComponent(params);
            try {
                // The legend's dynamic size follows the requested width and height while the map
                // is written. writeIMapCT resets it to null afterwards. A missing width or height
                // only prints the stack trace and keeps the legend's own size.
                int w = params.getInteger("width");
                int h = params.getInteger("height");
                ((IlvLegend) component).setDynamicSize(new Dimension(w, h));
            } catch (IlvParameterException e) {
                e.printStackTrace();
            }
        }


        public void writeIMapCT(PrintWriter out,
                                IlvServletRequestParameters params)
                throws ServletException {
            // The dynamic size is reset even when writing throws, so it does not carry over into
            // later requests.
            try {
                super.writeIMapCT(out, params);
            } finally {
                ((IlvLegend) component).setDynamicSize(null);
            }
        }
    }

    /**
     * Shared by the AWT and CT map writers: which request parameters go into the image URL, and
     * the optional body tag.
     */
    abstract static class IlvJComponentIMapWriter
            extends IlvJComponentHandlerAWT {
        abstract protected IlvChart getChart();

        public IlvJComponentIMapWriter(JComponent o) {
            super(o);
        }

        boolean isPassedThrough(String param) {
            // These parameters belong to the page that holds the map and are not copied into the
            // image URL. All others are copied, including namespace.
            return (!param.equals("onload") &&
                    !param.equals("onclick") &&
                    !param.equals("onmouseover") &&
                    !param.equals("parent"));
        }

        boolean writeBodyTag(PrintWriter out,
                             IlvServletRequestParameters params) {
            String onLoad = null;
            String onClick = null;
            String onMouseOver = null;
            onLoad = params.getString("onload", null);
            onClick = params.getString("onclick", null);
            onMouseOver = params.getString("onmouseover", null);
            // The body tag is written only when a handler is given, and the return value tells the
            // caller to close it. Example: onload=cb, parent=true and no namespace give
            // onload="parent.IlvChartComponentView.prototype.imageMapUpdated(cb)". onclick and
            // onmouseover are written as given, HTML-escaped.
            if (onLoad != null || onMouseOver != null || onClick != null) {
                StringBuffer str = new StringBuffer("<body");
                if (onLoad != null) {
                    String caller = params.getString("parent", null);
                    String namespace = params.getString("namespace", "");
                    String call =
                            namespace
                                    + "IlvChartComponentView.prototype.imageMapUpdated("
                                    + onLoad + ")";
                    if ("true".equals(caller)) {
                        call = "parent." + call;
                    }
                    str.append(" onload=\"");
                    str.append(StringEscapeUtils.escapeHtml(call));
                    str.append('"');
                }
                if (onClick != null) {
                    str.append(" onclick=\"");
                    str.append(StringEscapeUtils.escapeHtml(onClick));
                    str.append('"');
                }
                if (onMouseOver != null) {
                    str.append(" onmouseover=\"");
                    str.append(StringEscapeUtils.escapeHtml(onMouseOver));
                    str.append('"');
                }
                str.append(">");
                out.println(str.toString());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Handler for components used in the event thread. It sizes the component directly and puts
     * its root into a hidden window before any layout.
     */
    abstract static class IlvJComponentHandlerAWT extends IlvJComponentHandler {
        public IlvJComponentHandlerAWT(JComponent o) {
            super(o);
        }

        protected void resizeComponent(int width, int height) {
            component.setSize(width, height);
        }

        public final void validateComponent() {
            Component p = getRoot();
            // This must run before dump or writeIMap, which read getParent() and need a root that
            // has a parent. Locking the root keeps two requests from each adding it to its own
            // hidden window.
            synchronized (p) {
                // a component must be in a window to be laid out and painted
                if (p.getParent() == null) {
                    IlvJHiddenPrintWindowFactory.createHiddenPrintWindow().add(p);
                }
            }
        }
    }

    /**
     * Base for every painter and writer. getRoot decides which component must sit in a window and
     * whose parent's layout is switched off.
     */
    abstract static class IlvJComponentHandler {
        protected JComponent component;

        public IlvJComponentHandler(JComponent o) {
            this.component = o;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
        }

        /**
         * Null until validateComponent has given the root a parent.
         */
        protected final Container getParent() {
            return getRoot().getParent();
        }

        protected Component getRoot() {
            return component;
        }
    }

    // capabilities writers
    private IlvCapWriterAWT
    createCapWriterAWT(IlvChart component, String comp,
                       IlvServletRequestParameters params)
            throws ServletException {
        IlvCapWriterAWT handler = null;
        if (CHART_COMPONENT.equals(comp)) {
            handler = new IlvChartCapWriterAWT(component);
        } else if (OVERVIEW_COMPONENT.equals(comp)) {
            handler = new IlvOverviewCapWriterAWT(component);
        }
        return handler;
    }

    private IlvCapWriterCT
    createCapWriterCT(IlvChart component, String comp,
                      IlvServletRequestParameters params)
            throws ServletException {
        IlvCapWriterCT handler = null;
        // Here "area" also gets the chart's writer, while createCapWriterAWT returns null for it.
        // Neither factory makes a writer for the legend.
        if (CHART_COMPONENT.equals(comp) || AREA_COMPONENT.equals(comp)) {
            handler = new IlvChartCapWriterCT(component);
        } else if (OVERVIEW_COMPONENT.equals(comp)) {
            handler = new IlvOverviewCapWriterCT(component);
        }
        return handler;
    }

    /**
     * Copies range changes from the main chart's x axis and first y axis to the overview.
     * initOverviewChart installs one per overview.
     */
    private static class OverviewUpdater implements AxisListener {
        private IlvChart overview;
        private IlvChart chart;

        public OverviewUpdater(IlvChart overview, IlvChart chart) {
            this.overview = overview;
            this.chart = chart;
            chart.getXAxis().addAxisListener(this);
            chart.getYAxis(0).addAxisListener(this);
        }

        public void axisRangeChanged(AxisRangeEvent e) {
            // Only changes to the main chart's range that are not visible-range events are copied.
            // Scrolling or zooming the main chart leaves the overview's axes alone.
            if (e.isChangedEvent() && !e.isVisibleRangeEvent()) {
                // An x-axis event updates the overview's x axis; any other updates the overview's
                // first y axis.
                IlvAxis overviewAxis = e.getAxis().isXAxis() ?
                        overview.getXAxis() :
                        overview.getYAxis(0);
                overviewAxis.setVisibleRange(e.getNewMin(), e.getNewMax());
            }
        }

        public void axisChanged(AxisChangeEvent e) {
        }
    }

    /**
     * Writes one component's capabilities in both formats. ChartCapWriter and OverviewCapWriter
     * implement it.
     */
    private static interface CapWriter {
        void writeHTMLCapabilities(JComponent component, PrintWriter out,
                                   IlvServletRequestParameters params)
                throws IOException, ServletException;

        void writeOctetCapabilities(JComponent component, DataOutputStream out,
                                    IlvServletRequestParameters params)
                throws IOException, ServletException;
    }

    /**
     * Pairs a component with the CapWriter for its kind. The AWT variant adds validation before
     * writing; the CT variant adds nothing.
     */
    abstract static class IlvJComponentCapWriter
            extends IlvJComponentHandler {
        protected abstract IlvChart getChart();

        CapWriter writer;

        public IlvJComponentCapWriter(JComponent o, CapWriter writer) {
            super(o);
            this.writer = writer;
        }

        protected void writeHTMLCapabilities(PrintWriter out,
                                             IlvServletRequestParameters params)
                throws IOException, ServletException {
            writer.writeHTMLCapabilities(component, out, params);
        }

        protected void writeOctetCapabilities(DataOutputStream out,
                                              IlvServletRequestParameters params)
                throws IOException, ServletException {
            writer.writeOctetCapabilities(component, out, params);
        }
    }

    /**
     * AWT capability writer: lays out the component before writing, and places its root in a
     * hidden window when it has no parent.
     */
    abstract static class IlvCapWriterAWT
            extends IlvJComponentCapWriter {
        public IlvCapWriterAWT(JComponent o, CapWriter writer) {
            super(o, writer);
        }

        protected void writeHTMLCapabilities(PrintWriter out,
                                             IlvServletRequestParameters params)
                throws IOException, ServletException {
            // The component is laid out first, so the plot rectangle written below matches its
            // current size.
            component.validate();
            super.writeHTMLCapabilities(out, params);
        }

        protected void writeOctetCapabilities(DataOutputStream out,
                                              IlvServletRequestParameters params)
                throws IOException, ServletException {
            component.validate();
            super.writeOctetCapabilities(out, params);
        }

        public final void validateComponent() {
            Component p = getRoot();
            // Same rule as IlvJComponentHandlerAWT.validateComponent: the root goes into a hidden
            // print window once, before validate and the writers run.
            synchronized (p) {
                if (p.getParent() == null) {
                    IlvJHiddenPrintWindowFactory.createHiddenPrintWindow().add(p);
                }
            }
        }
    }

    /**
     * CT capability writer: writes inside the paint session the caller opened, with no validation
     * step.
     */
    abstract static class IlvCapWriterCT
            extends IlvJComponentCapWriter {
        public IlvCapWriterCT(JComponent o, CapWriter writer) {
            super(o, writer);
        }
    }

    final class IlvChartCapWriterCT extends IlvCapWriterCT {
        private final IlvChartServletSupport support;

        public IlvChartCapWriterCT(IlvChart o) {
            super(o, new ChartCapWriter());
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            // Add required context information to manipulate the chart.
            support.prepareView(params, (IlvChart) component);
            support.executeAction(params, (IlvChart) component, 1);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    final class IlvChartCapWriterAWT extends IlvCapWriterAWT {
        private final IlvChartServletSupport support;

        public IlvChartCapWriterAWT(IlvChart o) {
            super(o, new ChartCapWriter());
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            // Add required context information to manipulate the chart.
            support.prepareView(params, (IlvChart) component);
            support.executeAction(params, (IlvChart) component, 1);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    final class IlvOverviewCapWriterAWT
            extends IlvCapWriterAWT {
        private final IlvChartServletSupport support;

        public IlvOverviewCapWriterAWT(IlvChart o) {
            super(o, new OverviewCapWriter());
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            // Overview writers neither set the visible window nor run actions. They only call
            // prepareOverviewChart.
            support.prepareOverviewChart(params, (IlvChart) component);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    final class IlvOverviewCapWriterCT extends IlvCapWriterCT {
        private final IlvChartServletSupport support;

        public IlvOverviewCapWriterCT(IlvChart o) {
            super(o, new OverviewCapWriter());
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            // Only prepareOverviewChart is called: no window change and no actions.
            support.prepareOverviewChart(params, (IlvChart) component);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    final class IlvChartAreaPainterAWT extends IlvPainterAWT {
        private final IlvChartServletSupport support;

        public IlvChartAreaPainterAWT(IlvChart.Area area) {
            super(area);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            IlvChart chart = that().getChart();
            support.prepareView(params, chart);
            support.executeAction(params, chart, 1);
        }

        /**
         * The chart is resized to its recomputed preferred size after the area is sized.
         */
        protected void resizeComponent(int width, int height) {
            super.resizeComponent(width, height);
            IlvChart chart = that().getChart();
            chart.setPreferredSize(null);
            chart.setSize(chart.getPreferredSize());
        }

        /**
         * The chart holding the area is the root that validateComponent places in a window.
         */
        protected Component getRoot() {
            return that().getParent();
        }

        protected void toImage(BufferedImage image, boolean transparent) {
            that().toImage(image, transparent);
        }

        private IlvChart.Area that() {
            return (IlvChart.Area) component;
        }
    }

    static final class IlvLegendPainterAWT extends IlvPainterAWT {
        public IlvLegendPainterAWT(IlvLegend legend) {
            super(legend);
        }

        /**
         * The chart is the root when it holds the legend; otherwise the legend is.
         */
        protected Component getRoot() {
            IlvChart chart = that().getChart();
            return (that().getParent() == chart) ? chart
                    : (Component) that();
        }

        protected void resizeComponent(int width, int height) {
            super.resizeComponent(width, height);
            IlvChart chart = that().getChart();
            // The chart's size is recomputed only when the legend is embedded in it and not
            // floating.
            if (that().getParent() == chart &&
                    !that().isFloating()) {
                chart.setPreferredSize(null);
                chart.setSize(chart.getPreferredSize());
            }
        }

        protected void toImage(BufferedImage image, boolean transparent) {
            that().toImage(image, transparent);
        }

        private IlvLegend that() {
            return (IlvLegend) component;
        }
    }

    final class IlvChartPainterAWT extends IlvPainterAWT {
        private final IlvChartServletSupport support;

        public IlvChartPainterAWT(IlvChart o) {
            super(o);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            support.prepareView(params, (IlvChart) component);
            support.executeAction(params, (IlvChart) component, 1);
        }

        protected void toImage(BufferedImage image, boolean transparent) {
            ((IlvChart) component).toImage(image, transparent);
        }
    }

    final class IlvChartAreaPainterCT extends IlvPainterCT {
        private final IlvChartServletSupport support;

        public IlvChartAreaPainterCT(IlvChart.Area area) {
            super(area);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            IlvChart chart = that().getChart();
            support.prepareView(params, chart);
            support.executeAction(params, chart, 1);
        }

        public BufferedImage toImage(int width, int height, Color background) {
            return that().toImage(width, height, background);
        }

        protected IlvChart getChart() {
            return that().getChart();
        }

        private IlvChart.Area that() {
            return (IlvChart.Area) component;
        }
    }

    static final class IlvLegendPainterCT extends IlvPainterCT {
        public IlvLegendPainterCT(IlvLegend legend) {
            super(legend);
        }

        public BufferedImage toImage(int width, int height, Color background) {
            return that().toImage(null, width, height, background);
        }

        protected IlvChart getChart() {
            return that().getChart();
        }

        private IlvLegend that() {
            return (IlvLegend) component;
        }
    }

    final class IlvChartPainterCT extends IlvPainterCT {
        private final IlvChartServletSupport support;

        public IlvChartPainterCT(IlvChart o) {
            super(o);
            support = IlvChartServletSupport.this;
        }

        public void prepareComponent(IlvServletRequestParameters params)
                throws ServletException {
            support.prepareView(params, (IlvChart) component);
            support.executeAction(params, (IlvChart) component, 1);
        }

        public BufferedImage toImage(int width, int height, Color background) {
            return ((IlvChart) component).toImage(width, height, background);
        }

        protected IlvChart getChart() {
            return (IlvChart) component;
        }
    }

    /**
     * Writes the main chart's axis ranges, plot rect and data set names, then hands over to
     * additionalTextCapabilities or additionalBinaryCapabilities.
     */
    final class ChartCapWriter implements CapWriter {
        private final IlvChartServletSupport support;

        ChartCapWriter() {
            support = IlvChartServletSupport.this;
        }

        public void writeHTMLCapabilities(JComponent o, PrintWriter out,
                                          IlvServletRequestParameters params)
                throws IOException, ServletException {
            IlvChart component = (IlvChart) o;
            IlvAxis axis = component.getXAxis();
            // The HTML capabilities are JavaScript var statements inside the script block the
            // caller opened. Their names and order are what the page script reads.
            out.println("var xVisibleMin=" + axis.getVisibleMin() + ";");
            out.println("var xVisibleMax=" + axis.getVisibleMax() + ";");
            out.println("var xDataMin=" + axis.getDataMin() + ";");
            out.println("var xDataMax=" + axis.getDataMax() + ";");

            axis = component.getYAxis(0);
            out.println("var yVisibleMin=" + axis.getVisibleMin() + ";");
            out.println("var yVisibleMax=" + axis.getVisibleMax() + ";");
            out.println("var yDataMin=" + axis.getDataMin() + ";");
            out.println("var yDataMax=" + axis.getDataMax() + ";");

            out.println("var xHorizontal="
                                + !component.isProjectorReversed() + ";");

            Rectangle r = computePlotRect(component, params);
            out.println("var xPlotRect=" + r.x + ";");
            out.println("var yPlotRect=" + r.y + ";");
            out.println("var widthPlotRect=" + r.width + ";");
            out.println("var heightPlotRect=" + r.height + ";");
            out.println("var is3D=" + component.is3D() + ";");
            out.println("var isCartesian=" + (component.getType() == 1) + ";");

            out.println("var dataSets=new Array();");
            Set seen = new HashSet();
            Iterator it = component.getDataSetIterator();
            // i counts only data sets not seen before, so the indices stay contiguous. An iterator
            // yielding A, B, A writes dataSets[0]="A" and dataSets[1]="B". Data sets are told
            // apart by equals and hashCode.
            for (int i = 0; it.hasNext(); ) {
                IlvDataSet ds = (IlvDataSet) it.next();
                if (seen.add(ds)) {
                    // A null name from escapeQuotes is printed as the text null inside the quotes.
                    out.println("dataSets[" + (i++) + "]=\"" + escapeQuotes(ds.getName()) + "\";");
                }
            }
            out.flush();
            support.additionalTextCapabilities(component, params, out);
        }

        public void writeOctetCapabilities(JComponent o, DataOutputStream out,
                                           IlvServletRequestParameters params)
                throws IOException, ServletException {
            IlvChart component = (IlvChart) o;

            // Octet layout, read in this exact order. First the x axis visible min, visible max,
            // data min and data max as 8-byte doubles, then the same four for the first y axis: 64
            // bytes. Then one boolean byte, four ints for the plot rect, and two booleans: 83
            // bytes before the names. Changing the order or a type breaks every reader of this
            // stream.
            IlvAxis axis = component.getXAxis();
            out.writeDouble(axis.getVisibleMin());
            out.writeDouble(axis.getVisibleMax());
            out.writeDouble(axis.getDataMin());
            out.writeDouble(axis.getDataMax());

            axis = component.getYAxis(0);
            out.writeDouble(axis.getVisibleMin());
            out.writeDouble(axis.getVisibleMax());
            out.writeDouble(axis.getDataMin());
            out.writeDouble(axis.getDataMax());

            out.writeBoolean(!component.isProjectorReversed());

            Rectangle r = computePlotRect(component, params);
            out.writeInt(r.x);
            out.writeInt(r.y);
            out.writeInt(r.width);
            out.writeInt(r.height);
            out.writeBoolean(component.is3D());
            out.writeBoolean(component.getType() == 1);

            Set seen = new HashSet();
            Iterator it = component.getDataSetIterator();
            for (; it.hasNext(); ) {
                IlvDataSet ds = (IlvDataSet) it.next();
                if (seen.add(ds)) {
                    // Each name is a 2-byte length followed by modified UTF-8. No count comes
                    // before the names, and whatever additionalBinaryCapabilities writes follows
                    // them directly.
                    out.writeUTF(ds.getName());
                }
            }
            out.flush();
            support.additionalBinaryCapabilities(component, params, out);
        }

        protected Rectangle computePlotRect(IlvChart component,
                                            IlvServletRequestParameters params)
                throws ServletException {
            Rectangle r = component.getChartArea().getPlotRect();
            try {
                // A parameter error from toRefComp becomes a ServletException.
                return toRefComp(r, params, component);
            } catch (IlvParameterException e) {
                ServletException se = new ServletException(e.getMessage());
                se.initCause(e);
                throw se;
            }
        }
    }

    /**
     * Writes where the main chart's visible window falls on the overview, and the overview's plot
     * rect, then hands over to the additional overview methods.
     */
    final class OverviewCapWriter implements CapWriter {
        private final IlvChartServletSupport support;

        OverviewCapWriter() {
            support = IlvChartServletSupport.this;
        }

        public void writeHTMLCapabilities(JComponent o, PrintWriter out,
                                          IlvServletRequestParameters params)
                throws IOException, ServletException {
            IlvChart component = (IlvChart) o;
            // The box drawn on the overview comes from the main chart's visible window, not the
            // overview's own. That window is projected into the overview's projector rectangle.
            IlvDataWindow visibleWindow =
                    support.getChart(params).getCoordinateSystem(0).getVisibleWindow();
            Rectangle rect =
                    component.getProjector().toRectangle(visibleWindow,
                                                         component.getProjectorRect(),
                                                         component.getCoordinateSystem(0));

            Rectangle r, pr;
            try {
                r = toRefComp(rect, params, component);
            } catch (IlvParameterException e) {
                ServletException se = new ServletException(e.getMessage());
                se.initCause(e);
                throw se;
            }

            // getX and the other getters return doubles, so these print as, for example, 10.0.
            out.println("var visLeft=" + r.getX());
            out.println("var visTop=" + r.getY());
            out.println("var visWidth=" + r.getWidth());
            out.println("var visHeight=" + r.getHeight());

            pr = component.getChartArea().getPlotRect();
            try {
                r = toRefComp(pr, params, component);
            } catch (IlvParameterException e) {
                ServletException se = new ServletException(e.getMessage());
                se.initCause(e);
                throw se;
            }

            out.println("var xPlotRect=" + r.x + ";");
            out.println("var yPlotRect=" + r.y + ";");
            out.println("var widthPlotRect=" + r.width + ";");
            out.println("var heightPlotRect=" + r.height + ";");

            out.println("var is3D=" + component.is3D() + ";");
            out.println("var isCartesian=" + (component.getType() == 1) + ";");
            support.additionalOverviewTextCapabilities(component, params, out);
        }

        public void writeOctetCapabilities(JComponent o, DataOutputStream out,
                                           IlvServletRequestParameters params)
                throws IOException, ServletException {
            IlvChart component = (IlvChart) o;

            IlvDataWindow visibleWindow =
                    support.getChart(params).getCoordinateSystem(0).getVisibleWindow();

            Rectangle rect =
                    component.getProjector().toRectangle(visibleWindow,
                                                         component.getProjectorRect(),
                                                         component.getCoordinateSystem(0));

            // Octet layout: the visible-window rectangle as the projector gives it (four ints),
            // then the plot rect after toRefComp (four ints), then two booleans. That is 34 bytes
            // before any additional overview data.
            out.writeInt(rect.x);
            out.writeInt(rect.y);
            out.writeInt(rect.width);
            out.writeInt(rect.height);


            Rectangle r = component.getChartArea().getPlotRect();
            try {
                rect = toRefComp(r, params, component);
            } catch (IlvParameterException e) {
                ServletException se = new ServletException(e.getMessage());
                se.initCause(e);
                throw se;
            }
            out.writeInt(rect.x);
            out.writeInt(rect.y);
            out.writeInt(rect.width);
            out.writeInt(rect.height);

            out.writeBoolean(component.is3D());
            out.writeBoolean(component.getType() == 1);
            support.additionalOverviewBinaryCapabilities(component, params, out);
        }
    }
}

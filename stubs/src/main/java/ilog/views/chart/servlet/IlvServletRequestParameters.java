/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/** The parameters of a request to a chart servlet. */
public class IlvServletRequestParameters {

    private final HttpServletRequest request;

    public IlvServletRequestParameters(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public String getString(String name) throws IlvParameterException {
        String v = request.getParameter(name);
        if (v == null) {
            throw new IlvParameterException("Missing parameter: " + name);
        }
        return v;
    }

    public String getString(String name, String defaultValue) {
        String v = request.getParameter(name);
        return v == null ? defaultValue : v;
    }

    /** The parameter, which must be one of the valid values; the default when it is missing. */
    public String getString(String name, String[] valid, String defaultValue) throws IlvParameterException {
        String v = request.getParameter(name);
        if (v == null) {
            return defaultValue;
        }
        for (int i = 0; i < valid.length; i++) {
            if (valid[i].equals(v)) {
                return v;
            }
        }
        throw new IlvParameterException("Invalid value of " + name + ": " + v);
    }

    public String[] getStringArray(String name, String delimiters) throws IlvParameterException {
        StringTokenizer st = new StringTokenizer(getString(name), delimiters);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken().trim();
        }
        return result;
    }

    public boolean getBoolean(String name) throws IlvParameterException {
        return Boolean.valueOf(getString(name).trim()).booleanValue();
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String v = request.getParameter(name);
        return v == null ? defaultValue : Boolean.valueOf(v.trim()).booleanValue();
    }

    public int getInteger(String name) throws IlvParameterException {
        return Integer.parseInt(getString(name).trim());
    }

    public double getDouble(String name) throws IlvParameterException {
        return Double.parseDouble(getString(name).trim());
    }
}

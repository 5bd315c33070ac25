package com.jalnorex.prospect.web;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;

public class ProspectHttpUtils {
    /**
     * Logs every request parameter at debug level.
     * @param logger the log to which the data is output
     * @param req the request whose parameters are dumped
     */
    public static void dumpParameters(final org.apache.commons.logging.Log logger, final HttpServletRequest req) {
        // Returns before building any strings, so there is no cost when debug logging is off.
        if (!logger.isDebugEnabled())
            return;

        // Get all the names of parameters
        logger.debug(new StringBuffer().append("dumpParameter() is dumping request parameters for request ").append(req).append(" ...").toString());
        StringBuffer buf = new StringBuffer();
        for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {

            String name = (String) e.nextElement();
            // The one buffer is reused, so it must be emptied for each parameter.
            buf.setLength(0);
            // getParameter gives only the first value of a multi-valued parameter.
            buf.append("  '"); buf.append(name); buf.append("' = '"); buf.append(req.getParameter(name)); buf.append("'");
            logger.debug(buf.toString());
        }
    }

    /**
     * Logs at info whatever the debug setting, using each attribute's toString. getSession()
     * creates a session if the request has none.
     */
    public static void dumpSessionAttributes(final Log logger, final HttpServletRequest request) {
        HttpSession httpSession = request.getSession();
        Enumeration e = httpSession.getAttributeNames();
        logger.info("************* SESSION ATTRIBUTES BEGIN ***************");
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            logger.info(new StringBuffer().append("dumpSessionAttributes() in BaseAction -> ")
                    .append("Parameter ").append(name)
                    .append(" = '")
                    .append(httpSession.getAttribute(name))
                    .append("'").toString());
        }
        logger.info("************* SESSION ATTRIBUTES END ***************");
    }

    /**
     * Clears the meta tag session attribute unless the response is already committed.
     * @param request the request whose session gets the attribute
     * @param response the response checked for being committed
     */
    public static void setMetaTag(final HttpServletRequest request, final HttpServletResponse response) {

        // After the response is committed, a new session cookie can no longer be sent, so
        // getSession() could fail.
        if (response.isCommitted())
            return;

        HttpSession session = request.getSession();

        // Stores an empty string rather than removing the attribute, so the attribute is always
        // present afterwards.
        session.setAttribute("metatag", "");
    }

    /**
     * Copies the first value of each request parameter into a hashtable,
     * cutting parameter names at the first comma.
     * @param log the log for debug output
     * @param req the request to read
     * @return the parameter names mapped to their first values
     */
    public static Hashtable getPostDataHash(final Log log, final HttpServletRequest req) {
        Hashtable retHash = new Hashtable();
        String name = new String();
        String value = new String();

        Enumeration postDataElements = req.getParameterNames();

        int posit = 0;

        //extract all the name/value pairs out of the request
        while (postDataElements.hasMoreElements()) {
            name = (String) postDataElements.nextElement();

            String[] valueArray = req.getParameterValues(name);

            // Only the first value is kept. A name returned by getParameterNames always has at
            // least one value.
            value = valueArray[0];

            // For example "sort,2" is stored as "sort". Names that match before the comma
            // overwrite each other, and the last one enumerated wins.
            posit = name.indexOf(",");

            if (posit > -1)
                name = name.substring(0, posit);

            retHash.put(name, value);
            if (log.isDebugEnabled())
                log.debug(new StringBuffer().append("request param ").append(name).append(" = ").append(value).toString());

        }
        return retHash;
    }

    /**
     * True when the parameter, or its ".x" image-button form, has a non-blank value. A missing or
     * all-whitespace value counts as not clicked.
     */
    public static boolean isButtonClicked(String buttonName, HttpServletRequest request) {
        String value = StringUtils.defaultString(request.getParameter(buttonName)).trim();
        if (value.length() > 0)
            return true;

        //image buttons submit name.x and name.y, so also test the .x case
        value = StringUtils.defaultString(request.getParameter(new StringBuffer().append(buttonName).append(".x").toString())).trim();
        if (value.length() > 0)
            return true;

        return false;
    }


}

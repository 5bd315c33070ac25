package com.jalnorex.prospect.web.common.util;

import javax.servlet.http.HttpServletRequest;

import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

public class JSPHelper
{
    /**
     * Redirect targets; toString returns the action name, so an enum value can be concatenated
     * straight into a URL.
     */
    public enum JSPTimedRedirectAction
    {
        LOGIN("login.do"), LOGOUT("logout.do"), LOG_ERROR("log_error.do");

        private String actionName;

        private JSPTimedRedirectAction(String actionName)
        {
            this.actionName = actionName;
        }
        public String getActionName()
        {
            return this.actionName;
        }
        @Override
        public String toString()
        {
            return getActionName();
        }
    }

    /**
     * Used by JSPHelper to convert a Struts action to a fully-qualified URL.
     *
     * @param request The request of the response that redirects.
     * @param action The action to generate full URL for.
     * @return The fully qualified URL (minus query string) of the action.
     */
    public static String getRedirectURL(HttpServletRequest request, JSPTimedRedirectAction action)
    {
        String scheme = request.getScheme();
        String serverName = request.getServerName();
        String port = request.getServerPort() + "";
        String contextPath = request.getContextPath();
        return scheme + "://" + serverName + ":" + port + "" + contextPath + "/" + action;
    }

    /**
     * Used by JSPHelper to convert a Struts action to a fully-qualified URL w/ a full query string
     * (GET params) re-appended.
     *
     * @param request The request of the response that redirects.
     * @param action The action to generate full URL for.
     * @return The fully qualified URL of the action, with the request parameters as query string.
     */
    public static String getRedirectURLWithParameters(HttpServletRequest request, JSPTimedRedirectAction action)
    {
        String redirectURL = getRedirectURL(request, action);
        // Order of parameters follows the map's key set, so it is not guaranteed to match the
        // incoming query.
        String[] parameterNames = request.getParameterMap().keySet().toArray(new String[0]);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < parameterNames.length; i++)
        {
            String name = parameterNames[i];
            // Only the first value of a multi-valued parameter is kept, and names and values are
            // URL encoded before being appended.
            buffer.append(ReportViewerForm.encodeQueryValue(name) + "=" + ReportViewerForm.encodeQueryValue(request.getParameter(name)) + ((i < parameterNames.length - 1)? "&": ""));
        }
        // With no parameters the URL gets no trailing "?".
        if (buffer.toString().length() > 0)
        {
            redirectURL += "?" + buffer.toString();
        }
        return redirectURL;
    }
}

/*
 * Runs as a servlet filter that reads the ProspectSession stored under the "prospect" session
 * attribute and reports its server name through the servlet context log, which it reaches via the
 * FilterConfig saved by init.
 */
package com.jalnorex.prospect.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Logs the Prospect server of the session for matching requests and passes every request on.
 */
public class SessionFilter implements Filter {
    /**
     * Assigned in init, which the container calls before any doFilter, and used there to reach the
     * servlet context.
     */
    private FilterConfig config;

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The test is on the text of the client's remote address, not on the request URI.
        if (request.getRemoteAddr().indexOf(".do") > 0) {
            HttpServletRequest httpsr = (HttpServletRequest) request;
            ProspectSession prospectSession = (ProspectSession) (httpsr.getSession().getAttribute("prospect"));

            config.getServletContext().log(new StringBuffer().append("Session found for Prospect Server ")
                    .append(prospectSession.getProspectServer().getName()).toString());
        }
        chain.doFilter(request, response);
    }

    public void init(FilterConfig config) throws ServletException {
        this.config = config;
    }

    public void destroy() {
    }
}

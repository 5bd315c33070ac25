/*
 * Struts front servlet that runs the standard initialization and then stores one shared Constants
 * instance in the servlet context under the name "constants", for any component that reads the
 * context.
 */
package com.jalnorex.prospect.web.struts;

import com.jalnorex.prospect.web.Constants;

import javax.servlet.ServletException;

public class ActionServlet extends org.apache.struts.action.ActionServlet
{
    protected Constants _constants = new Constants();

    protected void initOther() throws ServletException
    {
        super.initOther();

        // Set the constants for all Actions
        getServletContext().setAttribute("constants", getConstants());
    }

    public Constants getConstants()
    {
        return _constants;
    }

}

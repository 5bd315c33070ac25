package com.jalnorex.prospect.web.vendor.action;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.vendor.action.AbstractVendorSpecificAction;
import com.jalnorex.common.vendor.action.VendorSpecificActionException;

public abstract class AbstractVendorSpecificJSPContentAction extends AbstractVendorSpecificAction<String,String> {

	@Override
	protected String[] getRequiredParameters() {
		return new String[] { };
	}

	/**
	 * Section names match case-insensitively, so JSP.BODY.SECTION returns the body; null or any
	 * other name throws a VendorSpecificActionException that lists the two accepted names, for
	 * example with [null] as the rejected one.
	 */
	@Override
	protected String performAction(String input) throws VendorSpecificActionException {
		if ("jsp.header.section".equalsIgnoreCase(input)) {
			return (getHeaderContent());
		} else if ("jsp.body.section".equalsIgnoreCase(input)) {
			return (getBodyContent());
		} else {
			throw new VendorSpecificActionException("Invalid section name: [" + input + "]. " +
					"Must be one of: { [" + "jsp.header.section" + "], [" + "jsp.body.section" + "] }" );
		}
	}

	protected abstract String getHeaderContent() throws VendorSpecificActionException;
	protected abstract String getBodyContent() throws VendorSpecificActionException;

	/**
	 * The meta tags ask browsers and proxies not to cache the page and to treat it as already
	 * expired; the title comes from the deployment's product name.
	 */
	protected String getCommonHeaderContent() {
		StringBuffer msg = new StringBuffer(256);

		msg.append("\t<META HTTP-EQUIV=\"Pragma\"           CONTENT=\"no-cache\">\n");
		msg.append("\t<META HTTP-EQUIV=\"Pragma-directive\" CONTENT=\"no-cache\">\n");
		msg.append("\t<META HTTP-EQUIV=\"cache-directive\"  CONTENT=\"no-cache\">\n");
		msg.append("\t<META HTTP-EQUIV=\"cache-control\"    CONTENT=\"no-cache\">\n");
		msg.append("\t<META HTTP-EQUIV=\"cache-control\"    CONTENT=\"no-store\">\n");
		msg.append("\t<META HTTP-EQUIV=\"cache-control\"    CONTENT=\"must-revalidate\">\n");
		msg.append("\t<META HTTP-EQUIV=\"Expires\"          CONTENT=\"0\">\n");
		msg.append("\n");
		msg.append("\n");
		msg.append("\t<title>").append(DeploymentProps.getProductName()).append("</title>\n");
		msg.append("\t<link rel=\"stylesheet\" href=\"css/styles.css\" type=\"text/css\">\n");

		return msg.toString();
	}

	protected String getCopyrightFooter() throws VendorSpecificActionException {
		final StringBuffer msg = new StringBuffer(256);
		try {
			msg.append("<!-- COPYRIGHT FOOTER -->\n");
			msg.append("<table cellpadding=0 cellspacing=0 border=0 width=\"100%\">\n");
			msg.append("   <tr bgcolor=\"#003399\">\n");
			msg.append("       <td colspan=3><img src=\"images/clear.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n");
			msg.append("   </tr>\n");
			msg.append("   <tr>\n");
			msg.append("       <td background=\"images/bkg_subNav.gif\"><img src=\"images/bkg_subNav.gif\" border=\"0\"></td>\n");
	    	msg.append("       <td background=\"images/bkg_subNav.gif\" align=center nowrap class=\"copyright\">");
	    	msg.append(DeploymentProps.getOEMCopyrightTitle()).append(DeploymentProps.getOEMExtendedCopyrightHTML()).append("</td>\n");

			msg.append("       <td background=\"images/bkg_subNav.gif\"><img src=\"images/bkg_subNav.gif\" border=\"0\"></td>\n");
			msg.append("   </tr>\n");
			msg.append("   <tr bgcolor=\"#003399\">\n");
			msg.append("       <td colspan=3><img src=\"images/clear.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n");
			msg.append("   </tr>\n");
			msg.append("</table>\n");
		} catch (Exception e) {
			throw new VendorSpecificActionException("An error occurred while rendering the copyright JSP content for the page footer");
		}
	    return msg.toString();
    }

	
}

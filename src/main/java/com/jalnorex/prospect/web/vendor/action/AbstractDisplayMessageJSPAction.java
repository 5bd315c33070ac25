package com.jalnorex.prospect.web.vendor.action;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.vendor.action.VendorSpecificActionException;

public abstract class AbstractDisplayMessageJSPAction extends AbstractVendorSpecificJSPContentAction {

	@Override
	protected String getHeaderContent() throws VendorSpecificActionException {
		StringBuffer msg = new StringBuffer();

		msg.append("<head>\n");

		msg.append("\n");
		msg.append( getCommonHeaderContent() );
		msg.append("\n");

		msg.append("</head>\n");

		return msg.toString();
	}

	@Override
	protected String getBodyContent() throws VendorSpecificActionException {
		StringBuffer msg = new StringBuffer();

		// The onLoad attribute is always written; with the default empty action it renders as an
		// empty handler.
		msg.append("<body bgcolor=\"FFFFFF\" topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" " +
				"onLoad=\"" + getOnLoadAction() + "\" >\n");

		msg.append("\n");
		msg.append("<!--OUTER TABLE START -->\n");
		msg.append("<table cellpadding=0 cellspacing=0 border=0 width=\"100%\" height=\"80%\">\n");
		msg.append("\t<tr>\n");
		msg.append("\t\t<td align=center>\n");
		msg.append("\t\t\t<img src=\"" + DeploymentProps.getCompanyLogo() + "\" border=0>\n");
		msg.append("\n");
		msg.append("\t\t\t<!--   INNER TABLE START  -->\n");
		msg.append("\t\t\t<table cellpadding=0 cellspacing=0 border=0 width=\"80%\">\n");
		msg.append("\t\t\t\t<tr>\n");
		// The box is a three-by-three grid: corner images in the outer cells, repeated edge images
		// between them, and the message in the centre cell.
		msg.append("\t\t\t\t\t<td width=1><img src=\"images/boxes/green/leftTop.gif\" border=0></td>\n");
		msg.append("\t\t\t\t\t<td width=100% background=\"images/boxes/green/top.gif\"><img src=\"images/boxes/green/top.gif\" border=0></td>\n");
		msg.append("\t\t\t\t\t<td width=1><img src=\"images/boxes/green/rightTop.gif\" border=0></td>\n");
		msg.append("\t\t\t\t</tr>\n");
		msg.append("\n");
		msg.append("\t\t\t\t<tr>\n");
		msg.append("\t\t\t\t\t<td background=\"images/boxes/green/left.gif\" style=\"background-repeat:repeat-y;\" bgcolor=\"#F0F0EC\"></td>\n");
		msg.append("\t\t\t\t\t<td align=\"center\" class=\"loginBoxText\" bgcolor=\"#F0F0EC\">\n");
		// The subclass's HTML is appended unchanged inside the centre cell.
		msg.append(getMessageHTML());
		msg.append("\t\t\t\t\t</td>\n");
		msg.append("\t\t\t\t\t<td background=\"images/boxes/green/right.gif\" style=\"background-repeat:repeat-y;\"></td>\n");
		msg.append("\t\t\t\t</tr>\n");
		msg.append("\n");
		msg.append("\t\t\t\t<tr>\n");
		msg.append("\t\t\t\t\t<td><img src=\"images/boxes/green/leftBottom.gif\" border=0></td>\n");
		msg.append("\t\t\t\t\t<td background=\"images/boxes/green/bottom.gif\"><img src=\"images/boxes/green/bottom.gif\" border=0></td>\n");
		msg.append("\t\t\t\t\t<td><img src=\"images/boxes/green/rightBottom.gif\" border=0></td>\n");
		msg.append("\t\t\t\t</tr>\n");
		msg.append("\n");
		msg.append("\t\t\t\t<tr><td></td></tr>\n");
		msg.append("\t\t</table>\n");
		msg.append("\t\t<!-- INNER TABLE END -->\n");
		msg.append("\n");
		msg.append("\t\t</td>\n");
		msg.append("\t</tr>\n");
		msg.append("</table>\n");
		msg.append("<!--  OUTER TABLE END -->\n");
		msg.append("\n");
		msg.append("<br>\n");
		msg.append("<br>\n");
		msg.append("<br>\n");
		msg.append("\n");
		// A failure while building the footer propagates from here as a
		// VendorSpecificActionException.
		msg.append(getCopyrightFooter());
		msg.append("\n");
		msg.append("<br>\n");
		msg.append("\n");

		msg.append("</body>\n");

		return msg.toString();
	}

	/**
	 * Declares that no parameters are needed to render this page.
	 */
	@Override
	protected String[] getRequiredParameters() {
		return new String[] { };
	}

	/**
	 * The default onLoad script is empty; override it to run a script when the page loads.
	 */
	protected String getOnLoadAction() throws VendorSpecificActionException {
		return "";
	}

	/**
	 * Get the HTML of the message shown inside the page's message box.
	 *
	 * @return	The HTML
	 */
	protected  abstract String getMessageHTML() throws VendorSpecificActionException;

}

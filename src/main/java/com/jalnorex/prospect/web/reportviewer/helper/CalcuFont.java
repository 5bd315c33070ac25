package com.jalnorex.prospect.web.reportviewer.helper;

import java.awt.Font;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class caculate the Font used in the chart
 *
 */
public class CalcuFont {
	private static Log log = LogFactory.getLog(new DataHandler().getClass());

	/**
	 * Every font uses this family; only style and size vary.
	 */
	private String FONT_NAME = "Arial";

	public int getFieldWidth() {
		return 0;
	}

	/* This method find which Font should be
	 * used, dependent on the length of the title
	 */
	public Font getTitleFont(String filedLabel) {
		// Fails on a null label.
		log.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Title lentth=" + filedLabel.length());

		// Size drops as the title grows: under 60 characters gives 14, 60 to 79 gives 13, and so
		// on down to 9 at 120 or more.
		if(filedLabel.length() < 60) {
			return new Font(FONT_NAME, Font.BOLD, 14);
		} else if (filedLabel.length() < 80) {
			return new Font(FONT_NAME, Font.BOLD, 13);
		} else if (filedLabel.length() < 100) {
			return new Font(FONT_NAME, Font.BOLD, 12);
		}else if (filedLabel.length() < 110) {
			return new Font(FONT_NAME, Font.BOLD, 11);
		}else if (filedLabel.length() < 120) {
			return new Font(FONT_NAME, Font.BOLD, 10);
		}

		return new Font(FONT_NAME, Font.BOLD, 9);
	}

	/* This method find which Font should be
 	 * used, dependent on the length of the legend label
	 */
	public Font getLegendFont(String filedLabel) {
		// Labels of 90 characters or more use 9 point instead of 10.
		if(filedLabel.length() < 90) {
			return new Font(FONT_NAME, Font.PLAIN, 10);
		}
	 	return new Font(FONT_NAME, Font.PLAIN, 9);
	}
}

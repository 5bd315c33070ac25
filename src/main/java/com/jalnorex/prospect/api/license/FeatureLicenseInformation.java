package com.jalnorex.prospect.api.license;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Contains object token data for one token license return by NPT License Manager.
 */
public class FeatureLicenseInformation implements Serializable {

	/**
	 * Changing this breaks deserialization of instances already serialized.
	 */
	private static final long serialVersionUID = -4519417769713911193L;

	/** Name of the product/option. */
	private String name = null;

	/** Whether the product or option is enabled. */
	private boolean status = false;

	/** Expiration date of license for the product/option */
	private Date expiration = null;

	/** Status message for the product or option. */
	private String message = null;

	/** Indicates whether a license is currently in warning period. */
	private boolean inWarning = false;

	private static Logger log = Logger.getLogger(FeatureLicenseInformation.class
			.getName());

	/**
	 * No-arg constructor
	 */
	public FeatureLicenseInformation() {
		super();
	}

	/**
	 * Returns the expiration.
	 * 
	 * @return Date
	 */
	public Date getExpiration() {
		return expiration;
	}

	/**
	 * Sets the expiration.
	 * 
	 * @param expiration
	 *            The expiration to set
	 */
	public void setExpiration(Date expiration) {
		this.expiration = expiration;

	}

	/**
	 * Returns the inWarning.
	 * 
	 * @return boolean
	 */
	public boolean isInWarning() {
		return inWarning;
	}

	/**
	 * Indicates whether the license is in warning status
	 * 
	 * @param isInWarning
	 */
	public void setInWarning(boolean isInWarning) {
		this.inWarning = isInWarning;

	}

	/**
	 * Returns the message.
	 * 
	 * @return String
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the message.
	 * 
	 * @param message
	 *            The message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the name.
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the status.
	 * 
	 * @return boolean
	 */
	public boolean isStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            The status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Not called anywhere in this class.
	 */
	private void determinWarningStatus(Date expiration, long warningPeriod) {
		boolean warning = false;
		Calendar calNow = Calendar.getInstance();
		Date now = calNow.getTime();

		if (log.isDebugEnabled()) {
			int year = calNow.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so the logged month is one less than the calendar
			// month.
			int month = calNow.get(Calendar.MONTH);
			int day = calNow.get(Calendar.DATE);

			log.debug("Date today is : " + day + "." + month + "." + year);
		}

		// A license already past its expiry date is also flagged as in warning.
		if (expiration.before(now)) {
			setInWarning(true);
		} else {
			// determine the days till the license ends
			long diffMillis = expiration.getTime() - now.getTime();
			// Integer division truncates to whole days, so 1.9 days left counts as 1.
			long days = diffMillis / (1000 * 60 * 60 * 24);
			// Here warningPeriod is compared as a number of days, unlike the millisecond grace
			// period used elsewhere.
			if (days <= warningPeriod) {
				// set wanring flag to true
				setInWarning(true);

				if (log.isDebugEnabled()) {

					// This logs the local flag, which is never set, not the inWarning field.
					log.debug("Warning period: " + warning + " Days left: "
							+ (days + 1));
				}
			}

		}

	}

}

/*
 * Builds a ProductLicenseInformation from the deployment's LicenseManager, with one
 * FeatureLicenseInformation per reported feature holding its description, expiry date, enabled
 * flag and a message of enabled, disabled, expired or warning. Each call queries the manager
 * afresh; retrieveLicenseInformation simply delegates here.
 */
package com.jalnorex.prospect.api.license;

import com.valvalia.license.spi.LicenseManager;
import com.jalnorex.common.util.DeploymentProps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class DefaultLicenseInfoBusinessDelegate implements LicenseInfoBusinessDelegate {
	private static Logger log = Logger.getLogger(LicenseInfoBusinessDelegate.class.getName());

	/**
	 * @see LicenseInfoBusinessDelegate#retrieveLicenseInformation()
	 */
	public ProductLicenseInformation retrieveLicenseInformation() throws Exception {
		return retrieveRefreshedLicenseInformation();
	}

	/**
	 * @see LicenseInfoBusinessDelegate#retrieveRefreshedLicenseInformation()
	 */
	public ProductLicenseInformation retrieveRefreshedLicenseInformation() throws Exception {
		LicenseManager licenseManager = DeploymentProps.getInstance().getLicenseManager();
		ProductLicenseInformation productLicenseInformation = new ProductLicenseInformation();
		List featureLicenses = new ArrayList();

		String[] features = licenseManager.getFeatures();

		for (int i = 0; i < features.length; i++) {
			FeatureLicenseInformation info = new FeatureLicenseInformation();
			
			// test the status

			long expiry = licenseManager.getFeatureExpiry(features[i]);
			info.setExpiration(new Date(expiry));
			
			info.setName(licenseManager.getFeatureDescription(features[i]));
			
			// A feature counts as enabled only when getFeature returns a positive value; the
			// expiry checks below may then override both the message and the status.
			boolean status = (licenseManager.getFeature(features[i]) > 0);
			String message = "enabled";
			
			if (status == false) {
				message = "disabled";
			}
			if (expiry < System.currentTimeMillis()) {  // it has expired
				message = "expired";
				status = false;
			} else if (expiry < getGracePeriod() + System.currentTimeMillis()) {  // it is in warning
				message = "warning";
				info.setInWarning(true);				
			}
				
			info.setStatus(status);
			info.setMessage(message);
			
			// add to the list of features
			featureLicenses.add(info);
		}
		
		productLicenseInformation.setFeatureLicenses(featureLicenses);
		
		return productLicenseInformation;
	}

	/**
	 * 884736000 ms is 10.24 days, and it is read once per feature: an expiry 5 days ahead falls
	 * inside it and is reported as warning, while one 11 days ahead stays enabled or disabled.
	 */
	public long getGracePeriod() throws Exception {
		// grace period in milliseconds
		return 884736000L;
	}

}

/*
 * Stand-in for the vendor licence manager SPI (com.valvalia.license.spi.LicenseManager), outside
 * code that is not available. It ALWAYS refuses: no licence server is available, no feature is
 * granted, and the licence lists no features. It holds no key and checks none.
 * Only the members the project calls are here.
 */
package com.valvalia.license.spi;

public class LicenseManager
{
	public LicenseManager()
	{
	}

	/**
	 * @return false: there is no licence server
	 */
	public boolean isLicenseServerAvailable()
	{
		return false;
	}

	/**
	 * @return the codes of the licensed features: none
	 */
	public String[] getFeatures()
	{
		return new String[0];
	}

	/**
	 * @return the granted count of a feature: 0, not granted
	 */
	public int getFeature(String feature)
	{
		return 0;
	}

	/**
	 * @return the expiry of a feature in epoch milliseconds: 0, long expired
	 */
	public long getFeatureExpiry(String feature)
	{
		return 0L;
	}

	/**
	 * @return the description of a feature: its code
	 */
	public String getFeatureDescription(String feature)
	{
		return feature;
	}
}

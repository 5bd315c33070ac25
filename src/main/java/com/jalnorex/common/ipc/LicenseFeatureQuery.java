package com.jalnorex.common.ipc;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

/**
 * This query enables a request and a release of a license feature.
 *
 * The text comprising a request for a license feature is structured rather simply like this:
 * <QUERY Type='LICENSE'><REQUEST FeatureCode='N'/></QUERY>
 * where N identifies the license to be granted.
 *
 * The text comprising a release of a license feature is structured rather simply like this:
 * <QUERY Type='LICENSE'><RELEASE FeatureCode='N'/></QUERY>
 * where N identifies the license to be released.
 *
 * To create a request to obtain a license from the data server, call
 * LicenseFeatureQuery.request("N"), where "N" is the feature you are requesting.
 *
 * To create a request to release a license to the data server, call
 * LicenseFeatureQuery.release("N"), where "N" is the feature you are releasing.
 */
public class LicenseFeatureQuery extends Query
{
	/**
	 * This TYPE hides Query.TYPE (the attribute name "Type"), so super(TYPE) passes the value
	 * "LICENSE".
	 */
	public static final String TYPE = "LICENSE";
	public static final int REQUEST = 1;
	public static final int RELEASE = 2;
	
	//	license not recognised by data server
	public static final String NOT_RECOGNIZED = "not recognised";
	//	license granted to the client by the data server
	public static final String GRANTED = "Granted";
	//	license expired
	public static final String EXPIRED = "expired";
	//	license returned (to server)
	public static final String RETURNED = "Returned";
	//	license server is down
	public static final String SERVER_DOWN = "License server is down";
	
	private static final Logger _logger = LogHelper.getLogger(LicenseFeatureQuery.class);
	
	private int _subType = REQUEST;
	
	//	login as the system user, sent before the license query
	private static final String LOGIN = "<QUERY Type='USER'><LOGIN Name='system' Password=''/></QUERY>";
	
	protected LicenseFeatureQuery(int subType)
	{
		super(TYPE);
		// Only REQUEST and RELEASE are allowed, which makes the default branch in execute
		// unreachable.
		if ((subType) != REQUEST && (subType != RELEASE))
		{
			throw new IllegalArgumentException("subType");
		}
		_subType = subType;
	}
	
	public static LicenseFeatureQuery request(String feature)
	{
		final LicenseFeatureQuery s = new LicenseFeatureQuery(REQUEST);
		XmlElement e1  = new XmlElement("REQUEST");
		e1.addAttribute("FeatureCode", feature );
		s.addElement( e1 );
		return s;
	}

	public static LicenseFeatureQuery release(String feature)
	{
		final LicenseFeatureQuery s = new LicenseFeatureQuery(RELEASE);
		XmlElement e1  = new XmlElement("RELEASE");
		e1.addAttribute("FeatureCode", feature );
		s.addElement( e1 );
		return s;
	}
	
	/**
	 * Executes a single license request query against the requested dss connection.
	 * @param dsc A properly constructed and currently "live" DataServerConnection.
	 * @return The response code obtained from the data server.
	 * @throws LocalizedException whenever something goes wrong.
	 */
	public String execute(DataServerConnection dsc) throws LocalizedException
	{
		final String cp = new StringBuffer("LicenseFeatureQuery.execute(")
								.append(dsc).append("):\n").toString();
		if (null == dsc)
		{
			throw new IllegalArgumentException(cp);
		}
		
		//	log in first; the login response is only logged, never parsed.
		dsc.send(LOGIN);
		_logger.debug(cp + LOGIN);
		//	get data server response
		StringBuffer sb0 = new StringBuffer(200);
		// The login reply must be read off the stream even though it is not parsed. Otherwise it
		// would be taken as the license reply.
		dsc.readToString(sb0);
		
		final String loginResponse = sb0.toString();
		_logger.debug(cp + loginResponse );

		//	write the feature license request into the dsc output stream.
		final String s = this.toString();

		_logger.debug(cp + s );		
		// The request goes over the same connection just logged in as the system user.
		dsc.send(this.toString());
		
		//	get data server response
		StringBuffer sb = new StringBuffer(200);
		dsc.readToString(sb);

		final String value = sb.toString();
		
		_logger.debug(cp + value );
		switch(_subType)
		{
			case REQUEST :
				return parseRequestResponse(value);
			case RELEASE : 
				return parseReleaseResponse(value);
			// Not reached, because the constructor rejects other subtypes.
			default :
				break;
		}
		
		return NOT_RECOGNIZED;
	}

	//	check the response for any of the possible outcomes.
	private String parseRequestResponse(final String resp)
	{
		String result = NOT_RECOGNIZED;
		
		// Matching is case-sensitive, and a match at index 0 is ignored. GRANTED is checked first,
		// so it wins if several strings appear. With no match the result is NOT_RECOGNIZED.
		if (resp.indexOf(GRANTED) > 0)
		{
			result = GRANTED;
		}
		else if (resp.indexOf(NOT_RECOGNIZED) > 0)
		{
			result = NOT_RECOGNIZED;
		}
		else if (resp.indexOf(EXPIRED) > 0)
		{
			result = EXPIRED;
		}
		else if (resp.indexOf(SERVER_DOWN) > 0)
		{
			result = SERVER_DOWN;
		}
		return result;
	}

	private String parseReleaseResponse(final String resp)
	{
		String result = NOT_RECOGNIZED;
		
		// The same index-above-zero rule applies. Anything other than RETURNED yields
		// NOT_RECOGNIZED.
		if (resp.indexOf(RETURNED) > 0)
		{
			result = RETURNED;
		}
		
		return result;
	}

}

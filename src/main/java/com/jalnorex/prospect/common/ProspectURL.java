/*
 * Holds the JNDI name, database details, credentials and an optional data-source host and port for
 * one connection target, and converts it to and from a prospectURL XML element.
 * extractFromDocument builds one instance per prospectURL element found anywhere under the
 * document root. encodeToElement writes the same layout back: a jndi child element, plus
 * dbDetails, username and password attributes, plus dsHost and dsPort when a host is set. Host and
 * port are set only by the parser and play no part in equals, hashCode or toString.
 */
package com.jalnorex.prospect.common;

import com.jalnorex.common.logging.LogHelper;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Represents a URL to a Prospect DB. Consists of a JNDI name, DB details and a username/password
 */
public class ProspectURL implements Serializable{
	
	private static final long serialVersionUID = -943004686974565160L;
	
	private static final Logger _logger = LogHelper.getLogger(ProspectURL.class);
	
	private static final String PROSPECTURL_TAG = "prospectURL";
	
	/**
	 * These are attribute names on the prospectURL element; the JNDI name is carried instead as
	 * the text of a child element named by JNDI_TAG.
	 */
	private static final String DBDETAILS_ATTR = "dbDetails";
	private static final String USERNAME_ATTR = "username";
	private static final String PASSWORD_ATTR = "password";
	private static final String DSHOSTNAME_ATTR = "dsHost";
	private static final String DSPORT_ATTR = "dsPort";
	private static final String JNDI_TAG = "jndi";
	
	//A prospect ds has this prefix
	public static final String JNDI_PROSPECTDSPREFIX = "ProspectDS/";

	private String _dbDetails = null;
	private String _hostname = null;
	private String _username = null;
	private String _password = null;
	/**
	 * -1 means no port was read; it stays -1 unless the parsed element had a non-empty dsHost.
	 */
	private int _port = -1;
	private String _jndiName = null;
	
	public ProspectURL(String jndiName, String dbDetails, String username, String password) {
		_jndiName = jndiName;
		_dbDetails = dbDetails;
		_username = username;
		_password = password;
	}
	
	public ProspectURL(String jndiName) {
		this(jndiName, null, null, null);
	}

	/**
	 * Each getter throws rather than return null when its field is unset, so callers must know the
	 * field was supplied; getPassword throws IllegalArgumentException, the others
	 * IllegalStateException.
	 */
	public String getJNDIName() {
		if (_jndiName != null) {
			return _jndiName;
		}
		throw new IllegalStateException();
	}
	
	public String getDBDetails() {
		if (_dbDetails != null) {
			return _dbDetails;
		}
		throw new IllegalStateException();
	}
	
	public void setDBDetails(String dbDetails) {
		_dbDetails = dbDetails;
	}
	
	public String getUsername() throws IllegalStateException {
		if (_username != null) {
			return _username;
		}
		throw new IllegalStateException();
	}
	
	public void setUsername(String username) {
		_username = username;
	}
	
	public String getPassword() {
		if (_password != null) {
			return _password;
		}
		throw new IllegalArgumentException();
	}
	
	public void setPassword(String password) {
		_password = password;
	}
	
	/**
	 * Folds the four string fields with the multiply-by-31 pattern, treating null as 0; hostname
	 * and port are left out, as in equals, so URLs differing only in host or port are equal and
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_dbDetails == null) ? 0 : _dbDetails.hashCode());
		result = prime * result
				+ ((_jndiName == null) ? 0 : _jndiName.hashCode());
		result = prime * result
				+ ((_password == null) ? 0 : _password.hashCode());
		result = prime * result
				+ ((_username == null) ? 0 : _username.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ProspectURL other = (ProspectURL) obj;
		if (_dbDetails == null) {
			if (other._dbDetails != null)
				return false;
		} else if (!_dbDetails.equals(other._dbDetails))
			return false;
		if (_jndiName == null) {
			if (other._jndiName != null)
				return false;
		} else if (!_jndiName.equals(other._jndiName))
			return false;
		if (_password == null) {
			if (other._password != null)
				return false;
		} else if (!_password.equals(other._password))
			return false;
		if (_username == null) {
			if (other._username != null)
				return false;
		} else if (!_username.equals(other._username))
			return false;
		return true;
	}
	
	/**
	 * Shows only the JNDI name and details, giving ProspectDS/x(null) when no details were set.
	 */
	public String toString() {
		return _jndiName + "(" + _dbDetails + ")";
	}
	
	/**
	 * Returns an empty array, not null, both when there are no prospectURL elements and when any
	 * exception occurs while reading them, so one malformed element discards every entry.
	 */
	public static ProspectURL[] extractFromDocument(Document document) {
		ProspectURL[] arURLs = null;
		try {
			
			//If there is no prospectURL tag, just return an empty array
			NodeList arUrlNodes = document.getDocumentElement().getElementsByTagName(PROSPECTURL_TAG);
			if (arUrlNodes == null | arUrlNodes.getLength() == 0) {
				arURLs = new ProspectURL[0];
			}
			else
			{
				arURLs = new ProspectURL[arUrlNodes.getLength()];				
				for (int i=0; i < arUrlNodes.getLength(); i++) {
					Element eRoot = (Element) arUrlNodes.item(i);
					
					//Variables
					String jndiName = null;
					String dbDetails = null;
					String username = null;
					String password = null;
					
					//JNDI
					String jndi = null;
					// The first descendant jndi element's first child is cast to Text; an empty
					// jndi element or one starting with another node type throws and lands in the
					// catch below.
					NodeList arJndi = eRoot.getElementsByTagName(JNDI_TAG);
					if (arJndi != null && arJndi.getLength() != 0) {
						Element eJndi = (Element) arJndi.item(0);										
						jndi = ((Text) eJndi.getFirstChild()).getData();
						jndiName = jndi;
					}
					
					//DBDETAILS
					String dbDetails_attr = eRoot.getAttribute(DBDETAILS_ATTR);
					// DOM getAttribute returns an empty string for a missing attribute, so absent
					// and empty both leave the field null.
					if (!dbDetails_attr.equals("")) {
						dbDetails = eRoot.getAttribute(DBDETAILS_ATTR);
					}
					
					//USER/PASS
					String username_attr = eRoot.getAttribute(USERNAME_ATTR);
					String password_attr = eRoot.getAttribute(PASSWORD_ATTR);
					// Credentials are kept only as a pair: if either attribute is empty, both stay
					// null.
					if ((!username_attr.equals("")) && (!password_attr.equals(""))) {
						username = eRoot.getAttribute(USERNAME_ATTR);
						password = eRoot.getAttribute(PASSWORD_ATTR);
					}					
					
					arURLs[i] = new ProspectURL(jndiName, dbDetails, username, password);
					
					//HOSTNAME/PORT
					String hostname_attr = eRoot.getAttribute(DSHOSTNAME_ATTR);
					// A non-empty dsHost requires a parsable dsPort: dsPort="1521" gives port
					// 1521, while a missing dsPort makes parseInt("") throw NumberFormatException
					// and the whole result becomes an empty array.
					if (!hostname_attr.equals("")) {
						arURLs[i]._hostname = eRoot.getAttribute(DSHOSTNAME_ATTR);
						arURLs[i]._port = Integer.parseInt(eRoot.getAttribute(DSPORT_ATTR));
					}										
				}
			}
		}
		catch (Exception e) {
			_logger.error("Could not decode ProspectURL" + e);
			return new ProspectURL[0];
		}
		return arURLs;
	}
	
	/*
	 * Encodes this ProspectURL into an XML format
	 */
	public Element encodeToElement(Document document) {
		// The element is created but not attached, so the caller must append it. getJNDIName
		// throws if no JNDI name is set, so every encoded element carries the jndi child that
		// extractFromDocument reads back.
		Element eRoot = document.createElement(PROSPECTURL_TAG);
		
    	//JNDI - Always
    	Element eJndi = document.createElement(JNDI_TAG);
    	eJndi.appendChild(document.createTextNode(getJNDIName()));
    	eRoot.appendChild(eJndi);
    	
    	//DBDETAILS - Give it anyway whether or not its used
    	eRoot.setAttribute(DBDETAILS_ATTR, _dbDetails);
    	
    	//USERNAME/PASSWORD - Give it anyway whether or not its used
    	eRoot.setAttribute(USERNAME_ATTR, _username);
    	eRoot.setAttribute(PASSWORD_ATTR, _password);
    	
    	//DSHOSTNAME/DSPORT - Only when a host is set
    	if (_hostname != null) {
    		// The port is written only alongside the host, matching the parser, which reads dsPort
    		// only when dsHost is non-empty.
    		eRoot.setAttribute(DSHOSTNAME_ATTR, _hostname);       	
    		eRoot.setAttribute(DSPORT_ATTR, String.valueOf(_port));
    	}
    	
    	return eRoot;
	}
}

package com.jalnorex.common.util;

import com.jalnorex.common.dao.DoesFeatureExistDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.valvalia.license.spi.LicenseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Class to wrap access to the Deployment Properties
 *
 */
public class DeploymentProps {

	private static final Logger _logger = LogHelper.getLogger( DeploymentProps.class );
    public static final String  PROP_FILE = "deployment.properties";
    private static final String _ENTERPRISE_FEATURE = "ENTERPRISE";

    //
    // The singleton deployment properties
    //
    private static java.util.Properties _props = null;

    //
    // Properties to save more processing
    //
    private static String  _releaseNumber = null;
    private static String  _productName = null;
    private static String  _myProspectName = null;
    private static String  _myProspectHelp = null;
    private static String  _companyName = null;
    private static String  _companyLogo = null;
    private static String  _logoWidth = null;
    private static String  _logoHeight = null;

    private static String  _copyrightTitle = null;
    private static String  _extendedCopyrightHTML = null;

    //
    // Flag indicating if we're enterprise or not.  Depends on the features table
    // 
    private static Boolean _isEnterprise = null;

    //
    // Help doc names for enterprise or web
    //
    private static String  _adminToolHelp = null;
    private static String  _adminToolHelpForWeb = null;
    private static String  _webHelp = null;

    private static Boolean _isAutoDownloadEnabled;
    private static Boolean _isAutoDownloadGui;
    private static String _pleaseWaitImage;
    private static String _pleaseWaitWidth;
    private static String _pleaseWaitHeight;
    private static String _copyrightNoticeHTML;

    //
    // Settings read from the database by the set... methods
    //
    private static SmtpConf _smtpConf = null;
    private static Boolean _isEmailNotificationEnabled = null;
    private static AutoDownConf _autoDownConf = null;
    private static Boolean _isResultAutomaticDownload = null;

    private static Boolean _isMotorolaAEMS = null;

    //
    // The instance for the licence methods
    //
    private static final DeploymentProps _instance = new DeploymentProps();
    private LicenseManager _licenseManager = null;

    // used for the customer logo
    private static boolean _customerLogoInitialized = false;
    private static String _customerLogo;
    //
    // Copyright names 
    //
    public static final String COPYRIGHT = "copyright";
    public static final String LICENSE = "license";
    public static final String PROSPECT_COPYRIGHT = "prospectCopyright";
    public static final String PROSPECTE2E_COPYRIGHT = "prospectCopyrightE2E";
    public static final String PROSPECT_LICENSE = "prospectLicense";
    public static final String PROSPECTE2E_LICENSE = "prospectLicenseE2E";
    
    //
    // Tags for copyright file reading 
    //
    public static final String NEWLINE_TAG = "<BR/>";    

    //
    // Environment variables and path used for the customer logo
    //
    private static final String FLEXPM_HOME = "FLEXPM_HOME";
    private static final String CUSTOMER_LOGO_IMAGE = "CUSTOMER_LOGO_IMAGE";
    private static final String CUSTOMER_LOGO_IMAGE_PATH = "images/";
    
    //
    // Utility block to load the properties
    //
    static {

    	//
    	// Load the file / catch problems 
    	//
    	try {
    		//
    		// create a properties instance
    		//
    		_props = new Properties();
    		//
    		// Look for the resource to load
    		//
    		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream( PROP_FILE );
    		//
    		// Load the props from the passed in stream
    		//
    		_props.load( is );
    		
    	} catch ( Exception e ) {
    		System.err.println("=================================================================");
    		System.err.println("FATAL ERROR. APPLICATION COULD NOT LOAD THE DEPLOYMENT PROPERTIES");
    		System.err.println("=================================================================");
    		e.printStackTrace();
    		// With _props null every getProperty call returns "ERROR", which setCopyrightMessage
    		// below then uses.
    		_props = null;
    	}

    	setCopyrightMessage();
    }
    
    //
    // =======================================================================================
    //
    //  Class member methods 
    //
    // =======================================================================================
    //
    //
    
    
    //
    // convenience routine to grab a property 
    //
    private static String getProperty( String name ) {
    	// "ERROR" is returned only when the file failed to load; a missing key in a loaded file
    	// returns null.
    	String result = "ERROR";
    	if ( _props != null ) {
    		result = _props.getProperty( name );
    	}
    	return result;
    }
    
    private static void setCopyrightMessage(){
    	StringBuffer sb = new StringBuffer("");
    	
		// Reads through getProperty, so a failed load gives "ERROR"; a missing key appends the
		// text "null".
		sb.append( getProperty( "copyrightPrefix" ));
		sb.append( " " );
		sb.append( getProperty( "productName" ));
		if ( isEnterprise() ) {
			sb.append( " " );
			sb.append( getProperty( "appendEnterprise" ) );
		}
		sb.append( " v" );
		sb.append( getProperty( "releaseNumber" ));	
		//
		// Copyright message option
		//
		_copyrightTitle = sb.toString();
    	
		sb = new StringBuffer("");
		// An empty or missing prefix stores an empty extendedCopyrightTitle, which makes
		// getExtendedCopyrightHTML return an empty string.
		String extended = getProperty( "extendedCopyrightPrefix" );
		if ( extended != null && extended.length() > 0 ) {
			sb.append( extended );
			sb.append( " " );
			sb.append( _copyrightTitle );
		}
		if ( _props != null ) {
			_props.setProperty( "extendedCopyrightTitle", sb.toString() );
		}
		// Cleared so the HTML link is rebuilt from the new title on the next request.
		_extendedCopyrightHTML = null;
    }
    
    //
    // Public Company logo 
    //   
    public static String getCompanyLogo() {
    	// Each cached getter like this one stores the first result; a null from a missing key is
    	// looked up again on every call.
    	if ( _companyLogo == null ) {
    		_companyLogo = getProperty( "companyLogo" );
    	}
    	return _companyLogo;
    }
    
    //
    // Public Logo Width 
    //
    public static String getLogoWidth() {
    	if ( _logoWidth == null ) {
    		_logoWidth = getProperty( "logoWidth" );
    	}
    	return _logoWidth;
    }
    //
    // Public Logo height 
    //   
    public static String getLogoHeight() {
    	if ( _logoHeight == null ) {
	    	_logoHeight = getProperty( "logoHeight" );
    	}
    	return _logoHeight;
    }
    
    //
    // Public Company name 
    //
    public static String  getCompanyName() {
    	if ( _companyName == null ) {
    		_companyName = getProperty( "companyName" );
    	}
    	return _companyName;
    }
    
    //
    // Copyright title shown at the bottom of all pages 
    //
    public static String  getCopyrightTitle() {
    	return _copyrightTitle;
    }
    //
    // Copyright title in HTML form
    //   
    public static String getExtendedCopyrightHTML() {
    	if ( _extendedCopyrightHTML == null ) {
    		String title = getProperty( "extendedCopyrightTitle" );
    		if ( title == null || title.length() ==0 ) {
    			_extendedCopyrightHTML = "";
    		} else {
    			StringBuffer sb = new StringBuffer();
    			sb.append(" <a href=\"#\" onclick=\"javascript:openCopyrightWindow('");
    			sb.append( title );
    			sb.append("');return false\">[Click here to view the complete copyright notice]</a> ");
    			_extendedCopyrightHTML = sb.toString();
    		}
    	}
    	return _extendedCopyrightHTML;
    }
    /**
     * Returns the html for the notices file
     * @param type type of notice to get. 
     * Can use any of the Notice link 
     *  
     * @return html link to the copyright or license notice.
     */
    public static String getCopyrightNoticeHTML(String type) {
    	if(type == null)
    		return "";
    	
    	// This is only good for the first two notices 
    	String label = (type.equals(COPYRIGHT)) ? "copyright" : "license";
    	
    	// open up a pop up window that shows the right item
    	_copyrightNoticeHTML = " <a href=\"#\" onclick=\"javascript:PopWindow('";
    	_copyrightNoticeHTML += "/pweb/Notices.do?notice_link=";
    	// The type string goes unescaped into both the URL and the JavaScript, and 800 by 600 sets
    	// the popup size.
    	_copyrightNoticeHTML += type +"','"+type+"','no','yes','yes','800','600','";
    	_copyrightNoticeHTML += type +"');";
    	_copyrightNoticeHTML += "return false\">[" + label + "]</a> ";
    	
    	return _copyrightNoticeHTML;
    	
    }
    
    //
    // Returns if this is an enterprise installation or not
    //   
    public static boolean isEnterprise() {
    	//
    	// If not yet set, we were not passed in a connection and we defaulted
    	// to "not enterprise"
    	//
    	if ( _isEnterprise == null ) {
    		return false;
    	} else {
    		return _isEnterprise.booleanValue();
    	}
    }

    //
    // Sets if this is an enterprise installation or not, based on the features table
    //   
    public static void setEnterprise( Connection c ) throws LocalizedException{
    	Boolean lastIsEnterprise = _isEnterprise;
    	//
    	// We look up if we have this feature or not
    	//
		_isEnterprise = new Boolean( DoesFeatureExistDAO.execute( c, _ENTERPRISE_FEATURE ) );

		//
		// If things changed, we need to reset things
		//
	    if ( !_isEnterprise.equals( lastIsEnterprise ) )  {
	    	setCopyrightMessage();
	    	
	    	_adminToolHelpForWeb = null;
	    	_adminToolHelp = null;
	    	_webHelp = null;

	    }
    }
    
    // Returns the name of this product as it's known to the prospect 
    public static String  getMyProspectName() {
    	if ( _myProspectName == null ) {
    		_myProspectName = getProperty( "myProspectName" );
    	}
    	return _myProspectName;
    }

    //
    // Gets the help for my prospect
    //   
    public static String  getMyProspectHelp() {
    	if ( _myProspectHelp == null ) {
    		_myProspectHelp = getProperty( "myProspectHelp" );
    	}
    	return _myProspectHelp;
    }
    //
    // Gets the name of the product 
    //   
    public static String  getProductName() {
    	if ( _productName == null ) {
	    	_productName = getProperty( "productName" );
    	}
    	return _productName;
    }

    //
    // Gets the release number for the product 
    //      
    public static String  getReleaseNumber() {
    	if ( _releaseNumber == null ) {
	    	_releaseNumber = getProperty( "releaseNumber" );
    	}
    	return _releaseNumber;
    }
    //
    // Gets the help for Admin Tool On Web
    //   
    public static String  getAdminToolHelpForWeb() {
    	int pwebLen = "pweb/".length();
    	if ( _adminToolHelpForWeb == null ) {
	    	// Drops the first five characters, the length of "pweb/", from the admin help path; a
	    	// value shorter than five characters throws.
	    	_adminToolHelpForWeb = getAdminToolHelp().substring( pwebLen );
    	}
    	return _adminToolHelpForWeb;
    }
    
    //
    // Gets the help for Admin Tool in GUI  
    //   
    public static String  getAdminToolHelp() {
    	if ( isEnterprise() ) {
    		// The cached value is shared by both branches, so it stays valid only because
    		// setEnterprise clears it when the flag changes.
    		if ( _adminToolHelp == null ) {
    			_adminToolHelp = getProperty( "adminToolHelpEnterprise" );
    		}
    	} else {
        	if ( _adminToolHelp == null ) {
        		_adminToolHelp = getProperty( "adminToolHelpWeb" );
        	}
    	}
    	return _adminToolHelp;
    }

    //
    // Get online help for standard user
    //
    public static String  getWebHelp() {
    	if ( isEnterprise() ) {
    		if ( _webHelp == null ) {
    			_webHelp = getProperty( "webHelpEnterprise" );
    		}
    	} else {
        	if ( _webHelp == null ) {
        		_webHelp = getProperty( "webHelp" );
        	}
    	}
    	return _webHelp;
    }
    
    
    public static boolean isAutoDownloadEnabled() {
    	if ( _isAutoDownloadEnabled == null ) {			
			// Any value other than "true", ignoring case, including "ERROR", reads as false.
			_isAutoDownloadEnabled = Boolean.valueOf( getProperty( "enableAutoDownload" ) );
    	}
    	return _isAutoDownloadEnabled;
    }

    public static boolean isAutoDownloadGui() {
    	if ( _isAutoDownloadGui == null ) {			
			_isAutoDownloadGui = Boolean.valueOf( getProperty( "autoDownloadHasWebInterface" ) );
    	}
    	return _isAutoDownloadGui;
    }
    
    public static String getPleaseWaitHeight() {
    	if ( _pleaseWaitHeight == null ) {
    		_pleaseWaitHeight = getProperty( "pleaseWaitHeight" );
    	}
    	return _pleaseWaitHeight;
    }

    public static String getPleaseWaitImage() {
    	if ( _pleaseWaitImage == null ) {
    		_pleaseWaitImage = getProperty( "pleaseWaitImage" );
    	}
    	return _pleaseWaitImage;
    }
    
    public static String getPleaseWaitWidth() {
    	if ( _pleaseWaitWidth == null ) {
    		_pleaseWaitWidth = getProperty( "pleaseWaitWidth" );
    	}
    	return _pleaseWaitWidth;
    }
    
    public static boolean isSplashTabAvailable() {
    	return false;

    }
    
    
    
    public static String getNotices( String type ){
    	if ( type == null )
    		return "";
    	
    	String filename = "";
    	
    	if ( type.equals( COPYRIGHT ) ) {
    		// Enterprise installations use the E2E property names; the property value gives the
    		// resource to read.
    		filename = (isEnterprise()) ? PROSPECTE2E_COPYRIGHT : PROSPECT_COPYRIGHT;
    	} else {
    		filename = (isEnterprise()) ? PROSPECTE2E_LICENSE : PROSPECT_LICENSE;
    	}
    	
    	String content = getFileContents(_props.getProperty(filename));
    	return content;
    }

    /*
     * Get the contents of a file
     */
    private static String getFileContents(String filename) {
    	StringBuffer contents = new StringBuffer();
    	BufferedReader reader = null;

		try {
			
			ClassLoader cl = Thread.currentThread()
								.getContextClassLoader(); 
			//
			// Look for the resource to load
			//
			
			InputStream in = cl.getResourceAsStream( filename );
			// A missing resource gives a null stream, and the reader then fails with
			// NullPointerException rather than an IOException.
			reader = new BufferedReader(new InputStreamReader(in));
			
		    String text = null;
		    
		     // Loop through file, marking each line end with a break tag
		    
		    while ((text = reader.readLine()) != null) {
				contents.append(text);
				// Each line, the last one included, is followed by a break tag, so a two-line file
				// yields "a<BR/>b<BR/>".
				contents.append(NEWLINE_TAG);
			  }
		     
		} catch ( FileNotFoundException e ) {
			_logger.error("Unable to find file: " + filename, e);
		} catch ( IOException e ) {
			_logger.error("Unexpected io exception reading file: " + filename, e);
		} finally {
			WmIoUtil.close(reader);
		}
		
    	return contents.toString();
    }

	/*
	 * The customer logo image name is defined in an env var.
	 * The image is taken from the images/ directory under FLEXPM_HOME
	 * and copied into the images/ directory under the target directory
	 */
	public static String getCustomerLogo(String targetDir){
		 
		if (!_customerLogoInitialized){
		   	// Set before the work, so the lookup and copy are tried once per process even if they
		   	// fail.
		   	_customerLogoInitialized = true;
		   	try{
		   		// An unset FLEXPM_HOME becomes the text "null/", which points at a missing file
		   		// and skips the copy.
		   		String flexPMHomeDir = System.getenv(FLEXPM_HOME) + "/";
		   		String imageName = System.getenv(CUSTOMER_LOGO_IMAGE);
		   		String filePath = CUSTOMER_LOGO_IMAGE_PATH + imageName;
		   		File imageFile = new File(flexPMHomeDir + filePath);
		   		 
		   		if(imageFile.exists() && imageName != null){
		   		  // The copy result is ignored; copyFile refuses to overwrite, so an existing
		   		  // target keeps its old image while the path is still returned.
		   		  FileUtil.copyFile(imageFile, new File(targetDir + filePath));
		   		  _customerLogo = filePath;
		   		}
		   	 } catch ( IOException e ) {
		   		 _logger.error("Unexpected io exception creating customerLogo image: " + e);
		   		 _customerLogo = null;
		   	 }
		}
		
		return _customerLogo;
	}

    //
    // The instance that gives the licence methods
    //
    public static DeploymentProps getInstance() {
    	return _instance;
    }

    //
    // The licence manager of this installation
    //
    public synchronized LicenseManager getLicenseManager() {
    	if ( _licenseManager == null ) {
    		_licenseManager = new LicenseManager();
    	}
    	return _licenseManager;
    }

    //
    // Whether the licence server answers; any failure to ask counts as not available
    //
    public boolean isLicenseServerAvailable() {
    	try {
    		return getLicenseManager().isLicenseServerAvailable();
    	} catch ( Exception e ) {
    		_logger.error( "Unable to reach the license server: " + e.getMessage() );
    		return false;
    	}
    }

    //
    // Whether the licence grants a feature; any failure to ask counts as not granted
    //
    public boolean isFeatureEnabled( String feature ) {
    	try {
    		return getLicenseManager().getFeature( feature ) > 0;
    	} catch ( Exception e ) {
    		_logger.error( "Unable to check the license of feature " + feature + ": " + e.getMessage() );
    		return false;
    	}
    }

    //
    // Returns if this is a Motorola AEMS deployment (property motorolaAEMS)
    //
    public static boolean isMotorolaAEMS() {
    	if ( _isMotorolaAEMS == null ) {
    		_isMotorolaAEMS = Boolean.valueOf( getProperty( "motorolaAEMS" ) );
    	}
    	return _isMotorolaAEMS.booleanValue();
    }

    //
    // Class name of the vendor configuration (property vendorConfigClass), null if none
    //
    public static String getVendorConfigClass() {
    	return getVendorProperty( "vendorConfigClass" );
    }

    //
    // A vendor specific setting; null if it is not set or the file could not be loaded
    //
    public static String getVendorProperty( String name ) {
    	return ( _props != null ) ? _props.getProperty( name ) : null;
    }

    //
    // Copyright title for vendor (OEM) pages: oemCopyrightTitle, else the product's own
    //
    public static String getOEMCopyrightTitle() {
    	String title = getVendorProperty( "oemCopyrightTitle" );
    	return ( title != null ) ? title : getCopyrightTitle();
    }

    //
    // Copyright link for vendor (OEM) pages: oemExtendedCopyrightHTML, else the product's own
    //
    public static String getOEMExtendedCopyrightHTML() {
    	String html = getVendorProperty( "oemExtendedCopyrightHTML" );
    	return ( html != null ) ? html : getExtendedCopyrightHTML();
    }

    //
    // Reads the SMTP settings from the system values; email notification is enabled when a
    // mail server is set
    //
    public static void setEmailNotificationEnabled( Connection c ) throws LocalizedException {
    	SmtpConf conf = new SmtpConf( c );
    	String server = conf.getMailServer();
    	_smtpConf = conf;
    	_isEmailNotificationEnabled = Boolean.valueOf( server != null && server.trim().length() > 0 );
    }

    public static boolean isEmailNotificationEnabled() {
    	return ( _isEmailNotificationEnabled != null ) && _isEmailNotificationEnabled.booleanValue();
    }

    //
    // SMTP settings last read by setEmailNotificationEnabled; null before
    //
    public static SmtpConf getSmtpConf() {
    	return _smtpConf;
    }

    //
    // Reads the automatic download settings from the system values; automatic download of
    // results is on when a destination folder is set
    //
    public static void setResultAutomaticDownload( Connection c ) throws LocalizedException {
    	AutoDownConf conf = new AutoDownConf( c );
    	String destination = conf.getAutoDownloadDestination();
    	_autoDownConf = conf;
    	_isResultAutomaticDownload = Boolean.valueOf( destination != null && destination.trim().length() > 0 );
    }

    public static boolean isResultAutomaticDownload() {
    	return ( _isResultAutomaticDownload != null ) && _isResultAutomaticDownload.booleanValue();
    }

    //
    // Automatic download settings last read by setResultAutomaticDownload; null before
    //
    public static AutoDownConf getAutoDownConf() {
    	return _autoDownConf;
    }

    //
    // Reads every setting that depends on the database
    //
    public static void setAllDBDependantProperties( Connection c ) throws LocalizedException {
    	setEnterprise( c );
    	setEmailNotificationEnabled( c );
    	setResultAutomaticDownload( c );
    }
}

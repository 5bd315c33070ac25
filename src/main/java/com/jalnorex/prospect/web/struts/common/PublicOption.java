package com.jalnorex.prospect.web.struts.common;

/**
 * Simple Option extension for encapsulating the entity within WMSN for
 * storing public folders within a particular folder domain.
 *
 */
class PublicOption extends Option
////////////////////////////////////////////////////////////////////////////
{	
    //
    // Class Members
    //
    
	/** Singleton handle */
	private static PublicOption instance;	
	
	//
	// Singleton constructor
	//

		private PublicOption()
		//////////////////////////////////////
		{
			// The option's label and value are both the domain name; the new Object is a unique
			// marker for this single instance.
			super(getFolderDomainName(), null, new Object());
		}
		
		static String getFolderDomainName()
		/////////////////////////////////////////////////////////////////
		{
			return "vault";
		}

		static PublicOption getInstance()
		///////////////////////////////
		{
			// Lazy creation is unsynchronized, so concurrent first calls may build two instances;
			// only the last one stored is kept.
			if (instance==null)
			{
				instance = new PublicOption();
			}
			return instance;
		}
		
		public static String getString()
	    ///////////////////////////////////////////////////////////////////////////////////////
	    {
	        // The option value is the folder domain name, which is what isPublic compares against.
	        return getFolderDomainName();
	    }	
	
}

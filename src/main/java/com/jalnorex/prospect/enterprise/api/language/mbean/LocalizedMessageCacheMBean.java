/*
 * Management interface that JBoss exposes for the message cache: configuration getters and
 * setters, three lookups and a refresh, with the service lifecycle inherited from ServiceMBean.
 */
package com.jalnorex.prospect.enterprise.api.language.mbean;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.jboss.system.ServiceMBean;

public interface LocalizedMessageCacheMBean extends ServiceMBean
{
    public 	String  getBaseLocation     () ;
    public 	String  getOEMBaseLocation  ();
    
    public  String  getMessage          (String p_strLanguageCode, String p_strKey) ;
    public 	Map 		getMessages         (String p_strLanguageCode) ;
    public 	Map 		getMessages         (String p_strLanguageCode, Set p_setKeys) ;
    
    public  String  getMessagesFilename ();
    /**
     * Merges the language subdirectories under the given directory into the current cache.
     */
    public  void    refresh             (File location) ;
    public  void    setBaseLocation     (String locationValue) ;
    public void	   setOEMBaseLocation (String oemlocationValue);
	 
    public  void    setMessagesFilename (String messagesFilename);    
}

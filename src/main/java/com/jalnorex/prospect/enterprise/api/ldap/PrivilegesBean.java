/*
 * Holds one user's privilege names and answers yes/no questions about what that user may do. The
 * constructor fills the set once, either from a vendor-specific action run for the user name or,
 * when that yields nothing, from the supplied defaults; no shown method changes the set
 * afterwards. Document checks chain: ADMIN_DOCUMENTS makes the five document-area edit checks
 * true, and edit (plus run for report definitions) makes the matching read check true. The other
 * checks are plain membership tests. The readable remote server list and its flag are separate
 * state that callers set.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.vendor.action.VendorSpecificActionException;
import com.jalnorex.common.vendor.action.VendorSpecificActionFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class PrivilegesBean implements Serializable, Cloneable
{

    private static final long serialVersionUID = -8665864689640327269L;
    
    private static Logger logger = Logger.getLogger(PrivilegesBean.class);
	
    // collection of privilege names
    private Set _privs = new TreeSet();
    // collection of remote server names
    private List _readableRemoteServers = new ArrayList();
    /**
     * Set only by setRemoteServersDefined; nothing here links it to the server list's contents.
     */
    private boolean _remoteServersDefined = false;
    /**
     * Null when the bean is built with the no-argument constructor.
     */
    private String _userName = null;

    /**
     * Leaves the privilege set empty, so every check returns false.
     */
    public PrivilegesBean()
    {
    }

    /**
     * Vendor privileges replace the defaults rather than adding to them: with defaults
     * {"UserView"} and a vendor result {"AgentView"}, only AgentView is held. A
     * VendorSpecificActionException is logged and the defaults are used instead.
     */
    public PrivilegesBean(String[] defaultPrivileges, String userName)
    {

        _userName = userName;

        String[] vendorSpecificDefaultPrivs = null;
        try
        {
            // The action's result must be a String array or null, or the cast fails with
            // ClassCastException.
            vendorSpecificDefaultPrivs = (String[]) VendorSpecificActionFactory.getInstance()
                    .getAction("vendor.default_priv_registry.action").execute(userName);
        }
        catch (VendorSpecificActionException e)
        {
            logger.error("An error occurred while performing vendor specific operation", e);
        }

        // An empty vendor array counts as no result.
        if (vendorSpecificDefaultPrivs == null || vendorSpecificDefaultPrivs.length == 0)
        {

            if (logger.isDebugEnabled())
            {
                logger.debug("Default roles were not required.");
            }

            // Null defaults leave the set empty.
            if (defaultPrivileges != null)
            {
            	// default privileges could be null
                for (int i = 0; i < defaultPrivileges.length; i++)
                    _privs.add(defaultPrivileges[i]);
            }
            
        }
        else
        {
            for (int i = 0; i < vendorSpecificDefaultPrivs.length; i++)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Adding default privilege: " + vendorSpecificDefaultPrivs[i]);
                }
                // The TreeSet discards duplicate names.
                _privs.add(vendorSpecificDefaultPrivs[i]);
            }
        }
    }

    public String getUserName()
    {
        return _userName;
    }

    public void setReadableRemoteServers(List serverNames)
    {
        // Keeps the caller's list itself, not a copy, so later changes to it show here.
        _readableRemoteServers = serverNames;
    }

    public List getReadableRemoteServers()
    {
        return _readableRemoteServers;
    }

    public void setRemoteServersDefined(boolean isDefined)
    {
        _remoteServersDefined = isDefined;
    }

    public boolean getRemoteServersDefined()
    {
        return _remoteServersDefined;
    }

    // *************************************************
    // Enterprise Related : Reporting
    // *************************************************
    public boolean isCanReadEnterpriseReportDefinitions()
    {
        // Example: a set holding only "AdminDocuments" makes edit true and therefore read true,
        // while run stays false.
        return (this.isCanRunEnterpriseReportDefinitions()
                || this.isCanEditEnterpriseReportDefinitions() || _privs.contains(PrivilegeConstants.ENTERPRISE_REPORT_DEFINITION_READ));
    }

    public boolean isCanEditEnterpriseReportDefinitions()
    {
        return (this.isCanAdminDocuments() || _privs.contains(PrivilegeConstants.ENTERPRISE_REPORT_DEFINITION_EDIT));
    }

    public boolean isCanRunEnterpriseReportDefinitions()
    {
        return _privs.contains(PrivilegeConstants.ENTERPRISE_REPORT_DEFINITION_RUN);
    }

    // *************************************************
    // Enterprise Related : WebBo
    // *************************************************
    public boolean isCanReadWebReportDefinitions()
    {
        // Web report read follows the same rule as enterprise report read.
        return (this.isCanRunWebReportDefinitions()
                || this.isCanEditWebReportDefinitions() || _privs.contains(PrivilegeConstants.WEB_REPORT_DEFINITION_READ));
    }

    public boolean isCanEditWebReportDefinitions()
    {
        return (this.isCanAdminDocuments() || _privs.contains(PrivilegeConstants.WEB_REPORT_DEFINITION_EDIT));
    }

    public boolean isCanRunWebReportDefinitions()
    {
        return _privs.contains(PrivilegeConstants.WEB_REPORT_DEFINITION_RUN);
    }
    
    // *************************************************
    // Enterprise Related : Scheduling
    // *************************************************
    public boolean isCanEditScheduleDefinitions()
    {
        // ADMIN_DOCUMENTS alone is enough to edit schedules.
        return (this.isCanAdminDocuments() || _privs.contains(PrivilegeConstants.SCHEDULE_DEFINITION_EDIT));
    }

    public boolean isCanReadScheduleDefinitions()
    {
        // Read follows from edit, and so from ADMIN_DOCUMENTS too.
        return (this.isCanEditScheduleDefinitions() || _privs.contains(PrivilegeConstants.SCHEDULE_DEFINITION_READ));
    }
    
    // *************************************************
    // Enterprise Related : Remote Reports 
    // *************************************************
    public boolean isCanReadRemoteReports()
    {
        // Read and run for remote reports are independent; neither implies the other.
        return _privs.contains(PrivilegeConstants.REMOTE_REPORT_READ);
    }

    public boolean isCanRunRemoteReports()
    {
        return _privs.contains(PrivilegeConstants.REMOTE_REPORT_RUN);
    }
    
    /**
     * Standalone check; no other privilege implies it.
     */
    public boolean isCanEditAutoDownload()
    {
        return _privs.contains(PrivilegeConstants.AUTO_DOWNLOAD_CAN_EDIT);
    }

    // *************************************************
    // Enterprise Related : Remote Documents
    // *************************************************
    public boolean isCanReadRemoteDocuments()
    {
        return _privs.contains(PrivilegeConstants.REMOTE_DOCUMENT_READ);
    }

    // *************************************************
    // Enterprise Related : Personal Documents
    // *************************************************
    public boolean isCanOwnPersonalDocuments()
    {
        return _privs.contains(PrivilegeConstants.PERSONAL_DOCUMENT_OWNS);
    }

    // *************************************************
    // Common : Vault Documents
    // *************************************************
    public boolean isCanReadVaultDocuments()
    {
        // Vault read comes from edit, from ADMIN_DOCUMENTS through edit, or from the read
        // privilege itself.
        return (this.isCanEditVaultDocuments() || _privs.contains(PrivilegeConstants.VAULT_DOCUMENT_READ));
    }

    public boolean isCanEditVaultDocuments()
    {
        return (this.isCanAdminDocuments() || _privs.contains(PrivilegeConstants.VAULT_DOCUMENT_EDIT));
    }
    
    // *************************************************
    // Common : My Prospect Documents
    // *************************************************
    public boolean isCanReadMyProspectPages()
    {
        // Same chain as vault documents: ADMIN_DOCUMENTS gives edit, and edit gives read.
        return (this.isCanEditMyProspectPages() || _privs.contains(PrivilegeConstants.MY_PROSPECT_READ));
    }

    public boolean isCanEditMyProspectPages()
    {
        return (this.isCanAdminDocuments() || _privs.contains(PrivilegeConstants.MY_PROSPECT_PAGE_EDIT));
    }
    
    // *************************************************
    // Enterprise Root Group "can edit..."
    // *************************************************
    public boolean isCanAdminDocuments()
    {
        // Base of every chained check; it does not reach the remote, mapping, user or other admin
        // checks.
        return _privs.contains(PrivilegeConstants.ADMIN_DOCUMENTS);
    }
    
    public boolean isCanEditMappings()
    {
        // This and the checks after it are single membership tests, so an edit privilege never
        // grants the matching view.
        return _privs.contains(PrivilegeConstants.MAPPING_EDIT);
    }    

    public boolean isCanViewMappings()
    {
        return _privs.contains(PrivilegeConstants.MAPPING_VIEW);
    }
    
    public boolean isCanEditAgents()
    {
        return _privs.contains(PrivilegeConstants.AGENT_EDIT);
    }
    
    public boolean isCanViewAgents()
    {
        return _privs.contains(PrivilegeConstants.AGENT_VIEW);
    }

    public boolean isCanEditUsers()
    {
        return _privs.contains(PrivilegeConstants.USER_EDIT);
    }
    
    public boolean isCanViewUsers()
    {
        return _privs.contains(PrivilegeConstants.USER_VIEW);
    }

    public boolean isCanEditEntityData()
    {
        return _privs.contains(PrivilegeConstants.ENTITY_DATA_EDIT);
    }
    
    public boolean isCanViewEntityData()
    {
        return _privs.contains(PrivilegeConstants.ENTITY_DATA_VIEW);
    }
    
    public boolean isCanEditDatasources()
    {
        return _privs.contains(PrivilegeConstants.DATASOURCE_EDIT);
    }

    public boolean isCanViewDatasources()
    {
        return _privs.contains(PrivilegeConstants.DATASOURCE_VIEW);
    }

    public boolean isCanEditHolidays()
    {
        return _privs.contains(PrivilegeConstants.HOLIDAY_EDIT);
    }

    public boolean isCanImportData()
    {
        return _privs.contains(PrivilegeConstants.DATA_IMPORT);
    }    
    
    public boolean isCanExportData()
    {
        return _privs.contains(PrivilegeConstants.DATA_EXPORT);
    }    

    
    public boolean isCanEditUdcs()
    {
        return _privs.contains(PrivilegeConstants.UDC_EDIT);
    }    

    public boolean isCanViewUdcs()
    {
        return _privs.contains(PrivilegeConstants.UDC_VIEW);
    }
    
    // Building Block for limits
    public boolean isCanViewLimits()
    {
        return _privs.contains(PrivilegeConstants.LIMITS_VIEW);
    } 
    
    public boolean isCanEditLimits()
    {
        return _privs.contains(PrivilegeConstants.LIMITS_EDIT);
    } 

    public boolean isShowAllUsers()
    {
    	return _privs.contains(PrivilegeConstants.SHOW_ALL_USERS);
    }
    
    public boolean isShowAllFolders()
    {
    	return _privs.contains(PrivilegeConstants.SHOW_ALL_FOLDERS);
    } 
    
    public boolean isCanViewEnterpriseDataAvailability() 
    {
    	return _privs.contains(PrivilegeConstants.VIEW_ENTERPRISE_DATA_AVAILABILITY);
    }
    
    /**
     * The identity text from Object.toString is followed by the privileges in sorted order and the
     * server list; the user name and the defined flag are not printed.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append(super.toString()).append(" -- \n");
        builder.append("_privs =<").append(_privs == null ? "NULL" : _privs.toString()).append(">");
        builder.append("_readableRemoteServers =<").append(_readableRemoteServers == null ? "NULL" : _readableRemoteServers.toString()).append(">");
        builder.append("\n");
        
        return builder.toString(); 
        
    }
    
    /**
     * Object.clone makes a shallow copy, so the clone shares the same privilege set and server
     * list with this bean.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}

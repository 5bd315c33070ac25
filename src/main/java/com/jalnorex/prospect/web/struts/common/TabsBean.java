package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.web.common.ejb.ConfigurationHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generator of the tabs description (items, images) and their availability
 * (enabled, disabled), based on the user's privileges and the deployment
 * configuration. It also keeps track of the selected tab.
 */
public final class TabsBean
{
    /**
     * ArrayList of Tab objects.
     */
    private ArrayList _tabs;

    /**
     * The one selected tab.
     */
    private Tab _selectedTab;
    
    private Log _log;
    
    /**
     * Constructor.  It creates the object with no tabs selected.
     *
     * @param  pvBean User's privileges bean.
     */
    public TabsBean(PrivilegesBean pvBean)
    {
        _log = LogFactory.getLog(this.getClass());
        
        // Tabs are appended in display order: Splash, MyProspect, Reporting, Browse, Monitor,
        // Enterprise, Preferences, Tools, each only if its own condition holds.
        _tabs = new ArrayList();
        
        //----------------------------------------------- create 'Splash' tab...
        Tab splash = new Tab("Splash");
        
        // The Splash tab is built either way but added to the list only when the deployment
        // enables it.
        if( DeploymentProps.isSplashTabAvailable() )
            _tabs.add(splash);
        
        //---------------------------------------- create 'MyProspect' tab and items...
        if( pvBean.isCanReadMyProspectPages() ){

            // This tab's display name comes from the deployment properties, so it can differ from
            // its id "MyProspect".
            Tab myProspect = new Tab
            (
                "MyProspect", 
                DeploymentProps.getMyProspectName()
            );

            myProspect.add(new TabItem(
                    "favorite")
            );

            myProspect.add(new TabItem(
                    "new page")
            );

            myProspect.add(new TabItem(
                    "open page")
            );

            myProspect.add(new TabItem(
                    "delete page")
            );

            // Only this item gets a help target taken from the deployment properties; the other
            // items are built from their label alone.
            myProspect.add(new TabItem(
                    "myprospect help", DeploymentProps.getMyProspectHelp())
            );
            _tabs.add(myProspect);
        }

        //------------.. create the 'Reporting' tab and items ...

        Tab reporting = new Tab("Reporting");
            
        reporting.add(new TabItem(
                "define report")
        );

        reporting.add(new TabItem(
                "open report")
        );

        reporting.add(new TabItem(
                "delete report")
        );

        reporting.add(new TabItem(
                "define report group")
        );

        reporting.add(new TabItem(
                "open report group")
        );

        reporting.add(new TabItem(
                "delete report group")
        );

        reporting.add(new TabItem(
                "new schedule")
        );

        reporting.add(new TabItem(
                "open schedule")
        );

        reporting.add(new TabItem(
                "delete schedule")
        );

        reporting.add(new TabItem(
                "reporting help")
        );

        _tabs.add(reporting);

        
        
        //------------.. create the 'Browse' tab and items ...
        Tab browse = new Tab("Browse");
        
        // Browse items depend on privileges, so the tab can end up holding only "remote servers"
        // and "browse help".
        if( pvBean.isCanOwnPersonalDocuments() ){
            
            browse.add(new TabItem(
                    "personal documents")
            );
        }
        
        if( pvBean.isCanReadVaultDocuments() ){
            
            browse.add(new TabItem(
                    "vault")
            );
        }

        browse.add(new TabItem(
                "remote servers")
        );

        browse.add(new TabItem(
                "browse help")
        );

        _tabs.add(browse);

        
        
        //------------.. create the 'Monitor' tab and items ...

        Tab monitor = new Tab("Monitor");
        
        monitor.add(new TabItem(
                "jobs")
        );

        monitor.add(new TabItem(
                "tasks")
        );

        monitor.add(new TabItem(
                "monitor help")
        );

        _tabs.add(monitor);

        
        
        //------------.. create the 'Enterprise' tab and items ...
        try
        {
            // check configuration
            if (ConfigurationHelper.isEnterpriseConfig()) {
                
                _log.debug("Enterprise tab is enabled.");
                
                // Enterprise items are always listed once the configuration allows the tab, but
                // each is enabled or disabled by privileges instead of being left out.
                Tab enterprise = new Tab
                (
                    "Enterprise"
                );
                
                TabItem ti = null;
                
                ti = new TabItem("data availability");
                ti.setEnabled(pvBean.isCanViewEnterpriseDataAvailability());
                enterprise.add(ti);
                
                ti = new TabItem("hierarchy manager");
                // Either edit or view rights enable the item, so a view-only user still reaches
                // it.
                ti.setEnabled(pvBean.isCanEditMappings() || pvBean.isCanViewMappings());
                enterprise.add(ti);
                
                ti = new TabItem("udc promotion");
                ti.setEnabled(pvBean.isCanEditUdcs() || pvBean.isCanViewUdcs());
                enterprise.add(ti);
                
                ti = new TabItem("instance editor");
                ti.setEnabled(pvBean.isCanEditEntityData() || pvBean.isCanViewEntityData());
                enterprise.add(ti);
                
                // The help item never has setEnabled called, so it keeps whatever state TabItem
                // starts with.
                ti = new TabItem("E2E help");
                enterprise.add(ti);
                
                _tabs.add(enterprise);
            }
            else {
                _log.debug("Enterprise tab is disabled.");
            }
        }
        catch (Exception ex) {
            
            // A failing configuration check is printed and swallowed, so the Enterprise tab is
            // silently left out and the remaining tabs are still built.
            ex.printStackTrace();
        }
        
        
        //------------.. create the 'Preferences' tab ...
        
        if( pvBean.isCanOwnPersonalDocuments() || pvBean.isCanReadVaultDocuments() )
        {
            // Preferences appears only for users who can own personal documents or read vault
            // documents, the same privileges that fill the Browse items.
            Tab preferences = new Tab("Preferences");
            
            _tabs.add(preferences);
        }
        
        
        //------------.. create the 'Tools' tab ...

        Tab tools = new Tab("Tools");

        _tabs.add(tools);
    }

    /**
     * Gets the selected tab.
     *
     * @return  The selected tab.  The tab will be null if the tab hasn't been
     *          set yet.
     */
    public Tab getSelectedTab()
    {
        // Stays null until setTabSelected succeeds, because the constructor selects nothing.
        return _selectedTab;
    }


    /**
     * Sets the tab that'll become selected.
     *
     * @param  name  The name of the tab to be, and the ID within the list of
     *               tabs that describe all the tabs.
     *
     * @return  Whether or not we're able to select a new tab.  If the tab
     *          in question is already selected, then simply do nothing and
     *          return false.
     */
    boolean setTabSelected(String name)
    {
        //make sure we're not trying to select a blank or null tab
        if(name==null || name.length()==0){

            // Blank or null names leave the current selection and every image name untouched.
            return false;
        }

        //see if the tab we're trying to select is already selected, and if it is, then simply return
        if(_selectedTab != null && name.equals(_selectedTab.getTabName())){

            // Here the check compares against the tab name, while the loop below matches on the
            // tab id ignoring case; a name that differs from the id only in case does not stop
            // early.
            return false;
        }


        //whether a tab matching the name was found and selected
        boolean selected = false;

        //loop through the items to set their image names
        Iterator it = _tabs.iterator();
        // Every tab's image is reset on each call: the match gets "<name>.gif" and the rest
        // "<name>_h.gif", with the name lower-cased. For example, "Browse" becomes
        // images/tabs/browse.gif.
        while(it.hasNext()){

            //get the next tab that we're dealing with
            Tab tab = (Tab) it.next();

            //test the tab to see if it is the one to be selected
            if( tab.getTabId().equalsIgnoreCase(name) ){

                tab.setImageName("images/tabs/"+ tab.getTabName().toLowerCase() +".gif");
                // If no id matches, the old _selectedTab is kept while all images switch to the
                // highlighted form, and false is returned.
                _selectedTab = tab;
                selected = true;
            }

            //if not, then use its highlighted image representation
            else {

                tab.setImageName("images/tabs/"+ tab.getTabName().toLowerCase() +"_h.gif");
            }
        }

        //now return whether or not we're able to select a new tab
        return selected;
    }

    /**
     * Gets the List of Tab objects associated with all the tabs.
     *
     * @return  The List of Tab objects.
     */
    public ArrayList getTabs()
    {
        // Returns the live list, so any change a caller makes also changes this bean's tabs.
        return _tabs;
    }
    
}

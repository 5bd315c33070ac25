/*
 * Struts form bean holding the state for viewing and acting on the selected monitor items, stored
 * in the session as "viewPageBean". It carries the target server, monitor type, selection, a job
 * and task lookup map, and the login inputs. Struts calls reset on each request before it fills in
 * the fields, and validate checks the credentials only for a Login submit. setSelectedList asks
 * the AbsTab for the monitor type to build both the item list and the user list that needs
 * authentication, so the monitor type must be set first.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AuthenServer;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AuthenUserList;
import com.jalnorex.prospect.web.monitor.cache.service.helper.HistoryInfo;
import com.jalnorex.prospect.web.monitor.cache.service.helper.JobTaskId;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitButton;
import com.jalnorex.prospect.web.monitor.cache.service.helper.TaskInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public final class ViewPageBean extends ActionForm {    

  private Server _server;
  private String _monitorType;
  /**
   * Starts as an empty array, so selection-length checks work before anything is selected.
   */
  private String[] _selectedItems = new String[0];
  private List   _list;
  private int _viewActionType;         
  private String _outString;
  /**
   * Kept as a string because it is the key used to look up entries in _jobTask.
   */
  private String TaskId;
  private TaskInfo _taskInfo;
  private HistoryInfo _historyInfo;
  private Map _jobTask;
  private boolean _terminate;

  private String _authSubmitButton;
	private String _userName;
	private String _password;
	private AuthenUserList _willAuthenUserList;
	private boolean _authenticated;
	
  /**
   * Maps a data source name to its AuthenServer, for as long as this bean lives.
   */
  private Map _cachedServerList = new HashMap();
  
  private boolean _showPleaseWait;
  private String _urlString;
  
  public void reset(ActionMapping mapping, HttpServletRequest request) {    
    _userName = null;
    // Setting the button to "noValue" makes validate skip the login checks unless the request
    // supplies a button value. The password is not cleared here, so an earlier value remains.
    _authSubmitButton ="noValue";
    _historyInfo = null;
    _jobTask = null;
  }
    
  public ActionErrors validate(ActionMapping mapping,
          HttpServletRequest request) {
    ActionErrors errors = new ActionErrors();    
    SubmitButton authSubmitBtn = SubmitButton.getType(_authSubmitButton);      
      
    if (authSubmitBtn == SubmitButton.Login) {
        // A null or empty value gives the same message. For example, userName "" with password
        // null yields one error under each key.
        if (_userName == null) {
            errors.add("userName",
                       new ActionMessage("monitor.userName.required",_userName));
        }
        
        else if (_userName.length() == 0) {
            errors.add("userName",
                       new ActionMessage("monitor.userName.required",_userName));
        }
        
        if (_password == null) {
            errors.add("password",
                       new ActionMessage("monitor.password.required",_password));
        }
        
        else if (_password.length() == 0) {
            errors.add("password",
                       new ActionMessage("monitor.password.required",_password));
        }
        
    }
    return errors;
  }
  
  public Server getServer() {return _server;}
  
  public void setServer(Server server) {_server = server;}
  
  public String getMonitorType() {return _monitorType;}
  
  public void setMonitorType(String type) {_monitorType = type;}

  public String[] getSelectedItems() {return _selectedItems;}
  
  public void setSelectedItems(String[] selectedItems) {_selectedItems = selectedItems;}
  
  public int getViewActionType() {return _viewActionType;}
  
  public void setViewActionType(int viewActionType) {_viewActionType = viewActionType;}
 
  public String getOutputString() {return _outString;}
  
  public void setOutputString(String outputString) {_outString= outputString;}
  
  /**
   * Task and history info are read and written under the bean's lock, unlike the other fields.
   */
  public synchronized TaskInfo getTaskInfo() {return _taskInfo;}
  
  public synchronized void setTaskInfo(TaskInfo taskInfo) {_taskInfo = taskInfo;}
  
  public String getTaskId() {return TaskId;}
  
  /**
   * Turns the int into the string key. For example, 7 becomes "7", which getJobId and getJobTaskId
   * then look up.
   */
  public void setTaskId(int taskId) {TaskId = Integer.toString(taskId);}
  
  public synchronized HistoryInfo getHistoryInfo() {return _historyInfo;}
  
  public synchronized void setHistoryInfo(HistoryInfo historyInfo) {_historyInfo = historyInfo;}
  
  public String getJobId() {
  	// Needs setJobTask to have run since the last reset, which sets the map to null. Returns ""
  	// when the map has no entry for TaskId.
  	if (_jobTask.get(TaskId) != null){
  	  return ((JobTaskId)_jobTask.get(TaskId)).getJobId();
		} else {
			return "";
		}
  }
    
  public JobTaskId getJobTaskId() {
  	
		// Returns null both when there is no map and when TaskId has no entry.
		if (_jobTask == null){
		  return null;
		} 
		
		return (JobTaskId)_jobTask.get(TaskId);
  }
  
  public void setJobTask(Map jobTask) {_jobTask = jobTask;}
  
  public WmDataSourceValue getDataSource() {
    // Builds a new value object from the name, host and port of the server's data source, so the
    // server must be set.
    WmDataSourceValue ds = new WmDataSourceValue();
    ds.setName(_server.getDataSource().getName());
    ds.setHostName(_server.getDataSource().getHostName());
    ds.setFxDsPort(_server.getDataSource().getFxDsPort());
    return ds;
  }
  
  public boolean isTerminate() {return _terminate;}
  
  public void setTerminate(boolean terminate) {_terminate = terminate;}
  
  public String getAuthenSubmitBtn() {return _authSubmitButton;}
  
  public String getPassword() {return _password;}
    
  public String getUserName() {return _userName;}
  
  public void setAuthenSubmitBtn(String authenSubmitBtn) {_authSubmitButton = authenSubmitBtn;}
  
  public void setPassword(String password) {_password = password;}
  
  public void setUserName(String userName) {_userName = userName;}
  
  public List getSelectedList() {return _list;}
  
	public void setSelectedList() {
	  // The item list is built before the user list, and both come from a fresh AbsTab for the
	  // current _monitorType.
	  _list = AbsTab.create(_monitorType).getSelectedList(this);
	  setWillAuthenUserList();
	}
	
	public AuthenUserList getWillAuthenUserList() {return _willAuthenUserList;}
  
	private void setWillAuthenUserList() {
	  _willAuthenUserList = AbsTab.create(_monitorType).getWillAuthenUserList(this);
	}

	public String getAuthenUserName() {
	  // Valid only after setSelectedList has filled _willAuthenUserList.
	  return _willAuthenUserList.getAuthenUserName();
	}
  
	public boolean isAuthenticated() {return _authenticated;}

	public void setAuthenticated(boolean authenticated) {_authenticated = authenticated;}

	// One AuthenServer per data source, created on first request
	public AuthenServer getAuthenServer(String datasourceName) {
	  // The first call for a name creates the server, and later calls with the same name return
	  // that same instance.
	  if (!_cachedServerList.containsKey(datasourceName)){
	    _cachedServerList.put(datasourceName, new AuthenServer(datasourceName));
	  }
	  return (AuthenServer)_cachedServerList.get(datasourceName);
	}
	
	public boolean isShowPleaseWait() {return _showPleaseWait;}

	public void setShowPleaseWait(boolean showPleaseWait) {_showPleaseWait = showPleaseWait;}
	
	public String getUrlString() {return _urlString;}
	 
	public void setUrlString(String id,String idType,String status,String jobId,String taskNo) {
	  // Values are joined as given. For example, ("12","J","R","5","1") gives
	  // "ViewAction.do?Id=12&IdType=J&IdStatus=R&JobId=5&TaskNo=1".
	  _urlString = "ViewAction.do?Id=" + id + "&IdType=" + idType + "&IdStatus=" + status + "&JobId=" + jobId + "&TaskNo=" + taskNo;
	  System.out.println("================= url = " + _urlString);
	}	
}

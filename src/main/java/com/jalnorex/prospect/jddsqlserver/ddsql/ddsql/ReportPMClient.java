package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.xml.WmXMLResponse;

/**
 * ReportPMClient class. This allows a show task to 
 * communicate progress to the wmpm into which it logs 
 * and show output files, etc.
 */
public class ReportPMClient
{
	Messenger _messenger;
	
	public ReportPMClient(String wmpm, int taskId)
	 throws Exception
	{
		_messenger = null;
		
		// The argument has the form "port@host". idx > 0 requires a non-empty port, so a missing
		// or leading '@' throws.
		int idx = wmpm.indexOf('@');
		if (idx > 0)
		{
			int port = Integer.parseInt(wmpm.substring(0, idx));
			String host = wmpm.substring(idx + 1, wmpm.length());
			_messenger = new Messenger(host, port);
			
			// connect self to wmpm from argument
			String msg = "<CONNECT Type=\"transient\" Process=\"trg\" Pid=\"" + pid()
				+ "\" TaskId=\"" + taskId + "\"/>";
			
			// The CONNECT reply is read and parsed before the constructor returns, so any failure
			// surfaces here.
			processMessage(msg);
		}
		else
			throw new Exception("ReportPMClient failed connecting to: " + wmpm);
	}
	
	/**
	 * Process message here and check for exception.
	 * 
	 * @param msg
	 * @throws Exception
	 */
	private void processMessage(String msg)
		throws Exception
	{
		if (_messenger != null)
		{
			_messenger.send(msg);
			WmXMLResponse.getResponse(_messenger.readAsString());
		}
		else
		   throw new Exception("ReportPMClient not connected to wmpm!");
	}
	
	public void setReportName (String name)
		throws Exception
	{
		// escape the name for use as an XML attribute value
		String escapedName = (name == null) ? null
			: name.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
		// Unlike processMessage, no reply is read, and the call is a silent no-op once closed.
		String msg = "<COMMAND Type=\"Name\" Report=\"" + escapedName + "\"/>";
		if (_messenger != null)
			_messenger.send(msg);
	}

	public void close()
	{
		if (_messenger != null)
		{
			_messenger.closeSocket();
			// Clearing the messenger makes close safe to repeat.
			_messenger = null;
		}
	}
	
	public int pid()
	{
		// use invalid pid, as we are not a process in PM.
		return 99999;
	}
}

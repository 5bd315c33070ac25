/*
 * Holds what is known about one runnable report (id, type, processor descriptor, writer,
 * definition, file names, counts and a lifecycle state string) and drives that report through
 * processing and cancellation. The canceled, running, completed and failed setters also publish a
 * status message through RunnableReportStateMsg.post, while the other state setters only change
 * the field. Posting, processing and every cancellation call look up the primary key, so
 * setPrimaryKey must run first or they throw IllegalStateException. Cancellation goes through
 * CancellingRepositorySingleton, keyed by that primary key.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.prospect.rpcontroller.RPCancellable;
import com.jalnorex.prospect.rpcontroller.ReportCancelledException;
import com.jalnorex.prospect.rpcontroller.ReportDefinition;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.ReportProcessingException;
import com.jalnorex.prospect.rpcontroller.ReportProcessorDescriptor;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.ReportWriter;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportCanceledMsg;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportCompletedMsg;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportFailedMsg;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportRunningMsg;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportStateMsg;

import java.util.List;

public class RunnableReportValueImpl
implements RunnableReportValue
{
	private static final long serialVersionUID = 8328314762794559744L;

	public RunnableReportValueImpl(String reportId, ReportType reportType, ReportProcessorDescriptor reportProcessorDescriptor)
	{
		_reportType = reportType;		
		_reportProcessorDescriptor = reportProcessorDescriptor;
		_reportId = reportId;	
	}
	
	public String getReportId()
	{
		return _reportId;
	}
	
	public ReportType getReportType()
	{
		return _reportType;
	}
	
	/**
	 * Throws instead of returning null, so every key-based call (state messages, processing,
	 * cancellation) needs the key set beforehand.
	 */
	public RunnableReportPK getPrimaryKey()
	{
		if(_key == null)throw new IllegalStateException("Report has not been registered");
		return _key;
	}
	
	public void setPrimaryKey(RunnableReportPK newPK)
	{
		_key = newPK;
	}
	
	public ReportProcessorDescriptor getReportProcessorDescriptor()
	{
		return _reportProcessorDescriptor;
	}
	
	public void setReportWriter(ReportWriter writer)
	{
		_reportWriter = writer;
	}
	
	/**
	 * File names from the definition only fill gaps, so a log or spool name set earlier through
	 * setReportLogFile or setReportSpoolFile is kept. A null definition clears the stored
	 * definition but leaves both names unchanged.
	 */
	public void setReportDefinition(ReportDefinition definition)
	{
		_reportDefinition = definition;
		if(_reportDefinition == null)return;
		
		if(_reportLogFile == null)
		{
			_reportLogFile = _reportDefinition.getLogFile();
		}
		
		if(_reportSpoolFile == null)
		{
			_reportSpoolFile = _reportDefinition.getSpoolFile();
		}
	}

	public ReportDefinition getReportDefinition()
	{
		return _reportDefinition;
	}

	public ReportWriter getReportWriter()
	{
		return _reportWriter;
	}

	public String getReportLogFile()
	{
		return _reportLogFile;
	}
	public void setReportLogFile(String name)
	{
		_reportLogFile = name;
	}

	public String getReportSpoolFile()
	{
		return _reportSpoolFile;
	}
	public void setReportSpoolFile(String name)
	{
		_reportSpoolFile = name;
	}	
	
	public void setTableCount(int tableCount)
	{
		_tableCount = tableCount;
	}
	
	public int getTableCount()
	{
		return _tableCount;
	}
	
	public void setColumnCount(int columnCount)
	{
		_columnCount = columnCount;
	}

	public int getColumnCount()
	{
		return _columnCount;
	}
	
	public void setReportAttributes(int attributeMask)
	{
		_reportAttributes = attributeMask;
	}

	public int getReportAttributes()
	{
		return _reportAttributes;
	}
	
	public void setReportDBStats(List dbStats)
	{
		_reportDBStats = dbStats;
	}
	
	public List getReportDBStats()
	{
		return _reportDBStats;
	}

	/**
	 * Each test puts the literal first, so the initial null state makes every test return false
	 * rather than throw.
	 */
	public boolean isCreated()
	{
		return "created".equals(_state);
	}
	public boolean isRunning()
	{
		return "running".equals(_state);
	}
	public boolean isTranslated()
	{
		return "translated".equals(_state);
	}
	public boolean isExecuting()
	{
		return "executing".equals(_state);
	}
	public boolean isCompleted()
	{
		return "completed".equals(_state);
	}
	public boolean isCanceled()
	{
		return "canceled".equals(_state);
	}
	public boolean isFailed()
	{
		return "failed".equals(_state);
	}

	public String getState()
	{
		return _state;
	}
	public void setState(String state)
	{
		_state = state;
	}

	/**
	 * Translated, executing and created changes are not posted, unlike canceled, running,
	 * completed and failed.
	 */
	public void setTranslated()
	{
		setState("translated");
	}
	public void setExecuting()
	{
		setState("executing");
	}
	public void setCanceled()
	{
		// The state changes before the message is built, so if no key is registered, getPrimaryKey
		// throws after _state has already been updated.
		setState("canceled");
		RunnableReportStateMsg.post(new RunnableReportCanceledMsg(getPrimaryKey()));
	}

	public void setRunning()
	{
		setState("running");
		RunnableReportStateMsg.post(new RunnableReportRunningMsg(getPrimaryKey()));		
	}
	public void setCreated()
	{
		setState("created");
	}
	public void setCompleted()
	{
		setState("completed");
		RunnableReportStateMsg.post(new RunnableReportCompletedMsg(getPrimaryKey()));		
	}
	public void setFailed()
	{
		setState("failed");
		RunnableReportStateMsg.post(new RunnableReportFailedMsg(getPrimaryKey()));		
	}
	

	/**
	 * Marks the report cancel-pending in the shared repository. If the repository returns a
	 * registered canceller for this key, it is told to cancel; on null, nothing more is done here.
	 */
	public void cancel()
	throws ReportOperationException
	{
		RPCancellable canceler = setCancelPending();
		if(canceler != null)
		{
			canceler.cancel();
		}
		
	}

	public void processReport()
	throws ReportCancelledException, ReportProcessingException
	{
		ReportProcessorDescriptor descriptor = getReportProcessorDescriptor();
		try
		{
			// Resolves the processor session from the descriptor's JNDI home name and hands it
			// only the primary key.
			RegisteredReportProcessorSessionProxy proxy = RegisteredReportProcessorSessionProxy.makeProxy(descriptor.getJNDIHomeName());
			proxy.processReport(getPrimaryKey());
		}
		catch(ReportProcessingException e)
		{
			throw e;
		}
		catch(ReportCancelledException cancel_exc)
		{
			throw cancel_exc;
		}
		catch(Exception excBase)
		{
			// The two declared exceptions pass through unchanged above; anything else, such as a
			// failure creating the proxy, is wrapped as a ReportProcessingException.
			throw new ReportProcessingException("While processing report", excBase);
		}
	}

	/**
	 * Removes this report's entry from the shared cancel repository.
	 */
	public void clearCancellable()
	{
		CancellingRepositorySingleton.removeKey(getPrimaryKey());
	}

	/**
	 * Registers the object that cancel() will call for this key; the boolean comes straight from
	 * the repository.
	 */
	public boolean setCancellable(RPCancellable canceller)
	{
		return CancellingRepositorySingleton.setCancellable(getPrimaryKey(), canceller);
	}

	private RPCancellable setCancelPending()
	{
		return CancellingRepositorySingleton.setPending(getPrimaryKey());
	}

	private String _reportId;
	private ReportType _reportType;
	private RunnableReportPK _key;
	private ReportProcessorDescriptor _reportProcessorDescriptor;
	private ReportWriter _reportWriter;
	private ReportDefinition _reportDefinition;

	private String _reportLogFile = null;
	private String _reportSpoolFile = null;
	/**
	 * Starts null, so no isX test is true until a state setter runs.
	 */
	private String _state = null;
	private int _tableCount;
	private int _columnCount;
	/**
	 * Bit mask stored as given; no bits are interpreted here.
	 */
	private int _reportAttributes;
	private List _reportDBStats;


}

/*
 * Keeps a record per thread name of which SelectStatement objects had calls logged, and after each
 * logged call serializes that thread's collection to a file. logReport must run first on a thread:
 * it creates the thread's record with its log file name and drops records idle for over an hour.
 * registerMethodCall then appends a CallInfo to the statement's entry and rewrites the whole file.
 * Both static methods synchronize on the class, which guards the shared static maps.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.inspector;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SelectStatementInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and not cleared in this class, so once a name is taken it stays
	 * reserved.
	 */
	public static HashSet uniqueNames = new HashSet();
	
	/**
	 * Whether statement method calls should be logged, controlled by a system property.
	 */
	public static boolean logMethodCalls()
	{
		return Boolean.getBoolean("com.ibm.tnpmw.reporting.logstmtcalls");
	}
	
	List callInfos = null;
	String name;
	private static HashMap threadToReport = new HashMap();
	
	/**
	 * Makes the name unique against uniqueNames by appending -1, -2 and so on to the original
	 * name: if "q" and "q-1" are taken, the result is "q-2".
	 */
	public SelectStatementInfo (String name)
	{
		String test = name;
		int x = 1;
		while(uniqueNames.contains(name))
		{
			name = test + "-" +x;
			++x;
		}
		uniqueNames.add(name);
		this.name = name;
		callInfos = new ArrayList();
	}
	
	public static synchronized void logReport(String logFileName)
	{
		String threadId = Thread.currentThread().getName();
		// The suffix is appended straight to the given name, so "out." becomes "out.rpt".
		logFileName = logFileName + "rpt";
		ReportInfoPerThread threadInfo = new ReportInfoPerThread(threadId, logFileName, new Date());
		threadToReport.put(threadId, threadInfo);
		// grab map that can have multiple threads
		Iterator it = threadToReport.keySet().iterator();
		// Expired keys are gathered first and removed afterwards, because removing from the map
		// while iterating its key set would fail.
		ArrayList toRemove = new ArrayList();
		Date now = new Date();
		while(it.hasNext())
		{
			String key = (String) it.next();
			ReportInfoPerThread oldInfo = (ReportInfoPerThread) threadToReport.get(key);
			if(now.getTime() - oldInfo.lastAccessed.getTime() > 3600000)
			{
				// an hour has gone by since last access
				toRemove.add(key);
			}
		}
		it = toRemove.iterator();
		while(it.hasNext())
		{
			String key = (String)it.next();
			threadToReport.remove(key);
		}
	}
	
	public static synchronized void registerMethodCall(SelectStatement stmt, String info)
	{
		CallInfo callInfo = new CallInfo(info);
		String threadId = Thread.currentThread().getName();
		// Null unless logReport ran earlier on a thread with this name; in that case the next line
		// throws NullPointerException.
		ReportInfoPerThread threadInfo = (ReportInfoPerThread)threadToReport.get(threadId);
		
		SelectStatementInfo select = (SelectStatementInfo) threadInfo.selectStatementCalls.get(stmt);
		if(select == null)
		{
			select = new SelectStatementInfo(stmt.getName());
			threadInfo.selectStatementCalls.put(stmt, select);
		}
		select.callInfos.add(callInfo);
		writeObject(threadInfo.selectStatementCalls);
	}

	private static void writeObject(HashMap stmtLogger)
	{
		try
		{
			int x = 1;
			if(x == 0)
			{
				return;
			}
			String threadId = Thread.currentThread().getName();
			String logFileName = ((ReportInfoPerThread)threadToReport.get(threadId)).logFileName;
			// Overwrites the file on each call with the full list of this thread's
			// SelectStatementInfo values; I/O errors are printed, not thrown.
			FileOutputStream fos = new FileOutputStream(logFileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			ArrayList outArray = new ArrayList(stmtLogger.values());
			oos.writeObject(outArray);
			oos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public List getCallInfos()
	{
		return callInfos;
	}

	public void setCallInfos(List callInfos)
	{
		this.callInfos = callInfos;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	

}

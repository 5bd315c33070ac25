/*
 * Records a free-text info string with the name and printed stack of the method two frames above
 * its constructor, so they can be serialized later; toString joins the info and the trace.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.inspector;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;

public class CallInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	StackTraceElement [] stackTrace = null;
	String methodName = "";
	String stackTraceStr = "";
	private String info;
	
	public CallInfo(String info)
	{
		this.info = info;
		ByteArrayOutputStream backingArray = new ByteArrayOutputStream();
		Exception e = new IllegalStateException("Hi");
		// Frame 0 is this constructor and frame 1 its direct caller, so index 2 is the caller's
		// caller.
		methodName = e.getStackTrace()[2].getMethodName();
		e = new IllegalStateException("Hi");
		e.printStackTrace(new PrintStream(backingArray));
		stackTraceStr = backingArray.toString();
		// Drops the exception header line and the two innermost frames, so the text starts at that
		// same frame.
		for(int x = 0; x<3; ++x)
		{
			stackTraceStr = stackTraceStr.substring(stackTraceStr.indexOf("\n") + 1);
		}
	}
	
	public String toString()
	{
		return info + "\n" + stackTraceStr;
	}
	public String getInfo()
	{
		return info;
	}
	public void setInfo(String info)
	{
		this.info = info;
	}
	public String getMethodName()
	{
		return methodName;
	}
	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}
	public String getStackTraceStr()
	{
		return stackTraceStr;
	}
	public void setStackTraceStr(String stackTraceStr)
	{
		this.stackTraceStr = stackTraceStr;
	}
	
	
}

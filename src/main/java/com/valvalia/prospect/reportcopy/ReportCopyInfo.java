/*
 * Plain holder for one report row: the task, report and file ids plus the report name and the path
 * of its stored file. copyReports in ReportCopyImpl reads only the name, to build the destination
 * file name, and the file path, to find the source and detect zips.
 */
package com.valvalia.prospect.reportcopy;

public class ReportCopyInfo
{
	int _taskId;
	int _reportId;
	int _fileId;
	String _name;
	String _filepath;

	public String
	getName()
	{
		return _name;
	}

	public void
	setName(String name)
	{
		_name = name;
	}

	public int
	getFileId()
	{
		return _fileId;
	}

	public void
	setFileId(int fileId)
	{
		_fileId = fileId;
	}

	public String
	getFilepath()
	{
		return _filepath;
	}

	public void
	setFilepath(String filepath)
	{
		_filepath = filepath;
	}

	public int
	getReportId()
	{
		return _reportId;
	}

	public void
	setReportId(int reportId)
	{
		_reportId = reportId;
	}

	public int
	getTaskId()
	{
		return _taskId;
	}

	public void
	setTaskId(int taskId)
	{
		_taskId = taskId;
	}
}

/*
 * Builds localized errors for bad report-access parameters. The constructors are private, so
 * instances come only from the static factories, and each factory pairs a fixed message key with
 * the offending value turned into text. The factories return the exception rather than throwing
 * it, so a caller writes throw BadParamException.taskId(id).
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;

public class BadParamException extends LocalizedException
{
  /**
   * Message key only, with no arguments; nullPassword is the one factory that uses it.
   */
  private BadParamException(String msgKey)
  {
    super(msgKey);
  }

  private BadParamException(String msgKey,String arg1)
  {
    super(msgKey,arg1);
  }

  private BadParamException(String msgKey,String arg1,String arg2)
  {
    super(msgKey,arg1,arg2);
  }

  public final static BadParamException taskId(int id)
  {
    // The int id is passed on as text, e.g. id 17 becomes the argument "17"; the other int
    // factories do the same.
    return new BadParamException("report.access.bad_task_id",Integer.toString(id));
  }
  public final static BadParamException documentId(int id)
  {
    return new BadParamException("report.access.bad_document_id",Integer.toString(id));
  }
  public final static BadParamException reportResultId(int id)
  {
    return new BadParamException("report.access.bad_report_result_id",Integer.toString(id));
  }
  public final static BadParamException noSuchTask(int id)
  {
    return new BadParamException("report.access.no_such_task",Integer.toString(id));
  }
  public final static BadParamException jobId(int id)
  {
    return new BadParamException("report.access.bad_job_id",Integer.toString(id));
  }

  public final static BadParamException taskList(String list)
  {
    return new BadParamException("report.access.bad_task_list",list);
  }

  public final static BadParamException jobList(String list)
  {
    return new BadParamException("report.access.bad_job_list",list);
  }

  public final static BadParamException noJobTasks(int jobId)
  {
    return new BadParamException("report.access.no_job_tasks",Integer.toString(jobId));
  }

  public final static BadParamException dataSource(String name)
  {
    // A null name is replaced by the literal text "NULL", so the message still gets an argument;
    // userName below does the same.
    return new BadParamException("report.access.bad_datasource",(name==null)?"NULL":name);
  }

  public final static BadParamException unknownRemoteUser(String datasourceName, String userName)
  {
    // Arguments go user name first and data source name second, the reverse of the parameter
    // order, so the user name is the first message argument.
    return new BadParamException("report.access.unknown_remote_user",userName,datasourceName);
  }

  public final static BadParamException userName(String userName)
  {
    return new BadParamException("report.access.bad_user_name",(userName==null)?"NULL":userName);
  }

  public final static BadParamException nullPassword()
  {
    return new BadParamException("report.access.null_password");
  }
}

package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.BaseAction;

/**
 * Base of the actions that open or delete a stored document chosen on a private/public folder
 * page (report definitions, schedules, remote report definitions).
 */
public abstract class OpenDeleteAction extends BaseAction {
}

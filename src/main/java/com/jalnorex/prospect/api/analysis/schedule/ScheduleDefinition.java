package com.jalnorex.prospect.api.analysis.schedule;

import com.jalnorex.prospect.api.document.Document;

/** The ScheduleDefinition base document which represents the most
 *  generic schedule definition.
 */
public class ScheduleDefinition extends Document {
}

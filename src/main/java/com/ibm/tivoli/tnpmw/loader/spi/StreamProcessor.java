/*
 * Declares a task that is fed values by base metric name and group id, and returns file data
 * through getData.
 */
package com.ibm.tivoli.tnpmw.loader.spi;

import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.multithreading.Task;

public interface StreamProcessor extends Task {

	void setData(String baseMetricName,
			int groupId, String value);

	
	FileData getData();
	
}

/*
 * Declares a task that receives file data under a string id and can finalize before shutdown.
 */
package com.ibm.tivoli.tnpmw.loader.spi;

import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.multithreading.Task;

public interface FileDataHandler extends Task {

	void setData(String id,FileData fileData);
	
	void finalizeBeforeShutdown();
}

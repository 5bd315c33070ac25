package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.LoaderFlowControl;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.spi.StreamProcessor;

/**
 * Restarts processing of the same file from the stream processor, keeping loader name and task id
 * so profiling stays on one task.
 */
public class ReParseHandler extends AbstractHandler {
	protected static final LoaderLogger logger = LoaderLogger.getLogger(ReParseHandler.class);
	
	/**
	 * Processes the file again with the stream processor obtained for it from the flow control.
	 */
	@Override
	public void execute() {
		logger.debug("ReParseHandler started");

		String fileName = fileData.getName();
        StreamProcessor processor = LoaderFlowControl.getProcessor(this, fileName);
        processor.setData(this.loaderName, this.taskId, fileName);
        processor.execute();
	}
}

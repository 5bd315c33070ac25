package com.jalnorex.prospect.api.impl.util;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.log4j.Logger;

public class ResourceHelper
{
		/** Logger for this class */
	private static final Logger _logger = LogHelper.getLogger(ResourceHelper.class);

	/**
	 * Load a resource from the Classpath and return it as a String object.
	 * Do not use this for binary resources, because it assumes that the resource is in text format.
	 *
	 * @param resourceName The relative name of the resource located on the classpath,
	 *     ie. "com/valvalia/citcm/foundation/webdriver/history/screenshots/screenshot.gif"
	 * @return String contents of the resource, or an empty string if not loaded
	 */
	public static String getClasspathResourceAsString(String resourceName)
	{
		// Get an input stream initialized for the resource_name
		InputStream resourceStream = ResourceHelper.class.getClassLoader().getResourceAsStream(resourceName);
		// A missing resource yields an empty string rather than null, so callers cannot tell it
		// from an empty file.
		if (resourceStream == null)
		{
			_logger.warn("Resource '" + resourceName + "' was not be found on Classpath.");
			return "";
		}

		// Open a buffered reader on the stream and read it out to the end
		try
		{
            // available() counts bytes, so the buffer may be larger than the number of characters read.
			int numberOfBytesInFile = resourceStream.available();
			// The reader uses the platform default charset, so non-ASCII text decodes differently
			// across machines.
			Reader resourceReader = new BufferedReader(new InputStreamReader(resourceStream));
			char[] fileCharHolder = new char[Math.max(numberOfBytesInFile, 1)];
			// A single read call may return fewer characters than the buffer holds, so reading
			// continues until the end of the stream.
			StringBuilder content = new StringBuilder();
			int numberOfCharsRead;
			// read returns -1 at end of stream, which ends the loop.
			while ((numberOfCharsRead = resourceReader.read(fileCharHolder, 0, fileCharHolder.length)) != -1)
			{
				content.append(fileCharHolder, 0, numberOfCharsRead);
			}
			return content.toString();
		}
		catch(IOException e)
		{
			// Read failures are logged with the same message as a missing resource and also return
			// an empty string.
			_logger.warn("Resource '" + resourceName + "' was not be found on Classpath.");
			return "";
		}
		finally
		{
			WmIoUtil.close(resourceStream);
		}
	}

}

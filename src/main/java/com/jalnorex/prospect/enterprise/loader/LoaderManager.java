package com.jalnorex.prospect.enterprise.loader;

/**
 * This class implements the management processing logic for a Loader.
 */
public class LoaderManager extends Loader 
{


	//Class fields
	private static final String nodeName = "loader.loader1";

	/**
	 * Construct the Loader with the default node name.
	 */
	public LoaderManager() 
	{
		// Every LoaderManager uses the same fixed node name, so staging area calls from all
		// instances look alike.
		super(nodeName);
	}
}

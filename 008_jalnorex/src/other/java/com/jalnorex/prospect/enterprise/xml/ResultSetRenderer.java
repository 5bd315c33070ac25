package com.jalnorex.prospect.enterprise.xml;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is intended to provide a flexible design for rendering ResultSet objects as XML and 
 * through this interface, it will support at least rendering a resultSet object without                                                                   
 * the overhead of a DOM.
 */
public interface ResultSetRenderer {
	/** 
	 * Recommended buffer size for writers used with renderers.
	 */
	public int RECOMMENDED_BUFFER_SIZE = 64 * 1024;

	/**
	 * Renders a result set to the given writer.  Once this method is called, every row of the
	 * resultSet should be rendered to the writer.
	 * 
	 * @param out - the writer the output goes to.
	 * @param rs - the JDBC result set.
	 * @param opts - options for rendering.
	 * @return the number of rows rendered.
	 */
	public int render(Writer out, ResultSet rs, RenderingOptions opts) throws SQLException, IOException;
	
	/**
	 * Informs clients if the renderer is for stream rendering or if it needs to write out to a file
	 * 
	 * @return true if rendering to a file
	 */
	public boolean isRenderingToFile();
}

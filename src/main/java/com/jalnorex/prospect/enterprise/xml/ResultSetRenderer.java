package com.jalnorex.prospect.enterprise.xml;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetRenderer {
  /**
   * 64 KB suggested buffer for writers passed to render.
   */
  public int RECOMMENDED_BUFFER_SIZE = 1024 * 64;

  /**
   * Returns the number of data rows written.
   */
  int render(final Writer writer, final ResultSet resultSet, final RenderingOptions options, final String encoding) throws SQLException, IOException;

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

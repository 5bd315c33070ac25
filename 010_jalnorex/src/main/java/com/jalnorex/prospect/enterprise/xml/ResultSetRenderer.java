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
}

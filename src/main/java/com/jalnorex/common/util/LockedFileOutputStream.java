package com.jalnorex.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * A FileOutputStream sharing the descriptor of another stream and holding
 * a lock on its channel until closed.
 */
public class LockedFileOutputStream extends FileOutputStream {

  protected FileLock _fileLock;

  /**
   * Both streams share one descriptor, so writes from either go to the same file position.
   */
  public LockedFileOutputStream (FileOutputStream out)
    throws IOException {
    // FileOutputStream does not have a constructor that takes a
    // FileOutputStream but we need one, so use FileOutputStream(fd)
    super(out.getFD());
    // Blocks until an exclusive lock on the whole file is granted.
    _fileLock = out.getChannel().lock();
  }

  /**
   * The lock is released before the descriptor is closed, since a closed channel would make the
   * release fail.
   */
  public void close() throws IOException {
    WmIoUtil.release(_fileLock);
    super.close();
  }

}

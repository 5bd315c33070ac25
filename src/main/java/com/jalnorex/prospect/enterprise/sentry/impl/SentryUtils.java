/*
 * Provides static file helpers for the sentry. copyFile duplicates a file through NIO channels,
 * moveFile relocates one by rename after permission checks, and validateDirectory expands
 * system-property tokens in a configured name and returns it as a File that is a readable and
 * writable directory. Each helper reports problems by throwing rather than by returning a flag:
 * IOException from the two file operations and IllegalArgumentException from validation.
 */
package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * This class contains common file operations used by the Sentry classes.
 *
 */
public class SentryUtils
{

    public static void copyFile(File source, File target)
    throws IOException
    {
        // isFile is false both for a missing path and for a directory, so either case is reported
        // as not existing.
        if (!source.isFile())
        {
            throw new FileNotFoundException(
                new StringBuffer()
                    .append("File ")
                    .append(source.getAbsolutePath())
                    .append(" does not exist.")
                    .toString());
        }
        else if (target.exists())
        {
            // An existing target is never overwritten; the copy is refused before any stream is
            // opened.
            throw new IOException(
                new StringBuffer()
                    .append("File ")
                    .append(target.getAbsolutePath())
                    .append(" already exists.")
                    .toString());
        }
        
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        
        try
        {
            inChannel = new FileInputStream(source).getChannel();
            // If opening the output stream throws, inChannel has already been assigned and is
            // still closed in the finally block.
            outChannel = new FileOutputStream(target).getChannel();
        
            long inSize = inChannel.size();
            // transferFrom can copy fewer bytes than asked, so the count is checked. For example,
            // a 4096-byte source that reports 2048 bytes written throws with both sizes in the
            // message.
            long outSize = outChannel.transferFrom(inChannel, 0, inSize);
            if (inSize != outSize)
            {
                throw new IOException(
                    new StringBuffer()
                        .append("Expecting to write file of size: ")
                        .append(inSize)
                        .append(", but wrote: ")
                        .append(outSize)
                        .append(".")
                        .toString());
            }
        }
        finally
        {
            if (inChannel != null)
            {
                // Closing happens in finally so the channels are released whether the copy
                // succeeds or throws.
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }        
    }

    public static void moveFile(File source, File target)
    throws IOException
    {
        // The checks run in order and the first one that fails throws: source writable, then the
        // target's directory writable, then the rename itself.
        if (!source.canWrite())
        {
            throw new IOException(
                            new StringBuffer()
                                .append("No write permission for file: '")
                                .append(source.getAbsolutePath())
                                .append("'.")
                                .toString());
        }
        else if (!target.getParentFile().canWrite())
        {
            // The target must have a parent path, since getParentFile is dereferenced here.
            throw new IOException(
                        new StringBuffer()
                            .append("No permission to write to directory: '")
                            .append(target.getParent())
                            .append("'.")
                            .toString());
        }
        else if (!source.renameTo(target))
        {
            // renameTo reports failure only by returning false, and its behaviour varies by
            // platform, for example when moving across file systems; here that false becomes an
            // IOException.
            throw new IOException(
                new StringBuffer()
                    .append("Move of file: '")
                    .append(source.getAbsolutePath())
                    .append("' failed.")
                    .toString());
        }        
    }

    /**
     * Validates a directory name.
     * @param dirName
     * @throws IllegalArgumentException If dirName is null or is not the name of an existing,
     * readable and writable directory.
     * @throws LocalizedException If the system property tokens in dirName cannot be expanded.
     */
    public static File validateDirectory(String dirName)
    throws LocalizedException
    {
        // Null is rejected before expansion, since the token parser is handed the name directly.
        if (dirName == null)
        {
            throw new IllegalArgumentException("Directory name is null.");
        }
        
        // Expand any system property values into actual values
        dirName = StagingAreaUtils.parseSystemPropertyReplacementTokens(dirName);

        // Built from the expanded name, so error messages and the returned File use the resolved
        // path.
        File dir = new File(dirName);
        if (!dir.isDirectory())
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                    .append("Directory: '")
                    .append(dirName)
                    .append("' is not a directory.")
                    .toString());
        }
        else if (!dir.canRead())
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                    .append("Cannot read from directory: '")
                    .append(dir.getAbsolutePath())
                    .append("'.")
                    .toString());
        }
        else if (!dir.canWrite())
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                    .append("Cannot write to directory: '")
                    .append(dir.getAbsolutePath())
                    .append("'.")
                    .toString());
        }
        // The returned File may be relative; createConfigEntry compares absolute paths when
        // checking source against destination.
        return dir;
    }

}

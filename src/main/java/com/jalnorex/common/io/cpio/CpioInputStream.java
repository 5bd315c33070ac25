package com.jalnorex.common.io.cpio;

import static com.jalnorex.common.io.cpio.CpioEntry.*;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CpioInputStream extends FilterInputStream
{
	/**
     * Reads subsequent bytes, up to filesize, of the current cpio entry 
     * into the provided buffer
     *
     * @throws NullPointerException {@inheritDoc}
     * @throws IndexOutOfBoundsException if off or len is negative or the range exceeds the buffer
     * @throws IOException {@inheritDoc}
     */
    @Override
	public int read(byte[] buf, int off, int len) throws IOException
	{
	    ensureOpen();
	    // Written as off > buf.length - len so that off + len cannot overflow int.
	    if (off < 0 || len < 0 || off > buf.length - len) 
		{
			throw new IndexOutOfBoundsException();
		} 
		else if (len == 0) 
		{
		    return 0;
		}

		// No current entry: none has been read yet, or the last one has ended.
		if (_entry == null)
		{
		    return -1;
		}

		
		/* See how many bytes are remaining, but be liberal returning end of
		 * stream for an EOF since it's possible we were off due to padding at
		 * the end. */
		if (_remaining <= 0) 
		{
		    // Reaching the end of entry data clears _entry, so later reads return -1 until
		    // getNextEntry is called.
		    _entryEOF = true;
		    _entry = null;
		    return -1;
		} 
		else if (len > _remaining)
		{
			/* Don't read beyond the remaining bytes of the entry, we know
			 * there should be exact that many  */
			len = (int)_remaining;
		}
	
		// The cast above is exact, since _remaining is below len whenever it is applied.
		int numread = in.read(buf, off, len);
		// A stream that ends inside entry data is an error, not the end of the entry.
		if (numread == -1)
		{
			throw new IOException("unexpected EOF");
		}
		_remaining -= numread;
		return numread;
	}
    
    
    /**
     * Skips bytes of current entry data and returns the number of bytes
     * skipped. This will slowly read in the provided bytes into
     * <tt>_tmpbuf</tt> and throw it away.
     *
     * @throws IllegalArgumentException if n < 0
     */
	@Override
    public long skip(long n) throws IOException {
	if (n < 0) {
	    throw new IllegalArgumentException("negative skip length");
	}
	ensureOpen();
	// One call skips at most Integer.MAX_VALUE bytes, and never past the end of the current entry,
	// since it goes through read.
	int max = (int)Math.min(n, Integer.MAX_VALUE);
	int total = 0;
	while (total < max) {
	    int len = max - total;
	    if (len > _tmpbuf.length) {
		len = _tmpbuf.length;
	    }
	    if ((len = read(_tmpbuf, 0, len)) == -1) {
		_entryEOF = true;
		break;
	    }
	    total += len;
	}
	return total;
    }
    
    
	
	/**
	 * Creates a new cpio input stream.
	 * @param in the input stream
	 */
	public CpioInputStream(InputStream in) 
	{
		super(in);
		if (this.in == null)
		    throw new NullPointerException("in is null");
    }
    
    
	/**
     * Reads the next cpio archive entry and positions the stream
     * at the beginning of the entry data.
     */
    public CpioEntry getNextEntry() throws IOException {
		ensureOpen();
		if (_entry != null) {
		    // Drains the rest of the current entry so the stream sits at the padding or at the
		    // next header.
		    closeEntry();
		}
		if ((_entry = readHeader()) == null) {
		    return null;
		}
		// The byte budget for read comes from the header's filesize.
		_remaining = _entry.getFilesize();
		_entryEOF = false;
		return _entry;
    }
    
    
    /**
     * Closes the current cpio archive entry and positions the stream
     * for reading the next entry.
     */
    
    public void closeEntry() throws IOException {
		ensureOpen();
		while (read(_tmpbuf, 0, _tmpbuf.length) != -1);
		// read returns -1 once _remaining reaches zero; trailing data padding is left for
		// readHeader to skip.
		_entryEOF = true;
    }
    
    
    /**
     * Returns 0 once the end of the current entry data has been reached,
     * otherwise returns 1.
     */
    public int available() throws IOException {
    	ensureOpen();
    	if (_entryEOF) 
    	{
    		return 0;
    	}
    	// Returns 1, not a byte count, while entry data may remain.
    	return 1;
    }
    
    
    /**
     * Closes this cpio input stream and releases any system resources 
     * associated with the streams.
     */
    public void close() throws IOException {
    	// A second close does nothing.
    	if (!_closed) 
    	{
    		in.close();
    		_closed = true;
    	}
    }
    
    

	private int _padRemaining = 0;
	private byte[] _tmpbuf = new byte[512];
	private boolean _closed = false;
	private boolean _entryEOF = false;
	
	/*
	 * Check to make sure that this stream has not been closed
	 */
    private void ensureOpen() throws IOException 
	{
		if (_closed) 
		{
		    throw new IOException("Stream closed");
		}
    }
    
    
    
    // CpioInputStream needs to keep track of the EOF.  This can be based on
    // processing a null header.  Otherwise will must also trust the
    // archive filesize.  
    private CpioEntry _entry;
    private long _remaining;
    private byte[] _nameBuf = new byte[256];
	
	
    /** Reads the next cpio header (odc or newc) and the entry name that follows it.
     *
     * @return The next entry in the archive, or null at end of stream or at the trailer entry
     * @throws IOException if an I/O error has occurred
     */
    private CpioEntry readHeader() throws IOException 
    {
    	String magic = "";
		// The data padding of the previous newc entry must be skipped before the next magic can be
		// read.
		if (_padRemaining > 0) // Account for padding when skipping
		    readFully(_tmpbuf, 0, _padRemaining);
    	
		try 
		{
		    // Both reads fill _tmpbuf from index 0, so the field offsets below count from the byte
		    // after the magic. For odc, namesize at 53 plus 6 gives filesize at 59, and 59 plus 11
		    // gives the 70-byte header.
		    readFully(_tmpbuf, 0, MAGIC_BYTES);
		    magic = new String(_tmpbuf, 0, MAGIC_BYTES);
		    
		    final int nXtraBytes;
		    
		    // Any magic other than odc is read with the newc length, and rejected below if it is
		    // not newc either.
		    if (magic.equals(MAGIC_ODC))
		    	nXtraBytes = ODC_HEADER_BYTES;
		    else
		    	nXtraBytes = C_HEADER_BYTES;
		    
		    readFully(_tmpbuf, 0, nXtraBytes);
		} 
		catch (EOFException e) 
		{
		    // An EOF within the magic or the fixed header ends the archive quietly; one inside the
		    // name is thrown.
		    return null; // Expect EOF instead of null header
		}
		
		final int namesize, filesize, headerlen_pad1, mode;
		if (magic.equals(MAGIC_ODC))
		{
    		// odc numbers are octal text; the newc numbers below are hexadecimal.
    		mode = Integer.parseInt(new String(_tmpbuf, ODC_MODE_OFFSET, ODC_MODE_LENGTH), 8);
    		namesize = Integer.parseInt(new String(_tmpbuf, ODC_NAMESIZE_OFFSET, ODC_NAMESIZE_LENGTH), 8);
    		filesize = Integer.parseInt(new String(_tmpbuf, ODC_FILESIZE_OFFSET, ODC_FILESIZE_LENGTH), 8);
    		
    		// odc names and data are not padded
    		headerlen_pad1 = namesize;
        		
    		_padRemaining = 0;
		}
		else if (magic.equals(MAGIC_ASCII))
		{
    		mode = Integer.parseInt(new String(_tmpbuf, C_MODE_OFFSET, C_MODE_LENGTH), 16);
    		// MAGIC_BYTES + namesize leaves the same remainder mod 4 as the full 110-byte header
    		// plus name, since 104 is a multiple of 4. With namesize 9, pad(15, 4) is 1, so 10
    		// bytes are read and 110 + 10 = 120.
    		namesize = Integer.parseInt(new String(_tmpbuf, C_NAMESIZE_OFFSET, C_NAMESIZE_LENGTH), 16);
    		filesize = Integer.parseInt(new String(_tmpbuf, C_FILESIZE_OFFSET, C_FILESIZE_LENGTH), 16);
    		
    		// Name is padded so that header + name ends on a multiple of four
    		headerlen_pad1 = namesize + pad(MAGIC_BYTES + namesize, 4); // Account for name + padding
        		
    		// File data is padded to a multiple of four; skipped before the next header
    		_padRemaining = pad(filesize,4);
		}
		else 
		{
		    throw new IOException("Unrecognized cpio magic number: " + magic);
		}
		
		// Entry names are limited to 0xFFFF characters by CpioEntry
		if (namesize < 0 || namesize > 0xFFFF)
		{
		    throw new IOException("Invalid cpio entry name size: " + namesize);
		}
		
		// Grow the name buffer if needed
		if (headerlen_pad1 > _nameBuf.length) 
		{
		    // Doubles from the current size until the name and its padding fit; for example 300
		    // bytes grows the buffer from 256 to 512.
		    int newlen = _nameBuf.length * 2;
		    while (headerlen_pad1 > newlen)
		    {
		    	newlen *= 2;
		    }
		    _nameBuf = new byte[newlen];
		}
		readFully(_nameBuf, 0, headerlen_pad1);
	
		// The last byte counted by namesize is left out of the name; in both formats it is the
		// terminating NUL.
		final String name = new String(_nameBuf, 0, namesize > 0 ? namesize - 1 : 0);
		
		// The trailer entry ends the archive, so getNextEntry returns null for it.
		if (filesize == 0 && name.startsWith("TRAILER!!!"))
		{
		    return null;
		}

		CpioEntry e = createCpioEntry(name);
		e.setFilesize(filesize);
		e.setMode(mode);
		return e;
    }
    
    
	/*
     * Computes the padding required to round up len bytes to the next highest multiple 
     */
	private int pad(int len, int multiple) 
	{
	    // For example pad(10, 4) is 2 and pad(8, 4) is 0; the outer % keeps an exact multiple at 0
	    // instead of 4.
	    return (multiple - (len % multiple)) % multiple;
	}
	
	
	/**
     * Creates a new <tt>CpioEntry</tt> object for the specified cpio
     * entry name.
     *
     * @param name the cpio entry name
     */
	protected CpioEntry createCpioEntry(String name) 
    {
    	return new CpioEntry(name);
    }
    

    /*
     * Reads bytes, blocking until all bytes are read.
     */
    private void readFully(byte[] b, int off, int len) throws IOException 
    {
		while (len > 0) 
		{
		    // in.read may return fewer bytes than asked, so the loop goes on until len is used up.
		    int n = in.read(b, off, len);
		    if (n == -1)
		    {
		    	throw new EOFException();
		    }
		    off += n;
		    len -= n;
		}
    }

}

/*
 * Limits reads from a socket input stream to one message's declared length, so readers reach
 * end-of-stream after that payload instead of at socket close. Messenger.getInputStream reads the
 * 8-byte frame header and builds this stream with the length from it. _bytesRead counts the bytes
 * consumed, and read, skip, mark and reset keep it in step with the underlying stream. Close is
 * refused because the Messenger owns the socket.
 */
package com.jalnorex.common.ipc;

import java.io.IOException;
import java.io.InputStream;

public class MessengerInputStream extends InputStream
{
	private InputStream _underlyingStream = null;
	private long _streamLength;
	private long _bytesRead = 0;
	private long _markedBytesRead = 0;
	

	public MessengerInputStream(final InputStream in, final int streamLen)
	{
		_underlyingStream = in;
		_streamLength = streamLen;
	}
	
	public int read() throws IOException
	{
		if(_bytesRead >= _streamLength)
		{
			return -1;
		}
		final int val = _underlyingStream.read();
		
		if(val != -1)
		{
			_bytesRead++;
		}
		return val;
	}
	
	public int available() throws IOException
	{
		if(_bytesRead == _streamLength)
		{
			return 0;
		}else
		{
			return _underlyingStream.available();
		}
	}
	
	public void close() throws IOException
	{
		//	client should not close messenger input stream - defeats the purpose!
		throw new IOException("MessengerInputStream: should call close on Messenger instead");
	}
	
	public synchronized void mark(int readlimit)
	{
		_underlyingStream.mark(readlimit);
		// The count is saved here so that reset can restore it and the length limit stays correct
		// after rewinding.
		_markedBytesRead = _bytesRead;
	}
	
	public boolean markSupported()
	{
		return _underlyingStream.markSupported();
	}
	
	public int read(byte[] arr, int a, int b) throws IOException
	{
		if(_bytesRead >= _streamLength)
		{
			return -1;
		}
		
		// The request is capped at the remaining bytes: with a length of 100, 90 already read and
		// b of 64, at most 10 are requested, so bytes beyond the message stay unread.
		final int bytesRead = _underlyingStream.read(arr,a,(int)Math.min(b, _streamLength - _bytesRead));
		if( bytesRead != -1 )
		{
			_bytesRead += bytesRead;
		}
		return bytesRead;
	}
	
	public int read(byte[] arr) throws IOException
	{
		return read(arr, 0, arr.length);
	}
	
	public synchronized void reset() throws IOException
	{
		_underlyingStream.reset();
		_bytesRead = _markedBytesRead;
	}
	
	public long skip(long n) throws IOException
	{
		if(_bytesRead == _streamLength)
		{
			return 0; //can't skip any bytes, sorry!
		}
		long bytesSkipped = _underlyingStream.skip(Math.min(n, _streamLength - _bytesRead));
		_bytesRead += bytesSkipped;
		
		return bytesSkipped;
	}
	
}

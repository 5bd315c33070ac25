package com.jalnorex.common.ipc;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Frames are written as a 4-byte head, a 4-byte big-endian body length, then the body. Reads skip
 * the head and use the length to know when the body is complete.
 */
public class Messenger
{
	//	Timeout in millis
	private static final int DEFAULT_TIMEOUT_MILLIS = 100;
	
    /**
     * Sent unchanged at the start of every frame. Readers skip over it without checking its value.
     */
    private static final byte[] HEAD              = { 4, 0, 0, 0 };

    private String              mMsg;
    private String _ipaddr;
    private int _port;
    private SocketChannel _socketChannel = null;

    public Messenger( final String ipaddr, final int port ) throws Exception
    {
        _ipaddr = ipaddr;
        _port = port;
        openSocket();
    }
    
    /**
     * This wraps a channel that is already connected. Port -1 and the empty host are what
     * getHost() and getPort() return for it.
     */
    public Messenger(SocketChannel socketChannel)
    {
        _socketChannel = socketChannel;
        _port = -1;
        _ipaddr = "";
    }
    
    public String getHost()
    {
    	return _ipaddr;
    }
    
    public int getPort()
    {
    	return _port;
    }

    /**
     * This method is to send messages through a Messenger
     */
    public synchronized void send(final String msgIn) throws Exception
    {
        // Blocking mode is set on every send because isConnected() leaves the channel
        // non-blocking.
        try
        {
            // In here I will assume that the msgIn consists of only 
            // ASCII characters.
            _socketChannel.configureBlocking( true );
            // The platform default charset is used here, so the length counts bytes, not
            // characters. For example, "hi" makes a 10-byte frame: 4 head bytes, 00 00 00 02, then
            // the 2 body bytes.
            byte[] strBytes = msgIn.getBytes();
            // The following codes to count the number of bytes to be
            // sent to other side.
            int msgLen = strBytes.length;
            byte[] msgLenByteArray = to4Byte( msgLen );
            // alloate the min HEAD and byte array
            ByteBuffer byteBuffer= ByteBuffer.allocate( strBytes.length + msgLenByteArray.length + HEAD.length );

            byteBuffer.rewind();
            byteBuffer.put( HEAD ); 				// Now put Head
            byteBuffer.put( to4Byte( strBytes.length ) );	// Now put Length
            byteBuffer.put( strBytes ); 			// Now put body
            // The flip sets the limit to the 4 + 4 + n bytes just put in, so write() sends only
            // the frame.
            byteBuffer.flip();

            _socketChannel.write( byteBuffer );
		}
		catch( IOException e )
		{
				StringWriter w = new StringWriter();
				e.printStackTrace( new PrintWriter( w ) );
				throw new Exception( "IOException occurred in Messenger.sendMsg()\n" + w.toString() );
		}
    }
    
	public void closeSocket()
	{
		try
		{
			_socketChannel.close();
		}
		catch(IOException e)
		{
			System.err.println("Failed to close socket: " + e.getMessage());
		}
	}
	
	/**
	 * Accepts null and discards any failure, so it can be called from cleanup code without extra
	 * checks.
	 */
	public static void close(final Messenger m)
	{
		if(null != m)
		{
			try
			{
				m.closeSocket();
			}
			catch(Exception e)
			{
				//throw away
			}
		}
	}

	/**
	 * Establishes a connection for communications with the specified host and port address.
	 * @throws Exception if the connection could not be established.
	 */
	public void openSocket()
		throws Exception
	{
		try
		{
			_socketChannel = SocketChannel.open();
			// An unset or unparsable wm.socket.timeout property gives 100 ms.
			_socketChannel.socket().setSoTimeout(getSocketTimeoutOption());
			_socketChannel.connect( new InetSocketAddress(_ipaddr,_port));
		}
		catch( IOException e )
		{
			throw new Exception("Communications with " + _ipaddr + ":" + _port + " could not be established", e);
		}
	}

    /**
    * Finds the configuration parameter for suggested socket timeout.
    * Name = "wm.socket.timeout"
    */
	private int getSocketTimeoutOption()
	{
		int socketTimeout = DEFAULT_TIMEOUT_MILLIS;
		final String sTimeout = System.getProperty("wm.socket.timeout");
		if(null != sTimeout)
		{
			try
			{
				socketTimeout = Integer.parseInt(sTimeout);
			}
			catch(NumberFormatException e)
			{
				//	ok - just go with the default then
			}
		}
		return socketTimeout;
	}
	
    /**
     * Reads in the data streaming back from the socket, returning it as a String.
     */
    public synchronized String readAsString() throws Exception
    {
        StringBuffer msgIn = new StringBuffer();
        int nTotalByteRead = 0;
        boolean bRead = false;

        try
        {
            int nByte = 0;

            // Firstly let read the HEAD + Length
            ByteBuffer bb0 = ByteBuffer.allocateDirect( 4 );
            // The first read takes the 4-byte head. The flip resets the position to 0, so the
            // second read overwrites the head with the length field.
            _socketChannel.read( bb0 );
            bb0.flip();
            nByte = _socketChannel.read( bb0 );
            bb0.flip();
            // Calculate the length
            byte[] b0 = new byte[4];
            bb0.get( b0,0,4 );
            // Body length in bytes, decoded big-endian.
            int nMsgLen = toInt( b0 );

            byte[] b = new byte[1024];
            
            // Let read in the content
            ByteBuffer bb = ByteBuffer.allocateDirect( 1024 );
            // The loop ends once at least nMsgLen bytes have arrived, or at end of stream. Each
            // chunk is decoded to text on its own, using the default charset.
            while( ( nByte = _socketChannel.read( bb ) ) != -1 )
            {
                bb.flip();
                bb.get( b, 0, nByte );
                bb.clear();
                bRead = true;
                nTotalByteRead += nByte;
                msgIn.append( new String( b, 0, nByte ) );
                if( nTotalByteRead >= nMsgLen ) break;
            }

            // End of stream came before any body byte.
            if( !bRead ) throw new Exception("No return response");
		}
		catch( IOException e )
		{
				e.printStackTrace();
				throw new Exception( "IOException occurred in Messenger.read(): " + e.getMessage() );
		}
		catch( Exception e )
		{
				e.printStackTrace();
				throw e;
		}

        return msgIn.toString();
	}

    public void readToFile( String fileName) throws Exception
    {
    	// The file is created or truncated before anything is read from the socket.
    	readToStream(new FileOutputStream(fileName));
    }
	
	public void readToStream(final OutputStream os) throws Exception
	{
		if (null == os)
		{
			throw new NullPointerException("Messenger: null output stream");
		}
        int nTotalByteRead = 0;
        boolean bRead = false;

        try
        {
            int nByte = 0;

            // Firstly let read the HEAD + Length
            ByteBuffer bb0 = ByteBuffer.allocateDirect( 4 );
            _socketChannel.read( bb0 );
            bb0.flip();
            nByte = _socketChannel.read( bb0 );
            bb0.flip();
            // Calculate the length
            byte[] b0 = new byte[4];
            bb0.get( b0, 0, 4 );
            int nMsgLen = toInt( b0 );

            byte[] b = new byte[1024];

            final OutputStream output = os;

            ByteBuffer bb = ByteBuffer.allocateDirect( 1024 );
            int nByteReadCount = 0;

            while((nByte = _socketChannel.read(bb)) != -1)
			{
				bb.flip();
				bb.get( b, 0, nByte );
				bb.clear();
				bRead = true;
				nTotalByteRead += nByte;
				output.write(b, 0, nByte);
				nByteReadCount++;

				// With 1024-byte chunks, this flushes about every 8 KB.
				if( nByteReadCount % 8 == 0 )
				{
					output.flush();
				}
				if( nTotalByteRead >= nMsgLen )
				{
					break;
				}
			}

            if( !bRead )
            {
            	throw new Exception("Messenger::readToFile(): no return response");
            }
		}
		catch( FileNotFoundException e )
		{
			throw new Exception("while in Messenger::read()", e);
		}
		catch( IOException e )
		{
				throw new Exception("while in Messenger::read()", e);
		}
		finally
		{
			// The caller's stream is closed here on every path, including failures.
			if( null != os )
			{
				os.close();	//	always close the output stream.
			}
		}
	}
	
	/**
	* Gets an input stream that can be used to read the data stream directly from the socket,
	* NOT as strings. For use when an application needs to handle large amounts of binary data
	* rather than outputting it to file.
	*/
	public InputStream getInputStream() throws IOException
	{
		//	grab the stream
		InputStream inStream = _socketChannel.socket().getInputStream();
		
		//	strip resultcode and length info for construction of MessengerInputStream
		//	this will be at the beginning of the stream - buffer:
		byte[] buffer = new byte[8];
		int numBytesRead = 0;
		do
		{
			// InputStream.read may return fewer bytes than asked for, so this loops until all 8
			// header bytes are in.
			numBytesRead += inStream.read(buffer,numBytesRead,8-numBytesRead);
		}while(numBytesRead < 8);
		
		//	create length byte array
		byte[] lengthBytes = new byte[4];
		for(int i = 0; i < 4; i++)
		{
			// Bytes 0-3 are the head and are dropped. Bytes 4-7 hold the body length.
			lengthBytes[i] = buffer[4+i];
		}
		
		//	get length value
		int len = toInt(lengthBytes);
		
		//	the messenger stream knows only to give bytes up to specified length
		return (InputStream) new MessengerInputStream(inStream,len);
	}
	
	/**
	 * An exception will be thrown if no socket channel exists upon calling this method.
	 * @return true if the socket is currently "alive" in a communications sense, false if not.
	 */
	public synchronized boolean isConnected() throws Exception
	{
		//	do we even have a socket?
		if(null == _socketChannel)
		{
			throw new Exception("No socket channel.");
		}
		
		// The channel is left non-blocking after this call, and send() switches it back.
		boolean connected = true;
		try
		{
			_socketChannel.configureBlocking( false );
			ByteBuffer bb = ByteBuffer.allocateDirect( 4 );
			// A read of -1 means the peer closed the stream. A read of 0 means the channel is
			// still open with nothing pending.
			if(-1 == _socketChannel.read(bb))
			{
				connected = false;
			}
			
		}
		catch(Exception e)
		{
			//	connection probably not valid:
			e.printStackTrace();
			connected = false;
		}
		
		return connected;
	}


    /**
     * Big-endian decode of b[0..3]. The 0xFF mask stops a negative byte from sign-extending. For
     * example, {0,0,1,2} gives 258.
     */
    private int toInt( byte[] b )
    {
        int nInt = 0;
        int nMask = 0xFF;
        for( int nI = 0; nI < 4; nI++ )
        {
            nInt = ( nInt << 8 ) | ( b[nI] & nMask );
        }
        return nInt;
    }
    
    /**
     * Big-endian encode, the inverse of toInt: 258 gives {0,0,1,2}.
     */
    private byte[] to4Byte( int n )
    {
        byte b[] = new byte[4];
        int nMask = 0xFF;

        for( int nI = 3; nI >= 0; nI-- )
        {
            b[nI] = (byte) n;
            n = n >> 8;
        }
        return b;
    }
}

/*
 * Connects to a data server over TCP and exchanges length-framed US-ASCII messages. The
 * constructor opens the socket, and send then writes HEAD, a four-byte big-endian body length and
 * the body as one frame. A reply starts with four skipped bytes and a four-byte big-endian length.
 * readResponse then passes the body in chunks to a ResponseAppender supplied by readToString,
 * readToStream or readToFile, while ProtoChecker requires the body to begin with a <response tag.
 * Socket failures are logged and rethrown as ConnectionFailure or ConnectionTimeout, keyed by an
 * ipc message name with host:port as argument.
 */
package com.jalnorex.common.ipc;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

public class DataServerConnection 
{
    /**
     * Used by the two-argument constructor, and as the fallback in getSocketTimeoutOption when no
     * valid system property is set.
     */
    public static final int DEFAULT_TIMEOUT_MILLIS = 10000;

    /**
     * Written ahead of the length field in every request by send; the response carries four
     * leading bytes of its own, which readResponseLength reads and discards.
     */
    private final static byte[]	HEAD = new byte[] {0x00000004, 0x00000000, 0x00000000, 0x00000000};

    private String _ipaddr;
    private int    _port;
    private Socket _socket = null;
    /**
     * A negative value means no explicit timeout, so getSocketTimeoutOption looks up the
     * ds.connection.timeout property instead.
     */
    private int    _timeout = -1;

    /**
     * Reused for every response chunk, so an appender sees bytes that the next read overwrites.
     */
    private byte[] _readBuf = new byte[1024];
    private byte[] _tmpBuf = new byte[4];
    private byte[] _msgLenBuf = new byte[4];
    
    private static final Logger _logger = 
        LogHelper.getLogger(DataServerConnection.class);

    /**
     * Reset at the start of each response so its check covers only that response's first bytes.
     */
    private ProtoChecker _protoChecker = new ProtoChecker();

    public DataServerConnection(String host, int port)
        throws ConnectionFailure
    {
        // Passes 10000 explicitly, so connections made this way never consult the system property.
        this(host, port, DEFAULT_TIMEOUT_MILLIS);
    }

    public DataServerConnection(String host, int port, int timeout)
        throws ConnectionFailure
    {
		this._timeout = timeout;
        this._ipaddr = host;
        this._port = port;

        // Example: port 70000 exceeds 0xFFFF and is rejected before any connection attempt.
        if (!(this._port >= 0 && this._port <= 0xFFFF)) {
			throw new ConnectionFailure("ipc.port_out_of_range", 
										toString()
										);
        }
        
        try {
            openSocket();
		} catch (IOException e) {
            // The IOException is only logged; the thrown ConnectionFailure does not carry it as a
            // cause.
            _logger.error("while connecting to " + toString() + ": " +
			                      e.toString());
            throw new ConnectionFailure("ipc.connection_open_failure",
                                        toString()
                                        );
		}
    }

    public String getHost()
    {
        return this._ipaddr;
    }

    public int getPort()
    {
        return this._port;
    }

    /**
     * Set the timeout value for this connection.
     * 
     * @param millis	Timeout value in millis.
     * @return			Previous timeout value in milliseconds.
     * @throws			ConnectionFailure
     */
    public synchronized int setTimeout(int millis)
        throws ConnectionFailure
    {
        // The new value is stored before the socket is updated, so it remains in place even when
        // setSoTimeout fails.
        int oldTimeout = this._timeout;

        this._timeout = millis;

        try {
            // A negative millis is resolved by getSocketTimeoutOption to the property or default
            // value, and 0 makes reads block without limit.
            _socket.setSoTimeout(getSocketTimeoutOption());
        } 
        catch (SocketException e)
		{
            _logger.error("while sending request to "
                          + toString() + ": " + e.toString());
            throw new ConnectionFailure("ipc.connection_broken", 
                                        toString()
                                        );            
        }

        return oldTimeout;
    }
    
    /**
     * @param req MessageBody
     * @throws ConnectionFailure If request was sent partially.
     * @throws ConnectionTimeout If Timemout occurred when writing the request 
     *				        	 to the socket.
     */
    public synchronized void send(String req)
        throws ConnectionFailure, ConnectionTimeout 
    {
        try {
        	// Framing example: req "<q/>" is four bytes, so buf is twelve bytes: HEAD, then 00 00
        	// 00 04, then the body.
        	byte[] msg = req.getBytes("US-ASCII");
        	byte[] four = to4Byte(msg.length);
        	int k = 0;
        	
        	byte[] buf = new byte[HEAD.length + four.length + msg.length];
        	
        	System.arraycopy(HEAD, 0, buf, k, HEAD.length);
        	k += HEAD.length;
        	
        	System.arraycopy(four, 0, buf, k, four.length);
        	k += four.length;
        	
        	System.arraycopy(msg, 0, buf, k, msg.length);

            // The whole frame goes out in a single write call on the socket's stream.
            _socket.getOutputStream().write(buf, 0, buf.length);
            
            return;
        } catch (UnsupportedEncodingException e) {
            // Abort, since JVM spec guarantees every platform
            // has US-ASCII.
            throw new InternalError("JVM does not support US-ASCII encoding");
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this handler must precede the general
            // one to map timeouts to ConnectionTimeout.
            _logger.error("while sending request to "
			                          + toString() + ": " + e.toString());
            throw new ConnectionTimeout("ipc.connection_timeout", 
                                        toString()
                                        );
        } catch (IOException e) {
            _logger.error("while sending request to "
			                          + toString() + ": " + e.toString());
            throw new ConnectionFailure("ipc.connection_broken", 
                                        toString()
                                        );
        }
    }

    public synchronized void openSocket()
        throws IOException
    {
        _logger.debug("opening connection to " + getHost() + ":" +
                      getPort() + " with a timeout of " +
                      getSocketTimeoutOption() + " ms."
                      );
        
        this._socket = new Socket(getHost(), getPort());
        this._socket.setSoTimeout(getSocketTimeoutOption());        
    }

	
    /**
     * Closes the underlying socket.
     */
    public synchronized void closeSocket()
        throws IOException
    {
        _logger.debug("closing connection to " + getHost() + ":" +
                      getPort());
        _socket.close();
    }

    public static void close(DataServerConnection conn)
    {
        // Null connections are ignored, and any exception from closing is logged and never
        // propagated, so this can be called from finally blocks.
        if (null != conn) {
            try {
                conn.closeSocket();
            } catch (Exception e) {
                _logger.error("while closing connection to " +
                              conn.getHost() + ":" + conn.getPort() +
                              ": " + e.toString()
                              );
            }
        }
    }

	public int readToString(final StringBuffer strBuff) 
		throws ConnectionFailure
	{
        if (strBuff == null) {
            throw new NullPointerException("" +
                                           "DataServerConnection::readToString(): " +
                                           "null StringBuffer"
                                           );
        }
        try {
			// Each chunk is decoded on its own and appended; the returned value is the total byte
			// count of the body read.
			return readResponse(new ResponseAppender() {
		            public void appendChunk(byte[] buf, int off, int len)
		                throws IOException
		            {
		                try {
		                    strBuff.append(new String(buf, off, len, "US-ASCII"));
		                }
		                catch (UnsupportedEncodingException e) {
		                    throw new InternalError("JVM does not support US-ASCII encoding");
		                }
		            }
        		});
		}
		catch (IOException e) {
			// Ignored. IOException will never be thrown as 
			// appendChunk is guaranteed not to throw it.
			return 0;
		}
	}
	
    public void readToFile(String filepath)
        throws ConnectionFailure, IOException
    {
        BufferedOutputStream os = null;
        try {
            // FileOutputStream creates or truncates the file before any response byte arrives; the
            // finally block closes it even when reading fails.
            os = new BufferedOutputStream(new FileOutputStream(filepath));
            readToStream(os);
        } finally {
            WmIoUtil.close(os);
        }
    }

    /**
     * @param out OutputStream
     */
    public int readToStream(final OutputStream out)
        throws ConnectionFailure, IOException
    {
        if (out == null) {
            throw new NullPointerException("" + 
                                           "DataServerConnection::readToStream():" +
                                           " null output stream");
        }
		// IOExceptions from out.write pass through readResponse unwrapped, while socket errors
		// become ConnectionFailure.
		return readResponse(new ResponseAppender() {
	            public void appendChunk(byte[] buf, int off, int len)
	                throws IOException
	            {
	                out.write(buf, off, len);
	            }
    		});
    }

    /**
     * Reads the length prefix, then feeds socket reads of up to 1024 bytes to the appender until
     * the protocol check fails, the byte count reaches msgLen, or the stream ends. After the loop,
     * the tag check and then the byte count decide between success and a protocol error.
     */
    private synchronized int readResponse(ResponseAppender appender)
        throws ConnectionFailure, IOException
    {
        boolean firstReadDone = false;
        boolean doingAppend = false;
        int numRead = 0;
        int totRead = 0;
        boolean protoOk = true;
        int msgLen;

        try {
            int bufLen;
            InputStream in = _socket.getInputStream(); 

			// Inside the try, so a short or failed header read is reported as
			// ipc.connection_broken.
			msgLen = readResponseLength();
			
            _protoChecker.reset();
            while ((bufLen = in.read(_readBuf, 0, _readBuf.length)) >= 0) {
                firstReadDone = true;
                if (bufLen > 0) {
                    totRead += bufLen;

                    // !doingAppend will be true if the failure caused
                    // was an IOException originating outside appendChunk().
                    // In that case we wrap it in a ConnectionFailure; an
                    // IOException thrown by appendChunk() itself is passed
                    // up the stack unchanged.
                    doingAppend = true;
                    // The chunk reaches the appender before it is checked, so a rejected response
                    // has already been partly delivered.
                    appender.appendChunk(_readBuf, 0, bufLen);
                    doingAppend = false;

                    protoOk = _protoChecker.checkProtocol(_readBuf, 0, 
				    	bufLen);
                }

				// Example: with msgLen 1500, reads of 1024 and then 476 bytes bring totRead to
				// 1500, and the loop stops.
				if (!protoOk || totRead >= msgLen) {
					break;
				}
            }
        } catch (SocketTimeoutException e) {
            _logger.error("while reading response from "
                          + toString() + ": " + e.toString());
            throw new ConnectionFailure("ipc.connection_timeout", 
                                        toString()
                                        );
        } catch (IOException e) {
            if (!doingAppend) {
                _logger.error("while reading response from "
                              + toString() + ": " + e.toString());
                throw new ConnectionFailure("ipc.connection_broken", 
                                            toString()
                                            );
            }
            throw e;
        }

		// A failed tag check takes precedence over the length check, even when the full body
		// arrived.
		if (!protoOk) {
            _logger.error("while reading response from "
                          + toString() + " - protocol error: " +
			                 "message does not start " +
                             "with a proper <RESPONSE> tag"
                          );
			throw new ConnectionFailure("ipc.connection_protocol_error", 
                                        toString());
		}
        // Example: msgLen is 1500 but the stream ends after 1200 bytes, so the response is
        // reported as truncated.
        if (totRead < msgLen) {
            _logger.error("while reading response from "
                          + toString() + " - protocol error: " +
                          "truncated response");
            throw new ConnectionFailure("ipc.connection_protocol_error", 
                                        toString());
        }
        return totRead;
    }
	
	/**
	 * Reads exactly eight bytes, looping because read may return fewer than asked: four bytes into
	 * _tmpBuf that are then ignored, and four length bytes. End of stream at any point throws
	 * IOException.
	 */
	private int readResponseLength() throws IOException, SocketTimeoutException
	{
        int bufLen, len;
        InputStream in = _socket.getInputStream(); 
        
        int offset = 0;
        int left = _tmpBuf.length ;
        
        while(true) {
	        bufLen = in.read(_tmpBuf, offset, left);
	        if (bufLen < 0) 
	            throw new IOException("could not read response header");
	        
	        offset += bufLen;
	        left -= bufLen;
	        
	        if(left <= 0) {
	            break;
	        }
        }
        
        offset = 0;
        left = _msgLenBuf.length ;
        
        while(true) {
	        bufLen = in.read(_msgLenBuf, offset, left);
	        if (bufLen < 0) 
	            throw new IOException("could not read response header");
	        
	        offset += bufLen;
	        left -= bufLen;
	
	        if(left <= 0) {
	            break;
	        }
        }
        
		return toInt(_msgLenBuf);		
	}
    
    public InputStream getInputStream() throws IOException 
    {
		// The eight-byte prefix is consumed before the stream is built, so the caller gets only
		// the body and its declared length.
		return new MessengerInputStream(_socket.getInputStream(), readResponseLength());
    }

    public synchronized boolean isConnected()
    {
        return (null != _socket && !_socket.isClosed() &&
                _socket.isConnected()
                );
    }

    public String toString()
    {
        return (getHost() + ":" + getPort());
    }

    /**
     * Example: _timeout -1 with the property set to "5000" yields 5000; a value "abc" logs a
     * warning and yields 10000; any _timeout of 0 or more is returned as is.
     */
    private int getSocketTimeoutOption()
    {
        if (_timeout >= 0) {
            return _timeout;
        }
        int to = DEFAULT_TIMEOUT_MILLIS;
        String str;
        if (null != (str = System.getProperty("ds.connection.timeout"))) {
            try {
                to = Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
                _logger.warn("system option " +
                             "ds.socket.timeout is not a " + 
                             "valid integer: " + str
                             );
            }
        }
        return to;
    }
    
    /**
     * Called once per non-empty chunk; buf is the connection's shared buffer, so implementations
     * must use the bytes before returning.
     */
    public interface ResponseAppender {
        public void appendChunk(byte[] buf, int off, int len)
            throws IOException;
    }

    /**
     * Gathers the first 64 bytes of a response across chunks and checks them once for a leading
     * <response tag, caching the result for later chunks.
     */
    private static class ProtoChecker {
        private byte[] _protoBuf = new byte[64];
        private int _protoPos = 0;
        private boolean _doneChecking = false;
        private boolean _checkResults = true;

        public void reset () {
            _protoPos = 0;
            _doneChecking = false;
            _checkResults = true;
        }
        
        public boolean checkProtocol(byte[] buf, int off, int len)
            throws IOException
        {
            // Expect the response to start with a <RESPONSE ...> tag.
            if (_protoPos < _protoBuf.length) {
                int min = Math.min(len, _protoBuf.length - _protoPos);
                System.arraycopy(buf, off, _protoBuf, _protoPos, min);
                _protoPos += min;
                // leave a byte left for marking EOF.
                if (_protoPos < _protoBuf.length-1) {
                    return true;
                }
            }
            else {
                // We already have _protoBuf.length characters that we
                // are examining. Return true or false.
            }

            try {
                if (_doneChecking)
                    return _checkResults;
                else
                    return doCheck();
            } catch (UnsupportedEncodingException e) {
                throw new InternalError("JVM does not support US-ASCII encoding");
            }
        }

        private boolean doCheck() throws UnsupportedEncodingException
        {
            // trim also strips the trailing zero byte left when only 63 bytes were copied, and
            // toLowerCase lets "<RESPONSE " match too.
            String startStr = new String(_protoBuf, 0, _protoBuf.length, "US-ASCII").trim().toLowerCase();

            if (!startStr.startsWith("<response ")) {
                _checkResults = false;
            }
            else {
                _checkResults = true;
            }
            _doneChecking = true;
            return _checkResults;
        }
    }
    
    /**
     * Converts four bytes to integer
     */
    private int toInt(byte[] t) {
    	int value = 0;
    	
    	for(int i=0; i<4; i++) {
    		// The mask stops sign extension. Example: bytes 00 00 05 DC give 1500; without the
    		// mask, 0xDC would become -36 and set the high bits.
    		value = (value << 8) | (t[i] & 0x000000FF);   		
    	}
    	return value;
    }
    
    /**
     * Converts integer to four bytes array (big endian)
     * @param n
     * @return
     */
    private byte[] to4Byte(int n) {
    	byte[] buf = new byte[4];
    	int value = n;
    	
    	for(int i=3; i>=0; i--) {
    		// The cast keeps the low eight bits each step; example: 1500 becomes 00 00 05 DC.
    		buf[i] = (byte)value;
    		value = value >> 8;
    	}
    	return buf;
    }
    
}

package com.jalnorex.common.io.cpio;

/**
 * This class represents an entry in a CPIO archive. The only
 * supported formats are: new portable (newc) and odc.
 */
public class CpioEntry implements Cloneable
{
	int _magic;
	int _device;
	int _inode;
	int _mode;
	int _uid;
	int _gid;
	int _numberOfLinks;
	int _remoteDeviceId;
	long _modifiedTime;
	long _filesize;
	String _name;
	long _offset;
	
	/** Six characters for magic bytes in header */
	public static final int MAGIC_BYTES = 6;

	/** Magic number for ODC header type */
	public static final String MAGIC_ODC = "070707";
	
	/** Magic number for ASCII header type */
	public static final String MAGIC_ASCII = "070701";
	
	// Header lengths/sizes/offsets

	/** Odc header length in bytes. */
	public static final int ODC_HEADER_BYTES = 70;

	/** Offset in odc header for the dev field. */
	public static final int ODC_DEVICE_OFFSET = 0;

	/** Offset in odc header for the mode field. */
	public static final int ODC_MODE_OFFSET = 12;
	
	/** Length of the mode field in odc header. */
	public static final int ODC_MODE_LENGTH = 6;

	/** Offset in odc header for the namesize field. */
	public static final int ODC_NAMESIZE_OFFSET = 53;
	
	/** Length of the namesize field in odc header. */
	public static final int ODC_NAMESIZE_LENGTH = 6;
	
	/** Offset in odc header for the filesize field. */
	public static final int ODC_FILESIZE_OFFSET = 59;
	
	/** Length of the filesize field in odc header. */
	public static final int ODC_FILESIZE_LENGTH = 11;
	
	/** NewC cpio header length in bytes. */
	public static final int C_HEADER_BYTES = 104;

	/** Offset in c header for the mode field. */
	public static final int C_MODE_OFFSET = 8;
	
	/** Length of the mode field in c header. */
	public static final int C_MODE_LENGTH = 8;

	/** Offset in c header for the namesize field. */
	public static final int C_NAMESIZE_OFFSET = 88;
	
	/** Length of the namesize field in c header. */
	public static final int C_NAMESIZE_LENGTH = 8;
	
	/** Offset in c header for the filesize field. */
	public static final int C_FILESIZE_OFFSET = 48;
	
	/** Length of the filesize field in c header. */
	public static final int C_FILESIZE_LENGTH = 8;
	
	
	// Constructors
	
	public CpioEntry(String name) 
	{
		if (name == null) 
		{
		    throw new NullPointerException();
		}
		// Names up to 0xFFFF (65535) characters are accepted; readHeader checks the same bound on
		// the header's namesize.
		if (name.length() > 0xFFFF) 
		{
		    throw new IllegalArgumentException("entry name too long");
		}
		this._name = name;
	}
	
	public CpioEntry(CpioEntry e) 
	{
		// Field-by-field copy; the name String is shared.
		this._magic = e._magic;
		this._device = e._device;
		this._inode = e._inode;
		this._mode = e._mode;
		this._uid = e._uid;
		this._gid = e._gid;
		this._numberOfLinks = e._numberOfLinks;
		this._remoteDeviceId = e._remoteDeviceId;
		this._modifiedTime = e._modifiedTime;
		this._filesize = e._filesize;
		this._name = e._name;
		this._offset = e._offset;
	}

	
	public String getName() 
	{
		return _name;
	}

	/**
	 * Sets the modification time of this entry.
	 * @see #getModifiedTime()
	 */
	public void setModifiedTime(long time) 
	{
		this._modifiedTime = time;
	}

	/**
	 * Gets the modification time of this entry.
	 * @see #setModifiedTime(long)
	 */
	public long getModifiedTime() 
	{
		return _modifiedTime;
	}

	/**
	 * Sets the uncompressed size of this entry.
	 * @see #getFilesize()
	 */
	public void setFilesize(long size) 
	{
		// The accepted range is that of an unsigned 32-bit value, 0 to 4294967295.
		if (size < 0 || size > 0xffffffffL)
		    throw new IllegalArgumentException("invalid entry size");
	    this._filesize = size;
	}

	/**
	 * Gets the uncompressed size of this entry.
	 * @see #setFilesize(long)
	 */
	public long getFilesize() 
	{
		return _filesize;
	}

	/**
	 * Returns true if this is a directory entry.
	 */
	public boolean isDirectory() 
	{
		// Masks the file-type bits of the mode (octal 0170000) and compares them with the
		// directory type 0040000, as in POSIX st_mode.
		return (_mode & 0170000) == 0040000;
	}

    public String toString() 
    {
    	return getName();
    }
	
    public int hashCode() 
	{
		// Hashes on the name alone; the String constructor refuses a null name.
		return _name.hashCode();
	}
    
	public void setUID(int uid) 
	{
		this._uid = uid;		
	}
	
	public void setGID(int gid) 
	{
		this._gid = gid;		
	}
	
	public void setMode(int mode) 
	{
		this._mode = mode;		
	}
	
	/**
	 * Returns a copy of this <tt>CpioEntry</tt>.
	 */
	public Object clone() 
	{
		try {
		    // A shallow copy; all fields are primitives or the immutable name String.
		    return (CpioEntry) super.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
		    throw new InternalError();
		}
	}

}

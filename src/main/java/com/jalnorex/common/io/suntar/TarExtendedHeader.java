package com.jalnorex.common.io.suntar;

import com.ice.tar.TarHeader;

public class TarExtendedHeader extends TarHeader 
{
	/**
	 * 'X' -- extended header carrying attributes, such as the path, of the next file.
	 */
    public static final byte 		LF_EXTENDED_HEADER  = (byte)'X';

	public TarExtendedHeader()
	{
		// Every instance is tagged 'X', which TarInputStream reads as attributes for the following
		// entry.
		this.linkFlag = LF_EXTENDED_HEADER;
	}

}

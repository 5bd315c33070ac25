package com.jalnorex.prospect.enterprise.spoolfile;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A downloaded remote file reaches the filter in the chunks the data server's stream gives: only
 * the CDATA contents are kept, whatever the chunk bounds.
 */
public class RawCDATAFilterTest
{
	@Test
	public void keepsTheContentsOfMarkersSplitAcrossChunks() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RawCDATAFilter filter = new RawCDATAFilter(out);
		// a chunk ends on the '<' of a tag; a later begin marker is split over two chunks
		for (String chunk : new String[] { "<r>a<", "b><![CD", "ATA[row 1]]></r><![CDATA[row 2]", "]>" })
			filter.write(chunk.getBytes("US-ASCII"), 0, chunk.length());
		// Pushes out whatever the filter held back while a marker was still undecided.
		filter.flush();
		assertEquals("row 1row 2", out.toString("US-ASCII"));
	}

	@Test
	public void keepsTheContentsOfEndMarkersSplitOverSeveralChunks() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RawCDATAFilter filter = new RawCDATAFilter(out);
		// "]]>" over three chunks, a section opened after an end completed, a "]" before an end
		for (String chunk : new String[] { "<![CDATA[row 1]", "]", "><![CDATA[row 2", "]", "]]>" })
			filter.write(chunk.getBytes("US-ASCII"), 0, chunk.length());
		filter.flush();
		// The first "]" of the last chunk is content, because "]]>" completes only after it: "row
		// 2" + "]".
		assertEquals("row 1row 2]", out.toString("US-ASCII"));
	}

	@Test
	public void keepsTheContentsWrittenByteByByte() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RawCDATAFilter filter = new RawCDATAFilter(out);
		// Uses the single-byte write, so each marker arrives one byte at a time.
		for (byte b : "<r><![CDATA[a]b]]></r>".getBytes("US-ASCII"))
			filter.write(b);
		filter.flush();
		assertEquals("a]b", out.toString("US-ASCII"));
	}
}

/*
 * Streams XML to a Writer and holds each open element on a stack until something is written inside
 * it. push only records the element. The first write or child push into it emits the start tag
 * through preWrite. pop then writes the end tag, or a self-closing tag if nothing was written. For
 * example, push("a") then pop() gives "<a />", while push("a"), write("x"), pop() gives
 * "<a>x</a>". Text and attribute strings are written as given, with no escaping, and each push
 * must be popped in reverse order.
 */
package com.jalnorex.common.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

public class XMLStackWriter
{
	/**
	 * One open element; writecount is only ever tested against zero.
	 */
	private class XMLStackNode
	{
		public XMLStackNode(String name)
		{
			this.name = name;
			writecount = 0;
		}

		/**
		 * attributeString is written verbatim after a space, for example id="1".
		 */
		public XMLStackNode(String name, String attributeString)
		{
			this.name = name;
			this.attributeString = attributeString;
			writecount = 0;
		}

		public void write_begin(Writer out) throws IOException
		{
			writecount++;

			out.write("<");
			out.write(name);

			if (attributeString != null)
			{
				out.write(" ");
				out.write(attributeString);
			}

			out.write(">");
		}

		public void write_end(Writer out) throws IOException
		{
			out.write("</");
			out.write(name);
			out.write(">");
		}

		public void write_empty(Writer out) throws IOException
		{
			out.write("<");
			out.write(name);

			if (attributeString != null)
			{
				out.write(" ");
				out.write(attributeString);
			}

			out.write(" />");
		}

		public String name;
		public String attributeString;

		int writecount;
	}

	private Stack<XMLStackNode> stack = new Stack<XMLStackNode>();
	private Writer out = null;

	public XMLStackWriter(Writer out)
	{
		this.out = out;
	}

	/**
	 * Emits the top element's start tag only once, before its first content. Because push calls
	 * this before pushing, push a, push b, write x gives "<a><b>x".
	 */
	void preWrite() throws IOException
	{
		if (!stack.empty())
		{
			XMLStackNode wrkNode = stack.peek();

			if (wrkNode.writecount == 0)
			{
				wrkNode.write_begin(out);
			}
		}
	}

	public void pop() throws IOException
	{
		// An empty stack throws EmptyStackException.
		XMLStackNode wrkNode = stack.pop();

		if (wrkNode.writecount == 0)
		{
			wrkNode.write_empty(out);
		}
		else
		{
			wrkNode.write_end(out);
		}

	}

	public void push(String name) throws IOException
	{
		preWrite();
		stack.push(new XMLStackNode(name));
	}

	public void push(String name, String attributeString) throws IOException
	{
		preWrite();
		stack.push(new XMLStackNode(name, attributeString));
	}

	/**
	 * Does not call preWrite, so a newline written right after a push comes before that element's
	 * start tag.
	 */
	public void writeln() throws IOException
	{
		out.write("\n");
	}

	public void write(String s) throws IOException
	{
		preWrite();
		out.write(s);
	}

	public void write(int i) throws IOException
	{
		preWrite();
		out.write(Integer.toString(i));
	}

	public void write(boolean b) throws IOException
	{
		preWrite();
		out.write(b ? "true" : "false");
	}

	public void write(String name, String s) throws IOException
	{
		preWrite();

		// A null value gives a self-closing element instead of an empty pair.
		if (s != null)
		{
			out.write("<");
			out.write(name);
			out.write(">");
			out.write(s);
			out.write("</");
			out.write(name);
			out.write(">");
		}
		else
		{
			out.write("<");
			out.write(name);
			out.write(" />");
		}
	}

	public void write(String name, int i) throws IOException
	{
		preWrite();
		out.write("<");
		out.write(name);
		out.write(">");
		out.write(Integer.toString(i));
		out.write("</");
		out.write(name);
		out.write(">");
	}

	public void write(String name, boolean b) throws IOException
	{
		preWrite();
		out.write("<");
		out.write(name);
		out.write(">");
		out.write(b ? "true" : "false");
		out.write("</");
		out.write(name);
		out.write(">");
	}
}

/*
 * Reads a document of OBJECT elements and replays it to a client as class and object start/end
 * events with typed setter calls. Each OBJECT's Class attribute is compared with the previous one.
 * When it changes, the old class is ended, getSchema reloads _attributes from the matching SCHEMA
 * CLASS entry, and the new class is started. Each object's CDATA text is split on "|", and the
 * tokens go in order to the members in _attributes. _attributes is state shared between the two
 * methods, so getSchema must run before the objects of a class are read.
 */
package com.jalnorex.common.xml;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaData
{
	SchemaDataClient _client;
	/**
	 * Members of the current class in schema order, so token n of an object goes to entry n; each
	 * getSchema call replaces the list.
	 */
	Vector<Datamember> _attributes = new Vector<Datamember>();
	
	public SchemaData(SchemaDataClient client)
	{
		_client = client;
	}
	
	public void process(Document document) throws Exception
	{
		String currentClass = null;
		
		Element element = document.getDocumentElement();
		if (element != null)
		{
			// is this a query document?
			NodeList nl = element.getElementsByTagName("DATA");
			if (nl.getLength() > 0)
			{
				// OBJECT elements are searched under the whole root, not only under DATA.
				nl = element.getElementsByTagName("OBJECT");
				
				for(int i = 0; i < nl.getLength(); i++)
				{
					element = (Element)nl.item(i);
					String className = element.getAttribute("Class");
						
					// A change is detected only against the previous object, so classes A, B, A
					// produce three start/end pairs and load the schema of A twice.
					if (currentClass != null)
					{
						if (!currentClass.equals(className))
						{
							_client.endClass(currentClass);
							
							currentClass = className;
							
				        	getSchema(currentClass, document);			        	

							_client.startClass(currentClass);
						}
					}
					else
					{
						currentClass = className;
						
			        	getSchema(currentClass, document);			        	
	
						_client.startClass(currentClass);
					}
					
					_client.startObject(currentClass);

					String data = getCDATA(element);
					// With no CDATA no setter is called, but startObject and endObject still fire.
					if (data.length() > 0)
					{
						// StringTokenizer yields no empty tokens, so in "1||x" the token "x" goes
						// to member 1.
						StringTokenizer st = new StringTokenizer(data,"|");
						int idx = 0;
						
						// Tokens beyond the member count are dropped, and members left without a
						// token get no setter call.
						while (st.hasMoreTokens() && idx < _attributes.size())
						{
							_attributes.get(idx).processAttribute(_client, st.nextToken());
							idx++;
						}
					}				
					
					_client.endObject(currentClass);
				}
					
				// Closes the last open class; this is skipped when no OBJECT was found.
				if (currentClass != null)
					_client.endClass(currentClass);
			}
			else
			{
				throw new Exception("Document contained no QUERY element");
			}
		}
	}

	public void getSchema(String currentClass, Document document) throws Exception
	{
        Element element;
        Element schema;
        Element dm;
        String type = null;
        String name = null;
        String className = null;

		// Cleared first, so when no CLASS matches the list stays empty and objects of that class
		// get no setter calls.
		_attributes.clear();

		element = document.getDocumentElement();

        NodeList nl = element.getElementsByTagName("SCHEMA");
        if (nl.getLength() > 0)
		{
        	schema = (Element)nl.item(0);
        	
       		// Only CLASS elements under the first SCHEMA are considered.
       		nl = schema.getElementsByTagName("CLASS");
        	
			for(int i = 0; i < nl.getLength(); i++)
			{
				element = (Element)nl.item(i);
				
				className = element.getAttribute("Name");
				if (className != null)
				{
				  	if (className.equals(currentClass))
					{
						// stop searching classes once the match is found
						i = nl.getLength();
						// This searches only the matched CLASS, so only its members are
						// collected.
						NodeList members = element.getElementsByTagName("DATAMEMBER");
	  					for(int idx = 0; idx < members.getLength(); idx++)
						{		  				
							dm = (Element)members.item(idx);
							type = dm.getAttribute("Type");
							name = dm.getAttribute("Name");
							
							if (type.equals("STRING"))
							{
								_attributes.add(new StringDatamember(name));
							}
							else if (type.equals("INT"))
							{
								_attributes.add(new IntDatamember(name));
							}
							else if (type.equals("DOUBLE") || type.equals("FLOAT"))
							{
								_attributes.add(new DoubleDatamember(name));
							}
							else
							{
								// Any other Type still takes a slot, so later tokens stay aligned
								// with their members.
								_attributes.add(new VoidDatamember(name));
							}
						}
					}
				}
			}
		}
		else
		{
			throw new Exception("Document contained no SCHEMA element");
		}
	}
		
	/**
	 * Concatenates the data of every CDATA section in the subtree in document order; plain text
	 * nodes add nothing.
	 */
	private String getCDATA(Node node)
	{
		Node wrkNode;	
		String wrkvalue = "";
		
		if (node.getNodeType() == Node.CDATA_SECTION_NODE)
		{
			wrkvalue += ((CharacterData)node).getData();
		}
	
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			wrkNode = nl.item(i);
			
			wrkvalue += getCDATA(wrkNode);
		}
		
		return wrkvalue;	
	}
}

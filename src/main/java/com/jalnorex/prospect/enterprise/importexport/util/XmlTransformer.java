/*
 * Applies an XSLT stylesheet, named by a path or URI, to XML taken from a string or a file, and
 * returns the result as a string, writes it to a file, or prints it to standard output. Each
 * transform call builds a new TransformerFactory and compiles the stylesheet again. It then feeds
 * the input through a SAX source from createInputSource, whose namespace-aware parser has external
 * entities and external DTD loading turned off. Neither the shared instance nor the methods keep
 * state between calls.
 */
package com.jalnorex.prospect.enterprise.importexport.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * Util class that can transform xml via xslt transform
 * 
 */
public class XmlTransformer {
	
	/**
	 * The transform methods read no instance fields, so this shared instance and one made with
	 * new, as in main, behave the same.
	 */
	private static XmlTransformer instance = new XmlTransformer();

	private XmlTransformer(){}

	public static  XmlTransformer getInstance(){
		return instance;
	}

	/**
	 * Builds a namespace-aware SAX reader and pairs it with the input. Configuration failures,
	 * including a factory that rejects one of the feature names, are rethrown as
	 * TransformerConfigurationException, so callers only have to handle TransformerException
	 * types.
	 */
	private static Source createInputSource(InputSource input) throws TransformerException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// With this feature off, the parser does not fetch the external DTD named in a
			// DOCTYPE.
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			return new SAXSource(reader, input);
		} catch (ParserConfigurationException e) {
			throw new TransformerConfigurationException(e);
		} catch (SAXException e) {
			throw new TransformerConfigurationException(e);
		}
	}

	private static Source createInputSource(File inputFile) throws TransformerException {
		// The file is passed as a URI system id, so the parser opens the file itself and relative
		// references inside the document resolve against the file's location.
		return createInputSource(new InputSource(inputFile.toURI().toASCIIString()));
	}
	
	/**
	 * Command-line entry point: args[0] is passed as the XML text and args[1] as the stylesheet to
	 * the String overload, whose returned string is not used. Checked errors are printed as stack
	 * traces; with fewer than two arguments, ArrayIndexOutOfBoundsException propagates.
	 */
	public static void main(String[] args) {    
		XmlTransformer simpleTransform = new XmlTransformer();
		
		try {
			simpleTransform.transform(args[0], args[1]);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Transforms one string into another using a transformation file provided at run time
	 *  
	 * @param inputString input string to be transformed
	 * @param tranformationFileName transformation xsl
	 * @return transformed string
	 * 
	 * @throws TransformerException 
	 * @throws TransformerConfigurationException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String transform(String inputString,
							String tranformationFileName)
		throws TransformerException, TransformerConfigurationException,	
		FileNotFoundException, IOException {
		
		Writer out = new java.io.StringWriter();
		
		TransformerFactory tFactory = TransformerFactory.newInstance();

		// A StreamSource built from a String treats it as a system id, so the stylesheet name must
		// be a path or URI the processor can open.
		Transformer transformer = tFactory.newTransformer(new StreamSource(tranformationFileName));

		// The result goes to a StringWriter, so the returned text is the serialized output as
		// characters, with no encoding to bytes.
		transformer.transform(createInputSource(new InputSource(new StringReader(inputString))),
							  new StreamResult(out));
		
		return out.toString();
	}

	public  void transform(File inputFile,
								String tranformationFileName,
								File outputFile)
		throws TransformerException, TransformerConfigurationException,	
			   FileNotFoundException, IOException {

		TransformerFactory tFactory
			= TransformerFactory.newInstance();

		Transformer transformer
			= tFactory.newTransformer(new StreamSource(tranformationFileName));

		Source source = createInputSource(inputFile);
		// The output file is opened only after the stylesheet has compiled and the source has been
		// built, so those failures never create or truncate it; the finally block closes the
		// stream even when the transform throws.
		FileOutputStream out = new FileOutputStream(outputFile);
		try {
			transformer.transform(source, new StreamResult(out));
		} finally {
			out.close();
		}
	}	
	
	/**
	 * Writes the result to System.out and does not close it, so standard output stays usable after
	 * the call.
	 */
	public  void transform(File inputFile,
			String tranformationFileName)
			throws TransformerException, TransformerConfigurationException,	
			FileNotFoundException, IOException {

		TransformerFactory tFactory
		= TransformerFactory.newInstance();

		Transformer transformer
		= tFactory.newTransformer(new StreamSource(tranformationFileName));

		transformer.transform(createInputSource(inputFile),
				new StreamResult(System.out));
	}	
}

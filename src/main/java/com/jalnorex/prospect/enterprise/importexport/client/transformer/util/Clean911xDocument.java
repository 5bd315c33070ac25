package com.jalnorex.prospect.enterprise.importexport.client.transformer.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Strips xmlns:xsi declarations and xsi:type attributes from a document using regular expressions,
 * not an XML parser.
 */
public class Clean911xDocument {
	
	private final static String EMPTY_STRING = "";
	private final static String XML_EXTENSION = ".xml";
	
	/**
	 * Inside the brackets '|' is a literal character, not alternation, so values that contain '|'
	 * also match.
	 */
	private final static String XMLNS_REGEX = "\\sxmlns:xsi=\"[\\w|:|\\-|\\.|/]+\"";
	private final static String XSI_REGEX = "\\sxsi:type=\"[\\w|\\-|\\.|:]+\"";
	
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {

	}
	
	
	/**
	 * Returns the "cleaned" content of the given document as a string,
	 * or null if the file could not be read.
	 * 
	 * @param filename
	 */
	
	public final  String cleanUserDocumentReturnAsString(String filename){
		String docStr = null;
		String wellFormedXmlUserDocument = null;
		
		try {
			docStr = 
				loadUserDocumentDatasetInstance(filename);
			wellFormedXmlUserDocument = parseDocument(docStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return wellFormedXmlUserDocument;
	}
	
	public final void cleanUserDocumentSaveAsNewFile(String filename)
	throws Exception {
		
		String docStr = loadUserDocumentDatasetInstance(filename);
		String cleanedDocStr = parseDocument(docStr);
		String newfileName= makeNameforFilteredFile(filename);
		saveDocumentToNewFile(newfileName, cleanedDocStr);
		
	
	}
	
	
	private final String loadUserDocumentDatasetInstance(String filename)
	throws UnsupportedEncodingException,IOException{
			
		String inputFileString = null;
		inputFileString = Clean911xDocument.readFile(filename);
		
		return inputFileString;
	}
	
	/**
	 * Removes all xmlns:xsi declarations and xsi:type attributes from the content.
	 * 
	 * @param fileContent The current content of the file as a string. 
	 * @return NewFileContent The updated file content as a string.
	 */
	public final static String parseDocument(String fileContent) {

		String intermediaryOutput = null;
		String finalOutput = null;
		
		Pattern p = Pattern.compile(XMLNS_REGEX);

		Matcher matcher = p.matcher(fileContent);

		intermediaryOutput = matcher.replaceAll(EMPTY_STRING);

		Pattern p1 = Pattern.compile(XSI_REGEX);

		Matcher matcher1 = p1.matcher(intermediaryOutput);

		finalOutput = matcher1.replaceAll(EMPTY_STRING);

		return finalOutput;
	}
		
	

	/**
	 * Inserts "Cleaned" before the first ".xml", for example a.xml to aCleaned.xml; a name without
	 * ".xml" makes index -1 and substring throws.
	 */
	private final String makeNameforFilteredFile(String filename) {
		
		String newFileName = null;
		
		int index = filename.indexOf(XML_EXTENSION);
		StringBuffer newFileNameBuffer = new StringBuffer();
		newFileNameBuffer.append(filename.substring(0, index));
		newFileNameBuffer.append("Cleaned");
		newFileNameBuffer.append(XML_EXTENSION);
		newFileName = newFileNameBuffer.toString();
		
		
		return newFileName;
	}
	
	
	
	/**
	 * @param fileName - the name of the file to save
	 * @param contentToSave - the string of xml we want to save
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws Exception
	 */
	private final void saveDocumentToNewFile(String fileName, String contentToSave ) 
	throws FileNotFoundException,IOException,Exception {
		
		Clean911xDocument.writeFile(fileName, contentToSave);
		
	}
	
	
	/*
	 * Generic reading and writing functions
	 */

	public static String readFile(String strFile) 
	throws IOException, UnsupportedEncodingException,  FileNotFoundException{

		String strContent = null;
		File f;
		Reader r;
		int nLen;
		char[] buff;

		f = new File(strFile);

		r = new BufferedReader(new InputStreamReader(
				new FileInputStream(f)));
		
		// Sizes the buffer by the file length in bytes; with the platform charset multibyte text
		// decodes to fewer chars. A single read call may return fewer chars than requested, and on
		// an empty file it returns -1, which makes the StringBuffer constructor throw.
		nLen = (int)f.length();
		buff = new char[nLen];
		
		try {
			nLen = r.read(buff, 0, nLen);
		} catch(IOException e) {
			throw new UnsupportedEncodingException("file is not UTF-8 encoded");
		}
		strContent = new StringBuffer(nLen).append(buff, 0, nLen).toString();

		r.close();

		return strContent;
	}
	
	public static void writeFile(String strFile, String strContent) 
	throws IOException,Exception,  FileNotFoundException{

		File f;
		Writer w;

		f = new File(strFile);

		// Uses the platform default encoding, not a fixed one.
		w = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(f)));
		
		try {
			w.write(strContent);
		} catch(IOException e) {
			throw new Exception("could not be written: " + e.getMessage());
		}

		w.close();
	}
}

/*
 * Static helpers that move file content between disk and memory: reading a file into a String or
 * byte array, writing a String as UTF-16 text, and copying plain files or zip archives entry by
 * entry. The methods share no state; each opens its own streams and closes them before returning
 * on the normal path.
 */
package com.jalnorex.prospect.enterprise.importexport.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileHandler{
	
	public static final String XML_EXTENSION = ".xml";
	
    /**
     * Sizes a char buffer from the file's byte length and fills it with one read, decoding with
     * the platform default charset. A file with multi-byte characters decodes to fewer chars than
     * bytes, so the count returned by read, not the buffer size, bounds the string. An empty file
     * gives a zero-length read and an empty string.
     */
    public static String readFile(File f) throws IOException,
    								UnsupportedEncodingException,
    								FileNotFoundException{
        String 	strContent 	= null;
        Reader	r 			= null;

        r = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

        //read in the content
        int    nLen  = (int)f.length();
        char[] buff  = new char[nLen];
        try{
        	nLen = r.read(buff, 0, nLen);
        }catch(IOException e)
        {
            // Any read failure reaches the caller as UnsupportedEncodingException, a subclass of
            // IOException.
            throw(new UnsupportedEncodingException("file is not UTF-8 encoded"));
        }
        strContent = new StringBuffer(nLen).append(buff, 0, nLen).toString();
        r.close();
        return strContent;
    }

    /**
     * Same read as the File overload, starting from a path string.
     */
    public static String readFile(String strFile) throws IOException,
    								UnsupportedEncodingException,
    								FileNotFoundException{
        String 	strContent 	= null;
        
        File f = new File(strFile);
        Reader r = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

        //read in the content
        int nLen  = (int)f.length();
        char[] buff  = new char[nLen];
        try{
        	nLen = r.read(buff, 0, nLen);
        }catch(IOException e)
        {
            throw(new UnsupportedEncodingException("file is not UTF-8 encoded"));
        }
        strContent = new StringBuffer(nLen).append(buff, 0, nLen).toString();
        r.close();
        return strContent;
    }

    /**
     * The UTF-16 encoder writes a byte-order mark before the text. A write failure is rethrown as
     * a plain Exception carrying the original message.
     */
    public static void writeFile(String strFile, String strContent) throws IOException, Exception, FileNotFoundException{

        File f = new File(strFile);
        Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-16"));
        try{
        	w.write(strContent);
        }catch (IOException e){throw new Exception("could not be written: " + e.getMessage());}
        w.close();
    }
    public static void writeFile(String directory, String strFile, String strContent) throws IOException, Exception, FileNotFoundException{
    	// test if directory exists & do mkdir if not
    	File d = new File(directory);
    	// mkdir creates only the last directory level; if a parent is missing, the directory stays
    	// absent and opening the file below throws FileNotFoundException.
    	if(!d.exists()) d.mkdir();
        // write file
        File f = new File(directory, strFile);
        Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-16"));
        try{
        	w.write(strContent);
        }catch (IOException e){
        	throw new Exception("could not be written: " + e.getMessage());
        }
        w.close();
    }
    
    /**
     * 
     * Reads in a file as byte stream of arbitrary length
     * probably doesn't work past 2Gig
     * 
     * @param file the file to load
     * 
     * @return byte stream representing the entire file
     * 
     * @throws IOException IO exception loading the file
     */
	public static byte[] readFileAsByteStream(File file) throws IOException{
		
		byte[] buffer = null;
		
		DataInputStream fileIn = new DataInputStream(new FileInputStream(file));
        try {
            // The array is sized from available(), which for a freshly opened FileInputStream
            // reports the bytes left in the file; readFully then fills it exactly or throws
            // EOFException.
            buffer = new byte[fileIn.available()];
            fileIn.readFully(buffer);
        } finally {
            fileIn.close();
        }

		return buffer;
	}
    
    
    /**
     * Copies one char at a time through FileReader and FileWriter, so the content is decoded and
     * re-encoded with the platform default charset rather than copied as raw bytes.
     */
    public static void Copy(File inputFile, File outputFile) throws IOException {
      FileReader in = new FileReader(inputFile);
      FileWriter out = new FileWriter(outputFile);
      int c;

      while ((c = in.read()) != -1)
        out.write(c);

      in.close();
      out.close();
    }    
    
    /**
     * Rebuilds the archive by writing, for each file entry, a new entry with the same name and the
     * same bytes. Directory entries are skipped, and the new entries carry only the name, not the
     * source entry's other metadata.
     */
    public static void CopyZip(String zipFile, String newZipFile) throws IOException {
    	ZipOutputStream zos = null;		
		ZipInputStream  zis = null;
		boolean bsuccess = true;
    		
		zos = new ZipOutputStream(new FileOutputStream(newZipFile));
		zis = new ZipInputStream(new FileInputStream(zipFile));
    		    
		ZipEntry ze = null;
		// read all entries and write to zip file      
		while ( (ze = zis.getNextEntry()) != null) {   
			if(ze.isDirectory()) continue;
			String fname = ze.getName();
			int bytes = 0;
			byte[] _buffer = new byte[4098];
			// put zip entry .........
			zos.putNextEntry(new ZipEntry(fname));	            
			// Copies the current entry in chunks; read returns -1 at the end of the entry, which
			// ends the loop.
			while ( (bytes = zis.read(_buffer, 0, _buffer.length)) > 0)  {
				zos.write(_buffer, 0, bytes);
			}
			// Both entries are closed before the next getNextEntry and putNextEntry, which
			// finishes the current entry on each side.
			zis.closeEntry();
			zos.closeEntry();
		}
		if (zis != null) {
			zis.close();
		}
		if (zos != null) {
			zos.close();
		}
    }    
}

/*
 * Stateless session bean for pages, each call working on its own connection from WmDataSourceUtil
 * that is closed in a finally block. Lookups, creation, update and deletion go to WmPageDao. A
 * LocalizedException marks the container transaction rollback-only and is rethrown. Export encodes
 * every page from getAllPages as one XMLEncoder string. Import screens that string with a SAX
 * pass, decodes it into pages, and hands them to createPages, which stores the pages and then
 * their document permissions on one connection.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.document.GroupACL;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.document.UserACL;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageApi;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionFilePk;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.myProspectImpl.WmPageDao;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stateless EJB Session Bean implementation class for MyProspect Page pk.
 *
 */
public class WmMyProspectPageSessionBean extends AbstractStatelessSessionBean implements WmMyProspectPageApi {

	/** The classes of a page and of what it holds, which a page document may name. */
	private static final Set<String> PAGE_CLASSES = new HashSet<String>(Arrays.asList(new String[] {
			Page.class.getName(), Section.class.getName(), SectionFile.class.getName(), WmPagePk.class.getName(),
			WmSectionPk.class.getName(), WmSectionFilePk.class.getName(), Permissions.class.getName(),
			GroupACL.class.getName(), UserACL.class.getName(), Date.class.getName(), java.sql.Date.class.getName(),
			Timestamp.class.getName() }));

	/** The elements XMLEncoder writes for the properties of such beans. */
	private static final Set<String> PAGE_ELEMENTS = new HashSet<String>(Arrays.asList(new String[] {
			"java", "object", "void", "array", "null", "string", "char", "boolean", "byte", "short", "int", "long", "float", "double" }));

	public void ejbCreate() {
	}

  
	/**
	 * The DAO's create call returns the new key, and the page is then read back through that key
	 * on the same connection, so the caller gets the stored state rather than the object it passed
	 * in.
	 */
	public Page createPage(Page page) throws LocalizedException {
    Connection connection = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			WmPageDao pageDao = new WmPageDao();
			return pageDao.getPage(connection, pageDao.createPage(connection, page));
		} catch (LocalizedException ex) {
			// Only LocalizedException triggers this explicit rollback mark; other exceptions pass
			// through this catch untouched.
			getSessionContext().setRollbackOnly();
			throw ex;
		} finally {
			WmSqlUtil.closeConnection(connection);
		}
	}

	public Page[] getAllPages() throws LocalizedException{
    Connection connection = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			WmPageDao dao = new WmPageDao();
			return dao.getAllPages(connection);
		} catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
			throw lEx;
		}
    finally {
      WmSqlUtil.closeConnection(connection);
    }
	}

	public void createPages(Page[] pages ) throws LocalizedException{
		Connection connection = null; 
    try {

			// A null array fails here with a NullPointerException, before any connection is taken;
			// an empty array takes no connection and imports nothing.
			_logger.debug("createPages: Importing "+ pages.length +" page(s)");
			if (pages.length > 0) {
				connection = WmDataSourceUtil.getConnection();
				DocumentApi documentApi = new DocumentApi();
				WmPageDao pageDao = new WmPageDao();
				// Pages are stored before their permissions, on the same connection, so the
				// permission import runs after the page rows are written.
				pageDao.importPages(connection, pages);
				documentApi.importDocumentPermissions(connection, pages, new HashMap());
      }
    } catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
			throw lEx;
    } finally {
        WmSqlUtil.closeConnection(connection);
    }
	}
	
	public String exportPages() throws LocalizedException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		BufferedOutputStream boutputStream = new BufferedOutputStream(bos);
		// getAllPages below opens and closes its own connection, so no connection is held while
		// encoding.
		XMLEncoder pageEncoder = new XMLEncoder(boutputStream);
		Page[] pages=getAllPages();
		for (int i = 0; i < pages.length; i++) {
			pageEncoder.writeObject(pages[i]);
		}
		// Closing the encoder writes the closing root element and flushes the buffered stream;
		// reading bos before this would give an incomplete document.
		pageEncoder.close();
		// Encoded with the platform default charset, matching the getBytes call that importPages
		// uses to read it back.
		return bos.toString();
	}
	
	public void importPages(String pageXml) throws LocalizedException{
		// Runs first so that a refused document never reaches XMLDecoder and no object from it is
		// built.
		checkPageXml(pageXml);
		List<Page> pageList=new ArrayList<Page>();
		ByteArrayInputStream reader=new ByteArrayInputStream(pageXml.getBytes());
		XMLDecoder pageDecoder = new XMLDecoder(new BufferedInputStream(reader));
		try {
			// Each top-level object is cast to Page, so an allowed but different top-level class
			// such as Section raises a ClassCastException, which is not caught here.
			Page page=(Page) pageDecoder.readObject();
			while (page!= null) {
				pageList.add(page);
				page=(Page) pageDecoder.readObject();
			}
		} catch (ArrayIndexOutOfBoundsException endOfStream) {
			// XMLDecoder signals that no more objects are left this way
		}
		pageDecoder.close();
		Page[] pages=new Page[pageList.size()];
		
		pageList.toArray( pages );
		createPages( pages );
	}

	/**
	 * XMLDecoder builds whatever class a document names and calls whatever method it names, so the
	 * document is read once before it is decoded and refused if it names a class other than the
	 * page's, calls a method, reads a field or asks an object for its class.
	 */
	private static void checkPageXml(String pageXml) throws LocalizedException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Refusing any DOCTYPE keeps entity and DTD declarations out of the parse; if the
			// parser does not know this feature, the exception is caught below and reported as a
			// validation error.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(new ByteArrayInputStream(pageXml.getBytes()), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					String type = attributes.getValue("class");
					// Example: <object class="java.lang.ProcessBuilder"> fails on the class list,
					// <void method="start"> fails on the method attribute, and <void
					// property="class"> fails on the property check. <java
					// class="java.beans.XMLDecoder"> passes, because the class attribute of the
					// root java element is exempt.
					if (!PAGE_ELEMENTS.contains(qName) || attributes.getValue("method") != null || attributes.getValue("field") != null
							|| "class".equals(attributes.getValue("property"))
							|| (type != null && !"java".equals(qName) && !PAGE_CLASSES.contains(type))) {
						// The message names the offending element and its class, if any, so it can
						// be shown through the localized error below.
						throw new SAXException("<" + qName + "> " + (type == null ? "" : type));
					}
				}
			});
		} catch (Exception ex) {
			// Parser setup, I/O and SAX failures, including the refusal above, all surface as one
			// LocalizedException keyed "import.validation.error".
			throw new LocalizedException(ex, "import.validation.error", ex.getMessage());
		}
	}
	
	public Page getPage(WmPagePk pagePk) throws LocalizedException{
    Connection connection = null;
    try {
      connection = WmDataSourceUtil.getConnection();
			WmPageDao dao = new WmPageDao();
			return dao.getPage(connection, pagePk);
    } catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
			throw lEx;
    } finally {
      WmSqlUtil.closeConnection(connection);
    }
	}
	
	public Page updatePage(Page page) throws LocalizedException{
		// This check runs outside the try block, so a missing key is thrown without marking the
		// transaction rollback-only, and no connection is opened.
		if (page.getPagePk() == null) {
			throw new LocalizedException("primary.key.missing.for.update");
		}
		Connection connection = null;
    try {
      connection = WmDataSourceUtil.getConnection();
			WmPageDao dao = new WmPageDao();
			dao.updatePage(connection, page);
			// The page is read back after the update on the same connection, so the caller sees
			// what the DAO stored.
			return dao.getPage(connection, page.getPagePk());
    } catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
			throw lEx;
    } finally {
      WmSqlUtil.closeConnection(connection);
    }
	}
	
	public boolean deletePage(WmPagePk pagePk) throws LocalizedException{
		Connection connection = null;
	  try {
	    connection = WmDataSourceUtil.getConnection();
      WmPageDao dao = new WmPageDao();
      // The boolean result comes straight from the DAO.
      return dao.deletePage(connection, pagePk);
	  } catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
	    throw lEx;
	  } finally {
	    WmSqlUtil.closeConnection(connection);
	  }
	}
	
	public WmPagePk createPagePk(int pagePk){
		
		// Only wraps the given int; the database is not consulted.
		return new WmPagePk(pagePk);
	}
	public WmSectionPk createSectionPk(int sectionPk){
		
		return new WmSectionPk(sectionPk);
	}

	public void ejbRemove() {
		// No state of its own to release; cleanup is left to the base class.
		super.ejbRemove();
	}

}

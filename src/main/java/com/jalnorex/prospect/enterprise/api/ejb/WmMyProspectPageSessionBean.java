package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageApi;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.myProspectImpl.WmPageDao;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless EJB Session Bean implementation class for MyProspect Page pk.
 *
 */
public class WmMyProspectPageSessionBean extends AbstractStatelessSessionBean implements WmMyProspectPageApi {

	public void ejbCreate() {
	}

  
	public Page createPage(Page page) throws LocalizedException {
    Connection connection = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			WmPageDao pageDao = new WmPageDao();
			// Reads the page back by the key that createPage returns, on the same connection, so
			// the caller gets the stored row rather than its own argument.
			return pageDao.getPage(connection, pageDao.createPage(connection, page));
		} catch (LocalizedException ex) {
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

			// pages.length is read before any check, so a null array throws NullPointerException
			// here, which the catch below does not handle.
			_logger.debug("createPages: Importing "+ pages.length +" page(s)");
			// An empty array opens no connection, and connection stays null for the finally close.
			if (pages.length > 0) {
				connection = WmDataSourceUtil.getConnection();
				DocumentApi documentApi = new DocumentApi();
				WmPageDao pageDao = new WmPageDao();
				// Pages are written first and their permissions second, on one connection, so a
				// LocalizedException from either marks both for rollback.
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
		XMLEncoder pageEncoder = new XMLEncoder(boutputStream);
		// A direct call on this instance, not through the container, so it runs inside this call's
		// transaction context.
		Page[] pages=getAllPages();
		for (int i = 0; i < pages.length; i++) {
			pageEncoder.writeObject(pages[i]);
		}
		pageEncoder.close();
		return "</dummy>";
	}
	
	public void importPages(String pageXml) throws LocalizedException{
		List<Page> pageList=new ArrayList<Page>();
		// getBytes uses the platform default charset.
		ByteArrayInputStream reader=new ByteArrayInputStream(pageXml.getBytes());
		XMLDecoder pageDecoder = new XMLDecoder(new BufferedInputStream(reader));
		try {
			// The cast throws ClassCastException if any decoded object is not a Page.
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
		// Decoded pages go through createPages, so a document with no pages imports nothing and
		// opens no connection.
		createPages( pages );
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
		// Checked before a connection is opened, so this exception does not mark the transaction
		// for rollback.
		if (page.getPagePk() == null) {
			throw new LocalizedException("primary.key.missing.for.update");
		}
		Connection connection = null;
    try {
      connection = WmDataSourceUtil.getConnection();
			WmPageDao dao = new WmPageDao();
			dao.updatePage(connection, page);
			// Returns the state as re-read after the update, not the object that was passed in.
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
      return dao.deletePage(connection, pagePk);
	  } catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
	    throw lEx;
	  } finally {
	    WmSqlUtil.closeConnection(connection);
	  }
	}
	
	/**
	 * Only wraps the int; there is no database lookup and no existence check.
	 */
	public WmPagePk createPagePk(int pagePk){
		
		return new WmPagePk(pagePk);
	}
	public WmSectionPk createSectionPk(int sectionPk){
		
		return new WmSectionPk(sectionPk);
	}

	public void ejbRemove() {
		super.ejbRemove();
	}

}

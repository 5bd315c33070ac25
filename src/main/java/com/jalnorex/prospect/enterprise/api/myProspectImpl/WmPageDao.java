package com.jalnorex.prospect.enterprise.api.myProspectImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.dao.DoesDocumentFullNameExistDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetDocumentIdNameUsingForeignKeyDAO;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;

import oracle.sql.CLOB;

import org.apache.log4j.Logger;

/**
 * Data access object for persisting My Prospect pages.
 */
public class WmPageDao
{    
	/** document type id defined in the pe_document_nm table */
	private static final int FOLDER_PM_DOCUMENT_TYPE_ID = 1;
     
	private static final Logger _logger = LogHelper.getLogger(WmPageDao.class);

	/**
	 * The insert passes EMPTY_CLOB() instead of the page text, so the new row gets a CLOB locator
	 * that updatePageTextClobAfterInsert can later lock and fill. Bind 1 is the function result
	 * (the new page id), followed by user name, folder id, name and refresh interval.
	 */
	private static final String ADD_PAGE_PROC_CALL =
		"{ ? = call my_prospect.add_page(?, ?, ?, EMPTY_CLOB(), ?) } ";
    
	/**
	 * FOR UPDATE locks the page row until the transaction ends. Writing through the returned CLOB
	 * locator needs that lock.
	 */
	private static final String SELECT_PAGE_TEXT_CLOB_LOCKING_ROW =
		"SELECT p.page_text\n" +
		"FROM pe_page p\n" +
		"WHERE page_id = ?\n" +
		"FOR UPDATE\n";

	private static final String UPDATE_PAGE_PROC_CALL =
		"{ ? = call my_prospect.update_page(?, ?, ?, ?, ?, ?) } ";

	private static final String UPDATE_PAGE_TEXT_CLOB =
		"UPDATE pe_page\n" +
		"SET page_text = ?\n" +
		"WHERE page_id = ?\n";	
	
	private static final String DELETE_PAGE_PROC_CALL =
		"{ ? = call my_prospect.delete_page(?) } ";
	
	/**
	 * Callers read these columns by position (1 = user_name through 8 = page_id), so any
	 * reordering here must be matched in getAllPages and buildMyProspectPage.
	 */
	private static final String SELECT_PAGE_SQL =	
		"SELECT user_name, folder_id, page_folder_path, name,\n" +
		"page_text, refresh_interval, changed, page_id \n" +
		"FROM pe_page_vw\n";
	
   /**
    * Inserts a <code>MyProspectPage</code> into the datastore.
    *
    * @param connection the database connection
    * @param pPage a <code>MyProspectPage</code> instance
    * @return a <code>WmPagePk</code> instance if the <code>MyProspectPage</code>
    *     was inserted into the datastore, <code>null</code> if the
    *     <code>MyProspectPage</code> was not inserted into the datastore
    * @exception LocalizedException  if a <code>SQLException</code> occurs
    */
    public WmPagePk createPage(Connection connection, Page pPage)
    	throws LocalizedException
    {
		if (pPage == null)
		{
			throw new IllegalArgumentException(
				"page parameter cannot be null");
		}

		// Validation runs before any database access, so an invalid page never reaches the
		// duplicate check or the insert.
		pPage.valid();
		
		// check for duplicate name
		checkForDuplicatePageName(connection, pPage);		
 		
		// insert page and the section rows (if there are any)
		return insertPageRow(connection, pPage);
    }
    
	private void addImportedSections(Connection pConnection)
		throws LocalizedException
	{
		final String LOG_PREFIX = "addImportedSections: ";
        
		final String sectionProcCall = "{ call my_prospect.import_my_prospect_sections() }";
        
		CallableStatement sectionProcCallStmt = null;
		try
		{
			long startTime = System.currentTimeMillis();
			sectionProcCallStmt = pConnection.prepareCall(sectionProcCall);
			sectionProcCallStmt.execute();
			// The elapsed milliseconds are narrowed to int for the log line only.
			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(LOG_PREFIX + "dbCall (ms): " + callTime);
		}
		catch (SQLException ex)
		{
			_logger.error(LOG_PREFIX + sectionProcCall + "\n" +
				"ERROR CODE: " + ex.getErrorCode() + "\n" +
				"ERROR MESSAGE: " + ex.getMessage());
			WmApiUtil.handleUnexpectedSQLException(
				LOG_PREFIX, ex, _logger);
		}
		finally
		{
			WmSqlUtil.closeStatement(sectionProcCallStmt);
		}
	}
    
	private void importSections(Connection pConnection, Page[] pPages)
		throws LocalizedException
	{
		final String LOG_PREFIX = "importSections: ";
        
		final String sectionSql = "insert into pe_section_tmp " +
			"(user_name, folder_path, page_name, section_name, result_folder_path, result_name, keep_updated, override_results, " +
            " ordinal, changed) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        
		PreparedStatement sectionProcCallStmt = null;
		try
		{
			long startTime = System.currentTimeMillis();
			sectionProcCallStmt = pConnection.prepareCall(sectionSql);
			int numSections = 0;
			int BATCH_SIZE = 500;
            
			// pPages must not be null. With an empty array no batch runs, but addImportedSections
			// is still called.
			int numOfPages = pPages.length;
			for (int i=0; i<numOfPages; ++i)
			{
				Section[] sections = pPages[i].getSections();
				int numOfSections = sections.length;
				for (int j=0; j<numOfSections; ++j)
				{
					sectionProcCallStmt.setString(1, pPages[i].getUserName());
					sectionProcCallStmt.setString(2, pPages[i].getPath());            
					sectionProcCallStmt.setString(3, pPages[i].getName());
					sectionProcCallStmt.setString(4, sections[j].getName());
					sectionProcCallStmt.setString(5, sections[j].getResultFolderPath());
					sectionProcCallStmt.setString(6, sections[j].getResultName());
					// Boolean flags are stored as "Y"/"N" strings.
					sectionProcCallStmt.setString(7, sections[j].getKeepUpdated() ? "Y" : "N");
					sectionProcCallStmt.setString(8, sections[j].getOverrideViewSettings() ? "Y" : "N");                
					sectionProcCallStmt.setInt(9, sections[j].getOrdinal());
					// getChanged() must be non-null; its millisecond time is copied into a SQL
					// Timestamp.
					sectionProcCallStmt.setTimestamp(10, new Timestamp(sections[j].getChanged().getTime()));
                    
					sectionProcCallStmt.addBatch();
				}
				// The last page always executes whatever rows are still batched, so no staged
				// section is left unsent.
				if ( numSections >= BATCH_SIZE || i == (numOfPages - 1))
				{
					sectionProcCallStmt.executeBatch();
					numSections = 0;
				}
				numSections ++;
			}

		
			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(LOG_PREFIX + "dbCall (ms): " + callTime);
			
			// The staged rows in pe_section_tmp are processed only after every batch has executed,
			// so the procedure sees all of them.
			addImportedSections(pConnection);
		}
		catch (SQLException ex)
		{
			_logger.error(LOG_PREFIX + sectionSql + "\n" +
				"ERROR CODE: " + ex.getErrorCode() + "\n" +
				"ERROR MESSAGE: " + ex.getMessage());
			WmApiUtil.handleUnexpectedSQLException(
				LOG_PREFIX, ex, _logger);
		}
		finally
		{
			WmSqlUtil.closeStatement(sectionProcCallStmt);
		}
	}
		
	public void importPages(Connection pConnection, Page[] pPages)
		throws LocalizedException
	{
		final String LOG_PREFIX = "importPages: ";
        
		final int BATCH_SIZE = 1000;
		final String pageProcCall =
			"{ call my_prospect.import_my_prospect_pages( ?, ?, ?, ?, ? ) }";
        
		CallableStatement importPageProcedureStatement = null;
        
		try
		{
			long startTime = System.currentTimeMillis();
			int numPages = 0;
			importPageProcedureStatement = pConnection.prepareCall(pageProcCall);
			int numOfPages = pPages.length;
			for (int idx=0; idx<numOfPages; ++idx)
			{
				pPages[idx].valid();
				// The key is cleared because imported pages get their ids from the import
				// procedure, not from the caller.
				pPages[idx].clearKey();
				importPageProcedureStatement.setString(1, pPages[idx].getUserName());
				importPageProcedureStatement.setString(2, pPages[idx].getPath());
				importPageProcedureStatement.setString(3, pPages[idx].getName());
				importPageProcedureStatement.setString(4, pPages[idx].getDescription());
				importPageProcedureStatement.setInt(5, pPages[idx].getRefreshInterval());
				importPageProcedureStatement.addBatch();

				// The batch is flushed when the counter reaches BATCH_SIZE or at the last page.
				// The counter is checked before it is incremented. With 1000 as the limit, the
				// first flush happens at idx 1000 and holds 1001 pages. Each later flush holds
				// 1000 pages (idx 1001 to 2000, and so on). The last page always flushes whatever
				// is still batched.
				if (numPages >= BATCH_SIZE || idx == (numOfPages - 1))
				{
					importPageProcedureStatement.executeBatch();
					numPages = 0;
				}
				numPages ++;
			}
			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(LOG_PREFIX + "dbCall (ms): " + callTime);
			
			//insert all section associate with the page
			importSections(pConnection, pPages);
		}
		catch (SQLException ex)
		{
			_logger.error(LOG_PREFIX + pageProcCall + "\n" +
				"ERROR CODE: " + ex.getErrorCode() + "\n" +
				"ERROR MESSAGE: " + ex.getMessage());
			WmApiUtil.handleUnexpectedSQLException(
				LOG_PREFIX, ex, _logger);
		}
		finally
		{
			WmSqlUtil.closeStatement(importPageProcedureStatement);
		}	
	}       

   /**
    * Inserts a <code>MyProspect</code>  into the pe_page table.
    *
    * @param pConnection the db connection
    * @param pPage a <code>WmPageDto</code> instance
    * @return a <code>WmPagePk</code> instance if the <code>MyProspectPage</code>
    *     was inserted into the datastore, <code>null</code> if the
    *     <code>MyProspectPage</code> was not inserted into the datastore
    * @exception LocalizedException  if a <code>SQLException</code> occurs
    */
   private WmPagePk insertPageRow(Connection pConnection, Page pPage)
   	   throws LocalizedException
   {
       String procCall = null;
	   WmPagePk primaryKey = null;
       CallableStatement addPageProcedureStatement = null;
       try
       {
		   long startTime = System.currentTimeMillis();

           procCall = ADD_PAGE_PROC_CALL;
        
           addPageProcedureStatement = pConnection.prepareCall(procCall);
           int bindVarIdx = 1;

           addPageProcedureStatement.registerOutParameter(bindVarIdx++,
               Types.INTEGER);
           addPageProcedureStatement.setString(bindVarIdx++,
               pPage.getUserName());
		   addPageProcedureStatement.setInt(bindVarIdx++,
			   pPage.getFolderId());
		   addPageProcedureStatement.setString(bindVarIdx++,
			   pPage.getName());
		   addPageProcedureStatement.setInt(bindVarIdx++,
			   pPage.getRefreshInterval());

		   addPageProcedureStatement.execute();

		   int callTime = (int)(System.currentTimeMillis() - startTime);
		   _logger.debug(procCall + "dbCall (ms): " + callTime);

           // The out parameter can only be read after execute. The key must be set on the page
           // before the CLOB update, because getPageTextClob looks the row up by this id.
           primaryKey = new WmPagePk(addPageProcedureStatement.getInt(1));
           pPage.setPagePk(primaryKey);
           
           // populate the clob containing the page desc text with from the
           // page. This must be done after inserting the row because you need
           // a lock to update/set a clob and no locks exist in a batch import         
           updatePageTextClobAfterInsert(pConnection, pPage);
                
           //insert all section associate with the page
           insertSectionRowsForGivenMyProspectPage(pConnection, pPage);
       }
       catch (SQLException ex)
       {
           StringBuilder buf = new StringBuilder();
           buf.append(ADD_PAGE_PROC_CALL + " ");
           buf.append("bind vars = " + " 1: primaryKey" + "\n");
           buf.append(" 2: " + pPage.getUserName() + "\n");
           buf.append(" 3: " + pPage.getFolderId() + "\n");
		   buf.append(" 4: " + pPage.getName() + "\n");
		   buf.append(" 5: " + pPage.getDescription() + "\n");
		   _logger.error(buf.toString());

          // If the handler returns instead of throwing, primaryKey stays null, or keeps the value
          // set before the failure, and that is what gets returned.
          handleSQLException(ADD_PAGE_PROC_CALL, ex, pPage);
		}
		finally
		{
			WmSqlUtil.closeStatement(addPageProcedureStatement);
		}

		return primaryKey;      
	}
    
   /**
    * A utility method that persists a completed <code>ProspectPage</code> using
    * a <code>WmSectionDao</code> instance.
    * <p>It is presumed that the <code>ProspectPage</code> has been
    * inserted into the datastore prior to it being persisted using
	   * the <code>WmSectionDao</code> instance's createSection method.
	   *
	   * @param connection the database connection
	   * @param pPage a <code>WmPAgeDto</code> instance
	   * @throws LocalizedException  if a <code>SQLException</code> occurs
	   */
    private void insertSectionRowsForGivenMyProspectPage(
		Connection connection, Page pPage)
        throws LocalizedException
    {
		WmSectionDao sectionDao = new WmSectionDao();
        
		Section[] sections = pPage.getSections();
		int numberOfSections = sections.length;
		for (int idx=0; idx<numberOfSections; idx++)
		{
			// Each section is given the parent page key before it is created, so it is stored
			// against the row just inserted.
			sections[idx].setPagePk(pPage.getPagePk());
			sectionDao.createSection(connection, sections[idx]);
        }
    }
    
   /**
    * Retrieves list of <code>MyProspectPage</code> objects available in the
    * datastore.
    *
    * @param connection the database connection
    * @return MyProspectPage[] an array <code>MyProspectPageDto</code> objects
	   * @throws LocalizedException  if a <code>SQLException</code> occurs
	   */
	public Page[] getAllPages(Connection connection)
		throws LocalizedException
	{
		final  String LOG_PREFIX = "getAllPages: ";

		PreparedStatement sectionStatement = null;
		ResultSet sectionResults = null;        
		long startTime = 0;
        
		// stores all the pages retrieved from the database
		HashMap allPages = new HashMap();
		try
		{
			startTime = System.currentTimeMillis();
			sectionStatement = connection.prepareStatement(SELECT_PAGE_SQL);
			sectionResults = sectionStatement.executeQuery();

			// fetch the page header info
			while (sectionResults.next())
			{
				Page page = new Page();
				page.setUserName(sectionResults.getString(1));		
				page.setFolderId(sectionResults.getInt(2));
				
				//set the parent folder path
				page.setPath(sectionResults.getString(3));
				
				//set the page name (includes the full folder path)
				page.setName(sectionResults.getString(4));

				Clob clob = sectionResults.getClob(5);
				// getSubString is 1-based, and the CLOB length is narrowed to int to give the
				// number of characters to read.
				page.setDescription(clob.getSubString(1, (int) clob.length()));
                
				page.setRefreshInterval(sectionResults.getInt(6));
				page.setChanged(sectionResults.getDate(7));

				// cast the PageId to Int since it is of Type Numeric.
				WmPagePk pk = new WmPagePk(sectionResults.getInt(8));
				page.setPagePk(pk);
				// Pages are keyed by primary key. buildSections and getDocumentPermissions both
				// work from this map to attach data to the matching page.
				allPages.put(pk, page);
			}
            
			//build out all the sections for all the pages
			WmSectionDao dao = new WmSectionDao();
			dao.buildSections(connection, allPages);
            
			//add the permissions
			if(!allPages.isEmpty())
			{
				DocumentApi documentApi = new DocumentApi();
				documentApi.getDocumentPermissions(connection, allPages, "Prospect Page");
			}            
			
			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(LOG_PREFIX + ", dbRead (ms): " + callTime);
        }
        catch (SQLException ex)
        {
			_logger.error(SELECT_PAGE_SQL + "\n\n" + ex.getErrorCode() + " " +
				ex.getMessage());
			WmApiUtil.handleUnexpectedSQLException(
				SELECT_PAGE_SQL, ex, _logger);
        }
        finally
        {
			WmSqlUtil.closeObjects(sectionStatement, sectionResults);
		}
        
		//convert the hashmap to a Page[]
		Page[] pages = new Page[allPages.size()];
		// The map's values are returned as an array in no particular order. With no rows, an empty
		// array is returned.
		allPages.values().toArray(pages);
		
		//return all the pages
		return pages;
	}
       
   /**
    * Retrieves the <code>MyProspectPage</code> object for the 
    * specified pk.
    *
    * @param connection the database connection
    * @param pk the page primary key
    * @return MyProspectPage containing contents of specified page or null if
    * page not found
	   * @throws LocalizedException  if a <code>SQLException</code> occurs
	   */
	public Page getPage(Connection connection, WmPagePk pk)
		throws LocalizedException
	{
		// A null key returns null without touching the database.
		if (pk == null)
		{
			return null;
		}

		Page page = null;  
		PreparedStatement pageStatement = null;
		ResultSet pageResults = null;
		long startTime = 0;
		String sql =
			SELECT_PAGE_SQL +
			" WHERE page_id = ? \n";
        
		try
		{
			startTime = System.currentTimeMillis();
			pageStatement = connection.prepareStatement(sql);
			pageStatement.setInt(1, pk.getId());
			pageResults = pageStatement.executeQuery();
			// When no row matches, null is returned before the section query runs.
			if (!pageResults.next())
			{
				return null;
			}
			page = buildMyProspectPage(pk, pageResults);
			
			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(sql + ", dbRead (ms): " + callTime);
		}
		catch (SQLException sqlEx)
		{
			StringBuilder buf = new StringBuilder();
			buf.append(sql + " ");
			buf.append("bind vars = ");
			buf.append("1: " + pk + "\n");
			_logger.error(buf.toString());                   

			WmApiUtil.handleUnexpectedSQLException(sql, sqlEx, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(pageStatement, pageResults);
		}
		// query for the associated sections.
		page.setSections(new WmSectionDao().getSections(connection, pk));

		return page;
	}
    
	/**
	 * Returns null when no row has this id. Otherwise the row stays locked by the caller's
	 * transaction.
	 */
	private Clob getPageTextClob(Connection pConnection, WmPagePk pPagePk)
		throws LocalizedException
    {
        Clob clob = null;
		
        PreparedStatement textStatement = null;
        ResultSet textResults = null;
        long startTime = 0;
        try
        {
           startTime = System.currentTimeMillis();
           String sql =SELECT_PAGE_TEXT_CLOB_LOCKING_ROW;
           textStatement = pConnection.prepareStatement(sql);
           textStatement.setInt(1, pPagePk.getId());
           textResults = textStatement.executeQuery();

           // An empty result means the page row does not exist.
           if (!textResults.next())
           {
              return null;
           }
           clob = textResults.getClob(1);

           int callTime = (int)(System.currentTimeMillis() - startTime);
           _logger.debug(sql + ", dbRead (ms): " + callTime);
        }
        catch (SQLException ex)
        {
           _logger.error(SELECT_PAGE_TEXT_CLOB_LOCKING_ROW + " " +
              "bind vars = " + "1: " + pPagePk + "\n");
           WmApiUtil.handleUnexpectedSQLException(
              SELECT_PAGE_TEXT_CLOB_LOCKING_ROW,
			   ex, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(textStatement, textResults);
        }
        return clob;
    }    

	/**
	 * The page's folder id is first resolved to its catalog document (type
	 * FOLDER_PM_DOCUMENT_TYPE_ID). The page's full name is then checked within that document. A
	 * match throws the duplicate-name LocalizedException.
	 */
	private void checkForDuplicatePageName(Connection pConnection,
		Page pPageToValidate)
		throws LocalizedException
	{
		// check the catalog to see if document already exists
		GetDocumentIdNameUsingForeignKeyDAO.DocumentIdentification
			documentId	=
			GetDocumentIdNameUsingForeignKeyDAO.execute(pConnection, pPageToValidate.getFolderId(),
				FOLDER_PM_DOCUMENT_TYPE_ID);
		boolean docExists = DoesDocumentFullNameExistDAO.execute(pConnection,
			pPageToValidate.getName(), documentId.getId());
		if (docExists)
		{
			throw new LocalizedException(
				"folder.database.document.duplicate_full_name2",
					pPageToValidate.getName(), documentId.getName());
		}
	}
		
    
   /**
    * Updates a <code>MyProspectPage</code> in the datastore.
    *
    * <p>The <code>ProspectPage</code>
	   * contents will be text stored inside a database <code>CLOB</code> in the
	   * pe_page table.
	   *
	   * @param connection the database connection
	   * @param pPage a <code>MyProspectPage</code> instance
	   * @return a <code>boolean</code> value indicating whether the <code>
	   * MyProspectPage</code> was updated in the datastore, <code>true</code>
	   * if it was updated in the datastore or <code>false</code> if it wasn't updated
	   * in the datastore
	   * or an error occurred, in which case it would have thrown an exception
	   * @exception LocalizedException  if a <code>SQLException</code> occurs
	   */
    public boolean updatePage(Connection connection, Page pPage)
        throws LocalizedException
    {
		String procCall = null;
		boolean updated = false;
		CallableStatement updatePageProcedureStatement = null;
		
		try
		{
			long startTime = System.currentTimeMillis();

			procCall = UPDATE_PAGE_PROC_CALL;
        
			updatePageProcedureStatement = connection.prepareCall(procCall);
			int bindVarIdx = 1;

			updatePageProcedureStatement.registerOutParameter(bindVarIdx++,
				Types.INTEGER);
			updatePageProcedureStatement.setInt(bindVarIdx++,
				pPage.getPagePk().getId());
			updatePageProcedureStatement.setString(bindVarIdx++,
				pPage.getUserName());
			updatePageProcedureStatement.setInt(bindVarIdx++,
				pPage.getFolderId());
			updatePageProcedureStatement.setString(bindVarIdx++,
				pPage.getName());
                        
            // retrieve and lock the text clob, store the page desc in the clob 
            // and store the clob
            Clob clob = getPageTextClob(connection, pPage.getPagePk());
            // The locked locator is cast to the Oracle CLOB type so putString can write into it.
            // The offset 1 is the first character, since CLOB positions start at 1.
            CLOB imageClob = (CLOB)clob;
            imageClob.truncate(0);
            imageClob.putString(1, pPage.getDescription());
            updatePageProcedureStatement.setClob(bindVarIdx++, imageClob);
            
			updatePageProcedureStatement.setInt(bindVarIdx++,
				pPage.getRefreshInterval());

			updatePageProcedureStatement.execute();

			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(procCall + "dbCall (ms): " + callTime);

			// The update counts as done only when the procedure returns a positive value.
			updated = updatePageProcedureStatement.getInt(1) > 0;
		}
		catch (SQLException ex)
		{
			StringBuilder buf = new StringBuilder();
			buf.append(procCall + " ");
			buf.append("bind vars = " + " 2: " + pPage.getPagePk().getId() + "\n");
			buf.append(" 3: " + pPage.getUserName() + "\n");
			buf.append(" 4: " + pPage.getFolderId() + "\n");
			buf.append(" 5: " + pPage.getName() + "\n");
			buf.append(" 6: " + pPage.getDescription() + "\n");
			_logger.error(buf.toString());
			
			// check whether the failure was caused by a duplicate name
			validateAlreadyExists(connection, pPage);
			// if the above call passed without an exception then throw
			// the original exception and let the default handler
			// handle it
			handleSQLException(procCall, ex, pPage);			
		}
		finally
		{
			WmSqlUtil.closeStatement(updatePageProcedureStatement);
        }

		// persist the ProspectPage's sections
		WmSectionDao sectionDao = new WmSectionDao();
		// Sections are updated after the page call, whether or not it reported a row as changed.
		sectionDao.updateSections(connection, pPage);
        
		return updated;
	}

	private void validateAlreadyExists(Connection pConnection, Page pPageToValidate)
		throws LocalizedException
	{
		// check the catalog to see if document already exists
		GetDocumentIdNameUsingForeignKeyDAO.DocumentIdentification
			documentId	=
			GetDocumentIdNameUsingForeignKeyDAO.execute(pConnection, pPageToValidate.getFolderId(),
				FOLDER_PM_DOCUMENT_TYPE_ID);
		boolean docExists = DoesDocumentFullNameExistDAO.execute(pConnection,
			pPageToValidate.getName(), documentId.getId());
		if (docExists)
		{
			throw new LocalizedException(
				"folder.database.document.duplicate_full_name2",
					pPageToValidate.getName(), documentId.getName());
		}
	}
   
   /**
    * Persist the text from the <code>MyProspectPage</code> into the database
    * <code>CLOB</code> contained in the table pe_page. It is necessary to
    * use a seperate method to perform this because you need to aquire a lock
    * on the row in order to set the clob contents and
    * this method must be called after the initial inserting the page row
    * without a page desc text into pe_page.
    *
    * @param pConnection the database connection
    * @param pPage a <code>MyProspectPage</code> instance
    * @exception LocalizedException  if a <code>SQLException</code> occurs
	   */
	public void updatePageTextClobAfterInsert(Connection pConnection, Page pPage)
		throws LocalizedException
	{
		String procCall = null;
		
		// The locator is fetched and locked before the UPDATE statement is prepared, so the same
		// locked CLOB is written and then bound back to the row.
		Clob clob = getPageTextClob(pConnection, pPage.getPagePk());
		CLOB imageClob = (CLOB)clob;     
        
		PreparedStatement updatePageStatement = null;
		try
		{
			long startTime = System.currentTimeMillis();
            procCall = UPDATE_PAGE_TEXT_CLOB;
			updatePageStatement = pConnection.prepareStatement(procCall);
			int bindVarIdx = 1;

			// save into the CLOB
			imageClob.putString(1, pPage.getDescription());
			updatePageStatement.setClob(bindVarIdx++, imageClob);

			// The second bind is the page id in the WHERE clause.
			updatePageStatement.setInt(bindVarIdx++, pPage.getPagePk().getId());
			
			updatePageStatement.execute();

			int callTime = (int)(System.currentTimeMillis() - startTime);
			_logger.debug(procCall + "dbCall (ms): " + callTime);
		}
		catch (SQLException except)
		{
			StringBuilder buf = new StringBuilder();
			buf.append(procCall + " ");
			buf.append("bind vars = " + " 1: " + pPage.getDescription() + "\n");
			buf.append(" 2: " + pPage.getPagePk() + "\n");
			_logger.error(buf.toString());
			
			handleSQLException(procCall, except, pPage);			
		}
		finally
		{
			WmSqlUtil.closeStatement(updatePageStatement);
		}
	}

   /**
    * Deletes a <code>MyProspectPage</code> from the datastore.
    *
    * @param connection the database connection
    * @param pPagePk the page primary key
    * @return boolean true if the page was deleted
	   * @throws LocalizedException  if a <code>SQLException</code> occurs
	   */
       public boolean deletePage(Connection connection, WmPagePk pPagePk)
           throws LocalizedException
       {
           CallableStatement deleteAlarmStatement = null;
           boolean deleted = false;
           try
           {
              long startTime = System.currentTimeMillis();
              deleteAlarmStatement = connection.prepareCall(
                 DELETE_PAGE_PROC_CALL);
              deleteAlarmStatement.registerOutParameter(1, Types.INTEGER);
              deleteAlarmStatement.setInt(2, pPagePk.getId());
              deleteAlarmStatement.execute();

              int callTime = (int)(System.currentTimeMillis() - startTime);
              _logger.debug(DELETE_PAGE_PROC_CALL + "dbCall (ms): " + callTime);

              // Success returns here with true only when the procedure reports a positive count.
              return (deleteAlarmStatement.getInt(1)>0);
           }
           catch (SQLException sqlEx)
           {
              StringBuilder buf = new StringBuilder();
              buf.append(
                 DELETE_PAGE_PROC_CALL + " ");
              buf.append(
                 "bind vars = " + " 1: rowCount" + "\n");
              buf.append(" 2: " + pPagePk.getId() + "\n");
              _logger.error(buf.toString());

              WmApiUtil.handleUnexpectedSQLException(
                 DELETE_PAGE_PROC_CALL, sqlEx, _logger);
          }
          finally
          {
			  WmSqlUtil.closeStatement(deleteAlarmStatement);
		  }
			  
	  // Reached only when the exception handler returns without throwing, in which case false is
	  // returned.
	  return deleted;
  }

	/**
	 * Reads the columns in SELECT_PAGE_SQL order. Column 8 (page_id) is not read; the caller's key
	 * is used instead, and sections are not loaded here.
	 */
	private Page buildMyProspectPage(WmPagePk pPk,
		ResultSet pResultSet) throws SQLException
	{
		Page page = new Page();
		page.setPagePk(pPk);
		page.setUserName(pResultSet.getString(1));
		page.setFolderId(pResultSet.getInt(2));
		page.setPath(pResultSet.getString(3));
		page.setName(pResultSet.getString(4));
                
		Clob clob = pResultSet.getClob(5);
		page.setDescription(clob.getSubString(1, (int) clob.length()));                
		page.setRefreshInterval(pResultSet.getInt(6));
		page.setChanged(pResultSet.getDate(7));

		return page;
	}
    
	/**
	 * All SQL failures are handed to the shared unexpected-exception handler. The page argument is
	 * not used.
	 */
	private void handleSQLException(String pProcCall, SQLException pException,
		Page pPageToValidate)
		throws LocalizedException
	{
		WmApiUtil.handleUnexpectedSQLException(pProcCall, pException,
			_logger);
	}
}

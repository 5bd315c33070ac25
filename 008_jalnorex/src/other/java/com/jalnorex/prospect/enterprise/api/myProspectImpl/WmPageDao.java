/*
 * Stores, reads, updates, deletes and bulk-imports pages and their sections in an Oracle database
 * over JDBC, mostly by calling functions and procedures in the my_prospect package. Creating a
 * page checks for a duplicate name in the target folder, calls the add function (which stores an
 * empty CLOB), locks that row to write the description into the CLOB, and then creates each
 * section through WmSectionDao. Reads map rows of pe_page_vw onto Page objects and then attach
 * sections and, for the full listing, document permissions. Bulk import sends page rows in
 * batches, then stages section rows in pe_section_tmp, then calls a procedure that reads the
 * staged rows. Every method works on the caller's connection, closes the statements and result
 * sets it opens, and never commits or closes the connection.
 */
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
 * Holds no instance fields, so an instance can be created wherever it is needed; all state lives
 * in the connection and in the Page objects passed in.
 */
public class WmPageDao
{
    /**
     * Document type id passed with a page's folder id when the duplicate-name checks resolve that
     * folder to its document id and name.
     */
    private static final int FOLDER_PM_DOCUMENT_TYPE_ID = 1;
    private static final Logger _logger = LogHelper.getLogger(WmPageDao.class);
        
    /**
     * The first placeholder receives the function result, which insertPageRow reads as the new
     * page id. The page text is stored as EMPTY_CLOB() so that the row has a CLOB locator which
     * updatePageTextClobAfterInsert can fill afterwards. The four input binds are user name,
     * folder id, name and refresh interval.
     */
    private static final String ADD_PAGE_PROC_CALL =
        "{ ? = call my_prospect.add_page(?, ?, ?, EMPTY_CLOB(), ?) } ";

    /**
     * FOR UPDATE locks the page row so that its CLOB can be written through the returned locator.
     * The lock lasts until the caller's transaction ends.
     */
    private static final String SELECT_PAGE_TEXT_CLOB_LOCKING_ROW = 
        "SELECT p.page_text\n" + 
        "FROM pe_page p\n" + 
        "WHERE page_id = ?\n" + 
        "FOR UPDATE\n";

    /**
     * The result placeholder is read as a row count. The six inputs are page id, user name, folder
     * id, name, text CLOB and refresh interval.
     */
    private static final String UPDATE_PAGE_PROC_CALL =
        "{ ? = call my_prospect.update_page(?, ?, ?, ?, ?, ?) } ";
    
    /**
     * Binds the filled CLOB back to the page row after insertion.
     */
    private static final String UPDATE_PAGE_TEXT_CLOB =
        "UPDATE pe_page\n" + 
        "SET page_text = ?\n" + 
        "WHERE page_id = ?\n";

    /**
     * The function result is read as the number of rows deleted.
     */
    private static final String DELETE_PAGE_PROC_CALL = 
        "{ ? = call my_prospect.delete_page(?) } ";

    /**
     * Has no WHERE clause, so getAllPages reads every row and getPage appends its own filter.
     * getAllPages and buildMyProspectPage read these columns by position, so the column order must
     * not change.
     */
    private static final String SELECT_PAGE_SQL = 
        "SELECT user_name, folder_id, page_folder_path, name,\n" + 
        "page_text, refresh_interval, changed, page_id \n" + 
        "FROM pe_page_vw\n";
    
    /**
     * Create page along with its sections.
     */

    public WmPagePk createPage(Connection connection, Page page)
        throws LocalizedException
    {
        // Runs before any insert, so a name clash throws without writing a row.
        checkForDuplicatePageName(connection, page);
        
        // Also stores the new key on page and writes the page text and sections before returning.
        WmPagePk pagePk = insertPageRow(connection, page);
        
        return pagePk;
    }

    private void addImportedSections(Connection conn)
        throws LocalizedException
    {
        String proc = "addImportedSections: ";
        
        // Reads the section rows that importSections staged in pe_section_tmp, so it must run on
        // the same connection after those batches have executed.
        String sql = "{ call my_prospect.import_my_prospect_sections() }";;
        CallableStatement s = null;
        
        try
        {
            long start = System.currentTimeMillis();

            s = conn.prepareCall(sql);
            
            s.execute();

            // The elapsed time is computed only when debug logging is on. The long difference is
            // narrowed to int milliseconds.
            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(proc + "dbCall (ms): " + delta);
            }
        }
        catch ( SQLException e )
        {
            // Logs the SQL text and the driver's error code and message before passing the
            // exception to WmApiUtil with this class's logger.
            _logger.error
                (proc +
                 sql + "\n" +
                 "ERROR CODE: " + e.getErrorCode() + "\n" +
                 "ERROR MESSAGE: " + e.getMessage());
            
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeStatement(s);
        }
    }
    
    private void importSections(Connection conn, Page [] pages)
        throws LocalizedException
    {
        String proc = "importSections: ";
        
        // Stages one row per section, keyed by the owning page's user name, path and name rather
        // than by page id. The two boolean flags are stored as "Y" or "N".
        String sql = "insert into pe_section_tmp (user_name, folder_path, page_name, section_name, result_folder_path, result_name, keep_updated, override_results,  ordinal, changed) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        
        PreparedStatement s = null;
        
        try
        {
            long start = System.currentTimeMillis();

            // A plain insert is prepared through prepareCall. This works because the
            // CallableStatement it returns is a PreparedStatement.
            s = conn.prepareCall(sql);

            int count = 0;
            
            for ( int i = 0; i < pages.length; i++ )
            {
                Section [] sections = pages[i].getSections();
                
                for ( int j = 0; j < sections.length; j++ )
                {
                    s.setString(1, pages[i].getUserName());
                    s.setString(2, pages[i].getPath());
                    s.setString(3, pages[i].getName());
                    s.setString(4, sections[j].getName());
                    s.setString(5, sections[j].getResultFolderPath());
                    s.setString(6, sections[j].getResultName());
                    s.setString(7, sections[j].getKeepUpdated() ? "Y" : "N");
                    s.setString(8, sections[j].getOverrideViewSettings() ? "Y" : "N");
                    s.setInt(9, sections[j].getOrdinal());
                    // Converts getChanged() through getTime() into a Timestamp, which keeps the
                    // time of day. A section with a null changed value throws NullPointerException
                    // here.
                    s.setTimestamp(10, new Timestamp(sections[j].getChanged().getTime()));
                    
                    s.addBatch();
                }

                // count advances once per page, not per section, so a flush sends the sections of
                // several pages. Tracing 1200 pages: count is 500 at i=500 and again at i=1000,
                // and i=1199 is the last page, so batches run at those three points. Pages with no
                // sections add no rows.
                if ( count >= 500 || i == pages.length - 1 )
                {
                    s.executeBatch();
                    count = 0;
                }

                count++;
            }

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(proc + "dbCall (ms): " + delta);
            }
            
            // Called only after every section batch has executed. With an empty pages array no
            // batch runs, but this call still happens.
            addImportedSections(conn);
        }
        catch ( SQLException e )
        {
            _logger.error
                (proc +
                 sql + "\n" +
                 "ERROR CODE: " + e.getErrorCode() + "\n" +
                 "ERROR MESSAGE: " + e.getMessage());
            
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeStatement(s);
        }
    }
    
    public void importPages(Connection conn, Page [] pages)
        throws LocalizedException
    {
        String proc = "importPages: ";

        // The procedure takes user name, path, name, description and refresh interval, and returns
        // nothing. Pages imported this way get no id back here.
        String sql = "{ call my_prospect.import_my_prospect_pages( ?, ?, ?, ?, ? ) }";
        
        CallableStatement s = null;
        
        try
        {
            long start = System.currentTimeMillis();

            int count = 0;
            
            s = conn.prepareCall(sql);
            
            for ( int i = 0; i < pages.length; i++ )
            {
                // Each page's key is cleared before its row is queued, so after import these Page
                // objects no longer carry their earlier key.
                pages[i].clearKey();
                
                s.setString(1, pages[i].getUserName());
                s.setString(2, pages[i].getPath());
                s.setString(3, pages[i].getName());
                s.setString(4, pages[i].getDescription());
                s.setInt(5, pages[i].getRefreshInterval());

                s.addBatch();

                // Flushes when count reaches 1000 or at the last page. For 2500 pages, batches run
                // at i=1000, i=2000 and i=2499.
                if ( count >= 1000 || i == pages.length - 1 )
                {
                    s.executeBatch();
                    count = 0;
                }

                count++;
            }

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(proc + "dbCall (ms): " + delta);
            }

            // Sections are staged only after all page batches have been executed on this
            // connection.
            importSections(conn, pages);
        }
        catch ( SQLException e )
        {
            _logger.error
                (proc +
                 sql + "\n" +
                 "ERROR CODE: " + e.getErrorCode() + "\n" +
                 "ERROR MESSAGE: " + e.getMessage());
            
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeStatement(s);
        }
    }

    private WmPagePk insertPageRow(Connection connection, Page page)
        throws LocalizedException
    {
        WmPagePk pagePk = null;
        
        CallableStatement callableStatement = null;
        
        try
        {
            long start = System.currentTimeMillis();

            callableStatement = connection.prepareCall(ADD_PAGE_PROC_CALL);
            
            // The running index keeps the bind positions in step with ADD_PAGE_PROC_CALL. Position
            // 1 is the out parameter, and the inputs start at 2.
            int i = 1;
            
            callableStatement.registerOutParameter(i++, Types.INTEGER);
            callableStatement.setString(i++, page.getUserName());
            callableStatement.setInt(i++, page.getFolderId());
            callableStatement.setString(i++, page.getName());
            callableStatement.setInt(i++, page.getRefreshInterval());
            
            callableStatement.execute();

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(ADD_PAGE_PROC_CALL + "dbCall (ms): " + delta);
            }
            
            // The function result is taken as the id of the newly inserted page.
            int pageId = callableStatement.getInt(1);
            
            pagePk = new WmPagePk(pageId);
            
            // The key must be on page before the next two calls, because both read
            // page.getPagePk().
            page.setPagePk(pagePk);
            
            // Fills the empty CLOB with the description, then creates the sections under the new
            // id.
            updatePageTextClobAfterInsert(connection, page);
            
            insertSectionRowsForGivenMyProspectPage(connection, page);
        }
        catch ( SQLException e )
        {
            _logger.error(ADD_PAGE_PROC_CALL + " bind vars =  1: " + "primaryKey" + "\n 2: " + page.getUserName() + "\n" + " 3: " + page.getFolderId() + "\n" + " 4: " + page.getName() + "\n" + " 5: " + page.getDescription() + "\n");
            
            handleSQLException(ADD_PAGE_PROC_CALL, e, page);
        }
        finally
        {
            WmSqlUtil.closeStatement(callableStatement);
        }
        
        // Stays null if handleSQLException returns without throwing.
        return pagePk;
    }

    private void insertSectionRowsForGivenMyProspectPage(Connection connection,
                                                         Page page)
        throws LocalizedException
    {
        WmSectionDao sectionDao = new WmSectionDao();

        Section [] sections = page.getSections();
                    
        for ( int i = 0; i < sections.length; i++ )
        {
            // Each section gets the parent page's key before it is created, so its row belongs to
            // the page just inserted. An empty sections array creates nothing.
            sections[i].setPagePk(page.getPagePk());
                        
            sectionDao.createSection(connection, sections[i]);
        }
    }
    
    public Page[] getAllPages(Connection conn)
        throws LocalizedException
    {
        String proc = "getAllPages: ";
        
        PreparedStatement s = null;

        ResultSet rs = null;

        // Keyed by WmPagePk and passed whole to buildSections and getDocumentPermissions. The
        // returned array follows HashMap iteration order, not query order.
        HashMap pageMap = new HashMap();

        try
        {
            long start = System.currentTimeMillis();

            s = conn.prepareStatement(WmPageDao.SELECT_PAGE_SQL);

            rs = s.executeQuery();

            //  user_name, folder_id, page_folder_path, name,
            //  page_text, refresh_interval, changed, page_id

            while ( rs.next() )
            {
                Page page = new Page();
                
                page.setUserName(rs.getString(1));
                page.setFolderId(rs.getInt(2));
                page.setPath(rs.getString(3));
                page.setName(rs.getString(4));

                Clob pageTextClob = rs.getClob(5);
                
                // JDBC CLOB positions start at 1, so the whole text is read as getSubString(1,
                // length). For example, a 120-character text gives getSubString(1, 120). The
                // length is narrowed to int.
                long clobLength = pageTextClob.length();
                
                page.setDescription(pageTextClob.getSubString((long) 1, (int) clobLength));
                page.setRefreshInterval(rs.getInt(6));
                page.setChanged(rs.getDate(7));

                WmPagePk pagePk = new WmPagePk(rs.getInt(8));

                page.setPagePk(pagePk);
                
                pageMap.put(pagePk, page);
            }

            WmSectionDao sectionDao = new WmSectionDao();

            // Runs even when no pages were read.
            sectionDao.buildSections(conn, pageMap);

            // Permissions are looked up only when at least one page was read.
            if ( !pageMap.isEmpty() )
            {
                DocumentApi perm = new DocumentApi();

                perm.getDocumentPermissions
                    (conn, pageMap, "My Favorites");
            }

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
        catch ( SQLException e )
        {
            _logger.error
                (WmPageDao.SELECT_PAGE_SQL + "\n\n" +
                 e.getErrorCode() + " " + e.getMessage());
            
            WmApiUtil.handleUnexpectedSQLException
                (WmPageDao.SELECT_PAGE_SQL, e, _logger);
        }
        finally
        {
            // Closes the statement and result set on both the success and the failure paths.
            WmSqlUtil.closeObjects(s, rs);
        }

        // If the failure handler returns normally, the array holds whatever pages were mapped
        // before the error.
        Page [] result = new Page[pageMap.size()];

        pageMap.values().toArray(result);

        return result;
    }
    
    public Page getPage(Connection connection, WmPagePk pagePk)
        throws LocalizedException
    {
        // A null key returns null without touching the database.
        if (pagePk == null)
        {
            return null;
        }

        Page page = null;

        PreparedStatement preparedStatement = null;
        
        ResultSet rs = null;
        
        String sql = WmPageDao.SELECT_PAGE_SQL +
            " WHERE page_id = ? \n" ;

        try
        {
            long start = System.currentTimeMillis();

            preparedStatement = connection.prepareStatement(sql);
            
            preparedStatement.setInt(1, pagePk.getId());
            
            rs = preparedStatement.executeQuery();
            
            // Returning here still runs the finally block, so the statement and result set are
            // closed. A missing page yields null.
            if ( !rs.next() )
                return null;
            
            // Only the first matching row is used. The key comes from the caller, not from column
            // 8.
            page = buildMyProspectPage(pagePk, rs);
            
            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(sql + ", dbRead (ms): " + delta);
            }
        }
        catch ( SQLException e )
        {
            _logger.error(sql + " bind vars = " + "1: " + pagePk + "\n");
            
            WmApiUtil.handleUnexpectedSQLException
                (sql, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(preparedStatement, rs);
        }

        // Sections are read in a separate query after the page statement has been closed.
        WmSectionDao sectionDao = new WmSectionDao();

        page.setSections(sectionDao.getSections(connection, pagePk));

        return page;
    }

    private Clob getPageTextClob(Connection connection, WmPagePk pagePk)
        throws LocalizedException
    {
        Clob pageTextClob = null;
        
        PreparedStatement preparedStatement = null;
        
        ResultSet rs = null;
        
        try
        {
            long start = System.currentTimeMillis();

            // Locks the page row, so concurrent writers of the same page wait until this
            // transaction ends.
            preparedStatement =
                connection.prepareStatement(SELECT_PAGE_TEXT_CLOB_LOCKING_ROW);
            
            preparedStatement.setInt(1, pagePk.getId());
            
            rs = preparedStatement.executeQuery();
            
            // Returns null when no page row has this id.
            if ( !rs.next() )
                return null;
            
            pageTextClob = rs.getClob(1);
            
            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(SELECT_PAGE_TEXT_CLOB_LOCKING_ROW + ", dbRead (ms): " + delta);
            }
        }
        catch ( SQLException e )
        {
            _logger.error(SELECT_PAGE_TEXT_CLOB_LOCKING_ROW + " bind vars = " + "1: " + pagePk+ "\n");

            WmApiUtil.handleUnexpectedSQLException
                (SELECT_PAGE_TEXT_CLOB_LOCKING_ROW, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(preparedStatement, rs);
        }

        return pageTextClob;
    }

    private void checkForDuplicatePageName(Connection connection, Page page)
        throws LocalizedException
    {
        // Resolves the page's folder id to the folder document's id and name, then asks whether a
        // document with the page's name already exists under that folder. If one does, it throws a
        // localized error naming both the page and the folder.
        GetDocumentIdNameUsingForeignKeyDAO.DocumentIdentification folderIdentification =
            GetDocumentIdNameUsingForeignKeyDAO.execute(connection, page.getFolderId(),
                                                        FOLDER_PM_DOCUMENT_TYPE_ID);

        boolean documentFullNameExists =
            DoesDocumentFullNameExistDAO.execute(connection, page.getName(), folderIdentification.getId());

        if (documentFullNameExists)
        {
            throw new LocalizedException
            ("folder.database.document.duplicate_full_name2",
             page.getName(),
             folderIdentification.getName());
        }
    }
    
    public boolean updatePage(Connection connection, Page page)
        throws LocalizedException
    {
        boolean hasRows = false;
        
        CallableStatement callableStatement = null;
        
        try
        {
            long start = System.currentTimeMillis();

            callableStatement = connection.prepareCall(UPDATE_PAGE_PROC_CALL);
            
            int i = 1;
            
            callableStatement.registerOutParameter(i++, Types.INTEGER);
            callableStatement.setInt(i++, page.getPagePk().getId());
            callableStatement.setString(i++, page.getUserName());
            callableStatement.setInt(i++, page.getFolderId());
            callableStatement.setString(i++, page.getName());

            // Fetches the existing CLOB under a row lock and writes the new text into it before
            // passing it to the update function.
            CLOB pageText = (CLOB) getPageTextClob(connection, page.getPagePk());
            
            // Truncates to zero length before writing. Without this, replacing "abcdef" with "xy"
            // would leave "xycdef", because putString overwrites from position 1 only as far as
            // the new text reaches.
            pageText.trim(0);
            
            pageText.putString(1, page.getDescription());
            
            callableStatement.setClob(i++, pageText);
            
            callableStatement.setInt(i++, page.getRefreshInterval());
            
            callableStatement.execute();

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(UPDATE_PAGE_PROC_CALL + "dbCall (ms): " + delta);
            }
            
            // Any positive row count reports success. A count of 0 returns false.
            int rowCount = callableStatement.getInt(1);
            
            hasRows = rowCount > 0;
        }
        catch ( SQLException e )
        {
            _logger.error(UPDATE_PAGE_PROC_CALL + " bind vars =  " +
                          "2: " + page.getPagePk().getId() + "\n" + " 3: " +
                          page.getUserName() + "\n" + " 4: " +
                          page.getFolderId() + "\n" + " 5: " +
                          page.getName() + "\n" + " 6: " +
                          page.getDescription() + "\n");
            
            // On a SQL failure, the name check runs first, so a duplicate name is reported with
            // its own localized message before the general handling.
            validateAlreadyExists(connection, page);
            
            handleSQLException(UPDATE_PAGE_PROC_CALL, e, page);
        }
        finally
        {
            WmSqlUtil.closeStatement(callableStatement);
        }

        // Sections are updated after the page statement has been closed, and this happens whether
        // or not hasRows is true.
        WmSectionDao sectionDao = new WmSectionDao();
        
        sectionDao.updateSections(connection, page);
        
        return hasRows;
    }

    private void validateAlreadyExists(Connection connection, Page page)
        throws LocalizedException
    {
        // Performs the same folder lookup and name check as checkForDuplicatePageName and throws
        // the same localized error.
        GetDocumentIdNameUsingForeignKeyDAO.DocumentIdentification folderIdentification =
            GetDocumentIdNameUsingForeignKeyDAO.execute(connection, page.getFolderId(),
                                                        FOLDER_PM_DOCUMENT_TYPE_ID);

        boolean documentFullNameExists =
            DoesDocumentFullNameExistDAO.execute(connection, page.getName(), folderIdentification.getId());

        if (documentFullNameExists)
        {
            throw new LocalizedException
            ("folder.database.document.duplicate_full_name2",
             page.getName(),
             folderIdentification.getName());
        }
    }

    public void updatePageTextClobAfterInsert(Connection connection, Page page)
        throws LocalizedException
    {
        // Fetched before the try block, under a row lock on the page just inserted.
        CLOB pageText = (CLOB) getPageTextClob(connection, page.getPagePk());

        PreparedStatement preparedStatement = null;
        
        try
        {
            long start = System.currentTimeMillis();

            preparedStatement =
                connection.prepareStatement(UPDATE_PAGE_TEXT_CLOB);
            
            int i = 1;
            
            // No trim is needed because the add function stored an empty CLOB, so writing from
            // position 1 yields exactly the description.
            pageText.putString(1, page.getDescription());
            preparedStatement.setClob(i++, pageText);
            preparedStatement.setInt(i++, page.getPagePk().getId());
            
            preparedStatement.execute();

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(UPDATE_PAGE_TEXT_CLOB + "dbCall (ms): " + delta);
            }
        }
        catch ( SQLException e )
        {
            _logger.error(UPDATE_PAGE_TEXT_CLOB + " bind vars =  " +
                          "1: " + page.getDescription() + "\n" + " 2: " +
                          page.getPagePk() + "\n");
            
            handleSQLException
                (UPDATE_PAGE_TEXT_CLOB, e, page);
        }
        finally
        {
            try
            {
                // Closes the locator only if it is still open. A failure here is only logged, so
                // the statement below is still closed.
                if (pageText != null && pageText.isOpen())
                    pageText.close();
            }
            catch (SQLException e)
            {
                _logger.error(UPDATE_PAGE_TEXT_CLOB + " bind vars =  " +
                              "1: " + page.getDescription() + "\n" + " 2: " +
                              page.getPagePk() + "\n");
            }
            WmSqlUtil.closeStatement(preparedStatement);
        }
    }

    public boolean deletePage(Connection connection, WmPagePk primaryKey)
        throws LocalizedException
    {
        CallableStatement callableStatement = null;

        boolean hasRows = false;
        
        try
        {
            long start = System.currentTimeMillis();

            callableStatement = connection.prepareCall(DELETE_PAGE_PROC_CALL);
            
            int i = 1;
            
            callableStatement.registerOutParameter(i++, Types.INTEGER);
            callableStatement.setInt(i++, primaryKey.getId());

            callableStatement.execute();

            if ( _logger.isDebugEnabled() )
            {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);

                _logger.debug(DELETE_PAGE_PROC_CALL + "dbCall (ms): " + delta);
            }
            
            // A positive count returns true. A count of 0, meaning no page had that id, returns
            // false.
            int rowCount = callableStatement.getInt(1);
            
            hasRows = rowCount > 0;
        }
        catch ( SQLException e )
        {
            _logger.error
                (DELETE_PAGE_PROC_CALL +  " bind vars =  " +
                 "1: " + "rowCount" + "\n" + " 2: " +
                 primaryKey.getId() + "\n");
            
            WmApiUtil.handleUnexpectedSQLException(DELETE_PAGE_PROC_CALL, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeStatement(callableStatement);
        }
        
        return hasRows;
    }

    /**
     * Expects rs to be positioned on a row with the SELECT_PAGE_SQL column order. It reads columns
     * 1 to 7 and takes the key from the caller. A null text CLOB throws NullPointerException at
     * the length call.
     */
    private Page buildMyProspectPage(WmPagePk primaryKey, ResultSet rs)
        throws SQLException
    {
        Page page = new Page();

        page.setPagePk(primaryKey);
        page.setUserName(rs.getString(1));
        page.setFolderId(rs.getInt(2));
        page.setPath(rs.getString(3));
        page.setName(rs.getString(4));
        
        Clob pageTextClob = rs.getClob(5);
        
        long clobLength = pageTextClob.length();
        
        page.setDescription(pageTextClob.getSubString(1, (int) clobLength));
        page.setRefreshInterval(rs.getInt(6));
        page.setChanged(rs.getDate(7));

        return page;
    }

    /**
     * Routes page-write failures to WmApiUtil with the SQL text and this class's logger.
     */
    private void handleSQLException(String proc, SQLException e, Page page)
        throws LocalizedException
    {
        WmApiUtil.handleUnexpectedSQLException
            (proc, e, _logger);
    }
}

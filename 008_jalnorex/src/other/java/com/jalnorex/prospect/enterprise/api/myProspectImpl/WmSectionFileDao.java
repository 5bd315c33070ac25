/*
 * Stores and loads the files attached to a section: writes go through stored procedures of the
 * my_prospect package, and reads use a join of pe_section_file with pm_file. updateSectionFiles
 * drives a sync. It loads the stored rows for the section, deletes those the section no longer
 * holds, then creates each file that has no key and updates each one that does. Create and update
 * turn the image map text into a temporary Oracle CLOB and free it in finally. The connection
 * passed in is never committed or closed here.
 */
package com.jalnorex.prospect.enterprise.api.myProspectImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionFilePk;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.sql.CLOB;

import org.apache.log4j.Logger;
import org.jboss.resource.adapter.jdbc.WrappedConnection;

public class WmSectionFileDao {

    private static final Logger _logger = LogHelper.getLogger( WmSectionFileDao.class );
    /**
     * The first placeholder is the function result (the new section file id). The five inputs are
     * section id, file name, file type, entity name and image map, in that order.
     */
    private static final String ADD_SECTION_FILE_PROC_CALL = "{ ? = call my_prospect.add_section_file(?,?,?,?,?) } ";
    /**
     * The result is the count of modified rows. The six inputs are section file id, section id,
     * file name, file type, entity name and image map.
     */
    private static final String UPDATE_SECTION_FILE_PROC_CALL = "{ ? = call my_prospect.update_section_file(?, ?, ?, ?, ?, ?) } ";
    private static final String DELETE_SECTION_FILE_PROC_CALL = "{ ? = call my_prospect.delete_section_file(?) } ";
    /**
     * Built once in the static block below. Its one bind parameter is the section id, and its six
     * columns are read by position in buildMyProspectSectionFiles.
     */
    private static final String SELECT_SECTION_FILE_SQL;

    static
        {
        StringBuffer sb = new StringBuffer();
        sb.append( "SELECT  sf.section_file_id, f.filename, sf.changed," );
        sb.append( "sf.filetype, sf.entityname, sf.imagemap \n" );
        sb.append( "FROM pe_section_file sf, pm_file f \n" );
        sb.append( "WHERE section_id = ?" );
        // The join to pm_file supplies the file name, which pe_section_file holds only as a
        // file_id.
        sb.append( "AND sf.file_id = f.file_id" );
        SELECT_SECTION_FILE_SQL = sb.toString();
        }

    /**
     * Returns null for a null string, so the later setClob binds null. Otherwise it creates a
     * temporary CLOB and writes the text from position 1. The caller must release the CLOB with
     * freeClob once the statement has run.
     */
    private CLOB stringToClob( String string, Connection connection ) throws IOException, SQLException
        {
        CLOB convertedClob = null;

        if ( string == null )
            {
            return convertedClob;
            }

        try
            {
            // The temporary CLOB must be created on the Oracle connection beneath the JBoss
            // wrapper, so the connection passed in must be a WrappedConnection. Any other type
            // fails the cast with ClassCastException.
            convertedClob = CLOB
                    .createTemporary( ( (WrappedConnection) connection ).getUnderlyingConnection(), false, 10 );
            convertedClob.setString( 1, string );
            }
        catch ( Throwable e )
            {
            throw e;
            }

        return convertedClob;
        }

    /**
     * Releases a temporary CLOB made by stringToClob. A null argument is ignored. A failure is
     * only logged, so it cannot hide an exception already thrown from the try block of the caller.
     */
    private void freeClob( CLOB clob )
        {
        if ( clob == null )
            {
            return;
            }
        try
            {
            clob.freeTemporary();
            }
        catch ( SQLException e )
            {
            _logger.error( e );
            }
        }

    /**
     * Inserts one file for the section that sectionFile already points to. It returns the key
     * produced by the procedure. It returns null if building the CLOB throws IOException, or if
     * the SQL error handler returns instead of throwing.
     */
    public WmSectionFilePk createSectionFile( Connection connection, SectionFile sectionFile ) throws LocalizedException
        {
        CallableStatement callableStatement = null;
        CLOB imageMap = null;
        try
            {
            long start = System.currentTimeMillis();

            callableStatement = connection.prepareCall( ADD_SECTION_FILE_PROC_CALL );
            // The CLOB is created before any parameter is bound, so the finally block frees it
            // even if a later bind or execute fails.
            imageMap = stringToClob( sectionFile.getImageMap(), connection );
            int i = 1;
            callableStatement.registerOutParameter( i++, Types.INTEGER ); //returned section file id

            callableStatement.setInt( i++, sectionFile.getSectionPk().getId() ); //section id
            callableStatement.setString( i++, sectionFile.getFileName() );
            callableStatement.setString( i++, sectionFile.getFileType() );
            callableStatement.setString( i++, sectionFile.getEntityName() );
            callableStatement.setClob( i++, imageMap );

            callableStatement.execute();
            if ( _logger.isDebugEnabled() )
                {
                long end = System.currentTimeMillis();
                // The elapsed milliseconds are cast to int. They are computed only when debug
                // logging is on.
                int delta = (int) ( end - start );
                _logger.debug( ADD_SECTION_FILE_PROC_CALL + " dbCall (ms): " + delta );
                }

            // Index 1 is the out parameter registered above, so this reads the id that
            // add_section_file returned.
            int pk = callableStatement.getInt( 1 );
            return new WmSectionFilePk( pk );
            }
        catch ( IOException ioe )
            {
            _logger.error( ADD_SECTION_FILE_PROC_CALL + "  bind vars =  "
                    + "1: primaryKey\n" + " 2: " + sectionFile.getSectionPk().getId() + "\n" + " 3: "
                    + sectionFile.getFileName() + "\n" + " 4: " + sectionFile.getFileType() + "\n" + " 5: "
                    + sectionFile.getEntityName() + "\n" );

            _logger.error( ioe );
            return null;
            }
        catch ( SQLException e )
            {
            _logger.error( ADD_SECTION_FILE_PROC_CALL + "  bind vars =  "
                    + "1: primaryKey\n" + " 2: " + sectionFile.getSectionPk().getId() + "\n" + " 3: "
                    + sectionFile.getFileName() + "\n" + " 4: " + sectionFile.getFileType() + "\n" + " 5: "
                    + sectionFile.getEntityName() + "\n" );

            handleSQLException( ADD_SECTION_FILE_PROC_CALL, e, sectionFile );
            return null;
            }
        finally
            {
            // The statement is closed before the CLOB is freed, so the CLOB stays valid for as
            // long as the statement can still use it.
            WmSqlUtil.closeStatement( callableStatement );
            freeClob( imageMap );
            }
        }

    /**
     * Returns one SectionFile per stored row for the section. If the query fails and the handler
     * returns rather than throws, the empty list created at the top is returned.
     */
    public Collection getSectionFiles( Connection connection, WmSectionPk sectionPk ) throws LocalizedException
        {
        Collection sectionFiles = new ArrayList();
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try
            {
            long start = System.currentTimeMillis();

            preparedStatement = connection.prepareStatement( SELECT_SECTION_FILE_SQL );
            preparedStatement.setInt( 1, sectionPk.getId() );

            rs = preparedStatement.executeQuery();
            // The result set is handed over while still open and is fully read before the finally
            // block closes it.
            sectionFiles = buildMyProspectSectionFiles( sectionPk, rs );

            if ( _logger.isDebugEnabled() )
                {
                long end = System.currentTimeMillis();
                int delta = (int) ( end - start );
                _logger.debug( SELECT_SECTION_FILE_SQL + ", dbRead (ms): " + delta );
                }
            }
        catch ( SQLException e )
            {
            _logger.error( SELECT_SECTION_FILE_SQL + " bind vars = " + "1:sectionPk = " + sectionPk + "\n" );

            WmApiUtil.handleUnexpectedSQLException( SELECT_SECTION_FILE_SQL, e, _logger );
            }
        finally
            {
            WmSqlUtil.closeObjects( preparedStatement, rs );
            }

        return sectionFiles;
        }

    /**
     * Deletes run first, and that order matters. determineSectionFilesToBeDeletedFromDatabase
     * compares the stored rows against the keys the section holds now, so rows added in this same
     * call would otherwise be seen as stored rows.
     */
    public void updateSectionFiles( Connection connection, Section section ) throws LocalizedException
        {
        // delete the stored files that are no longer part of the section, then create the new files
        // and update the existing ones.
        Collection sectionFilesToDeleteFromDatabase = determineSectionFilesToBeDeletedFromDatabase( connection, section );
        deleteExistingSectionFilesForSection( connection, sectionFilesToDeleteFromDatabase.iterator() );

        SectionFile[] sectionFiles = section.getSectionFiles();

        for ( int i = 0; i < sectionFiles.length; i++ )
            {
            // A null key marks a file that was never stored. It is given the section's key before
            // the insert, because add_section_file binds that section id.
            if ( sectionFiles[i].getSectionFilePk() == null )
                {
                sectionFiles[i].setSectionPk( section.getSectionPk() );
                createSectionFile( connection, sectionFiles[i] );
                }
            else
                {
                updateSectionFile( connection, sectionFiles[i] );
                }
            }
        }

    /**
     * Deletes each SectionFile the iterator yields by its key. The boolean that deleteSectionFile
     * returns is not checked, so a row that is already gone is skipped without error.
     */
    private void deleteExistingSectionFilesForSection( Connection connection, Iterator existingSectionFiles ) throws LocalizedException
        {
        while ( existingSectionFiles.hasNext() )
            {
            SectionFile oldSectionFile = (SectionFile) existingSectionFiles.next();
            deleteSectionFile( connection, oldSectionFile.getSectionFilePk() );
            }
        }

    /**
     * Returns true when update_section_file reports at least one modified row. It returns false
     * when the row count is 0, when CLOB creation throws IOException, or when the SQL error
     * handler returns. Both keys on sectionFile must be set, or getId fails with a
     * NullPointerException.
     */
    public boolean updateSectionFile( Connection connection, SectionFile sectionFile ) throws LocalizedException
        {
        CallableStatement callableStatement = null;
        CLOB imageMap = null;
        try
            {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall( UPDATE_SECTION_FILE_PROC_CALL );
            imageMap = stringToClob( sectionFile.getImageMap(), connection );

            int i = 1;
            callableStatement.registerOutParameter( i++, Types.INTEGER ); //returned modified record count
            callableStatement.setInt( i++, sectionFile.getSectionFilePk().getId() ); //section file id
            callableStatement.setInt( i++, sectionFile.getSectionPk().getId() ); //section id
            callableStatement.setString( i++, sectionFile.getFileName() );
            callableStatement.setString( i++, sectionFile.getFileType() );
            callableStatement.setString( i++, sectionFile.getEntityName() );
            callableStatement.setClob( i++, imageMap );

            callableStatement.execute();
            if ( _logger.isDebugEnabled() )
                {
                long end = System.currentTimeMillis();
                int delta = (int) ( end - start );
                _logger.debug( UPDATE_SECTION_FILE_PROC_CALL + " dbCall (ms): " + delta );
                }
            // A count of 0 means no row matched the section file id, and the method reports this
            // as false rather than as an error.
            int rowCount = callableStatement.getInt( 1 );
            return rowCount > 0;
            }
        catch ( IOException ioe )
            {
            _logger.debug( (UPDATE_SECTION_FILE_PROC_CALL + "  bind vars =  " + "1: rowCount updated\n" + " 2: "
                    + sectionFile.getSectionFilePk() + "\n" + " 3: " + sectionFile.getSectionPk() + "\n" + " 4: "
                    + sectionFile.getFileName() + "\n" + " 5: " + sectionFile.getFileType() + "\n" + " 6: "
                    + sectionFile.getEntityName() + "\n" + " 7: " + sectionFile.getImageMap() + "\n" ) );

            _logger.error( ioe );
            return false;
            }
        catch ( SQLException e )
            {
            if ( _logger.isDebugEnabled() )
                {
                _logger.debug( UPDATE_SECTION_FILE_PROC_CALL + "  bind vars =  " + "1: rowCount updated\n" + " 2: "
                        + sectionFile.getSectionFilePk() + "\n" + " 3: " + sectionFile.getSectionPk() + "\n" + " 4: "
                        + sectionFile.getFileName() + "\n" + " 5: " + sectionFile.getFileType() + "\n" + " 6: "
                        + sectionFile.getEntityName() + "\n" + " 7: " + sectionFile.getImageMap() + "\n" );
                }

            handleSQLException( UPDATE_SECTION_FILE_PROC_CALL, e, sectionFile );
            return false;
            }
        finally
            {
            WmSqlUtil.closeStatement( callableStatement );
            freeClob( imageMap );
            }

        }

    /**
     * Calls delete_section_file with the section file id. It returns whether the procedure
     * reported any deleted row. sectionFilePk must not be null.
     */
    public boolean deleteSectionFile( Connection connection, WmSectionFilePk sectionFilePk ) throws LocalizedException
        {
        CallableStatement callableStatement = null;
        try
            {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall( DELETE_SECTION_FILE_PROC_CALL );
            callableStatement.registerOutParameter( 1, Types.INTEGER );//returned modified record count

            // The index is written out as 2 because the out parameter takes index 1.
            callableStatement.setInt( 2, sectionFilePk.getId()  ); //section file id

            callableStatement.execute();
            if ( _logger.isDebugEnabled() )
                {
                long end = System.currentTimeMillis();
                int delta = (int) ( end - start );
                _logger.debug( DELETE_SECTION_FILE_PROC_CALL + " dbCall (ms): " + delta );
                }

            int rowCount = callableStatement.getInt( 1 );
            return rowCount > 0;
            }
        catch ( SQLException e )
            {
            _logger.error( DELETE_SECTION_FILE_PROC_CALL + "  bind vars =  " + "1: rowCount deleted\n" + " 2: "
                    + sectionFilePk.getId() + "\n" );

            WmApiUtil.handleUnexpectedSQLException( DELETE_SECTION_FILE_PROC_CALL, e, _logger );
            return false;
            }
        finally
            {
            WmSqlUtil.closeStatement( callableStatement );
            }
        }
    
    /**
     * Maps each row by column position, in the order of the SELECT: 1 id, 2 file name, 3 changed
     * time, 4 file type, 5 entity name, 6 image map. Every item gets the key of the section that
     * was queried.
     */
    private Collection buildMyProspectSectionFiles( WmSectionPk primaryKey, ResultSet resultSet ) throws SQLException
        {
        Collection sectionFiles = new ArrayList();
        while ( resultSet.next() )
            {
            SectionFile sectionFile = new SectionFile();
            sectionFile.setSectionPk( primaryKey );
            sectionFile.setSectionFilePk( new WmSectionFilePk( resultSet.getInt( 1 ) ) );
            sectionFile.setFileName( resultSet.getString( 2 ) );
            sectionFile.setChanged ( resultSet.getTimestamp( 3 ) );
            sectionFile.setFileType( resultSet.getString( 4 ) );
            sectionFile.setEntityName( resultSet.getString( 5 ) );
            Clob imageMap = resultSet.getClob( 6 );

            // A null image map is stored as an empty string, so readers never see null from this
            // path. A CLOB is read whole from position 1, and its length is cast to int.
            if ( imageMap != null )
                {
                sectionFile.setImageMap( imageMap.getSubString( 1, (int) imageMap.length() ) );
                }
            else
                {
                sectionFile.setImageMap( "" );
                }

            sectionFiles.add( sectionFile );
            }

        return sectionFiles;
        }

    /**
     * Works out which stored files the section has dropped. For example, suppose ids 5, 7 and 9
     * are stored and the section holds 7 plus one new file with no key. After the removals the map
     * keeps 5 and 9, and those two are returned for deletion.
     */
    private Collection determineSectionFilesToBeDeletedFromDatabase( Connection connection, Section section ) throws LocalizedException
        {
        Collection existingSectionFiles = getSectionFiles( connection, section.getSectionPk() );

        Map existingSectionFilesMap = new HashMap();
        for ( Iterator iter = existingSectionFiles.iterator(); iter.hasNext(); )
            {
            SectionFile sectionFile = (SectionFile) iter.next();
            // Keys are matched by the equals and hashCode of WmSectionFilePk, so removal below
            // finds an entry only when those methods treat the two keys as equal.
            existingSectionFilesMap.put( sectionFile.getSectionFilePk(), sectionFile );
            }

        SectionFile[] sectionFiles = section.getSectionFiles();
        for ( int i = 0; i < sectionFiles.length; i++ )
            {
            WmSectionFilePk sectionFilePk = sectionFiles[i].getSectionFilePk();
            // New files have a null key. Keys in the map come from ids read from the database, so
            // removing null drops nothing.
            existingSectionFilesMap.remove( sectionFilePk );
            }

        // values() returns a view backed by the map. It is read right away by
        // deleteExistingSectionFilesForSection, before the map could change.
        Collection sectionFilesToDeleteFromDatabase = existingSectionFilesMap.values();
        return sectionFilesToDeleteFromDatabase;
        }

    /**
     * Passes the error to WmApiUtil.handleUnexpectedSQLException with this class's logger. The
     * sectionFile argument is not used here.
     */
    private void handleSQLException( String proc, SQLException e, SectionFile sectionFile ) throws LocalizedException
        {
        WmApiUtil.handleUnexpectedSQLException( proc, e, _logger );
        }

}

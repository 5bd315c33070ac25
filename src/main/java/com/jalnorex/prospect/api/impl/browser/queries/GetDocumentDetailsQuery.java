/*
 * Loads one document's metadata, its default owner and group permissions, and the caller's own
 * access flags in a single SQL row, then optionally adds properties and access control lists. A
 * private result processor turns the first row into a Document paired with the numeric database
 * id. execute then uses that id for the follow-up property and ACL queries, which run on the same
 * connection after the main query has returned.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentPermissions;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class GetDocumentDetailsQuery
{
  /**
   * The caller subquery matches the user name case-insensitively and is cross joined, so an
   * unknown caller name yields no row, and execute then returns null just as it does for a missing
   * document. The three pm_doc_acl functions compute the caller's change-permission, read and
   * write flags for each row.
   */
  private static final String SQL =
                                    "SELECT d.doc_id,\n" +
                                    "       d.type_name doc_type,\n" +
                                    "       d.description,\n" +
                                    "       d.created,\n" +
                                    "       d.changed,\n" +
                                    "       d.mime_type,\n" +
                                    "       d.size_bytes,\n" +
                                    "       p.default_user_name,\n" +
                                    "       p.default_user_read,\n" +
                                    "       p.default_user_write,\n" +
                                    "       p.default_group_name,\n" +
                                    "       p.default_group_read,\n" +
                                    "       p.default_group_write,\n" +
                                    "       pm_doc_acl.CanIChangePermission(d.doc_id, caller.id), \n" +
                                    "       pm_doc_acl.CanIReadThisDoc(d.doc_id, caller.id), \n" +
                                    "       pm_doc_acl.CanIWriteThisDoc(d.doc_id, caller.id) \n" +
                                    "  FROM pm_browse_document_vw d,\n" +
                                    "       pm_default_permission_vw p,\n" +
                                    "       (SELECT id FROM pm_user WHERE UPPER(name) = UPPER(@caller_id)) caller\n" +
                                    " WHERE d.doc_id = pe_browser_api.get_doc_id(@path, @name)\n" +
                                    "   AND d.doc_id = p.document_id";

  /**
   * One-based column positions in the SELECT list above; adding or reordering a column means
   * renumbering these together with the query.
   */
  private static final int ID             = 1;
  private static final int TYPE           = 2;
  private static final int DESCRIPTION    = 3;
  private static final int CREATED        = 4;
  private static final int CHANGED        = 5;
  private static final int MIME_TYPE      = 6;
  private static final int SIZE_BYTES     = 7;
  private static final int USER_NAME      = 8;
  private static final int USER_READ      = 9;
  private static final int USER_WRITE     = 10;
  private static final int GROUP_NAME     = 11;
  private static final int GROUP_READ     = 12;
  private static final int GROUP_WRITE    = 13;
  private static final int CALLER_PERM    = 14;
  private static final int CALLER_READ    = 15;
  private static final int CALLER_WRITE   = 16;

  private static final class DetailsResultProcessor
    implements WmSqlResultProcessor
  {
    /**
     * Location supplied by the caller; it becomes the Document's id instead of anything read from
     * the row.
     */
    private DocumentId docLocation = null;

    public DetailsResultProcessor(DocumentId docLocation)
    {
      this.docLocation = docLocation;
    }

    /**
     * Reads only the first row and returns null when there is none; otherwise returns a Pair whose
     * first element is the numeric doc_id as an Integer and whose second is the populated
     * Document.
     */
    public Object processResult(ResultSet rs) throws SQLException
    {
      Pair result = null ;

      if (rs.next())
      {
        int id = rs.getInt(ID);

        Document doc = new Document();
        doc.setId(docLocation);
        doc.setDocumentType(rs.getString(TYPE));
        doc.setDescription(rs.getString(DESCRIPTION));
        doc.setSize(rs.getLong(SIZE_BYTES));

        doc.setMIMEType(rs.getString(MIME_TYPE));

        // getTimestamp yields null for SQL NULL; the wasNull checks keep DateTime.fromDate from
        // being called then, leaving the creation and modification times unset.
        Timestamp ct = rs.getTimestamp(CREATED) ;

        if (!rs.wasNull())
        {
          doc.setCreationTime(DateTime.fromDate(ct));
        }
        Timestamp mt = rs.getTimestamp(CHANGED) ;

        if (!rs.wasNull())
        {
          doc.setModificationTime(DateTime.fromDate(mt));
        }

        UserId us = new UserId(rs.getString(USER_NAME));
        UserPermission ou = new UserPermission();
        ou.setUserId(us) ;
        // Flags compare against "Y" exactly, so "N", lowercase "y" or NULL all become false.
        ou.setRead("Y".equals(rs.getString(USER_READ))) ;
        ou.setWrite("Y".equals(rs.getString(USER_WRITE))) ;

        GroupId gs = new GroupId(rs.getString(GROUP_NAME));
        GroupPermission og = new GroupPermission();
        og.setGroupId(gs) ;
        og.setRead("Y".equals(rs.getString(GROUP_READ))) ;
        og.setWrite("Y".equals(rs.getString(GROUP_WRITE))) ;

        // A DocumentPermissions object is always attached here, which execute relies on when it
        // later adds the ACL lists through doc.getPermissions().
        DocumentPermissions p = new DocumentPermissions();
        p.setOwnerPermission(ou) ;
        p.setDefaultGroupPermission(og) ;
        doc.setPermissions(p);

        CallerPermission cp = new CallerPermission();
        cp.setPermissionControl("Y".equals(rs.getString(CALLER_PERM))) ;
        cp.setRead("Y".equals(rs.getString(CALLER_READ))) ;
        cp.setWrite("Y".equals(rs.getString(CALLER_WRITE))) ;
        doc.setCallerPermission(cp);

        result = new Pair(new Integer(id), doc);
      }

      return result;
    }
  }

  /**
   * Convenience overload that passes null as the cancelable.
   */
  public static Document execute(Connection dbc, DocumentId docLocation,
			UserId callerId, boolean getAttributes, boolean getPermissions)
  {
    return execute(dbc, docLocation, callerId, getAttributes, getPermissions, null);
  }

  public static Document execute(Connection dbc, DocumentId docLocation,
			UserId callerId, boolean getAttributes, boolean getPermissions,
                                 WmCancelable cancelable)
  {
    Document doc = null;

    WmSqlQuery q = new WmSqlQuery(SQL, cancelable);

    q.bind("path", docLocation.getPath()) ;
    q.bind("name", docLocation.getName()) ;
    q.bind("caller_id", callerId.getUserId()) ;

    // Null means no row matched: either the path and name resolved to no document, or the caller
    // name matched no user.
    Pair abs = (Pair) q.execute(dbc, new DetailsResultProcessor(docLocation));

    if (abs == null)
    {
      return null;
    }

    int docId = ((Integer) abs.first()).intValue();

    doc = (Document)abs.second();

    if (getAttributes)
    {
      // Properties are fetched by the numeric id rather than by resolving path and name again, and
      // are written straight into doc.
      GetDocumentPropertiesQuery.execute(dbc, docId, doc);
    }

    if (getPermissions)
    {
      // The user and group lists replace whatever ACL arrays the permissions object held; each is
      // an empty array, not null, when the document has no entries.
      UserPermission[] userACL = GetDocumentUserAccessControlListQuery.execute(dbc, docId);
      doc.getPermissions().setUserAccessControlList(userACL);
      GroupPermission[] groupACL = GetDocumentGroupAccessControlListQuery.execute(dbc, docId) ;
      doc.getPermissions().setGroupAccessControlList(groupACL);
    }

    return doc;
  }
}

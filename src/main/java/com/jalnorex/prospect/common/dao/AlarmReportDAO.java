/*
 * Looks up alarm, report, document and entity data over JDBC and returns it either as a single
 * string or as maps keyed by names such as ALARMID, REPORTID and MOI. The two instance query
 * methods run the string lookup, store its answer in _result and set _cached, which result() and
 * resultCached() then read back. Static overloads without a cancelable hand a shared null-object
 * cancelable to the full versions. Every lookup throws NullPointerException for a null connection,
 * prints and swallows any other exception, and closes its statement and result set in a finally
 * block.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class AlarmReportDAO implements DAOInterfaceString, Serializable
   {
    private static final Logger _logger = LogHelper.getLogger(AlarmReportDAO.class);

	/**
	 * May still be null after a query, because the lookup returns null both for no row and for any
	 * failure.
	 */
	String _result;
	/**
	 * Stays false until a query call returns, whatever that call produced.
	 */
	boolean _cached = false;

	
	public void query(Connection conn)  {
		_result = execute(conn);
		_cached = true;
	}

	
	public void query(Connection conn, WmCancelable cancelable)  {
		_result = execute(conn, cancelable);
		_cached = true;
	}

	
	public String result()
	{
		return _result;
	}

	public boolean resultCached()
	{
		return _cached;
	}

	public static String execute(Connection conn)  {
		return execute(conn, WmNullCancelable.singleton());
	}

	public static Map execute(Connection conn, int alarmId, String MOC)  {
		return execute(conn, WmNullCancelable.singleton(), alarmId, MOC);
	}
	
	public static Map execute(Connection conn, String docId)  {
		return execute(conn, WmNullCancelable.singleton(), docId);
	}

	public static String execute(Connection connection, WmCancelable cancelable)  {
		if (connection == null) {
			throw new NullPointerException();
		}

		String SQL = "select report_id from alarm_alarms where alarm_id=61";
		PreparedStatement ps = null;
		ResultSet rs = null;

		try  {
			ps = connection.prepareStatement(SQL);
			rs = ps.executeQuery();    		        
			// No row gives null, which is the same value a failure gives, so callers cannot tell
			// the two apart.
			if ( rs.next() == false)  {
				return null;
			} else  {
				 return rs.getString(1);
			}
		} catch (Exception ex)  {
			ex.printStackTrace();
			return null;
		} finally {
			WmSqlUtil.close(ps, rs);
		} 
	} 
	
	/**
	 * Builds the map in stages, where each stage gates the next: ALARMID if the alarm row exists,
	 * REPORTID if that alarm's report_id matches a document linked to a report, and MOI if strMOC
	 * names an entity that also appears in the report spec's entity map. An early return hands
	 * back only what has been found so far: an existing alarm with no matching report gives a map
	 * holding just ALARMID. A failure part-way also keeps whatever keys were already added.
	 */
	public static Map execute(Connection connection, WmCancelable cancelable, int alarmId, String strMOC)  {

		if (connection == null) {
			throw new NullPointerException();
		}

		PreparedStatement ps = null;
		ResultSet rs = null;
		String docID = null;
		String reportID = null;
		String alarmID = null;
		java.util.Set set = new HashSet();
		String entityID = null;
		String strMOI = null;
		java.util.Map map = new HashMap();
		boolean flag = false;
		
		String SQL = "(select alarm_id from alarm_alarms where alarm_id=" + alarmId + ")";

		try  {
			ps = connection.prepareStatement(SQL);
			rs = ps.executeQuery();
			if( rs.next() )  {
				alarmID = rs.getString(1);
			}

			if( alarmID != null )  {
				map.put("ALARMID", alarmID);
			} else  {
				return map;
			}

			SQL = "select report.ID,report.name from PM_REPORT report, PM_DOCUMENT doc where doc.document_fk=report.ID and doc.DOCUMENT_ID = " + "(select report_id from alarm_alarms where alarm_id="+alarmId+")";
			// Each step closes the previous ps and rs before reassigning them; the last pair is
			// released in the finally block.
			WmSqlUtil.close(ps, rs);
			ps = connection.prepareStatement(SQL);
			rs = ps.executeQuery();
			if( rs.next() )  {
				reportID = rs.getString(1);
			}

			if( reportID != null )  {
				map.put("REPORTID", reportID);
			}  else  {
				return map;
			}

			SQL = "select entity_id,fdn_attr from wmn_entity where UPPER(entity_name)= UPPER(?)";
			WmSqlUtil.close(ps, rs);
			ps = connection.prepareStatement(SQL);
			ps.setString(1, strMOC);
			rs = ps.executeQuery();
			// Only the first row is used, and the name is matched case-insensitively.
			if( rs.next() )  {
				entityID = rs.getString(1);
				strMOI = rs.getString(2);
			}

			if( entityID != null )  {
				SQL = "select parent_entity,child_entity from wmn_entity_map where child_entity in (select entity_id from wmn_entity where entity_name in " +
				                        "(select e.entity_name from pe_reportspec rs, pe_mv_entity e,PM_REPORT pmr where pmr.ID="+reportID+" and pmr.pe_reportspecid=rs.reportspec_id"+
				                        " and rs.entity_id=e.mv_entity_id AND UPPER(e.entity_name) = UPPER(?)))";

				WmSqlUtil.close(ps, rs);
				ps = connection.prepareStatement(SQL);
				ps.setString(1, strMOC);
				rs = ps.executeQuery();
				// Both parent and child ids go into the set, so the entity counts whether it
				// appears on either side of a mapping.
				while ( rs.next() )  {
					set.add(rs.getString(1));
					set.add(rs.getString(2));
				} 

				// The MOI is only reported when the entity is part of the report's entity hierarchy
				if ( set.size() > 0 )  {
					if ( set.contains(entityID) )  {
						flag = true;
					}
				}

				if ( flag )   {
					map.put("MOI",strMOI);
				}
			}
		}  
		catch (Exception e)  {
			e.printStackTrace();
		}  
        finally  {
			WmSqlUtil.close(ps, rs);
		}
		return map;
    }

	/**
	 * One placeholder is made per comma-separated element, and each element is bound without its
	 * quotes, followed by nocSelected as the last parameter. For example, "'A', 'B'" binds A to 1,
	 * B to 2 and nocSelected to 3. A null list fails inside the try and yields an empty map. The
	 * LinkedHashMap keeps rows in order, and a repeated doc_id keeps its last name.
	 */
	public static Map getSelectedDocumentsForNOC(Connection connection, String reportIdList, String nocSelected)  {
		Map selectedDocumentsForNOC = new LinkedHashMap();		
	    PreparedStatement s = null;
	    ResultSet rs = null;
	    String sql = null;
				
		if (connection == null)  {
			throw new NullPointerException();
	    }
	    
		try  {
		    String[] reportIds = reportIdList.split(",");
		    StringBuffer placeholders = new StringBuffer();
		    for (int i = 0; i < reportIds.length; i++)  {
		    	if (i > 0)  {
		    		placeholders.append(",");
		    	}
		    	placeholders.append("?");
		    }
		    sql = new StringBuffer()
			 .append(" select b.doc_id,b.doc_name from pm_report a,pm_browse_document_vw b,pe_reportspec c, pe_mv_entity d where c.reportspec_id=a.pe_reportspecid and a.id=b.doc_fk and b.doc_id in (")
			 .append(placeholders)
			 .append(") ")
			 .append("and c.entity_id=d.mv_entity_id ")
			 .append("and UPPER(d.entity_name)=UPPER(?) ")
			 .toString();
		    s = connection.prepareStatement(sql);
		    for (int i = 0; i < reportIds.length; i++)  {
		    	s.setString(i + 1, unquote(reportIds[i]));
		    }
		    s.setString(reportIds.length + 1, nocSelected);
		    rs = s.executeQuery();
					
		    while ( rs.next() )  {
		    	selectedDocumentsForNOC.put(rs.getString(1),rs.getString(2));
		    }
		   
		}catch(Exception ex)  {
			ex.printStackTrace();
		}finally  {
			WmSqlUtil.close(s, rs);
		}
	    
	    return selectedDocumentsForNOC;
	}

	private static String unquote(String value)  {
		String v = value.trim();
		// Strips exactly one pair of quotes after trimming, so "''" becomes "" and a lone "'" is
		// returned unchanged.
		if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))  {
			return v.substring(1, v.length() - 1);
		}
		return v;
	}

	
	/**
	 * Only the empty string skips the query. REPORTID here holds the reportspec_id from the first
	 * matching row.
	 */
	public static Map execute(Connection connection, WmCancelable cancelable, String docID)  {

		if (connection == null) {
			throw new NullPointerException();
		}

		PreparedStatement ps = null;
		ResultSet rs = null;
		String reportID = null;
		java.util.Map map = new HashMap();

		String query = "";
		try  {
			if ( !"".equals(docID) )  {
				query = "select rs.reportspec_id, report.name from pm_report report, pm_document doc, pe_reportspec rs where rs.reportspec_id=report.pe_reportspecid and doc.document_fk=report.id and doc.document_id=? ";
				ps = connection.prepareStatement(query);
				ps.setString(1, docID);
				rs = ps.executeQuery();
				if( rs.next() ) {
					reportID = rs.getString(1);
					map.put("REPORTID", reportID);
				}    			       
			} 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally  {
			WmSqlUtil.close(ps, rs);
		}
		return map;
    }
   }

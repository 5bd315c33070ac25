/*
 * Builds the SQL query parts for a rollup over a chain of entities that starts at a root entity
 * and follows a relation. The constructor creates the EntitySequence and installs it on the entity
 * data manager, and getEntity and getBaseEntity read that sequence's last and root entities. print
 * fills a StandardQuery in a fixed order. It adds plain, time-scope and rollup selections, then
 * table queries from three traffic lists, then one combined entity data query, then protected
 * queries that share a DriverQuery, and finally the condition statements.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmIdentifier;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class StandardRollup extends BaseRollup
{
    private EntitySequence _sequence;
    
    /**
     * Calls super first so that getEntityDataManager returns m when the sequence is installed.
     * createSequence is called during construction, so any override of it runs before the
     * subclass's own field initializers.
     */
    public StandardRollup(String name,
                          EntityDataManager m,
                          WmEntity root, 
                          WmIdentifier relation)
    {
        super(name,m);
        _sequence = createSequence(root, relation);
        getEntityDataManager().setEntitySequence(_sequence);
    }

    /**
     * Also sets the inherited _depthOffset to 1 as a side effect, so an override must set that
     * field itself if it depends on it.
     */
    protected EntitySequence createSequence(WmEntity root, 
                                            WmIdentifier relation) 
    {
      _depthOffset = 1;
      return new EntitySequence(root, relation);
    }

    public EntitySequence getEntitySequence()
    {
        return _sequence;
    }

    public WmEntity getEntity()
    {
        return _sequence.getLastEntity();
    }

    public WmEntity getBaseEntity()
    {
        return _sequence.getRootEntity();
    }   

    /**
     * The calls run in this order, so every selection is added to q before any table, entity or
     * protected query, and condition statements are added last.
     */
    public void print(TrafficQueryPrinter p, StandardQuery q) throws Exception
    {
        printNamedExpressions(p,q);
        printTimescopeExpressions(p,q);
        printRollupExpressions(p,q);
        printTrafficQueries(p,q);
        printEntityDataQueries(p,q);
        printDriverQueries(p,q);
        addConditionStatements(p, q);
    }

    protected void printNamedExpressions(TrafficQueryPrinter p, StandardQuery q) throws Exception
    {
        Iterator it = getNamedExpressions().iterator();
        while ( it.hasNext() )
        {
            NamedExpression n = (NamedExpression)it.next();
            q.addSelection(n);
        }
    }    

    protected void printTimescopeExpressions(TrafficQueryPrinter p, StandardQuery q) throws Exception
    {
        Iterator it = getTimeScopeExpressions().iterator();
        while ( it.hasNext() )
        {
            NamedExpression n = (NamedExpression)it.next();
            q.addTimeScopeSelection(n);
        }
    }    

    public void printRollupExpressions(TrafficQueryPrinter p, StandardQuery q)
      throws Exception
    {
      Iterator it = getRollupExpressions().iterator();
      while ( it.hasNext() ) {
        NamedExpression n = (NamedExpression)it.next();
        q.addRollupSelection(n);
      }
    }

    protected void printTrafficQueries(TrafficQueryPrinter p, StandardQuery q) throws Exception
    {
        Iterator it = getTrafficTableList().iterator();
        while ( it.hasNext() )
        {
            TrafficTable tt = (TrafficTable)it.next();
            TableQuery tableQuery = p.createTableQuery(tt.getTableName());
            // When q is a GroupingEntityQuery and this rollup is an EntityRollup, the secondary
            // key filter expressions are pushed onto q before the table prints, once for each
            // table in the list. Other query or rollup types skip this step.
            if (q instanceof GroupingEntityQuery) {
              GroupingEntityQuery grp = (GroupingEntityQuery)q;
              if (this instanceof EntityRollup) {
                EntityRollup er = (EntityRollup)this;
                grp.setSecondaryKeyFilterExpressions((List)er.
                  getEntityDataManager().getSecondaryKeyFilterExpressions());
              }
            }
            tt.print(p,tableQuery);
            q.addTableQuery(tableQuery);
        }
        // Second pass: each table in the DA list gets a table query keyed by both name and id, and
        // goes to q through addDATableQuery rather than addTableQuery.
        it = getDATrafficTableList().iterator();
        while (it.hasNext())
        {
            TrafficTable tt = (TrafficTable)it.next();
            TableQuery tableQuery = p.createTableQuery(tt.getTableName(), tt.getId());
            tt.print(p,tableQuery);
            q.addDATableQuery(tableQuery);
        }
        // Third pass: each trend table query is also given the printer's dictionary when it is
        // added to q.
        it = getTrendTableList().iterator();
        while (it.hasNext())
        {
            TrafficTable tt = (TrafficTable)it.next();
            TableQuery tableQuery = p.createTableQuery(tt.getTableName());
            tt.print(p,tableQuery);
            q.addTrendTableQuery(tableQuery,p.getDictionary());
        }        
    }

    protected void printEntityDataQueries(TrafficQueryPrinter p, StandardQuery q) throws Exception
    {
        Collection entityTableList = getEntityTableList();
        // With no entity tables, no entity data query is created or added. Otherwise every table
        // prints into one shared query aliased "ed", which is attached to q together with the last
        // entity of the sequence.
        if (entityTableList.size() > 0) {
          EntityTableQuery etq = p.createEntityTableQuery("ed");
          Iterator it = entityTableList.iterator();
          while ( it.hasNext() )
          {
              EntityTable et = (EntityTable)it.next();
              et.print(p,etq);
          }
          q.addEntityTableQuery(etq, getEntity());
        }
    }

    protected void printDriverQueries(TrafficQueryPrinter p,
                                      StandardQuery q)
      throws Exception
    {
        // One DriverQuery is shared by all protected rollups. Each protected query is given the
        // driver before the rollup prints into it, and is then added to q. With an empty list the
        // driver query is created but never passed on.
        DriverQuery dq = p.createDriverQuery();
        Iterator it = getProtectedRollupList().iterator();
        while ( it.hasNext() ) 
        {
            ProtectedRollup pr = (ProtectedRollup)it.next();
            ProtectedQuery pq = pr.createProtectedQuery(p, getEntity());
            EntityDataManager edm = getEntityDataManager();
            pq.addDriver(dq,
                         pr.getEntity(),
                         pr.getName(),
                         edm,
                         getNonTimeSeriesFieldTagForCPMap()
                         );
            pr.print(p, pq);
            q.addProtectedQuery(pq);
        }
    }

}

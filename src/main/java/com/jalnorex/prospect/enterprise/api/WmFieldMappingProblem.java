/*
 * Copies the four names of a field mapping and collects distinct problem descriptions beside them.
 * Equality and hashing are inherited, so the problems never affect whether two instances are
 * equal. getProblem joins the collected problems into one string separated by semicolons.
 */
package com.jalnorex.prospect.enterprise.api;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A field mapping together with the problems found for it.
 */
public class WmFieldMappingProblem extends WmFieldMapping
{
    private static final long serialVersionUID = 1L;

    private Set _problems;
    
    public WmFieldMappingProblem()
    {
        super();
        // A HashSet drops duplicate problem texts, and its iteration order is unspecified, so the
        // order of joined problems can vary.
        _problems = new HashSet();
    }
    
    public WmFieldMappingProblem(WmFieldMapping entity)
    {
        // Runs the no-argument constructor first so the problem set exists before the names are
        // copied.
        this();
        setEnterpriseEntityName(entity.getEnterpriseEntityName());
        setEnterpriseFieldName(entity.getEnterpriseFieldName());
        setModuleVersionEntityName(entity.getModuleVersionEntityName());
        setModuleVersionFieldName(entity.getModuleVersionFieldName());
    }
    
    /**
     * Returns null when no problems are recorded; for the problems "a" and "b" it returns "a; b"
     * or "b; a", depending on set order.
     */
    public String getProblem()
    {
        String ret = null;
        Iterator it = _problems.iterator();
        while (it.hasNext())
        {
            if (ret == null)
            {
                ret = (String)it.next();
            } else
            {
                ret += ("; " + (String)it.next());
            }
        }
        return ret;
    }
    
    public void addProblem(String problem)
    {
        // Null problems are ignored, so getProblem never joins a null entry added here.
        if (problem != null) _problems.add(problem);
    }
    
    public Set getProblems()
    {
        return _problems;
    }
    public void setProblems(Set problems)
    {
        // Replaces the whole collection, so problems added earlier are no longer reported.
        _problems = problems;
    }
}

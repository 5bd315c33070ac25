/*
 * Holds a fixed set of lowercase words in one instance built when the class loads, and answers
 * membership queries through two static methods. isOracleKeyword lower-cases its input and checks
 * the set. isReserved does the same but also treats any word starting with "sys_" as reserved. The
 * set is filled only by the private constructor, and nothing changes it afterwards, so lookups
 * need no locking. A null word throws NullPointerException at toLowerCase.
 */
package com.jalnorex.common.util;

import java.util.Set;
import java.util.TreeSet;

/**
 * Class to provide access/detection of Oracle SQL reserved words.
 */
public class WmSQLReservedWords
{
    /**
     * There can be only one...
     */
    private static WmSQLReservedWords _instance = new WmSQLReservedWords();

    /**
     * Raw Set of Strings kept as a TreeSet, so lookups compare by String order. Every entry is
     * lowercase, which is why both public queries lower-case their input before calling contains.
     */
    private Set _list = new TreeSet();

    /**
     * Builds the list of reserved words.
     */
    private WmSQLReservedWords()
    {
        // Entries must be written in lowercase; a mixed-case entry could never match, because
        // every lookup is lower-cased first. Adding a word twice is harmless, since the set keeps
        // one copy.
        add("access");
        add("add");
        add("all");
        add("alter");
        add("analyze");
        add("and");
        add("any");
        add("as");
        add("asc");
        add("audit");
        add("autotrace");
        add("avg");
        add("between");
        add("by");
        add("char");
        add("check");
        add("cluster");
        add("column");
        add("comment");
        add("commit");
        add("compress");
        add("connect");
        add("count");
        add("create");
        add("current");
        add("database");
        add("datafile");
        add("date");
        add("decimal");
        add("default");
        add("degree");
        add("delete");
        add("desc");
        add("distinct");
        add("drop");
        add("else");
        add("exclusive");
        add("exists");
        add("file");
        add("float");
        add("for");
        add("from");
        add("grant");
        add("group");
        add("grouping");
        add("having");
        add("identified");
        add("immediate");
        add("in");
        add("increment");
        add("index");
        add("initial");
        add("insert");
        add("integer");
        add("intersect");
        add("into");
        add("is");
        add("level");
        add("like");
        add("lock");
        add("long");
        add("max");
        add("maxextents");
        add("min");
        add("minus");
        add("mlslabel");
        add("mode");
        add("modify");
        add("noaudit");
        add("nocompress");
        add("not");
        add("nowait");
        add("null");
        add("number");
        add("of");
        add("offline");
        add("on");
        add("online");
        add("optimal");
        add("option");
        add("or");
        add("order");
        add("over");
        add("partition");
        add("pctfree");
        add("pctused");
        add("prior");
        add("privileges");
        add("public");
        add("rank");
        add("raw");
        add("rebuild");
        add("rename");
        add("resize");
        add("resource");
        add("restrict");
        add("reuse");
        add("revoke");
        add("rollback");
        add("rollup");
        add("row");
        add("rowid");
        add("rownum");
        add("rows");
        add("select");
        add("session");
        add("set");
        add("share");
        add("show");
        add("size");
        add("smallint");
        add("start");
        add("storage");
        add("successful");
        add("sum");
        add("synonym");
        add("sysdate");
        add("table");
        add("tablespace");
        add("then");
        add("to");
        add("transaction");
        add("trigger");
        add("uid");
        add("union");
        add("unique");
        add("update");
        add("user");
        add("validate");
        add("values");
        add("varchar");
        add("varchar2");
        add("view");
        add("whenever");
        add("where");
        add("with");
    }

    /**
     * Adds word to list of reserved words.
     *
     * @param word
     *            String
     */
    private final void add(String word)
    {
        // A duplicate word leaves the set unchanged.
        _list.add(word);
    }

    /**
     * Determines if supplied word is in list of reserved words.
     *
     * @param word
     *            String
     * @return boolean
     */
    private final boolean contains(String word)
    {
        // Exact, case-sensitive match; the callers lower-case the word before calling this.
        return _list.contains(word);
    }

    /**
     * Determines if the word specified is a reserved word for Oracle SQL.
     *
     * @param word
     *            String
     * @return boolean
     */
    public final static boolean isOracleKeyword(String word)
    {
        // Example: "Select" becomes "select", which is in the set, so the result is true. "sys_x"
        // gives false here, even though isReserved returns true for it.
        return _instance.contains(word.toLowerCase());
    }

    /**
     * Determines if word should be protected from Oracle SQL: it starts with "sys_" or is a reserved word.
     *
     * @param word
     *            String
     * @return boolean
     */
    public final static boolean isReserved(String word)
    {
        // The do/while(false) runs its body once; each break skips the remaining checks as soon as
        // one of them succeeds.
        boolean yes = false;
        String lower = word.toLowerCase();
        do
        {
            // The prefix test runs before the set lookup: "SYS_GUID" becomes "sys_guid" and
            // returns true without touching the set.
            if (lower.startsWith("sys_"))
            {
                yes = true;
                break;
            }

            // Only reached when the word has no "sys_" prefix; for example, "Table" becomes
            // "table" and is found.
            if (_instance.contains(lower))
            {
                yes = true;
                break;
            }
        }
        while (false);
        // Stays false when neither check matches, for example for "employee".
        return yes;
    }

}

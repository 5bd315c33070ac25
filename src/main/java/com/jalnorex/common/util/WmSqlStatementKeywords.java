/*
 * Lists the keywords that can open a statement and matches the start of an SQL string against
 * them. The string's leading whitespace is skipped, a prefix no longer than the longest keyword is
 * upper-cased, and every keyword is tested against it. The longest match wins, and it is returned
 * in the statement's own casing: for "alter session set x", both ALTER and ALTER SESSION match,
 * and "alter session" is returned.
 */
package com.jalnorex.common.util;

/**
 * Keywords that can start an Oracle SQL statement.
 */
public class WmSqlStatementKeywords
{
    /**
     * Entries are uppercase and use single spaces, so "ALTER  SESSION" written with two spaces
     * matches only ALTER. _maxLen must stay at least as long as the longest entry, which is
     * "DISASSOCIATE STATISTICS" at 23 characters.
     */
    public static String STATEMENT_STARTERS[] =
        {
        /* 0: */ "SELECT",
        /* 1: */ "UPDATE",
        /* 2: */ "INSERT",
        /* 3: */ "MERGE",
        /* 4: */ "ALTER",
        /* 5: */ "ANALYZE",
        /* 6: */ "ASSOCIATE STATISTICS",
        /* 7: */ "AUDIT",
        /* 8: */ "COMMENT",
        /* 9: */ "CREATE",
        /* 10 */"DISASSOCIATE STATISTICS",
        /* 11 */"DROP",
        /* 12 */"GRANT",
        /* 13 */"NOAUDIT",
        /* 14 */"RENAME",
        /* 15 */"REVOKE",
        /* 16 */"TRUNCATE",
        /* 17 */"CALL",
        /* 18 */"DELETE",
        /* 19 */"EXPLAIN PLAN",
        /* 20 */"LOCK TABLE",
        /* 21 */"COMMIT",
        /* 22 */"ROLLBACK",
        /* 23 */"SAVEPOINT",
        /* 24 */"SET TRANSACTION",
        /* 25 */"ALTER SESSION",
        /* 26 */"SET ROLE"
        };

    // Cheap way to find longest entry.
    private static final int _maxLen =
                          "DISASSOCIATE STATISTICS".length();



    /**
     * Finds the longest statement starter the statement begins with, ignoring leading whitespace and case.
     *
     * @param statement String
     * @return the matched starter as written in the statement, or null if none matches
     */
    public static String getStatementStarter(String statement)
    {
        int i, foundlen, startptr, endptr;
        String foundmatch, trimmed, compare;

        foundlen = startptr = endptr = 0;
        foundmatch = trimmed = null;

        trimmed = statement;
        startptr = 0;
        endptr = statement.length();

        while(startptr < endptr &&
              Character.isWhitespace(statement.charAt(startptr)))
        {
            startptr++;
        }

        // The string is only cut when it has leading whitespace; otherwise the whole statement is
        // upper-cased, which gives the same matches.
        if(startptr > 0)
        {
            // Caps the copy at _maxLen characters after the whitespace, so no keyword is cut
            // short.
            if((endptr - startptr) > _maxLen)
            {
                trimmed = statement.substring(startptr, startptr + _maxLen);
            }
            else
            {
                trimmed = statement.substring(startptr, statement.length());
            }
        }

        compare = trimmed.toUpperCase();

        for(i = 0; i < STATEMENT_STARTERS.length; i++)
        {
            String match = STATEMENT_STARTERS[i];
            if(compare.startsWith(match))
            {
                // The strict comparison means that, between two keywords of equal length, the
                // earlier one in the array is kept.
                if(match.length() > foundlen)
                {
                    foundlen = match.length();
                    endptr = startptr + foundlen;
                    // Example: for "  Select *", startptr is 2 and foundlen is 6, so the result is
                    // "Select", taken from the original string.
                    foundmatch = statement.substring(startptr, endptr);
                }
            }
        }

        // Null when nothing matches, which includes an empty or whitespace-only statement.
        return(foundmatch);
    }
}

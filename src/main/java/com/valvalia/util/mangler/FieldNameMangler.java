package com.valvalia.util.mangler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class will mangle fully qualified KPI names to unique KPI aliases and
 * persist them.
 * <p>
 * This class supports case-sensitive or case-insensitive checking for KPI names
 * and case-preserving or upper-case-forcing output.  The flags must be
 * specified using the constructor before the fieldname mangler can be used.
 * </p>
 */
public final class FieldNameMangler 
{
    private static final Logger logger =
        Logger.getLogger(FieldNameMangler.class);

    /**
     * Vowels are removed only when not at the start of a word; see stripVowels.
     */
    protected static final String VOWELS = "aeiouAEIOU";

    /**
     * These characters count as spaces when removingSpaces is set: space, hyphen, tab and newline.
     */
    protected static final String SPACES = " -\t\n";

    private Map mappings;

    private Map unique;

    private boolean caseSensitive;

    private boolean casePreserving;

    private boolean removingSpaces;

    private ManglingPersister persister;

    /**
     * The defaults cap aliases at 30 chars. The component limits apply when a collision prefix is
     * built.
     */
    private int maxOutputLength = 30;
    private int maxEntityLength = 9;
    private int maxBranchLength = 12;
    private int maxVendorEntityLength = 14;
    private int maxVendorBranchLength = 15;
    private int maxVendorEntityBranchLength = 19;
    private char splitChar = '.';

    // Prefix added when an alias does not start with a letter
    private String leadCharDigitPrefix = "A";

    private Map vendorMap =  null;

    private List rates = null;

    private Map commonAbbreviations = null;

    /**
     * Constructor: a default persister implementation DefaultSQLPersister that
     * supports the connection as its persistence store
     *
     * @param conn Database connection
     * @param removingSpaces boolean
     * @param caseSensitive boolean
     * @param casePreserving boolean
     * @throws PersistenceException
     */
    public FieldNameMangler(Connection conn, boolean removingSpaces,
        boolean caseSensitive, boolean casePreserving) throws PersistenceException
    {
        this( new DefaultSQLPersister( conn ), removingSpaces, caseSensitive, 
        	casePreserving );
    }

    /**
     * Constructor.
     * @param persister ManglingPersister
     * @param removingSpaces boolean
     * @param caseSensitive boolean
     * @param casePreserving boolean
     * @throws PersistenceException
     */
    public FieldNameMangler( ManglingPersister persister, boolean removingSpaces,
        boolean caseSensitive, boolean casePreserving )
    	throws PersistenceException
    {
        // Both maps are keyed by context, upper-cased unless case-sensitive. mappings holds fully
        // qualified name to alias; unique holds the set of aliases in use.
        this.mappings = new HashMap();
        this.unique = new HashMap();
        this.persister = persister;
        this.removingSpaces = removingSpaces;
        this.casePreserving = casePreserving;
        this.caseSensitive = caseSensitive;

        // Vendor and abbreviation maps are loaded once. Changes in the store are not seen by this
        // instance.
        this.vendorMap = persister.loadVendors();
        this.commonAbbreviations = persister.loadCommonAbbreviations();

        // Rate suffixes recognised when extracting branches
        this.rates = new ArrayList();
        rates.add("daily");
        rates.add("weekly");
        rates.add("monthly");
    }

    // ---------------------------- KPI Stuff ---------------------------------

    /**
     * Does an exhaustive search through the columns list using the
     * fully-qualified name, looking for a match.
     *
     * @param columns list of KPIColumnDesc
     * @param fullQualifiedName String
     * @return the KPIColumnDesc matching the specified name or null if not found
     */
    private KPIColumnDesc findColumnDesc(ArrayList columns,
        String fullQualifiedName)
    {
        Iterator iter = columns.iterator();
        while (iter.hasNext())
        {
            KPIColumnDesc c = (KPIColumnDesc) iter.next();
            if (caseSensitive)
            {
                if (c.getFullyQualifiedName().equals(fullQualifiedName))
                {
                    return c;
                }
            }
            else
            {
                if (c.getFullyQualifiedName().equalsIgnoreCase(
                    fullQualifiedName))
                {
                    return c;
                }
            }
        }
        return null;
    }

    private void debugKPIColumnList(String context, List<KPIColumnDesc>
        columns, String headerMessage)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(headerMessage + " (for context=" + context + ")");
            for (KPIColumnDesc col : columns)
            {
                logger.debug(" - found: context=" + context +
                    ", name=" + col.getFullyQualifiedName() +
                    ", alias=" + col.getAlias());
            }
        }
    }

    /**
     * Generate unique mangled KPI field names, preserving existing ones if any.
     * Also records the resulting mappings in memory.  Only call this if you
     * want the clash resolution logic to be applied instead of just the simple
     * mangle of the field name.
     *
     * @param kpiColumns KPIColumnDesc[]
     * @param context String
     */
    public void generateKPIColumnAliases( final KPIColumnDesc[] kpiColumns, final
        String context )
    {
        Map magledNameMap = new HashMap();
        KPIColumnDesc columns[] = kpiColumns;
        Set persistedColumns = new HashSet();

        // Pre-load the set of KPI Columns assigned earlier from persistence,
        // and make sure any current kpiColumns NOT in that set get added to it.
        // The whole lot is then re-aliased, so new ones get aliased alongside
        // the persisted ones.
        try
        {
            // The context is reloaded so aliases already persisted are reused for matching names
            // and new columns are aliased alongside them. A PersistenceException below is
            // rethrown as a RuntimeException.
            load( context );
            ArrayList arrayColumns = getCurrentMappings(context);
            if (arrayColumns == null)
            {
                arrayColumns = new ArrayList();
            }
            ArrayList mangledFields = new ArrayList();
            Iterator columnIterator = arrayColumns.iterator();
            while (columnIterator.hasNext())
            {
                Object o = columnIterator.next();
                KPIColumnDesc c = (KPIColumnDesc) o;
                mangledFields.add(c.getFullyQualifiedName());
            }
            persistedColumns.addAll(arrayColumns);

            for (KPIColumnDesc c : kpiColumns)
            {
                KPIColumnDesc persisted = findColumnDesc(arrayColumns, c.getFullyQualifiedName());
                if (persisted == null)
                {
                    arrayColumns.add(c);
                }
                else
                {
                    // copy over the alias from the persisted element to the
                    // one being passed in.
                    c.setAlias(persisted.getAlias());
                    arrayColumns.set(arrayColumns.indexOf(persisted), c);
                    persistedColumns.add(c);
                }
            }

            // From here on, columns holds both persisted and new descriptors. The passed-in
            // descriptors are the same objects for new names, and matched ones replace the
            // persisted copies.
            columns = (KPIColumnDesc[]) arrayColumns.toArray(new
                KPIColumnDesc[arrayColumns.size()]);
            debugKPIColumnList(context, arrayColumns, "Initial set of kpi columns");
        }
        catch (PersistenceException e)
        {
            throw new RuntimeException( "Failed to load FieldNameManglerContext",
                e );
        }

        for (int i = 0; i < columns.length; i++)
        {
            // Persisted columns keep their stored alias; only new columns are mangled from their
            // name here.
            if( persistedColumns.contains( columns[i] ) )
            {
                continue;
            }
            String simpleKPIMangle =
                mangleSimpleKPIName( columns[i], context );

            columns[i].setAlias( simpleKPIMangle );

            List simpleKPIMangleList =
                (List) magledNameMap.get( simpleKPIMangle );
            if( simpleKPIMangleList == null )
            {
                simpleKPIMangleList = new ArrayList();
                magledNameMap.put( simpleKPIMangle, simpleKPIMangleList );
            }
            simpleKPIMangleList.add( columns[i] );
        }

        Iterator magledNameMapItr = magledNameMap.keySet().iterator();
        while( magledNameMapItr.hasNext() )
        {
            String simpleKPIMangle = (String) magledNameMapItr.next();
            List simpleKPIMangleList =
                (List) magledNameMap.get( simpleKPIMangle );
            if( simpleKPIMangleList.size() > 1 )
            {
                debugKPIColumnList( context, simpleKPIMangleList, 
            		"Found collisions for mangling " + simpleKPIMangle );
                resolveSimpleKPIMangleCollisions( (KPIColumnDesc[])
                    simpleKPIMangleList.toArray( new KPIColumnDesc[
                    simpleKPIMangleList.size() ] ) );
            }
        }

        // Final overall uniqueness pass to make sure the simple name we
        // derived isn't already used in this context.  If it is, we add an
        // index suffix (_1, _2, ... in hex) until it is unique.
        clear( context );

        for (int i = 0; i < columns.length; i++)
        {
            String mangled = columns[i].getAlias();
            boolean mangledUnique = isContextUnique(context, mangled);

            int idx = 1;

            if( !mangledUnique )
            {
                // Suffixes start at _1 and count upward in hex until the alias is unused in the
                // context.
                String indexed = indexed( mangled, idx++, maxOutputLength );
                while( !isContextUnique( context, indexed ) )
                {
                    indexed = indexed( mangled, idx++, maxOutputLength );
                }
                mangled = indexed;
                columns[i].setAlias( mangled );
            }

            addContextMapping(
                context, columns[i].getFullyQualifiedName(), mangled);

            addContextUnique(context, mangled);
        }
    }

    /**
     * Get the set of mapped KPIs for a given context, in the form of a set of
     * KPIColumnDesc objects.
     *
     * @param ctx String
     * @return List  of uniquely aliased KPIColumnDesc objects, or null.
     */
    public ArrayList getCurrentMappings(String ctx)
    {
        ctx = (ctx==null)||(ctx.length()==0) ? "-" : ctx;
        Map contextMapping = (Map) mappings.get(
            ( caseSensitive ? ctx : ctx.toUpperCase() ) );

        if( contextMapping == null )
        {
            try
            {
                load(ctx);
            }
            catch( PersistenceException pe )
            {
                throw new RuntimeException( "Failed to load FieldNameManglerContext",
                    pe );
            }
            contextMapping = (Map) mappings.get(
                ( caseSensitive ? ctx : ctx.toUpperCase() ) );
        }

        if( contextMapping != null )
        {
            ArrayList cols = new ArrayList();

            Iterator iter = contextMapping.entrySet().iterator();
            while( iter.hasNext() )
            {
                KPIColumnDesc colDesc = new KPIColumnDesc();
                Map.Entry entry = (Map.Entry) iter.next();
                String fullQName = (String) entry.getKey();

                colDesc.setAlias( (String) entry.getValue() );
                // Keys are split at the first ".", which assumes stored keys always contain one. A
                // key without "." makes substring throw. In case-insensitive mode, keys were
                // stored upper-cased, so names come back upper-cased.
                colDesc.setEntityName( fullQName.substring( 0,
                    fullQName.indexOf( "." ) ) );
                colDesc.setFullName( fullQName.substring(
                    fullQName.indexOf( "." ) + 1, fullQName.length() ) );
                colDesc.setFixed( true );

                cols.add( colDesc );
            }
            return cols;
        }
        return null;
    }

    public String getColumnAlias (KPIColumnDesc kpiColumns, String context)
    {
        Map contextMapping = (Map) mappings.get(
            ( caseSensitive ? context : context.toUpperCase() ) );
        if( contextMapping == null )
        {
            try
            {
                load(context);
            }
            catch( PersistenceException pe )
            {
                throw new RuntimeException
                    ("Failed to load FieldNameManglerContext", pe );
            }
            contextMapping = (Map) mappings.get(
                ( caseSensitive ? context : context.toUpperCase() ) );
        }
        if (contextMapping != null)
        {
            return (String) contextMapping.get(
                caseSensitive ? kpiColumns.getFullyQualifiedName() : 
                kpiColumns.getFullyQualifiedName().toUpperCase() );
        }
        //  No mappings for this context if we got here.
        return null;
    }

    public void getColumnAliases(
        KPIColumnDesc[] kpiColumns, String context)
    {
        Map contextMapping = (Map) mappings.get(
            ( caseSensitive ? context : context.toUpperCase() ) );
        if( contextMapping == null )
        {
            try
            {
                load(context);
            }
            catch( PersistenceException pe )
            {
                throw new RuntimeException
                    ("Failed to load FieldNameManglerContext", pe );
            }
        }
        // The lookup is repeated even when the first one succeeded, which is harmless.
        contextMapping = (Map) mappings.get(
            ( caseSensitive ? context : context.toUpperCase() ) );

        // An empty or missing context triggers full alias generation. Otherwise names absent from
        // the mapping get a null alias.
        if ( (contextMapping != null) && (!contextMapping.isEmpty()) )
        {
            for (int i = 0; i < kpiColumns.length; i++)
            {
                kpiColumns[i].setAlias( (String) contextMapping.get(
                    caseSensitive ? kpiColumns[i].getFullyQualifiedName() : 
                    kpiColumns[i].getFullyQualifiedName().toUpperCase() ) );
            }
        }
        else
        {
            // Generation only fills memory; persisting requires a separate save or saveMappings
            // call.
            generateKPIColumnAliases(kpiColumns, context);
        }
    }

    private void resolveSimpleKPIMangleCollisions( KPIColumnDesc[] kpiColumns )
    {
        String[] vendors = extractVendorAbbreviations( kpiColumns );
        // Disambiguation tries prefixes in a fixed order: vendor abbreviation, entity, branch,
        // vendor_entity, vendor_branch, vendor_entity_branch. The first prefix set where every
        // entry differs is used. If none is unique, the aliases keep colliding and the final
        // indexing pass in generateKPIColumnAliases separates them.
        if( allEntriesUnique( vendors ) )
        {
            // Leaves one character for the underscore.
            int availableLength = maxOutputLength -
                kpiColumns[0].getAlias().length() - 1;
            int maxVendorLength = maxLength( vendors );
            if( maxVendorLength > availableLength )
            {
                // Compact the kpi aliases so that they fit beside the
                // longest vendor abbreviation
                String compactedKPIAlias = compactString(
                    kpiColumns[0].getAlias(), maxOutputLength - maxVendorLength -
                    1 );
                for( int i = 0; i < kpiColumns.length; i++ )
                {
                    kpiColumns[i].setAlias( compactedKPIAlias );
                }
            }
            resolveSimpleKPIMangleCollisions( kpiColumns, vendors );
            return;
        }

        String[] entities = new String[kpiColumns.length];
        for( int i = 0; i < kpiColumns.length; i++ )
        {
            entities[i] = kpiColumns[i].getEntityName();
        }

        entities = compactString( entities, maxEntityLength );

        if( allEntriesUnique( entities ) )
        {
            int maxActualEntityLength = maxLength( entities );
            int actualFieldLength = kpiColumns[0].getAlias().length();
            int availableFieldLength = maxOutputLength -
                maxActualEntityLength - 1;
            if( actualFieldLength > availableFieldLength )
            {
                // Compact the kpi aliases so that they fit beside the
                // longest entity name
                String compactedKPIAlias = compactString(
                    kpiColumns[0].getAlias(), availableFieldLength );
                for( int i = 0; i < kpiColumns.length; i++ )
                {
                    kpiColumns[i].setAlias( compactedKPIAlias );
                }
            }
            resolveSimpleKPIMangleCollisions( kpiColumns, entities );
            return;
        }

        String[] branches = extractBranches( kpiColumns );
        branches = compactString( branches,
            maxBranchLength );

        if( allEntriesUnique( branches ) )
        {
            int maxActualBranchLength = maxLength( branches );
            int actualFieldLength = kpiColumns[0].getAlias().length();
            int availableFieldLength = maxOutputLength -
                maxActualBranchLength - 1;
            if( actualFieldLength > availableFieldLength )
            {
                // Compact the kpi aliases so that they fit beside the
                // longest branch name
                String compactedKPIAlias = compactString(
                    kpiColumns[0].getAlias(), availableFieldLength );
                for( int i = 0; i < kpiColumns.length; i++ )
                {
                    kpiColumns[i].setAlias( compactedKPIAlias );
                }
            }
            resolveSimpleKPIMangleCollisions( kpiColumns, branches );
            return;
        }

        // Vendor_Entity combination
        String[] vendor_entities = combine( vendors, entities );
        vendor_entities = compactString( vendor_entities,
            maxVendorEntityLength );
        if( allEntriesUnique( vendor_entities ) )
        {
            int maxActualVendorEntityLength = maxLength( vendor_entities );
            int actualFieldLength = kpiColumns[0].getAlias().length();
            int availableFieldLength = maxOutputLength -
                maxActualVendorEntityLength - 1;
            if( actualFieldLength > availableFieldLength )
            {
                // Compact the kpi aliases so that they fit beside the
                // longest Vendor_Entity combination of names
                String compactedKPIAlias = compactString(
                    kpiColumns[0].getAlias(), availableFieldLength );
                for( int i = 0; i < kpiColumns.length; i++ )
                {
                    kpiColumns[i].setAlias( compactedKPIAlias );
                }
            }
            resolveSimpleKPIMangleCollisions( kpiColumns, vendor_entities );
            return;
        }

        // Vendor_Branch combination
        String[] vendor_branches = combine( vendors, branches );
        vendor_branches = compactString( vendor_branches,
            maxVendorBranchLength );
        if( allEntriesUnique( vendor_branches ) )
        {
            int maxActualVendorBranchLength = maxLength( vendor_branches );
            int actualFieldLength = kpiColumns[0].getAlias().length();
            int availableFieldLength = maxOutputLength -
                maxActualVendorBranchLength - 1;
            if( actualFieldLength > availableFieldLength )
            {
                // Compact the kpi aliases so that they fit beside the
                // longest Vendor_Branch combination of names
                String compactedKPIAlias = compactString(
                    kpiColumns[0].getAlias(), availableFieldLength );
                for( int i = 0; i < kpiColumns.length; i++ )
                {
                    kpiColumns[i].setAlias( compactedKPIAlias );
                }
            }
            resolveSimpleKPIMangleCollisions( kpiColumns, vendor_branches );
            return;
        }

        // Vendor_Entity_Branch combination
        String[] vendor_entity_branches = combine( vendor_entities, branches );
        vendor_entity_branches = compactString( vendor_entity_branches,
            maxVendorEntityBranchLength );
        if( allEntriesUnique( vendor_entity_branches ) )
        {
            int maxActualVendorEntityBranchLength = maxLength(
                vendor_entity_branches );
            int actualFieldLength = kpiColumns[0].getAlias().length();
            int availableFieldLength = maxOutputLength -
                maxActualVendorEntityBranchLength - 1;
            if( actualFieldLength > availableFieldLength )
            {
                // Compact the kpi aliases so that they fit beside the
                // longest Vendor_Entity_Branch combination of names
                String compactedKPIAlias = compactString(
                    kpiColumns[0].getAlias(), availableFieldLength );
                for( int i = 0; i < kpiColumns.length; i++ )
                {
                    kpiColumns[i].setAlias( compactedKPIAlias );
                }
            }
            resolveSimpleKPIMangleCollisions( kpiColumns, vendor_entity_branches );
            return;
        }
        // Unresolveable collisions
    }

    private void resolveSimpleKPIMangleCollisions( KPIColumnDesc[]
        kpiColumns, String[] prefixes )
    {
        for( int i = 0; i < kpiColumns.length; i++ )
        {
            // Columns whose prefix is null or empty keep their alias unprefixed. Only one such
            // column can exist in a group because all prefixes were checked as unique.
            if( ( (prefixes[i] == null) ||
                 (prefixes[i].length() == 0) ) == false)
            {
                String resolution = prefixes[i] + "_" + kpiColumns[i].getAlias();
                kpiColumns[i].setAlias( casePreserving ? resolution :
                	resolution.toUpperCase() );
            }
        }
    }

    private static String indexed( String value, int index, int maxLength )
    {
        // Index width is estimated as index / 16 + 1. This is exact for 1..255: index 5 gives 1
        // char ("5"), index 0x1F gives 2 chars ("1F"). From 256 on, the estimate exceeds the real
        // hex width, so the value is cut shorter than strictly needed.
        int indexLen = index / 0x10 + 1;
        int newLength = value.length() + indexLen + 1;
        if( newLength > maxLength )
        {
            // Truncating keeps maxLength - indexLen - 1 leading chars, so the result including "_"
            // and the hex index is at most maxLength. Example: a 30-char value with index 1 and
            // maxLength 30 keeps 28 chars, then appends "_1".
            int endIdx = maxLength - indexLen - 1;
            return value.substring( 0, endIdx ) + "_" +
                Integer.toHexString( index ).toUpperCase();
        }
        return value + "_" + Integer.toHexString( index ).toUpperCase();
    }

    private String[] compactString( String[] input, int length )
    {
        if( (input == null) ||
            (input.length == 0) )
        {
            return input;
        }
        String[] output = new String[input.length];
        for( int i = 0; i < input.length; i++ )
        {
            if( ( (input[i] == null) || (input[i].length() <= 0) ) == false )
            {
                output[i] = compactString( input[i], length );
            }
            else
            {
                output[i] = input[i];
            }
        }
        return output;
    }

    /**
     * Shortening steps run in order until the string fits: common abbreviations, collapsing
     * repeated underscores, vowel stripping, then crunching. A null input, or one already within
     * length, is returned unchanged. Abbreviation upper-cases the whole string, so case is not
     * preserved once compaction applies.
     */
    public String compactString( String input, int length )
    {
        String output;
        if( (input != null) && (input.length() > length) )
        {
            output = applyCommonAbbreviations( input, length );
            output = stripRedundantChar( output, '_' );
            if( output.length() > length )
            {
                output = stripVowels( output, length );
            }
            if( output.length() > length )
            {
                output = crunchString( output, length );
            }
        }
        else
        {
            output = input;
        }
        return output;
    }

    /** 
     * Simple check for uniqueness of a set of strings; null entries count
     * as one value.
     * 
     * @param strings
     * @return true only if all values are unique.
     */
    private boolean allEntriesUnique( String[] strings )
    {
        HashSet set = new HashSet();

        for( int i = 0; i < strings.length; i++ )
        {
            // A HashSet accepts one null, so two null prefixes count as a duplicate.
            set.add( strings[i] );
        }

        return strings.length == set.size();
    }

    private static String[] combine( String[] partsA, String partsB[] )
    {
        String[] combinations = new String[partsA.length];
        for( int i = 0; i < partsA.length; i++ )
        {
            // Empty parts are omitted with their underscore. Example: vendor "AB" plus a null
            // branch gives "AB_", while a null vendor plus branch "X" gives "X".
            if( ( (partsA[i] == null) || (partsA[i].length() <= 0) ) == false )
            {
                combinations[i] = partsA[i] + '_';
            }
            else
            {
                combinations[i] = "";
            }
            if( ( (partsB[i] == null) || (partsB[i].length() <= 0) ) == false )
            {
                combinations[i] = combinations[i] + partsB[i];
            }
        }

        return combinations;
    }

    private String mangleSimpleKPIName( KPIColumnDesc kpiColumn, String context )
    {
        String colAlias = null;
        String fullName = kpiColumn.getFullName();
        // Only the segment after the last splitChar forms the base alias; the other segments are
        // used only to resolve collisions.
        int lastSplitCharIdx = fullName.lastIndexOf( splitChar );
        if( lastSplitCharIdx != -1 )
        {
            colAlias = fullName.substring( lastSplitCharIdx + 1 );
        }
        else
        {
            colAlias = fullName;
        }

        // Replace % with PC
        colAlias = colAlias.replaceAll( "%", "PC" );

        // Trim any leading underscores
        while( colAlias.startsWith( "_" ) )
        {
            colAlias = colAlias.substring( 1 );
        }

        // Change spaces to underscores
        if( removingSpaces )
        {
            colAlias = substituteSpaces( colAlias, '_' );
        }

        // Runs of underscores, including ones created by space substitution, collapse to one.
        colAlias = stripRedundantChar( colAlias, '_' );

        // If it doesn't start with a letter, add the prefix
        if( !Character.isLetter( colAlias.charAt( 0 ) ) )
        {
            colAlias = leadCharDigitPrefix + colAlias;
        }

        // Compact it if it is still too long
        if( colAlias.length() > maxOutputLength )
        {
            colAlias = compactString( colAlias, maxOutputLength );
        }

        // The result is upper-cased unless casePreserving is set.
        return casePreserving ? colAlias : colAlias.toUpperCase();
    }

    private static int countChar( String string, char ch )
    {
        if( (string == null) ||
            (string.length() == 0) )
        {
            return 0;
        }

        int count = 0;
        int charIdx = string.indexOf( ch );
        while( charIdx != -1 )
        {
            count++;
            charIdx = string.indexOf( ch, charIdx + 1 );
        }

        return count;
    }

    private static String stripVowels( String string, int length )
    {
        Character currentChar = null;
        Character previousChar = null;
        StringBuffer sb = new StringBuffer( length );
        for( int i = 0; i < string.length(); i++ )
        {
            previousChar = currentChar;
            currentChar = new Character( string.charAt( i ) );
            // Remove vowels while still too long, but keep a vowel that
            // starts a "word": either 1st character or preceded by _
            if( (VOWELS.indexOf( currentChar.charValue() ) != -1) &&
                sb.length() + (string.length() - i) > length )

            {
                if( (previousChar == null) ||
                    (previousChar.charValue() == '_') )
                {
                    sb.append( currentChar );
                }
            }
            else
            {
                sb.append( currentChar );
            }
        }
        return sb.toString();
    }

    private static String substituteSpaces( String string, char replacement )
    {
        StringBuffer sb = new StringBuffer();
        for( int i = 0; i < string.length(); i++ )
        {
            char currentChar = string.charAt( i );
            if( SPACES.indexOf( currentChar ) != -1 )
            {
                sb.append( replacement );
            }
            else
            {
                sb.append( currentChar );
            }
        }

        return sb.toString();
    }

    private static String stripRedundantChar( String string, char ch )
    {
        Character currentChar = null;
        Character previousChar = null;
        StringBuffer sb = new StringBuffer();
        for( int i = 0; i < string.length(); i++ )
        {
            previousChar = currentChar;
            currentChar = new Character( string.charAt( i ) );
            if( (currentChar.charValue() != ch) ||
                previousChar == null ||
                previousChar.charValue() != ch )
            {
                sb.append( currentChar );
            }
        }
        return sb.toString();
    }

    private static String crunchString( String string, int length )
    {
        if( (string == null) ||
            (string.length() <= length) )
        {
            return string;
        }

        // Can we do anything with underscores first?
        if( string.indexOf( '_' ) != -1 )
        {
            return crunchStringAtUnderscores( string, length );
        }
        else
        {
            // If not, remove middle chars.
            int halfLength = length / 2;
            if( halfLength > 0 )
            {
                return string.substring( 0, length - halfLength ) +
                    string.substring( string.length() - halfLength );
            }
            else
            {
                return string.substring( 0, length );
            }
        }
    }

    private static String crunchStringAtUnderscores( String string, int length )
    {
        int underscoreCount = countChar( string, '_' );

        // Underscores are not counted as needing removal here: the parts are rejoined without
        // underscores, so dropping them already saves underscoreCount chars. When this is <= 0,
        // only underscores are deleted, below.
        int additionalCharsToDrop = string.length() - length -
            underscoreCount;

        if( additionalCharsToDrop > 0 )
        {
            String[] strings = new String[underscoreCount + 1];
            int prevUnderscoreIdx = 0;
            int currUnderscoreIdx = string.indexOf( '_' );
            strings[0] = string.substring( 0, currUnderscoreIdx );
            int stringsIdx = 1;
            prevUnderscoreIdx = currUnderscoreIdx;
            currUnderscoreIdx = string.indexOf( '_', currUnderscoreIdx + 1 );
            while( currUnderscoreIdx != -1 )
            {
                strings[stringsIdx] = string.substring( prevUnderscoreIdx + 1,
                    currUnderscoreIdx );
                stringsIdx++;
                prevUnderscoreIdx = currUnderscoreIdx;
                currUnderscoreIdx = string.indexOf( '_', currUnderscoreIdx + 1 );
            }
            strings[stringsIdx] = string.substring( prevUnderscoreIdx + 1 );

            // Count droppable chars per part: all but the first, except digits
            int[] droppableChars = new int[strings.length];
            int droppableCharsSum = 0;
            for( int i = 0; i < strings.length; i++ )
            {
                // Parts of zero or one char cannot lose anything, since the first char is always
                // kept.
                if( strings[i].length() <= 1 )
                {
                    droppableChars[i] = 0;
                }
                else
                {
                    // Leave first letter alone
                    int droppableCharCount = strings[i].length() - 1;
                    for( int j = 1; j < strings[i].length(); j++ )
                    {
                        if( Character.isDigit( strings[i].charAt( j ) ) )
                        {
                            droppableCharCount--;
                        }
                    }
                    droppableChars[i] = droppableCharCount;
                    droppableCharsSum += droppableCharCount;
                }
            }

            if( droppableCharsSum != 0 )
            {
                int[] charsToDrop = new int[strings.length];
                int allocCharsToDropSum = 0;

                for( int i = 0; i < droppableChars.length; i++ )
                {
                    // Drops are spread in proportion to each part's droppable count, capped by the
                    // total droppable. Example: parts with 4 and 2 droppable and 3 to drop give
                    // 4*3/6=2 and 2*3/6=1. Integer division can leave a shortfall, which the next
                    // block tops up.
                    int allocCharsToDrop = (droppableChars[i] *
                        Math.min( additionalCharsToDrop, droppableCharsSum )) /
                        droppableCharsSum;
                    charsToDrop[i] = allocCharsToDrop;
                    allocCharsToDropSum += allocCharsToDrop;
                }
                // There may be some left with integer math, add a char to
                // those with the largest droppable set
                if( (allocCharsToDropSum < additionalCharsToDrop) &&
                    (allocCharsToDropSum < droppableCharsSum) )
                {
                    ArrayList list = new ArrayList();
                    for( int i = 0; i < charsToDrop.length; i++ )
                    {
                        list.add( new IndexedCount( i, droppableChars[i] ) );
                    }
                    Collections.sort( list );
                    int size = list.size();
                    for( int i = 0; (i < size) &&
                        (allocCharsToDropSum < additionalCharsToDrop); i++ )
                    {
                        IndexedCount iq = (IndexedCount) list.get( i );
                        if( charsToDrop[iq.getIndex()] <
                            droppableChars[iq.getIndex()] )
                        {
                            charsToDrop[iq.getIndex()]++;
                            allocCharsToDropSum++;
                        }
                    }
                }

                for( int i = 0; i < strings.length; i++ )
                {
                    while( charsToDrop[i] > 0 )
                    {
                        // Remove a char after the first one (after the second
                        // if the first is a vowel), skipping digits.
                        int preferredRemovalIdx = 1;
                        // When a part starts with a vowel and is longer than two chars, removal
                        // starts at index 2. This keeps the char after the leading vowel so the
                        // part stays recognisable.
                        if( (VOWELS.indexOf( strings[i].charAt( 0 ) ) != -1) &&
                            (preferredRemovalIdx < strings[i].length() - 1) )
                        {
                            preferredRemovalIdx = 2;
                        }
                        // Digits are skipped when choosing a char to remove. Past the end the
                        // search wraps to index 1. This terminates because charsToDrop never
                        // exceeds the non-digit chars after the first.
                        while( Character.isDigit( strings[i].charAt(
                            preferredRemovalIdx ) ) )
                        {
                            preferredRemovalIdx++;
                            if( preferredRemovalIdx >= strings[i].length() )
                            {
                                preferredRemovalIdx = 1;
                            }
                        }
                        strings[i] = strings[i].substring( 0, preferredRemovalIdx ) +
                            strings[i].substring( preferredRemovalIdx + 1 );
                        charsToDrop[i]--;
                    }
                }
            }

            String resultString = "";
            for( int i = 0; i < strings.length; i++ )
            {
                resultString = resultString + strings[i];
            }
            // Proportional dropping may not reach the target, for example when most chars are
            // digits or single-letter parts. Middle chars are then cut, keeping head and tail.
            if( resultString.length() > length )
            {
                // Still too long: remove middle chars.
                int halfLength = length / 2;
                if( halfLength > 0 )
                {
                    resultString =
                        resultString.substring( 0, length - halfLength ) +
                        resultString.substring( resultString.length() -
                        halfLength );
                }
                else
                {
                    resultString = resultString.substring( 0, length );
                }
            }
            return resultString;
        }

        StringBuffer sb = new StringBuffer( string );
        int underscoreIdx = sb.indexOf( "_" );
        // Underscores are deleted left to right only until the length fits. Later underscores
        // survive when the target is reached early.
        while( (underscoreIdx != -1) && (sb.length() > length) )
        {
            sb.deleteCharAt( underscoreIdx );
            underscoreIdx = sb.indexOf( "_", underscoreIdx );
        }
        return sb.toString();
    }

    private int maxLength( String[] strings )
    {
        int maxLength = 0;
        if( (strings != null) &&
            (strings.length > 0) )
        {
            for( int i = 0; i < strings.length; i++ )
            {
                if( (strings[i] != null) &&
                    (strings[i].length() > maxLength) )
                {
                    maxLength = strings[i].length();
                }
            }
        }
        return maxLength;
    }

    private void addContextMapping(String context, String fullQName,
        String mangled)
    {
    	// Null or empty contexts map to "-", matching load, clear and clearPersistence.
    	context = (context==null)||(context.length()==0) ? "-" : context;
        Map contextMapping = (Map) mappings.get(
        	caseSensitive ? context : context.toUpperCase() );
        if( contextMapping == null )
        {
            contextMapping = new HashMap();
            mappings.put(
                caseSensitive ? context : context.toUpperCase(), contextMapping );
        }
        contextMapping.put(
            caseSensitive ? fullQName : fullQName.toUpperCase(), 
            caseSensitive ? mangled : mangled.toUpperCase() );
    }

    private void addContextUnique(String context, String mangled)
    {
    	context = (context==null)||(context.length()==0) ? "-" : context;
        Set contextUnique = (Set) unique.get(
        	caseSensitive ? context : context.toUpperCase() );
        if (contextUnique == null)
        {
            contextUnique = new HashSet();
            unique.put(caseSensitive ? context : context.toUpperCase(), 
                contextUnique);
        }
        // Aliases are upper-cased here when comparing case-insensitively, consistent with
        // isContextUnique.
        contextUnique.add( caseSensitive ? mangled : mangled.toUpperCase() );
    }

    private String getContextMapping( String context, String fullQName )
    {
    	context = (context==null)||(context.length()==0) ? "-" : context;
        Map contextMapping = (Map) mappings.get(
            ( caseSensitive ? context : context.toUpperCase() ) );
        if( contextMapping != null )
        {
            return (String) contextMapping.get(
                caseSensitive ? fullQName : fullQName.toUpperCase() );
        }
        return null;
    }

    private boolean isContextUnique( String context, String mangled )
    {
    	context = (context==null)||(context.length()==0) ? "-" : context;
        Set contextUnique = (Set) unique.get(
            ( caseSensitive ? context : context.toUpperCase() ) );
        if( contextUnique != null )
        {
            return !contextUnique.contains( 
            	caseSensitive ? mangled : mangled.toUpperCase() );
        }
        return true;
    }

    /**
     * Load the field name mappings from the persistent store under the
     * specified context. This replaces any in-memory mappings for that
     * context; other contexts are not touched.
     *
     * @param ctx the mangling context.
     * @throws PersistenceException If there is a problem loading the data
     */
    public void load( String ctx ) throws PersistenceException
    {
    	ctx = (ctx==null)||(ctx.length()==0) ? "-" : ctx;
        Map map = new HashMap();
        // Loading into a fresh map and only then clearing means a failed load throws before the
        // existing in-memory context is touched.
        persister.load( caseSensitive ? ctx : ctx.toUpperCase(), map );
        clear( caseSensitive ? ctx : ctx.toUpperCase() );
        mappings.put( caseSensitive ? ctx : ctx.toUpperCase(), map );
        Iterator iter = map.values().iterator();
        Set contextUnique = new HashSet();
        while( iter.hasNext() )
        {
            // The uniqueness set is seeded from the loaded aliases as stored, not upper-cased, so
            // in case-insensitive mode the stored values are assumed to be upper case already.
            contextUnique.add( iter.next() );
        }
        unique.put( caseSensitive ? ctx : ctx.toUpperCase(), contextUnique );
    }

    /**
     * Clear all stored mappings for the given context
     *
     * @param ctx String - Iff this is null or empty string, the mangler
     * uses a default "-" context.
     * @throws PersistenceException If there is a problem clearing the data.
     */
    public void clearPersistence( String ctx ) throws PersistenceException
    {
    	ctx = (ctx==null)||(ctx.length()==0) ? "-" : ctx;
        persister.clear( caseSensitive ? ctx : ctx.toUpperCase() );
    }

    /**
     * Save the complete set of all mapping contexts to persistence.
     *
     * @throws PersistenceException Thrown if any persistence exception occurs.
     */
    public void saveMappings() throws PersistenceException
    {
        Iterator iterator = mappings.entrySet().iterator();
        while( iterator.hasNext() )
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String ctx = (String)entry.getKey();
            // Each context is cleared before saving, so the store holds exactly the in-memory
            // mapping for every context in memory. Contexts only in the store are left alone.
            persister.clear( caseSensitive ? ctx : ctx.toUpperCase() );
            persister.save( 
                caseSensitive ? ctx : ctx.toUpperCase(), (Map) entry.getValue() );
        }
    }

    /**
     * Persist the current mapping set for the requested context.
     *
     * @param ctx String
     * @throws PersistenceException If there is a problem saving the mapping.
     */
    public void save( String ctx ) throws PersistenceException
    {
        // Unlike the other context methods, a null ctx throws NullPointerException here instead of
        // mapping to "-".
        ctx = ctx.length() == 0 ? "-" : ctx;
        Map mapping = (Map) mappings.get(
        	caseSensitive ? ctx : ctx.toUpperCase() );
        if( mapping == null )
        {
            return;
        }
        persister.clear( caseSensitive ? ctx : ctx.toUpperCase() );
        persister.save( caseSensitive ? ctx : ctx.toUpperCase(), mapping );
    }

    /**
     * Clear all in memory KPI column mappings with the specified context
     *
     * @param ctx Unique context
     */
    public void clear( String ctx )
    {
    	ctx = (ctx==null)||(ctx.length()==0) ? "-" : ctx;
        mappings.remove( caseSensitive ? ctx : ctx.toUpperCase() );
        unique.remove( caseSensitive ? ctx : ctx.toUpperCase() );
    }

    /**
     * Clear all mapped mangled aliases from memory.
     */
    public void clear()
    {
        mappings.clear();
        unique.clear();
    }

    /**
     * Does this FieldNameMangler compare names case-sensitively.  This flag
     * was set by the constructor and affects all uses of the method calls
     * made against this FieldNameMangler instance.  
     *
     * @return true iff names are compared case-sensitively.
     */
    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    /**
     * Does this FieldNameMangler preserve the case of mangled field
     * names vs forcing upper case.   This flag was set 
     * by the constructor and affects all uses of the method calls made 
     * against this FieldNameMangler instance.  
     *
     * @return true iff the case of mangled names is preserved.
     */
    public boolean isCasePreserving()
    {
        return casePreserving;
    }

    /**
     * Does this mangler replace spaces, hyphens, tabs and newlines with
     * underscores in mangled names?
     * @return  true iff we are replacing spaces with underscores in mangled
     *  names, otherwise false.
     */
    public boolean isRemovingSpaces()
    {
        return removingSpaces;
    }

    /**
     * Set the maximum length for the entity component of shortened kpi names
     * @param maxEntityLength int
     */
    public void setMaxEntityLength( int maxEntityLength )
    {
        this.maxEntityLength = maxEntityLength;
    }

    /**
     * Retrieve the maximum length for the entity component of shortened kpi
     * names
     *
     * @return int
     */
    public int getMaxEntityLength()
    {
        return maxEntityLength;
    }

    /**
     * Sets the maximum final output length for a mangled column name.  The
     * default is 30.
     *
     * @param maxOutputLength an int
     */
    public void setMaxOutputLength( int maxOutputLength )
    {
        this.maxOutputLength = maxOutputLength;
    }

    /**
     * Retrieves the final output length for a mangled column name.  The
     * default is 30.
     *
     * @return maxOutputLength an int
     */
    public int getMaxOutputLength()
    {
        return maxOutputLength;
    }

    /**
     * Sets the maximum length for the vendor abbreviation_entity component of
     * shortened kpi names
     *
     * @param maxVendorEntityLength int
     */
    public void setMaxVendorEntityLength( int maxVendorEntityLength )
    {
        this.maxVendorEntityLength = maxVendorEntityLength;
    }

    /**
     * Retrieves the maximum length for the vendor abbreviation_entity
     * component of shortened kpi names
     *
     * @return int
     */
    public int getMaxVendorEntityLength()
    {
        return maxVendorEntityLength;
    }

    /**
     * Sets the maximum length for the vendor abbreviation_branch component of
     * shortened kpi names
     *
     * @param maxVendorBranchLength int
     */
    public void setMaxVendorBranchLength( int maxVendorBranchLength )
    {
        this.maxVendorBranchLength = maxVendorBranchLength;
    }

    /**
     * Retrieves the maximum length for the vendor abbreviation_branch component of
     * shortened kpi names
     *
     * @return int
     */
    public int getMaxVendorBranchLength()
    {
        return maxVendorBranchLength;
    }

    /**
     * Sets the maximum length for the vendor abbreviation_entity_branch component of
     * shortened kpi names
     *
     * @param maxVendorEntityBranchLength int
     */
    public void setMaxVendorEntityBranchLength( int maxVendorEntityBranchLength )
    {
        this.maxVendorEntityBranchLength = maxVendorEntityBranchLength;
    }

    /**
     * Retrieves the maximum length for the vendor abbreviation_entity_branch component of
     * shortened kpi names
     *
     * @return int
     */
    public int getMaxVendorEntityBranchLength()
    {
        return maxVendorEntityBranchLength;
    }

    /**
     * Sets the maximum length for the branch component of shortened kpi names
     * @param maxBranchLength int
     */
    public void setMaxBranchLength( int maxBranchLength )
    {
        this.maxBranchLength = maxBranchLength;
    }

    /**
     * Gets the maximum length for the branch component of shortened kpi names
     * @return int
     */
    public int getMaxBranchLength()
    {
        return maxBranchLength;
    }

    /**
     * Changes the default value of the prefix used when kpi alias does not
     * begin with a letter. (e.g. 12_abc)
     * @param leadCharDigitPrefix java.lang.String
     */
    public void setLeadCharDigitPrefix( String leadCharDigitPrefix )
    {
        if( leadCharDigitPrefix == null )
        {
            // Null is rejected because the prefix is concatenated into every alias that starts
            // with a non-letter.
            throw new IllegalArgumentException( "Null not allowed." );
        }
        this.leadCharDigitPrefix = leadCharDigitPrefix;
    }

    /**
     * Gets the value of the prefix used when kpi alias does not begin with
     * a letter. (e.g. 12_abc)
     * @return java.lang.String
     */
    public String getLeadCharDigitPrefix()
    {
        return leadCharDigitPrefix;
    }

    // Orders by descending count, then ascending index
    protected static class IndexedCount implements Comparable
    {

        private int index;
        private int count;

        protected IndexedCount( int index, int count )
        {
            this.index = index;
            this.count = count;
        }

        public int getIndex()
        {
            return index;
        }

        public int getCount()
        {
            return count;
        }

        public int compareTo( Object o )
        {
            if( o instanceof IndexedCount )
            {
                IndexedCount that = (IndexedCount) o;
                // Higher counts sort first. Ties break on the lower index, so leftover drops in
                // crunchStringAtUnderscores go deterministically to the parts with the most
                // droppable chars.
                return count > that.count ? -1 :
                	(count < that.count ? 1 : (index < that.index ? -1 :
                	(index > that.index ? 1 : 0)));
            }
            else
            {
                return 1;
            }
        }

    }

    public String[] applyCommonAbbreviations(String[] input)
    {
        return applyCommonAbbreviations(input, (Integer) null);
    }

    public String[] applyCommonAbbreviations(String[] input,
        int maxLength)
    {
        return applyCommonAbbreviations(input, new Integer(maxLength));
    }

    public String[] applyCommonAbbreviations(String[] input,
        Integer maxLength)
    {
        if( (input == null) ||
            (input.length == 0) )
        {
            return input;
        }
        String[] output = new String[input.length];
        for( int i = 0; i < input.length; i++ )
        {
            if( ( (input[i] == null) || (input[i].length() <= 0) ) == false )
            {
                output[i] = applyCommonAbbreviations(input[i], maxLength);
            }
            else
            {
                output[i] = input[i];
            }
        }
        return output;
    }

    public String applyCommonAbbreviations(String input)
    {
        return applyCommonAbbreviations(input, (Integer) null);
    }

    public String applyCommonAbbreviations(String input, int maxLength)
    {
        return applyCommonAbbreviations(input, new Integer(maxLength));
    }

    public String applyCommonAbbreviations(String input, 
        Integer maxLength)
    {
        if( ( (input == null) || (input.length() == 0) ) == true )
        {
            return input;
        }
        // Matching is done on the upper-cased input. Abbreviation keys must therefore be upper
        // case to ever match.
        StringBuffer inputBuffer = new StringBuffer(input.toUpperCase());

        Iterator abbrItr = commonAbbreviations.keySet().iterator();
        // Iterate over the abbreviations or stop once the length of the
        // buffer has dropped to the maximum allowed length
        while( ((maxLength == null) || inputBuffer.length() > maxLength.intValue()) &&
            abbrItr.hasNext() )
        {
            String word = (String) abbrItr.next();
            int wordIdx = inputBuffer.indexOf( word );
            while( wordIdx != -1 )
            {
                String abbreviation = (String) commonAbbreviations.get(word);
                inputBuffer.replace(wordIdx, wordIdx+word.length(),
                    abbreviation.toUpperCase());
                // The search resumes after the inserted abbreviation, so an abbreviation
                // containing its own word cannot loop forever.
                wordIdx = inputBuffer.indexOf(word, wordIdx +
                    abbreviation.length());
            }
        }
        return inputBuffer.toString();
    }

    private String[] extractVendorAbbreviations( KPIColumnDesc[] kpiColumns )
    {
        String[] vendorsAbbreviations = new String[kpiColumns.length];
        for( int i = 0; i < kpiColumns.length; i++ )
        {
            String kpiFullName = kpiColumns[i].getFullName();
            String vendor = null;

            // The vendor is the text before the first '.' of the full name, looked up upper-cased.
            // An unknown vendor yields null and counts as an empty prefix.
            int firstDotIdx = kpiFullName.indexOf( '.' );
            if( firstDotIdx != -1 )
            {
                vendor = kpiFullName.substring( 0, firstDotIdx );
            }

            String vendorAbbreviation = null;
            if( vendor != null )
            {
                vendorAbbreviation = (String) vendorMap.get( vendor.toUpperCase() );
            }
            vendorsAbbreviations[i] = vendorAbbreviation;
        }
        return vendorsAbbreviations;
    }

    private String[] extractBranches( KPIColumnDesc[] kpiColumns )
    {
        String[] branches = new String[kpiColumns.length];
        for( int i = 0; i < kpiColumns.length; i++ )
        {
            String kpiFullName = kpiColumns[i].getFullName();
            String branch = null;

            int branchStartIdx = kpiFullName.indexOf( splitChar );
            int branchEndIdx = kpiFullName.lastIndexOf( splitChar );

            // The branch is the text between the first and last splitChar, so a name needs two
            // splitChars to have one. A trailing daily, weekly or monthly segment, matched
            // case-insensitively, is removed.
            if( (branchStartIdx != -1) && (branchEndIdx > branchStartIdx) )
            {
                // Default (unless it's a Rate)
                branch = kpiFullName.substring( branchStartIdx + 1,
                    branchEndIdx );
                int rateStartIdx = branch.lastIndexOf( splitChar );

                if( rateStartIdx != -1 )
                {
                    String rateCandidate = branch.substring( rateStartIdx + 1 );
                    if( rates.contains( rateCandidate.toLowerCase() ) )
                    {
                        branch = branch.substring( 0, rateStartIdx );
                    }
                }
            }

            // The branch may have a . in it; we replace that with an _.
            if( branch != null && branch.indexOf( '.' ) >= 0 )
            {
                // Dots become underscores so the branch can be used inside an alias.
                branch = branch.replaceAll( "\\.", "_" );
            }

            branches[i] = branch;
        }

        return branches;
    }
}

package com.jalnorex.common.expressions.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * The lite dictionary reads its fields from the wm_ tables. H2 has no Oracle outer joins, so the
 * connection here reads "a = b (+)" as "a IS NOT DISTINCT FROM b", and each outer table holds one
 * row of nulls: the row an outer join adds where nothing matches.
 */
public class WmLiteDictionaryTest {

    @Test
    public void calculatedFieldsWithoutTableColumnAreFound() throws Exception {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:litedictionary;MODE=Oracle;NON_KEYWORDS=VALUE,YEAR,MONTH,DAY,HOUR");
        Statement s = h2.createStatement();
        s.execute("RUNSCRIPT FROM 'classpath:/META-INF/prospect-schema.sql'");
        s.execute("INSERT INTO wm_entity VALUES (1, 'cell', 'cell_tab', 'cell_vw')");
        s.execute("INSERT INTO wm_field (calc_id, column_id, entity_aggregator, entity_id, field_name) VALUES (7, NULL, 'sum', 1, 'ratio')");
        s.execute("INSERT INTO wm_calc VALUES (7, 'traffic / calls'), (NULL, NULL)");
        s.execute("INSERT INTO wm_table_column VALUES (NULL, NULL, NULL)");
        s.execute("INSERT INTO wm_table VALUES (NULL, NULL, NULL, NULL)");
        Connection oracle = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("prepareStatement")) {
                        args[0] = ((String) args[0]).replaceAll("(\\S+) = (\\S+) \\(\\+\\)", "$1 IS NOT DISTINCT FROM $2");
                    }
                    try {
                        return method.invoke(h2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });

        WmField ratio = new WmLiteDictionary(oracle).findField("cell", "ratio");
        assertTrue(ratio instanceof WmCalcField);
        assertEquals("traffic / calls", ((WmCalcField) ratio).getSource());
        h2.close();
    }
}

package com.ibm.tivoli.tnpmw.loader.processor.lif;

import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.processor.lif.expression.ExpressionValueCalculator;
import com.ibm.tivoli.tnpmw.loader.processor.lif.handle.LdrVariableHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * A compiled load map block: the variables its expressions read (by upper-case name) and the
 * compiled expressions, by formula index.
 */
public class ExpressionMap {

    private final LoadMapBlock block;
    private final HashMap<String, LdrVariableHandle> handles;
    private final ExpressionValueCalculator[] formulas;

    public ExpressionMap(LoadMapBlock block, HashMap<String, LdrVariableHandle> handles,
            ExpressionValueCalculator[] formulas) {
        this.block = block;
        this.handles = handles;
        this.formulas = formulas;
    }

    public LoadMapBlock getLoadMapBlock() {
        return block;
    }

    public Object getExpressionValue(int index) {
        return formulas[index].calculate();
    }

    /** Sets a variable from the file; values no expression reads are ignored. */
    public void setCounterValue(String name, String value) {
        // Names are matched case-insensitively because the handle map is keyed by upper-case name.
        LdrVariableHandle handle = handles.get(name.toUpperCase());
        if (handle != null) {
            handle.assign(value);
        }
    }

    public void setCounterValues(Map<String, String> values) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            setCounterValue(value.getKey(), value.getValue());
        }
    }

    /** Forgets all values and calculated results, for the next block. */
    public void clear() {
        for (LdrVariableHandle handle : handles.values()) {
            // The cast selects the String overload of assign for the null value.
            handle.assign((String) null);
        }
        for (ExpressionValueCalculator formula : formulas) {
            // Slots can stay null because the array is sized from parsed expressions, and an entry
            // whose compile fails is skipped without filling its slot.
            if (formula != null) {
                formula.reset();
            }
        }
    }
}

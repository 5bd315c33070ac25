package com.ibm.tivoli.tnpmw.loader.processor.lif;

import com.comnitel.acompiler.ArrayVariableBuilder;
import com.comnitel.acompiler.ArrayVariableContext;
import com.comnitel.acompiler.Formula;
import com.comnitel.acompiler.VisitException;
import com.comnitel.log.logger.AdapterLogger;
import com.comnitel.log.logger.GenericLogger;
import com.comnitel.log.manager.LoggingManager;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmModel;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmMonitoredAttribute;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSeverityModel;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapExpression;
import com.ibm.tivoli.tnpmw.loader.processor.lif.expression.CompiledExpression;
import com.ibm.tivoli.tnpmw.loader.processor.lif.expression.ExpressionValueCalculator;
import com.ibm.tivoli.tnpmw.loader.processor.lif.expression.StoredConstant;
import com.ibm.tivoli.tnpmw.loader.processor.lif.expression.ValidatedFormula;
import com.ibm.tivoli.tnpmw.loader.processor.lif.expression.ValueWrapper;
import com.ibm.tivoli.tnpmw.loader.processor.lif.handle.LdrDoubleHandle;
import com.ibm.tivoli.tnpmw.loader.processor.lif.handle.LdrStringHandle;
import com.ibm.tivoli.tnpmw.loader.processor.lif.handle.LdrVariableHandle;
import com.ibm.tivoli.tnpmw.loader.processor.lif.support.CompilerFuncSupport;
import com.ibm.tivoli.tnpmw.loader.processor.lif.support.InterpreterFuncSupport;
import com.ibm.tivoli.tnpmw.loader.processor.lif.support.InterpreterInfoProvider;
import com.valvalia.techpack.loader_parser.ldr.expr.ExpressionSpec;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.Interpreter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is responsible for compiling (on primitive level) load map block into data structure that can be used
 * by expression evaluator. It cooperates with load map blocks and expression values classes.
 */
public class ExpressionMapCompiler {
    
    /**
     * Shared by every compiler instance; used only to report alarm entries that fail to parse or
     * compile and are then skipped.
     */
    protected static final LoaderLogger logger = LoaderLogger.getLogger(ExpressionMapCompiler.class);
    
    protected LoadMapBlock block = null;
    /**
     * Keyed by upper-cased variable name, so names differing only in case share one handle.
     */
    protected HashMap<String, LdrVariableHandle> handles = new HashMap<String, LdrVariableHandle>();
    /**
     * Keeps original spelling and first-seen order; these are the names registered with the
     * builder.
     */
    protected ArrayList<String> names = new ArrayList<String>();
    /**
     * Keyed by the expression text as written, so an identical expression used by several entries
     * is parsed and classified once.
     */
    protected HashMap<String, ExpressionTypes> uniqueExpressions = new HashMap<String, ExpressionTypes>();
    protected HashMap<String, String> changedExpressions = new HashMap<String, String>();
    protected ExpressionValueCalculator [] compiledFormulas = null;
    protected HashMap<String, Integer> compiledIndexes = new HashMap<String, Integer>();
    protected ArrayVariableBuilder builder = new ArrayVariableBuilder();
    protected InterpreterFuncSupport interprSupport = new InterpreterFuncSupport();
    /**
     * Starts at -1 so the first compiled expression gets slot 0; each new slot pre-increments it.
     */
    protected int nextIndex = -1;

    /*
     * 
     *  The following methods are used to parse expressions and prepare them for compilation. 
     *  The mehtods are using externally declared class interprSupport.
     * 
     */

    /**
     * Parsed an expression and updates all internal variables with expression specific info
     * @param expression expression to be parsed
     * @throws Exception exception may be thrown during expression analyzis
     */
    private void parseExpression(LoadMapExpression lmExpr, String expression) throws Exception {

        // Each entry is "VAR,DEPENDENCY" in upper case, handed to alignVarTypes after all handles
        // for this expression exist.
        ArrayList<String> alignNames = new ArrayList<String>();
        
        if(expression == null) {
            return;
        }
        // A repeated expression is skipped, so its handles, lookup tables and rewritten text come
        // from the first parse only.
        if(uniqueExpressions.get(expression) != null) {
            return;
        }
        
        String expr = expression;

        // create interpreter
        Interpreter interp = Interpreter.createInterpreter(expr);
        ExpressionSpec spec = interp.getSpec();
        InterpreterInfoProvider exprInfoProvider = new InterpreterInfoProvider(interprSupport, spec);

        // get expression details
        HashMap<String, VariableInfo> variables = exprInfoProvider.getInfo();
        int noOfVariables = 0;
        for (Map.Entry<String, VariableInfo> entry : variables.entrySet()) {
            
            String originalName = entry.getKey(); 
            // Placeholders for hard-coded strings get no handle; they are handled by the rewrite
            // loop further down.
            if(originalName.startsWith("replace_")) {
                // replacement found
                continue;
            }
            

            Class variableClass = entry.getValue().getVarClass();
            
            
            String dependOn = entry.getValue().getDependency();
            if(dependOn != null) {
                // Upper-cased here so the "VAR,DEPENDENCY" pair matches the upper-case keys of
                // handles.
                dependOn = dependOn.toUpperCase();
            }
            
            // following types are treated as "constants"
            if(variableClass.equals(Character.class)) {
                continue;
            }
            if(variableClass.equals(Float.class)) {
                continue;
            }
            // NOW_FUNC is later rewritten to now(), so it needs no handle.
            if(originalName.equals("NOW_FUNC")) {
                continue;
            }
            // Only counts variables that get a handle; the count decides CONSTANT versus WRAPPER
            // below.
            noOfVariables++;
            String normalizedName = originalName.toUpperCase();
            if(names.contains(originalName) == false) {
                // preserve variable name for external use
                names.add(originalName);
            }
            
            //
            // For the time being, packtype variables (PT_VAR) are treated as Objects
            String className = variableClass.getSimpleName();

            LdrVariableHandle newHandle = handles.get(normalizedName);
            boolean isNumber = className.equals("Number");
            // A Number variable always replaces any existing handle, so a name seen first as a
            // string becomes numeric; a string never downgrades a numeric handle.
            if((newHandle == null) || isNumber) {                
                if("String".equals(className) || "Object".equals(className)) {
                    // these are string variables or "packtype" variables (Object)
                    newHandle = new LdrStringHandle();
                } else {
                    if(isNumber) {
                        // numeric variable
                        newHandle = new LdrDoubleHandle();
                    } else {
                        // others are currently not supported
                        throw new Exception("Unsupported variable type");
                    }
                }
                handles.put(normalizedName, newHandle);
            }
            
            if(dependOn == null) {
                // variable is not dependent, skip
                continue;
            }

            dependOn = dependOn.toUpperCase();
            // remember variable names as a string in format "var,var1,var2,var3"
            alignNames.add(normalizedName + "," + dependOn); 
        }
        
        // get all lookup table names for this expression
        String tmpExpression = expression;
        String lookupTableName = null;
        // Each pass cuts the text just past "lookup", so an expression with two lookup calls
        // registers both tables.
        while((lookupTableName = getLookupTable(tmpExpression)) != null) {
            tmpExpression = tmpExpression.substring(tmpExpression.indexOf("lookup") + 6);
            block.addLookupTableName(lookupTableName.toUpperCase());
        }


        ExpressionTypes type = ExpressionTypes.FORMULA;
        // Any "(" means a function call, which forces FORMULA even when no variables are present.
        if((noOfVariables == 0) && (expression.indexOf("(") == -1)) {
            // only constants in expression, neither functions nor variables
            type = ExpressionTypes.CONSTANT;
        } else if((noOfVariables == 1) && (variables.size() == 1) && (expression.indexOf("(") == -1)) {
            // there is only one variable in the expression and no functions used,
            // value of the expression is unchanged value of the variable
            type = ExpressionTypes.WRAPPER;
        }
        
        uniqueExpressions.put(expression, type);
        
        
        // Runs after this expression's handles are created, so a string handle whose dependency is
        // numeric is turned into a double.
        for(String depend : alignNames) {
            // all unique variables marked for alignment
            alignVarTypes(depend);
        }


        // expression may contain "replace_" variables for hard coded strings 
        // ==> there are such special functions

        String changedExpression = expression;
        int shift = 0;
        for (Map.Entry<String, VariableInfo> entry : variables.entrySet()) {
            String originalName = entry.getKey(); 
            if(!originalName.startsWith("replace_")) {
                // not a replacement
                continue;
            }

            VariableInfo variableInfo = entry.getValue();
            // Positions come from the unmodified expression; shift moves them back by the net
            // length removed by earlier replacements.
            int idx = variableInfo.getReplacementPosition() - shift;
            String repl = variableInfo.getReplacementString();
            // find left string
            int firstIndex = changedExpression.indexOf("leftstr", idx-1);
            int endIndex = changedExpression.indexOf(")", firstIndex+11) + 1;

            String tail = changedExpression.substring(endIndex);
            changedExpression = changedExpression.substring(0, firstIndex);
            changedExpression += repl;
            changedExpression += tail;
                
            // Running total of the cut length minus the inserted replacement length.
            shift += (endIndex - firstIndex) - repl.length();
        }

        
        // Text rewritten for the acompiler builder: double quotes become single quotes and
        // substr/leftstr are renamed to their _na forms.
        changedExpression = changedExpression.replaceAll("\"", "'");
        changedExpression = changedExpression.replaceAll("substr", "substr_na");
        changedExpression = changedExpression.replaceAll("leftstr", "leftstr_na");
        // func_now and other text containing NOW_FUNC are not touched here; only the literal token
        // is mapped back to now().
        changedExpression = changedExpression.replaceAll("NOW_FUNC", "now()");
        
        
        // Keyed by the original text; compileExpression looks up both the type and the rewritten
        // text by that key.
        changedExpressions.put(expression, changedExpression);
    }
    
    /*
     * 
     * The following methods are used for compilation of expressions
     * 
     */
    
    /**
     * Auxillary function: if any of the listed variables is numeric, all of them are made numeric
     * @param names comma separated list of variable names
     */
    private final void alignVarTypes(String names) {
        // Both passes read the same comma-separated list; the first only checks whether any name
        // is already numeric.
        StringTokenizer st = new StringTokenizer(names, ",");
        
        // first try to figure out if align is really needed
        boolean alignRequired = false;
        while(st.hasMoreTokens()) {
            String name = st.nextToken().toUpperCase();
            if(handles.get(name) instanceof LdrDoubleHandle) {
                alignRequired = true;
                break;
           }
        }
        if(!alignRequired) {
            return;
        }
        
        // align required, let's do it
        st = new StringTokenizer(names, ",");
        while(st.hasMoreTokens()) {
            String name = st.nextToken().toUpperCase();
            if(handles.get(name) instanceof LdrDoubleHandle) {
                 continue;
            }
            // A name with no handle yet also gets a double handle here.
            handles.put(name, new LdrDoubleHandle());
        }
    }
    
    /**
     * Compile the specified expression
     * @param expression expression to compile
     * @return index of the compiled expression
     * @throws Exception exception in case the compilation fails
     */
    private int compileExpression(String expression) throws Exception {
        // An expression used by several entries shares one slot in compiledFormulas.
        Integer index = compiledIndexes.get(expression);
        if(index != null) {
            // expression already compiled
            return index; 
        }

        // compile new expression
        nextIndex++;
        ExpressionTypes type = uniqueExpressions.get(expression);
        String changedExpression = changedExpressions.get(expression);
        
        if(type == ExpressionTypes.CONSTANT) {
            // no calculation needed
            compiledFormulas[nextIndex] = new StoredConstant(changedExpression);
        } else if(type == ExpressionTypes.WRAPPER) {
            // For a WRAPPER the whole rewritten text is the variable name, so it maps straight to
            // its handle.
            String variableName = changedExpression.toUpperCase();
            LdrVariableHandle handle = handles.get(variableName);
            compiledFormulas[nextIndex] =  new ValueWrapper(handle);
        } else {
            try {
                // Each FORMULA is bound to the builder's current context, which holds the handles
                // added in compileBlock.
                Formula formula = builder.compileFormula(changedExpression);
                ArrayVariableContext context = builder.getContext();
                CompiledExpression expr = new CompiledExpression(formula, context);
                compiledFormulas[nextIndex] = expr;
            } catch(VisitException e) {
                // let's make available to logs some additional information
                AdapterLogger log = new AdapterLogger("",(GenericLogger)(Object)LoggingManager.getLogger(LoadMapBlock.class));
                builder.traceCompilationError(log, changedExpression, e);
                throw e;
            }
        }
        
        compiledIndexes.put(expression, nextIndex);
        
        return nextIndex;
    }
    
    
    /*
     * 
     * Public methods used for preparation and compilation of list of entries
     * 
     */
    
    /**
     * This method prepares data structures for compilator and starts compilation process
     */
    public ExpressionMap compileBlock(LoadMapBlock block) throws LoaderException {
        
        // The block also collects lookup table names during parsing.
        this.block = block;
        
        String entryName = null;
        String expression = null;
        String valExpression = null;
        String defExpression = null;
        
        try {
        
            // Must run before any formula is compiled so that language extensions are recognised.
            builder.setLangExtensions(new CompilerFuncSupport(), null);

            ArrayList<Object> allExpressions = block.getLeafEntries();
            int noOfExpressions = allExpressions.size();
            
            // prepare all variables and data type convertors
            int numValidatedFormulas = 0;
            for(int i=0; i < noOfExpressions; i++) {
                Object nextLmExpression = allExpressions.get(i);

                LoadMapExpression lmExpr = (LoadMapExpression)nextLmExpression;
                boolean isAlarm = lmExpr instanceof AlarmSeverityModel || lmExpr instanceof AlarmModel
                    || lmExpr instanceof AlarmMonitoredAttribute;
                
                expression = lmExpr.getExpression();
                // replace all occurences of now() with a function (will be replaced with a real value later)
                while(expression.indexOf("now()") >= 0) {
                    // Every now() becomes func_now("a") in both the local text and the entry, so
                    // later reads see the rewritten form.
                    expression = expression.replace("now()", "func_now(\"a\")");
                    lmExpr.setExpression(expression);
                }
                try {
                    parseExpression(lmExpr, expression);
                } catch(Exception e) {
                    // A failing alarm entry is logged and skipped; any other entry stops
                    // compilation of the whole block.
                    if(isAlarm) {
                        LoaderException le = new LoaderException(ExceptionCode.PARSING_ALARM_FAILED, e, new Object[]{expression, entryName, e.getMessage()});
                        logger.error(le);
                        continue;
                    } else {
                        throw e;
                    }
                }
                // parse validation and default value expressions if they exist
                valExpression =  lmExpr.getValExpression();
                defExpression = lmExpr.getDefaultExpression();
                if((valExpression != null) || (defExpression != null)) {
                    // Each entry with a validation or default expression needs one extra slot for
                    // its ValidatedFormula.
                    numValidatedFormulas++;
                    if(valExpression != null) {
                        parseExpression(lmExpr, valExpression);
                    }
                    if(defExpression != null) {
                        parseExpression(lmExpr, defExpression);
                    }
                }
            }
            
    
            // now replace all variables (if not done yet)
            for(String originalName : names) {
                String normalizedName = originalName.toUpperCase();
                LdrVariableHandle handle = handles.get(normalizedName);
                // Registers each variable once; the handle is read after all parsing, so type
                // alignment has already happened.
                if(builder.getVariable(originalName) != null) {
                    continue;
                }
                builder.addVariable(originalName, handle);
            }
            
            // Array size is one slot per unique expression plus one wrapper per validated entry,
            // e.g. 5 unique expressions and 2 validated entries give 7 slots.
            int noOfFormulas = uniqueExpressions.size() + numValidatedFormulas;
            compiledFormulas = new ExpressionValueCalculator[noOfFormulas];
            
            // now let's build compiled expressions
            for(int i=0; i < noOfExpressions; i++) {
                Object nextLmExpression = allExpressions.get(i);

                LoadMapExpression lmExpr = (LoadMapExpression)nextLmExpression;
                expression = lmExpr.getExpression();
                boolean isAlarm = lmExpr instanceof AlarmSeverityModel || lmExpr instanceof AlarmModel
                    || lmExpr instanceof AlarmMonitoredAttribute;
                
                int idx = -1;
                try {
                    idx = compileExpression(expression);
                } catch(Exception e) {
                    // Gives back the slot taken by the failed compile so that the next expression
                    // reuses it.
                    nextIndex--;
                    if(isAlarm) {
                        translateException(e, expression, null, entryName);
                        LoaderException le = new LoaderException(ExceptionCode.PARSING_ALARM_FAILED, expression, entryName, e.getMessage());
                        logger.error(le);
                        continue;
                    } else {
                        throw e;
                    }
                } 
                // Points at the plain formula; replaced below by the ValidatedFormula slot when
                // validation or defaults exist.
                lmExpr.setFormulaIndex(idx);
                
                // compile validation and default value expressions if they exist
                valExpression =  lmExpr.getValExpression();
                defExpression = lmExpr.getDefaultExpression();
                if((valExpression != null) || (defExpression != null)) {
                    // The validation and default expressions are compiled into their own slots
                    // before the wrapper takes the next free slot.
                    ExpressionValueCalculator compiledExpression = compiledFormulas[idx];
                    // this object will contain index of validation expression if any used
                    ExpressionValueCalculator compiledValExpression = null;
                    // this object will contain index of default value expression if any used
                    ExpressionValueCalculator compiledDefExpression = null;
                
                    if(valExpression != null) {
                        int index = compileExpression(valExpression);
                        compiledValExpression = compiledFormulas[index];
                    }
                    
                    if(defExpression != null) {
                        int index = compileExpression(defExpression);
                        compiledDefExpression = compiledFormulas[index];
                    }
                    
                    ValidatedFormula valFormula = new ValidatedFormula(compiledExpression, compiledValExpression, compiledDefExpression);
                    
                    // Uses the slot counted through numValidatedFormulas in the array size.
                    compiledFormulas[++nextIndex] = valFormula;
                    lmExpr.setFormulaIndex(nextIndex);
                }
            }
            
        } catch(Exception e) {
            // Any failure, including rethrown non-alarm errors, leaves the block uncompiled and
            // becomes a LoaderException.
            LoaderException le = translateException(e, expression, null, entryName);
            throw le;
        }

        
        return new ExpressionMap(this.block, this.handles, this.compiledFormulas);

    }    
    
    protected String getLookupTable(String expression) {
        int idx = expression.indexOf("lookup");
        
        if(idx == -1) {
            // no lookup function found
            return null;
        }
        
        // skip "lookup(" (7 characters); the table name ends at the next double quote or comma
        String str = expression.substring(idx + 7);
        // The table name ends at the first double quote or comma after "lookup(", e.g.
        // lookup(T1,x) gives T1.
        StringTokenizer tokenizer = new StringTokenizer(str, "\",");
        String tableName = tokenizer.nextToken();
        return tableName;
    }
    
    
    private LoaderException translateException(Exception e, String expression, String defaultExpr, String entryName) {
        String errMessage = e.getMessage();
        if(e instanceof com.comnitel.acompiler.VisitException) {
            // let's make available to logs some additional information
            AdapterLogger log = new AdapterLogger("",(GenericLogger)(Object)LoggingManager.getLogger(LoadMapBlock.class));
            errMessage = builder.traceCompilationError(log, expression, (VisitException)e);
        }

        // print error and skip entry
        LoaderException le = null;
        // defaultExpr is always null in the calls shown, so the default-expression code is never
        // chosen.
        if(defaultExpr == null) {
            if(entryName == null) {
                le = new LoaderException(ExceptionCode.PARSING_COMP_FAILED, e, new Object[]{expression, errMessage});
            } else {
                le = new LoaderException(ExceptionCode.PARSING_NAMED_COMP_FAILED, e, new Object[]{expression, entryName, errMessage});
            }
        } else {
            le = new LoaderException(ExceptionCode.PARSING_COMP_FAILED_USING_DEFAULT, e, new Object[]{expression, entryName, defaultExpr, errMessage});
        }
        
        return le;
    }


    protected enum ExpressionTypes {
        CONSTANT,
        WRAPPER,
        FORMULA
        
    }
    
}

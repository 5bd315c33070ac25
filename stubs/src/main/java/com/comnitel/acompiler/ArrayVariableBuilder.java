package com.comnitel.acompiler;

import com.comnitel.log.logger.AdapterLogger;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.ExecutionException;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.FunctionProvider;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.Interpreter;

/**
 * Stands in for the Comnitel formula compiler (com.comnitel.acompiler.ArrayVariableBuilder), which
 * is not served by any registry. It parses a formula with the loader's own expression parser
 * (loader_parser.ldr.expr) and evaluates it in double arithmetic; functions other than the
 * operators are handed to the language extension given to setLangExtensions.
 */
public class ArrayVariableBuilder {

    private FunctionProvider extensions;

    private final ArrayVariableContext context = new ArrayVariableContext();

    public void setLangExtensions(FunctionProvider functions, Object operators) {
        this.extensions = functions;
    }

    public Formula compileFormula(String formula) throws VisitException {
        try {
            return new Formula(Interpreter.createInterpreter(formula), extensions);
        } catch (ExecutionException e) {
            throw new VisitException(e.getMessage());
        }
    }

    public ArrayVariableContext getContext() {
        return context;
    }

    public Object getVariable(String name) {
        return context.get(name);
    }

    public void addVariable(String name, Object handle) {
        context.put(name, handle);
    }

    public String traceCompilationError(AdapterLogger log, String formula, VisitException e) {
        String message = "Could not compile formula [" + formula + "]: " + e.getMessage();
        log.error(message);
        return message;
    }
}

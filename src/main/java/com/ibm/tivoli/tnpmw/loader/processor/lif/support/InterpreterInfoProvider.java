package com.ibm.tivoli.tnpmw.loader.processor.lif.support;

import com.ibm.tivoli.tnpmw.loader.processor.lif.VariableInfo;
import com.valvalia.techpack.loader_parser.ldr.expr.ExpressionSpec;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the parts of a parsed load map expression: its constants (as Float for numbers and
 * Character for texts) and operators and function calls (as Character), each under a name made
 * of its kind and position, and its variables by name with the type each is used as: Number or
 * String where a function of InterpreterFuncSupport takes that type, Object otherwise (a bare
 * variable, a condition, a function of unknown or overloaded parameters). The variables compared
 * by an overloaded function (lt, eq ...) get the type of the other operand when that is a number
 * or a text, and otherwise depend on each other (VariableInfo.getDependency).
 */
public class InterpreterInfoProvider {

    private final InterpreterFuncSupport support;
    private final ExpressionSpec spec;
    private final HashMap<String, VariableInfo> info = new HashMap<String, VariableInfo>();

    public InterpreterInfoProvider(InterpreterFuncSupport support, ExpressionSpec spec) {
        this.support = support;
        this.spec = spec;
    }

    public HashMap<String, VariableInfo> getInfo() {
        // The same map instance is cleared and refilled on every call, so a later call also
        // changes a map returned earlier.
        info.clear();
        visit(spec, Object.class);
        return info;
    }

    /** Records the variables under the node, used as the given type; returns the node's type. */
    private Class<?> visit(ExpressionSpec node, Class<?> expected) {
        ExpressionSpec[] args = node.getArguments();
        switch (node.getKind()) {
        case ExpressionSpec.CONSTANT:
            // Keys are made from the node's position, so every constant gets its own entry. The
            // stored class is Character for text and Float for anything else.
            info.put("const_" + node.getPosition(),
                    new VariableInfo(node.getValue() instanceof String ? Character.class : Float.class));
            return node.getValue() instanceof String ? String.class : Number.class;
        case ExpressionSpec.VARIABLE:
            record(node.getName(), expected);
            return expected;
        case ExpressionSpec.CONDITION:
            info.put("op_" + node.getPosition(), new VariableInfo(Character.class));
            // The test of a condition is visited as Object. The two branches get the type the
            // caller expects, and the result type comes from args[1].
            visit(args[0], Object.class);
            visit(args[2], expected);
            return visit(args[1], expected);
        default:
            info.put("op_" + node.getPosition(), new VariableInfo(Character.class));
            List<Method> methods = new ArrayList<Method>();
            for (Method method : support.getClass().getMethods()) {
                // A function "lt" matches a method named ltImpl, compared ignoring case, but only
                // when the argument count is the same.
                if (method.getName().equalsIgnoreCase(node.getName() + "Impl")
                        && method.getParameterTypes().length == args.length) {
                    methods.add(method);
                }
            }
            // With exactly one match, each argument takes the kind of its parameter. With none or
            // several, the code below is used.
            if (methods.size() == 1) {
                Class<?>[] types = methods.get(0).getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    visit(args[i], kind(types[i]));
                }
                return kind(methods.get(0).getReturnType());
            }
            Class<?> operands = Object.class;
            List<String> variables = new ArrayList<String>();
            for (ExpressionSpec arg : args) {
                // Variables are not visited yet; they are recorded once the type of the typed
                // operands is known.
                if (arg.getKind() == ExpressionSpec.VARIABLE) {
                    variables.add(arg.getName());
                } else {
                    Class<?> type = visit(arg, Object.class);
                    // The first argument that is a Number or a String fixes the type for all of
                    // the variables.
                    if (type != Object.class && operands == Object.class) {
                        operands = type;
                    }
                }
            }
            for (String variable : variables) {
                record(variable, operands);
                for (String other : variables) {
                    // Dependencies are set only when no operand was typed. A variable is never
                    // made to depend on its own name, compared ignoring case.
                    if (operands == Object.class && !other.equalsIgnoreCase(variable)) {
                        info.get(variable).setDependency(other);
                    }
                }
            }
            // With no match the result is Object. With several matches it is the return kind of
            // the first one found.
            return methods.isEmpty() ? Object.class : kind(methods.get(0).getReturnType());
        }
    }

    private static Class<?> kind(Class<?> type) {
        // Primitive types such as double are not subclasses of Number, so they map to Object.
        if (Number.class.isAssignableFrom(type)) {
            return Number.class;
        }
        return type == String.class ? String.class : Object.class;
    }

    /** A variable takes the strongest type it is used as: Number over String over Object. */
    private void record(String name, Class<?> type) {
        VariableInfo known = info.get(name);
        if (known != null && (known.getVarClass() == Number.class || type == Object.class
                || (known.getVarClass() == String.class && type == String.class))) {
            return;
        }
        VariableInfo stronger = new VariableInfo(type);
        // The new entry keeps the dependency already recorded for the variable.
        if (known != null && known.getDependency() != null) {
            stronger.setDependency(known.getDependency());
        }
        info.put(name, stronger);
    }
}

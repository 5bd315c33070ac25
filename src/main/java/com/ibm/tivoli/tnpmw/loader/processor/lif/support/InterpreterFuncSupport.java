/*
 * Supplies the built-in functions of an expression interpreter by reflection: each method whose
 * name ends in Impl becomes a function named without that suffix. invoke looks the name up, checks
 * the argument count, converts each argument to the declared parameter type, then calls the method
 * on this instance. Results stay Long until a Double operand takes part, truth values are Long 1
 * and 0, and null operands are rejected. The mapping is filled once in the constructor and only
 * read afterwards.
 */
package com.ibm.tivoli.tnpmw.loader.processor.lif.support;

import com.valvalia.techpack.loader_parser.ldr.expr.exec.ExecutionException;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.FunctionProvider;
import com.valvalia.techpack.loader_parser.ldr.expr.util.Strftime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InterpreterFuncSupport implements FunctionProvider {
  /**
   * Maps a function name, such as plus or substr, to the Method that implements it, with one entry
   * per name even where overloads exist.
   */
  private final Map mapping = new HashMap();

  /**
   * Comparison and logic results are these shared instances, so neImpl can test eqImpl's result
   * with == rather than equals.
   */
  private static final Long TRUE = 1L;
  private static final Long FALSE = 0L;
  private static final Long POSITIVE = 1L;
  private static final Long ZERO = 0L;
  private static final Long NEGATIVE = -1L;

  public InterpreterFuncSupport() {
    // getDeclaredMethods gives no guaranteed order, so the overload choice below must give the
    // same result whatever order the methods arrive in.
    Method[] methods = getClass().getDeclaredMethods();
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      String name = m.getName();
      // Overloads share one key, so of ltImpl(Number), ltImpl(String) and ltImpl(Object) the
      // Object overload, which dispatches by operand type, is the one kept in the map.
      if (name.endsWith("Impl")) {
        String key = name.substring(0, name.length() - "Impl".length());
        Method prev = (Method) mapping.get(key);
        // prev == null is tested first, so the parameterless nowImpl never reaches
        // getParameterTypes()[0]. Once an Object overload is stored, later overloads fail both
        // tests and never replace it.
        if (prev == null || m.getParameterTypes()[0].equals(Object.class))
          mapping.put(key, m);
      }
    }
  }

  public Object invoke(String name, Object[] params)
      throws ExecutionException {
    Method m = (Method) mapping.get(name);
    if (m == null)
      throw new ExecutionException("Function '" + name + "' not found");

    Class[] types = m.getParameterTypes();
    // Arity must match the kept method exactly; for the comparison names that method is the
    // two-argument Object overload.
    if (params.length != types.length)
      throw new ExecutionException(
          "Function '" + m + "' has wrong number of parameters");

    Object[] cv = new Object[params.length];
    for (int i = 0; i < cv.length; i++) {
      // Object parameters receive the raw value, which is how the comparison overloads tell a
      // Number operand from a String.
      if (types[i].equals(Object.class)) {
        cv[i] = params[i];
      } else if (params[i] == null) {
        cv[i] = null;
      } else if (types[i].equals(String.class)) {
        cv[i] = params[i].toString();
      } else if (types[i].equals(Number.class)) {
        // String arguments are parsed as long first, then as double. "12" gives 12L, " 12" gives
        // 12.0 because only the double parse accepts the spaces, "1.5" gives 1.5, a blank string
        // gives 0L, and "abc" raises an ExecutionException.
        if (params[i].getClass().equals(
            String.class)) {
          try {
            long l = Long.parseLong((String) params[i]);
            cv[i] = l;
          } catch (NumberFormatException e) {
            try {
              double d = Double.parseDouble((String) params[i]);
              cv[i] = new Double(d);
            } catch (NumberFormatException de) {
              if (params[i] != null && ((String) params[i]).trim().length() != 0) {
                throw new ExecutionException(de);
              } else {
                cv[i] = 0L;
              }
            }
          }
        } else {
          cv[i] = params[i];
        }

      } else if (types[i].equals(Boolean.class)) {
        // A String is true when non-empty, so "0" is true. A Double is true when nonzero, and any
        // other value is read as a Long and tested against zero.
        if (params[i].getClass().equals(String.class)) {
          cv[i] = ((String) params[i]).length() != 0 ? Boolean.TRUE
              : Boolean.FALSE;
        } else if (params[i].getClass().equals(Double.class)) {
          cv[i] = ((Double) params[i]).doubleValue() != 0.0 ? Boolean.TRUE
              : Boolean.FALSE;
        } else {
          cv[i] = ((Long) params[i]).longValue() != 0 ? Boolean.TRUE
              : Boolean.FALSE;
        }
      } else {
        // Only Object, String, Number and Boolean parameter types can be converted.
        throw new ExecutionException(
            "Function '" + m + "' has wrong type of parameters");
      }
    }

    try {
      return m.invoke(this, cv);
    } catch (IllegalArgumentException e) {
      throw new ExecutionException(e);
    } catch (IllegalAccessException e) {
      throw new ExecutionException(e);
    } catch (InvocationTargetException e) {
      // An exception thrown inside an Impl method arrives wrapped in InvocationTargetException. An
      // ExecutionException is rethrown as is; others, such as the null operand
      // NullPointerException, are wrapped in a new ExecutionException.
      Throwable ie = e.getCause();
      if (ie instanceof ExecutionException)
        throw (ExecutionException) ie;
      else
        throw new ExecutionException(e);
    }
  }

  /*** Numeric ***/
  public Number plusImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }

    // The result is a Long unless either operand's class is exactly Double. Any other Number,
    // Integer or Float included, goes through longValue, so 2 + 3 gives 5L and 2 + 1.5 gives 3.5.
    if (!a.getClass().equals(Double.class) && !b.getClass().equals(Double.class)) {
      return a.longValue() + b.longValue();
    }

    return new Double(a.doubleValue() + b.doubleValue());
  }

  public Number uminusImpl(Number a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    if (a.getClass().equals(Double.class)) {
      return new Double(-((Double) a).doubleValue());
    }
    return -((Long) a).longValue();
  }

  public Number minusImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (!a.getClass().equals(Double.class) && !b.getClass().equals(Double.class)) {
      return a.longValue() - b.longValue();
    }

    return new Double(a.doubleValue() - b.doubleValue());
  }

  public Number multImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (!a.getClass().equals(Double.class) && !b.getClass().equals(Double.class)) {
      return a.longValue() * b.longValue();
    }

    return new Double(a.doubleValue() * b.doubleValue());
  }

  public Number divImpl(Number a, Number b) throws ExecutionException {
    // A zero divisor is rejected with the same null operand exception as a missing operand. Long
    // division truncates, so 7 / 2 gives 3L, while 7 / 2.0 gives 3.5.
    if (a == null || b == null || b.doubleValue() == 0) {
      throw new NullPointerException("null operand");
    }
    if (!a.getClass().equals(Double.class) && !b.getClass().equals(Double.class)) {
      return a.longValue() / b.longValue();
    }

    return new Double(a.doubleValue() / b.doubleValue());
  }

  public Number modImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (!a.getClass().equals(Double.class) && !b.getClass().equals(Double.class)) {
      // The remainder takes the sign of the dividend: -7 mod 3 gives -1L, and 7.5 mod 2 gives 1.5.
      return a.longValue() % b.longValue();
    }
    return new Double(a.doubleValue() % b.doubleValue());
  }

  public Long ltImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // Both operands are compared as doubles whatever their class, so 2L < 2.5 gives 1L. A NaN
    // operand makes lt, le, gt and ge give 0L.
    return a.doubleValue() < b.doubleValue() ? TRUE : FALSE;
  }

  public Long leImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.doubleValue() <= b.doubleValue() ? TRUE : FALSE;
  }

  public Long gtImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.doubleValue() > b.doubleValue() ? TRUE : FALSE;
  }

  public Long geImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.doubleValue() >= b.doubleValue() ? TRUE : FALSE;
  }

  public Long eqImpl(Number a, Number b) {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.doubleValue() == b.doubleValue() ? TRUE : FALSE;
  }

  public Long neImpl(Number a, Number b) {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // eqImpl returns the TRUE constant itself, so the identity test is exact, and a NaN operand,
    // never equal, gives 1L here.
    Object result = eqImpl(a, b);
    if (result == TRUE)
      return FALSE;
    else
      return TRUE;
  }

  /*** String ***/
  public Long ltImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // compareTo orders by UTF-16 code units and is case-sensitive, so "10" sorts before "9" and
    // "Z" before "a".
    return a.compareTo(b) < 0 ? TRUE : FALSE;
  }

  public Long leImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.compareTo(b) <= 0 ? TRUE : FALSE;
  }

  public Long gtImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.compareTo(b) > 0 ? TRUE : FALSE;
  }

  public Long geImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.compareTo(b) >= 0 ? TRUE : FALSE;
  }

  public Long eqImpl(String a, String b) {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return a.compareTo(b) == 0 ? TRUE : FALSE;
  }

  public Long neImpl(String a, String b) {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    Object result = eqImpl(a, b);
    if (result == TRUE)
      return FALSE;
    else
      return TRUE;
  }

  /*** Object ***/
  public Long ltImpl(Object a, Object b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // If either operand is a Number, both are cast to Number; otherwise both are compared as text.
    if (a instanceof Number || b instanceof Number) {
      return ltImpl((Number) a, (Number) b);
    } else {
      return ltImpl((String) a, (String) b);
    }
  }

  public Long leImpl(Object a, Object b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (a instanceof Number || b instanceof Number) {
      return leImpl((Number) a, (Number) b);
    } else {
      return leImpl((String) a, (String) b);
    }
  }

  public Long gtImpl(Object a, Object b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (a instanceof Number || b instanceof Number) {
      return gtImpl((Number) a, (Number) b);
    } else {
      return gtImpl((String) a, (String) b);
    }
  }

  public Long geImpl(Object a, Object b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (a instanceof Number || b instanceof Number) {
      return geImpl((Number) a, (Number) b);
    } else {
      return geImpl((String) a, (String) b);
    }
  }

  public Long eqImpl(Object a, Object b) {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    if (a instanceof Number && b instanceof Number) {
      return eqImpl((Number) a, (Number) b);
    }
    // Mixed operands are compared as numbers through their text. eq("2.0", 2L) parses both to 2.0
    // and gives 1L, while a String that is not a number makes Double.valueOf throw
    // NumberFormatException.
    String strA = a.toString();
    String strB = b.toString();
    if (a instanceof Number || b instanceof Number) {
      return eqImpl(Double.valueOf(strA), Double.valueOf(strB));
    } else {
      return eqImpl(strA, strB);
    }
  }

  public Long neImpl(Object a, Object b) {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // Mixed String and Number operands are handled as in eqImpl.
    if (a instanceof Number && b instanceof Number) {
      return neImpl((Number) a, (Number) b);
    } else {
      return eqImpl(a, b) == TRUE ? FALSE : TRUE;
    }
  }

  /*** String ***/
  public String concatImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // invoke passes each argument through toString, so concat(1, 2) gives "12".
    return a + b;
  }

  /*** Boolean ***/
  public Long orImpl(Boolean a, Boolean b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // invoke has already evaluated and converted both operands, so nothing short-circuits here.
    return (a.booleanValue() || b.booleanValue()) ? TRUE : FALSE;
  }

  public Long notImpl(Boolean a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    return a.booleanValue() ? FALSE : TRUE;
  }

  public Long andImpl(Boolean a, Boolean b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    return (a.booleanValue() && b.booleanValue()) ? TRUE : FALSE;
  }

  /*** String ***/
  public Long lenImpl(String a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    return (long) a.length();
  }

  public Long strstrImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // indexOf's -1 for no match becomes 0, which makes the result a 1-based position:
    // strstr("abc", "c") gives 3, and strstr("abc", "x") gives 0.
    int res = a.indexOf(b);
    res++;
    return (long) res;
  }

  public String substrImpl(String a, Number b, Number c) throws ExecutionException {
    if (a == null || b == null || c == null) {
      throw new NullPointerException("null operand");
    }
    // b is the length and c the 0-based start, clamped into the string, so substr("abcdef", 2, 1)
    // gives "bc".
    int begin = c.intValue();
    if (begin < 0)
      begin = 0;
    if (begin > a.length())
      begin = a.length();
    int end = b.intValue() + begin;
    if (end > a.length())
      end = a.length();
    // A negative length, or one whose sum with begin overflows int, leaves end below begin, and
    // the rest of the string is returned: substr("abcdef", -1, 2) gives "cdef".
    if (end < begin)
      end = a.length();
    return a.substring(begin, end);
  }

  public String leftstrImpl(String a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // The count is clamped to 0..length, so leftstr("abc", 5) gives "abc" and a negative count
    // gives "".
    int bound = b.intValue();
    if (bound < 0)
      bound = 0;
    if (bound > a.length())
      bound = a.length();
    return a.substring(0, bound);
  }

  public String rightstrImpl(String a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    int bound = b.intValue();
    if (bound < 0)
      bound = 0;
    if (bound > a.length())
      bound = a.length();
    // rightstr("abcdef", 2) gives "ef".
    return a.substring(a.length() - bound);
  }

  /*** Numeric ***/
  public Double expImpl(Number a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    return new Double(Math.exp((a.doubleValue())));
  }

  public Number absImpl(Number a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    if (a.getClass().equals(Double.class)) {
      return new Double(Math.abs(a.doubleValue()));
    } else {
      return Math.abs(a.longValue());
    }
  }

  public Number powImpl(Number a, Number b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // The result is always a Double, so pow(2, 3) gives 8.0, not 8L.
    return new Double(Math.pow(a.doubleValue(), b.doubleValue()));
  }

  public Long signImpl(Number a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    // A NaN Double is neither below nor equal to zero, so it yields POSITIVE; -0.0 equals 0 and
    // yields ZERO.
    if (a.getClass().equals(Double.class)) {
      double da = a.doubleValue();
      if (da < 0) {
        return NEGATIVE;
      } else if (da == 0) {
        return ZERO;
      } else {
        return POSITIVE;
      }
    } else {
      long la = a.longValue();
      if (la < 0) {
        return NEGATIVE;
      } else if (la == 0.0) {
        return ZERO;
      } else {
        return POSITIVE;
      }
    }
  }

  public Double lnImpl(Number a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    // Math.log gives NaN for negative input and -Infinity for zero, and these are returned
    // unchanged.
    double log = Math.log(a.doubleValue());
    return new Double(log);
  }

  /*** String ***/
  public String lowerImpl(String a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    return a.toLowerCase();
  }

  public String upperImpl(String a) throws ExecutionException {
    if (a == null) {
      throw new NullPointerException("null operand");
    }
    return a.toUpperCase();
  }

  /*** Misc ***/
  public Long nowImpl() throws ExecutionException {
    // Milliseconds since the epoch, the unit dateImpl expects.
    return System.currentTimeMillis();
  }

  public String dateImpl(Number a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    // b is the Strftime pattern and a is a time in milliseconds. utimeImpl's seconds must be
    // multiplied by 1000 to format the same instant.
    Strftime sft = new Strftime(b);
    return sft.format(new Date(a.longValue()));
  }

  public Long utimeImpl(String a, String b) throws ExecutionException {
    if (a == null || b == null) {
      throw new NullPointerException("null operand");
    }
    Strftime sft = new Strftime(b);
    try {
      // The parsed Date's milliseconds become whole seconds, and a pattern mismatch becomes an
      // ExecutionException.
      return sft.parse(a).getTime() / 1000L;
    } catch (ParseException e) {
      throw new ExecutionException(e);
    }
  }

  public String lookupImpl(String a, String b, Number c, String d)
      throws ExecutionException {
    if (a == null || b == null || d == null || c == null) {
      throw new NullPointerException("null operand");
    }
    return null;
  }

  public Number truncateImpl(Number a, Number b)
      throws ExecutionException {
    // BigDecimal.valueOf works on the double's shortest decimal text, and DOWN cuts toward zero:
    // truncate(2.789, 2) gives 2.78, truncate(-2.789, 2) gives -2.78, and truncate(1234, -2) gives
    // 1200.0. A null argument throws NullPointerException here.
    BigDecimal bd = BigDecimal.valueOf(a.doubleValue());
    bd = bd.setScale(b.intValue(), RoundingMode.DOWN);

    return bd.doubleValue();
  }

  public Number roundImpl(Number a, Number b)
      throws ExecutionException {
    BigDecimal bd = BigDecimal.valueOf(a.doubleValue());
    // HALF_UP rounds ties away from zero: round(2.345, 2) gives 2.35 and round(-2.5, 0) gives
    // -3.0. The result is a Double even for Long input.
    bd = bd.setScale(b.intValue(), BigDecimal.ROUND_HALF_UP);

    return bd.doubleValue();
  }
}

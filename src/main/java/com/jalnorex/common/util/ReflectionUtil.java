package com.jalnorex.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ReflectionUtil is a utility class for performing advanced reflection
 * in Java including making method calls on instances with inexact types.
 * Generally, the useful method is {@link #callVirtualStaticMethod} which
 * overcomes the inexactness inherent in Java's static dispatch.  Further,
 * the method provides a mechanism for calling non-public methods.
 */
public class ReflectionUtil {
  /**
   * From an object array, construct an array of the associated
   * class types.  If the array is NULL, this method returns
   * NULL.
   */
  public static Class [] getTypes(Object [] args) {
    Class [] argTypes = null;

    if (args != null) {
      argTypes = new Class[args.length];
      for (int i=0; i < args.length; ++i) {
        // Each element's runtime class is used, so a null element throws NullPointerException.
        argTypes[i] = args[i].getClass();
      }
    }
    return argTypes;
  }

  /**
   * Find method; this simple implementation does not adhere to the Java
   * specification for finding static-compatible methods.  Specifically,
   * if a sub-class overrides a method and it exists in both the super
   * and sub-classes it is possible this method will return the super-
   * class's method.
   */
  public static Method findMethod(Class c, String name, Class [] argTypes) {
    Method m;
    Method [] methods;

    // Only methods declared in c itself are searched; inherited ones are not.
    methods = c.getDeclaredMethods();
    int numArgs = argTypes == null ? 0 : argTypes.length;
    for (int i=0; i < methods.length; ++i) {
      m = methods[i];
      if (m.getName().equals(name)) {
        Class [] p = m.getParameterTypes();
        if (p.length == numArgs) {
          boolean found = true;
          for (int j=0; j < p.length; ++j) {
            // If we go from parent class to subclass we have a problem.
            if (!p[j].isAssignableFrom(argTypes[j])) {
              found = false;
            }
          }
          if (found) {
            return m;
          }
        }
      }
    }
    return null;
  }

  /**
   * Call a method based on the virtual class of the object
   * instance.  For example, consider the case where some compiled
   * code has an instance of a super-class, but the instance is actually
<pre>
  {@code
     class A {
        private void virtualObjectMethod() { System.out.println("A called"); }
     }
     class B extends A {
        private void virtualObjectMethod() { System.out.println("B called"); }
     }
     test {
        Object obj = new B();
        ReflectionUtil.callVirtualStaticMethod(obj, "virtualObjectMethod", null);
     }
  }
</pre>In this example, the output is "B called" instead of "A called" despite
   * the compile-type type of the object.
   *
   * @return an optional object value depending on the method being
called.

   * @exception NoSuchMethodException when no method associated with
   * the parameters can be found.
   */
  public static Object callVirtualStaticMethod(Object obj,
                                               String methodName,
                                               Object[] arguments)
    throws NoSuchMethodException {
    Class obj_class;
    Method method, virtualMethod;
    Class[] argTypes;
    int objArgIndex;

    // Find the virtual method
    argTypes = null;
    objArgIndex = -1;
    // Argument types come from runtime classes, so a null argument throws NullPointerException.
    if(arguments != null) {
      argTypes = new Class[arguments.length];
      for(int i=0; i < arguments.length; i++) {
        if(objArgIndex == -1 && arguments == obj) {
          objArgIndex = i;
        }
        argTypes[i] = arguments[i].getClass();
      }
    }

    virtualMethod = null;
    // Walks from the runtime class up toward Object, so the most derived declaring class wins;
    // methods declared on Object itself are never found.
    for(obj_class = obj.getClass();
        !Object.class.equals(obj_class);
        obj_class = obj_class.getSuperclass()) {
      // Inject the appropriate format at the proper location
      if (objArgIndex != -1) {
        argTypes[objArgIndex] = obj_class;
      }

      virtualMethod = findMethod(obj_class, methodName, argTypes);
      if(virtualMethod != null) {
        break;
      }
    }
    if(virtualMethod == null) {
      throw new NoSuchMethodException(obj.getClass().getName() +
                                      "." + methodName);
    }

    // Invoke the method!
    Object returned = null;
    try {
      method = virtualMethod;
      // Make the method accessible
      if((method.getModifiers()&0) == 0) {
        method.setAccessible(true);
      }

      // Invoked with a null target, so only static methods can be called.
      returned = method.invoke(null, arguments);
    } catch(SecurityException e) {
      e.printStackTrace();
    } catch(IllegalAccessException e) { // can't access method
      e.printStackTrace();
    } catch(InvocationTargetException e){ // underlying method threw an uncaught exception
      // You should check e.getCause() but you may need to call
      // e.getCause().getCause() repeatedly until no exceptions are found
      e.printStackTrace();
    }

    return returned;
  }
}

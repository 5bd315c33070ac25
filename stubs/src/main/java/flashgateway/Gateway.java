/*
 * Stand-in for the Flash Remoting gateway (flashgateway.jar, Macromedia Flash Remoting MX / Flex 1.x),
 * which no public repository serves. It is the servlet the Flex screens call: a request names a
 * service class, a method and its arguments, and the gateway runs the method in the caller's HTTP
 * session, with getHttpRequest() answering the current request, and sends back the result.
 * <p>
 * Protocol of the stand-in (in place of AMF): POST or GET with the parameters
 * <code>service</code> (a class named in the init-parameter <code>services</code>),
 * <code>method</code>, and either <code>arg0</code>, <code>arg1</code>... (text, converted to the
 * method's parameter types: String, the primitives and their wrappers; for a JavaBean parameter, as
 * Flash Remoting maps an ActionScript object, a new bean whose properties are the parameters
 * <code>argN.property</code>) or, with content type
 * application/x-java-serialized-object, a serialized Object[] of the arguments as the body.
 * The result is sent as a serialized object (content type application/x-java-serialized-object);
 * a failure is sent as the serialized Throwable with status 500. A result or failure that cannot be
 * serialized is sent as its text, with the same status. As in Flash Remoting, a service
 * class that is Serializable is a JavaBean service: one instance is kept in the caller's session.
 * Other services get a new instance per call.
 */
package flashgateway;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

public class Gateway extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String SERIALIZED = "application/x-java-serialized-object";

    private static final ThreadLocal CURRENT = new ThreadLocal();

    private final Set services = new HashSet();

    /** The request the service method being run was called with. */
    public static HttpServletRequest getHttpRequest() {
        return (HttpServletRequest) CURRENT.get();
    }

    public void init() throws ServletException {
        String list = getInitParameter("services");
        if (list != null) {
            for (StringTokenizer st = new StringTokenizer(list, ", \t\r\n"); st.hasMoreTokens();) {
                services.add(st.nextToken());
            }
        }
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doPost(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Object result;
        int status = HttpServletResponse.SC_OK;
        CURRENT.set(request);
        try {
            result = call(request);
        } catch (InvocationTargetException e) {
            result = e.getTargetException();
            status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        } catch (Exception e) {
            result = e;
            status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        } finally {
            CURRENT.set(null);
        }
        response.setStatus(status);
        response.setContentType(SERIALIZED);
        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
        try {
            out.writeObject(result instanceof Serializable ? result : String.valueOf(result));
        } catch (NotSerializableException e) {
            response.resetBuffer();
            out = new ObjectOutputStream(response.getOutputStream());
            out.writeObject(String.valueOf(result));
        }
        out.flush();
    }

    private Object call(HttpServletRequest request) throws Exception {
        String serviceName = request.getParameter("service");
        String methodName = request.getParameter("method");
        if (serviceName == null || !services.contains(serviceName)) {
            throw new IllegalArgumentException("Unknown service: " + serviceName);
        }
        Class serviceClass = Class.forName(serviceName, true, Thread.currentThread().getContextClassLoader());
        Object[] args = request.getContentType() != null && request.getContentType().startsWith(SERIALIZED)
                ? (Object[]) new ObjectInputStream(request.getInputStream()).readObject()
                : null;
        Method method = null;
        int count = args != null ? args.length : countTextArgs(request);
        Method[] methods = serviceClass.getMethods();
        for (int i = 0; i < methods.length && method == null; i++) {
            if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == count) {
                method = methods[i];
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(serviceName + "." + methodName + " with " + count + " arguments");
        }
        if (args == null) {
            Class[] types = method.getParameterTypes();
            args = new Object[count];
            for (int i = 0; i < count; i++) {
                args[i] = convert(request, "arg" + i, types[i]);
            }
        }
        return method.invoke(instance(serviceClass, request.getSession()), args);
    }

    private static int countTextArgs(HttpServletRequest request) {
        int n = 0;
        while (request.getParameter("arg" + n) != null) {
            n++;
        }
        return n;
    }

    private static Object instance(Class serviceClass, HttpSession session) throws Exception {
        if (!Serializable.class.isAssignableFrom(serviceClass)) {
            return serviceClass.newInstance();
        }
        String key = "flashgateway.service." + serviceClass.getName();
        Object service = session.getAttribute(key);
        if (service == null) {
            service = serviceClass.newInstance();
            session.setAttribute(key, service);
        }
        return service;
    }

    private static Object convert(HttpServletRequest request, String name, Class type) throws Exception {
        String text = request.getParameter(name);
        if (type == String.class || type == Object.class) {
            return text;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text.trim());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(text.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text.trim());
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(text.trim());
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(text.trim());
        }
        if (type == short.class || type == Short.class) {
            return Short.valueOf(text.trim());
        }
        Object bean = type.newInstance();
        Map properties = new HashMap();
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String parameter = (String) e.nextElement();
            if (parameter.startsWith(name + ".")) {
                properties.put(parameter.substring(name.length() + 1), request.getParameter(parameter));
            }
        }
        BeanUtils.populate(bean, properties);
        return bean;
    }
}

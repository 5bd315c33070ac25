/*
 * Starts the web application (src/main/webapp, context /pweb) in Jetty 9.4, the web
 * container taken from Maven Central, in place of the application server the product was deployed
 * on. Not project code: it only sets the container up.
 * <ul>
 * <li>The pages are served by Jasper 5.5, the engine the compiled page classes were made for (the
 *     web application's own web.xml maps it); Jetty's JSP support is not on the class path.</li>
 * <li>Classes load from the class path (parent first), so the web tier and the host stand-in share
 *     them; the class path is also handed to the web application loader, where Jasper looks for the
 *     tag libraries and the classes the pages are compiled against.</li>
 * <li>Container login goes through the JAAS application policy wmLdap (the project's
 *     WmLdapLoginModule), as the host stand-in's login-config.conf gives it.</li>
 * <li>The web application runs from a copy under target/, since it writes files into its own folder
 *     (chart images, MyProspect sections).</li>
 * </ul>
 * System properties: pweb.port (8080), pweb.webapp (src/main/webapp), pweb.work
 * (target/pweb), pweb.classpath (java.class.path).
 */
package host.web;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.jaas.JAASLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.jboss.host.SecurityAssociationFilter;

public final class PwebServer {

    public static final String CONTEXT_PATH = "/pweb";
    public static final String REALM = "wmLdap";

    private PwebServer() {
    }

    public static void main(String[] args) throws Exception {
        // the host stand-in (naming with the EJB homes, the LDAP directory, JMS and the data sources)
        // before the web application, which looks them up on its first requests; its log as JBoss's
        org.jboss.Main.logging();
        org.jboss.Main.start();
        Server server = start(Integer.getInteger("pweb.port", 8080).intValue());
        System.out.println("pweb: http://localhost:" + port(server) + CONTEXT_PATH + "/");
        server.join();
    }

    /**
     * Starts Jetty with the web application at /pweb on the port (0 picks a free one).
     */
    public static Server start(int port) throws Exception {
        File webapp = copy(new File(System.getProperty("pweb.webapp", "src/main/webapp")),
                new File(System.getProperty("pweb.work", "target/pweb"), "webapp"));

        Server server = new Server(port);
        JAASLoginService login = new JAASLoginService(REALM);
        login.setLoginModuleName(REALM);
        server.addBean(login);

        WebAppContext context = new WebAppContext(webapp.getPath(), CONTEXT_PATH);
        context.setParentLoaderPriority(true);
        context.setExtraClasspath(System.getProperty("pweb.classpath", System.getProperty("java.class.path"))
                .replace(File.pathSeparatorChar, ','));
        context.setTempDirectory(new File(webapp.getParentFile(), "work"));
        // JBoss's SecurityAssociationValve: the request's user goes with its calls to the EJB tier
        context.addFilter(SecurityAssociationFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        server.setHandler(context);
        server.start();
        return server;
    }

    public static int port(Server server) {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    private static File copy(File from, final File to) throws IOException {
        final Path source = from.toPath();
        Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                Files.createDirectories(to.toPath().resolve(source.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.copy(file, to.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
        return to;
    }
}

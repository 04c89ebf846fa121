/*
 * Starts the replacement of the app's servers (LessonServer) for one test: a fresh server with
 * the seed state on a free port, and the system property dalbevel.server pointing the app's
 * HttpClient at it; both are undone a few seconds after the test, so that a request the test's
 * screens still have under way ends on its server rather than in the next test (the next rule's
 * server takes over the property at once). Use: @Rule public ServerRule server = new ServerRule();
 */
package server;

import org.junit.rules.ExternalResource;

public class ServerRule extends ExternalResource {
    public static final String PROPERTY = "dalbevel.server";
    private LessonServer server;
    /** The property's value from outside the rules, and the address the latest rule set (kept in
     * the JVM's properties, which the test sandboxes' class loaders share). */
    private static final String OUTSIDE = PROPERTY + ".outside", RULE = PROPERTY + ".rule";

    @Override
    protected void before() throws Throwable {
        server = new LessonServer().start(0);
        synchronized (System.getProperties()) {
            String current = System.getProperty(PROPERTY);
            if (current == null) System.clearProperty(OUTSIDE);
            else if (!current.equals(System.getProperty(RULE))) System.setProperty(OUTSIDE, current);
            System.setProperty(RULE, server.url());
            System.setProperty(PROPERTY, server.url());
        }
    }

    @Override
    protected void after() {
        LessonServer done = server;
        Thread later = new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            synchronized (System.getProperties()) {
                if (done.url().equals(System.getProperty(PROPERTY))) {
                    String outside = System.getProperty(OUTSIDE);
                    if (outside == null) System.clearProperty(PROPERTY); else System.setProperty(PROPERTY, outside);
                    System.clearProperty(RULE);
                }
            }
            done.stop();
        });
        later.setDaemon(true);
        later.start();
    }

    public LessonServer server() { return server; }

    public State state() { return server.state(); }

    public String url() { return server.url(); }
}

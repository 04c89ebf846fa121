/*
 * Starts the replacement of the app's servers (LessonServer) for one test: a fresh server with
 * the seed state on a free port, and the system property dalbevel.server pointing the app's
 * HttpClient at it; both are undone after the test. Use: @Rule public ServerRule server = new ServerRule();
 */
package server;

import org.junit.rules.ExternalResource;

public class ServerRule extends ExternalResource {
    public static final String PROPERTY = "dalbevel.server";
    private LessonServer server;
    private String previous;

    @Override
    protected void before() throws Throwable {
        server = new LessonServer().start(0);
        previous = System.getProperty(PROPERTY);
        System.setProperty(PROPERTY, server.url());
    }

    @Override
    protected void after() {
        if (previous == null) System.clearProperty(PROPERTY); else System.setProperty(PROPERTY, previous);
        server.stop();
    }

    public LessonServer server() { return server; }

    public State state() { return server.state(); }

    public String url() { return server.url(); }
}

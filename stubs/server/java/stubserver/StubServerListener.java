package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener (see pom.xml): starts the stub server before the tests, outside
 * Robolectric's sandbox, once per JVM. Its threads are daemons, so it ends with the JVM.
 */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Server.startOnce();
    }
}

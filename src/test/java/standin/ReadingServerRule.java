package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.function.ThrowingRunnable;
import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the reading server stand-in on a free loopback port before each test and points every
 * gateway client at it through the setting cloudapi.endpoint, which the clients read at each request.
 */
public class ReadingServerRule extends ExternalResource {
    private ReadingServer server;
    private String address;

    @Override
    protected void before() throws Throwable {
        server = new ReadingServer();
        // Port 0 lets the system pick a free port; the returned address is what the clients are
        // sent to.
        address = server.start(0);
        System.setProperty("cloudapi.endpoint", address);
    }

    @Override
    protected void after() {
        // Settle first, so no call is still in OkHttp when the endpoint is cleared and the server
        // stops; its answer would reach the next test.
        settle();
        System.clearProperty("cloudapi.endpoint");
        server.stop();
    }

    public ReadingServer server() {
        return server;
    }

    public String address() {
        return address;
    }

    /**
     * Runs the main looper until no thread is inside an OkHttp call, so that no answer to this
     * test's requests reaches the screens of the next one.
     */
    public static void settle() {
        try {
            await(() -> {
                // Idled inside the check too: a posted answer may start a further request.
                shadowOf(Looper.getMainLooper()).idle();
                // The prefix also matches RealCall$AsyncCall, the frame of an enqueued call.
                return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                        .noneMatch(frame -> frame.getClassName().startsWith("okhttp3.RealCall"));
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Runs what the last call posted as it left OkHttp.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; answers come on other threads and Handlers. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Points the clients at a port where nothing listens: every request fails at the network level. */
    public static void networkDown() throws IOException {
        // The port is closed again as the try ends, so nothing listens there and connections are
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("cloudapi.endpoint", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /**
     * What no code caught on any thread, which ends an app's process, while the steps run and until
     * every request that they began has been answered.
     */
    public static List<Throwable> crashesWhile(ThrowingRunnable steps) throws Throwable {
        // Copy-on-write: the handler adds on crashing threads while this thread returns the list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
            settle();
            // A thread's uncaught exception reaches the handler just after its call has left OkHttp.
            Thread.sleep(100);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }
}

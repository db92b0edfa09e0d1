/*
 * start returns at once, and the task running on the new thread delivers its results later; each
 * call replaces the stored thread reference.
 */
package VelreLia.Main;

/**
 * Internet testing (cmd 304): one ConnectionCheckTask on its own thread, which sets
 * serverReachable and the download speed; thread is the last one started.
 */
final class NetworkTester {
    private NetworkTester() {
    }

    static Thread thread;

    static void start() {
        thread = new Thread(new ConnectionCheckTask());
        thread.start();
    }
}

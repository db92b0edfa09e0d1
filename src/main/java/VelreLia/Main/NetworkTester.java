package VelreLia.Main;

/**
 * Internet testing (cmd 304): one ConnectionCheckTask on its own thread, which sets
 * serverReachable and the download speed.
 */
final class NetworkTester {
    private NetworkTester() {
    }

    static void start() {
        new Thread(new ConnectionCheckTask()).start();
    }
}

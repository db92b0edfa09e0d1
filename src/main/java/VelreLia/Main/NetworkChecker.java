/*
 * Network diagnostics on Android. measureConnection builds an instance whose public fields report
 * the DNS lookup and TCP connect times for a URL. The static helpers query the active network,
 * test whether a host port accepts connections and time a test download. startSpeedTest runs
 * ConnectionCheckTask on a new thread, which calls isPortOpen and then download; both publish
 * results only through AppState.serverReachable and AppState.downloadSpeedMbps.
 */
package VelreLia.Main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

public class NetworkChecker {

    public String IP_address; // the resolved ip address
    public String hostname; // the hostname
    public String connection_type;
    public int DNS; // the time for the DNS lookup
    public int connection; // the time to open a connection to the remote host

    /**
     * These defaults mean no measurement, so MAX_VALUE timings and NO_CONNECTION set a skipped or
     * failed measureConnection apart from a real result.
     */
    public NetworkChecker() {
        connection_type = "NO_CONNECTION";
        hostname = "";
        IP_address = "";
        DNS = Integer.MAX_VALUE;
        connection = Integer.MAX_VALUE;
    }

    /**
     * Returns the defaults with no active network or on any exception. A URL without an explicit
     * port gives getPort() of -1, which the Socket constructor rejects, so it also yields the
     * defaults.
     */
    public static NetworkChecker measureConnection(URL url, Context ctx) {

        NetworkChecker c = new NetworkChecker();
        long start;
        long end;

        if (isNetworkAvailable(ctx)) {

            c.connection_type = getNetworkTypeName(ctx);

            try {
                // DNS
                start = System.currentTimeMillis();
                InetAddress inetAddress = InetAddress.getByName(url.getHost());
                String ip = inetAddress.getHostAddress();
                end = System.currentTimeMillis();

                long dnsTime = end - start;
                start = end;

                // Open connection
                Socket socket = new Socket(ip, url.getPort());
                socket.close();
                end = System.currentTimeMillis();

                // Results are stored only after both steps succeed, so a failed connect leaves
                // every field at its default even though DNS was timed.
                c.DNS = (int) dnsTime;
                c.connection = (int) (end - start);

                c.hostname = url.getHost();
                c.IP_address = ip;
            } catch (Exception e) {
                // error while measuring the connection
            }
        }

        return c;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static String getNetworkTypeName(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null ? activeNetworkInfo.getTypeName() : null;
    }

    // downloads a test file and measures the transfer speed in Mbit/s
    static boolean download(String... aurl) {
        // Only aurl[0] is used. Speed is bits over elapsed seconds divided by 1e6: 6,000,000 bytes
        // in 4 s gives 48,000,000 / 4 / 1,000,000 = 12 Mbit/s.
        long startTime;
        AppState.downloadSpeedMbps = 0.0;
        int count;

        try {

            AppState.serverReachable = true;
            URL url = new URL(aurl[0]);
            // The length comes from this first connection, while the bytes are read through a
            // second request made by url.openStream().
            URLConnection connexion = url.openConnection();
            connexion.connect();
            int lenghtOfFile = connexion.getContentLength();

            InputStream input = new BufferedInputStream(url.openStream());
            byte data[] = new byte[2048];
            long total = 0;
            startTime = System.currentTimeMillis();
            // Reading stops once a chunk pushes the total past 6,000,000 bytes, so a larger file
            // ends with a total below its length.
            while ((count = input.read(data)) != -1) {
                total += (long) count;
                AppState.downloadSpeedMbps =
                        (((8 * total) /
                                (((double) (System.currentTimeMillis() - startTime) / 1000)))) /
                                1000 / 1000;
                // break Download
                if (total > 6000000)
                    break;
            }

            input.close();
            AppState.downloadSpeedMbps = (((8 * total) / (((double) (System.currentTimeMillis() - startTime) / 1000)))) / 1000 / 1000;

            // True only when the whole body was read and its length was known; getContentLength()
            // gives -1 when unknown, which never matches.
            if (total == lenghtOfFile)
                return true;

            return false;
        } catch (Exception e) {
            // Any failure, including a malformed URL, marks the server unreachable and leaves
            // downloadSpeedMbps at its last value.
            AppState.serverReachable = false;

            return false;
        }

    }

    public static void startSpeedTest() {

        // check the speed of the connection
        Thread t = new Thread(new ConnectionCheckTask());
        t.start();

    }

    public static boolean isPortOpen(String ip, int port) {
        boolean connected = false;
        Socket skt = new Socket();
        try {
            // connect has no timeout here, so it blocks until the system gives up. An unresolved
            // host throws UnknownHostException, an IOException, and reports false.
            skt.connect(new InetSocketAddress(ip, port));
            connected = true;
        } catch (IOException e) {
            connected = false;
        } finally {
            try {
                skt.close();
            } catch (IOException e) {
                // ignore
            }
        }


        return connected;
    }


}

/*
 * Starts the app's background network and position work, each start method handing a runnable to a
 * new thread, and holds two shared strings, with statusFilePath written by the status downloader
 * on every round. fetchDebugPage instead reads a fixed debug page on the calling thread.
 */
package VelreLia.Main;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkTasks {

    static String statusFilePath = "";
    static String velreLiaString = "";

    static void fetchDebugPage() {

        URL url = null;
        BufferedReader br = null;
        // Setting a permit-all StrictMode policy for the calling thread keeps StrictMode from
        // flagging the network read that follows; the policy stays in force on that thread after
        // the method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            url = new URL("http://dishy.starlink.com/debug");
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        }

        try {
            br = new BufferedReader(new InputStreamReader(url.openStream()));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // If the stream could not be opened there is nothing to read, so the method ends here.
        if (br == null) return;

        String line;
        String message = "";
        try {
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, because readLine strips line endings.
                message = message + line;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        try {
            br.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    public static void startStatusDownload() {

        // =====================================================
        // Downloads the status file every two seconds.

        Runnable r = new StatusFileDownloader();
        // Each call starts another thread, so calling any start method twice runs two copies side
        // by side.
        new Thread(r).start();

    }

    public static void startSiteCheck() {

        // =====================================================
        // Fetch the vendor web page

        Runnable r = new OziSiteFetcher();
        new Thread(r).start();

    }

    public static void startDishyCheck() {

        // =====================================================
        // Fetch dishy status

        Runnable r = new DishyFetcher();
        new Thread(r).start();

    }

    public static void startPositionUpdates() {

        // =====================================================
        // Push a position update about every 100 ms.

        Runnable r = new PositionUpdater();
        new Thread(r).start();

    }

}

/*
 * Polls a status URL forever: every two seconds it copies the response into a text file in the
 * public Downloads folder, then scans that file line by line and sets AppState's dish and GPS
 * fields. NetworkTasks.statusFilePath carries the file path. Each field is reset to dashes before
 * the scan, so a value missing from the latest file shows as dashes instead of an old reading.
 */
package VelreLia.Main;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class StatusFileDownloader implements Runnable {

    @Override
    public void run() {

        // Every two seconds.

        for (; ; ) {

            try {
                // The pause comes first, so the first download starts two seconds after the thread
                // does; an interrupt is only printed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            InputStream is = null;
            OutputStream fos = null;
            try {
                File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                URL url = new URL(AppState.statusFileUrl);
                URLConnection c = url.openConnection();
                c.connect();
                int fileLength = c.getContentLength();
                is = new BufferedInputStream(url.openStream());
                // The file name is fixed, so each round overwrites the previous copy.
                NetworkTasks.statusFilePath = root.getAbsolutePath() + "/sl-status.txt";
                fos = new FileOutputStream(NetworkTasks.statusFilePath);
                // this is the downloader buffer
                byte[] buffer = new byte[1024];
                long total = 0;
                int count;
                // Bytes are copied in 1 KB chunks until read returns -1 at the end of the stream.
                while ((count = is.read(buffer)) != -1) {
                    total += count;
                    fos.write(buffer, 0, count);
                }
                // Both streams are closed before parsing, so the file read below is complete.
                fos.flush();
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A download error skips this round, with its streams closed; the fields keep
                // their values and polling goes on two seconds later.
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                continue;
            }

            AppState.firstPopPing = "--";
            AppState.dishStatus = "---";
            AppState.gpsSats = "--";
            AppState.gpsValid = "--";
            AppState.gpsValidInfo = "--";
            AppState.uptime = "--";
            AppState.popPingLatency = "--";

            String filePath = NetworkTasks.statusFilePath;

            File targetFile = new File(filePath);

            // If the file is missing, the fields keep their dashes for this round.
            if (targetFile.exists()) {

                FileInputStream fIn = null;
                try {
                    fIn = new FileInputStream(targetFile);
                } catch (FileNotFoundException fnf) {
                    fnf.printStackTrace();
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(fIn));

                String line = "";
                boolean isOnline = false;
                boolean isReason = false;

                try {
                    // This first line is never matched: the loop reads again before it tests
                    // anything, so matching starts at the second line.
                    line = br.readLine();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                // Each line is tested against every key, so one line can set several fields, and a
                // later line with the same key overwrites an earlier one.
                while (line != null) {
                    try {
                        line = br.readLine();
                        if (line != null) {
                            if (line.toString().contains("\"uptimeS\"")) {
                                isOnline = true;
                                // Values start two characters after the first colon, skipping the
                                // colon and one space; a line like "uptimeS": 3600, gives "3600,"
                                // with the comma kept.
                                AppState.uptime = line.substring(line.indexOf(":") + 2);
                            }
                            if (line.toString().contains("\"popPingLatencyMs\"")) {
                                AppState.popPingLatency = line.substring(line.indexOf(":") + 2);
                            }
                            // This runs on every line, not only latency lines, and cuts at the
                            // first dot: "21.5," becomes "21".
                            if (AppState.popPingLatency.toString().contains(".")) {
                                AppState.popPingLatency = AppState.popPingLatency.substring(0, AppState.popPingLatency.indexOf("."));
                            }

                            if (line.toString().contains("\"cause\"")) {
                                isReason = true;
                                AppState.dishStatus = line.substring(line.indexOf(":") + 2);
                                // Quotes and commas are stripped, so "cause": "ABC", gives ABC.
                                AppState.dishStatus = AppState.dishStatus.replaceAll("\"", "");
                                AppState.dishStatus = AppState.dishStatus.replaceAll(",", "");
                            }
                            if (line.toString().contains("\"firstPopPing\"")) {
                                AppState.firstPopPing = line.substring(line.indexOf(":") + 2);
                            }
                            if (line.toString().contains("\"gpsSats\"")) {
                                AppState.gpsSats = line.substring(line.indexOf(":") + 2);
                                // The trailing comma is dropped from the satellite count.
                                AppState.gpsSats = AppState.gpsSats.replaceAll(",", "");
                            }
                            if (line.toString().contains("\"gpsValid\"")) {
                                // One key feeds two fields: a true or false value goes to
                                // gpsValid, and any other value goes to gpsValidInfo.
                                if (line.toString().contains("true") || line.toString().contains("false")) {
                                    AppState.gpsValid = line.substring(line.indexOf(":") + 2);
                                } else {
                                    AppState.gpsValidInfo = line.substring(line.indexOf(":") + 2);
                                }
                            }
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                }

                try {
                    fIn.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                // Online is set only when an uptime line was seen and no cause line was, so a
                // reported cause keeps its text as the status.
                if (isOnline && !isReason) AppState.dishStatus = "Online";
            }

        }
    }
}

package VelreLia.Main;

/**
 * Probes port 80 on the test host and measures the download speed only if the port answers.
 */
final class ConnectionCheckTask implements Runnable {
    @Override
    public void run() {
        {
            AppState.serverReachable = NetworkChecker.isPortOpen("www.speedcheck-host.example", 80);


            if (AppState.serverReachable)
                NetworkChecker.download("https://dl.google.com/drive-file-stream/GoogleDriveSetup.exe");

        }
    }

}

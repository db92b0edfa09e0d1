package VelreLia.Main;

/**
 * Probes the test host's port (settings probeHost, probePort) and measures the download speed
 * (probeDownloadUrl) only if the port answers.
 */
final class ConnectionCheckTask implements Runnable {
    @Override
    public void run() {
        AppState.serverReachable = NetworkChecker.isPortOpen(AppState.probeHost, AppState.probePort);
        if (AppState.serverReachable)
            NetworkChecker.download(AppState.probeDownloadUrl);
    }

}

package VelreLia.Main;

/**
 * GPX files: waypoints, routes and tracks. kind 1, 2 and 3 are the import kinds of browser modes
 * 8, 13 and 14 (3: tracks). The import methods answer like the other importers (0 to 98 loaded,
 * 99 full); NOT_READ means the file was not read, and no message shows.
 */
final class GpxLoader {
    static final int NOT_READ = -2;

    private GpxLoader() {
    }

    static int importGpx(String path, int kind) {
        return NOT_READ;
    }

    static int importWaypointGpx(String path) {
        return NOT_READ;
    }

    /**
     * Loads the tracks of a GPX file for TrackLog; answers the number of points loaded.
     */
    static int loadGpx(String path, int kind) {
        return 0;
    }
}

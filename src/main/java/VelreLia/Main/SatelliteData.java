/*
 * Static satellite slots shared between the status listeners that write them and the code that
 * reads them.
 */
package VelreLia.Main;

/**
 * The satellites of the latest status event, 300 slots (GpsStatusListener fills them by PRN,
 * GnssSatelliteCallback by position in the status list).
 */
final class SatelliteData {
    /**
     * What a slot index means depends on which listener wrote it.
     */
    static final SatelliteInfo[] satellites = new SatelliteInfo[300];
    static final boolean[] usedInFix = new boolean[300];

    private SatelliteData() {
    }
}

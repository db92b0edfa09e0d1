/*
 * Copies each GNSS status report into the shared SatelliteData arrays, one slot per position in
 * the report rather than per satellite ID, and then asks MainView to redraw. Indices go up to 299,
 * so both arrays need at least 300 entries.
 */
package VelreLia.Main;

import android.location.GnssStatus;

class GnssSatelliteCallback extends GnssStatus.Callback {
    final Main mainActivity;

    GnssSatelliteCallback(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onSatelliteStatusChanged(GnssStatus status) {
        int satellites = status.getSatelliteCount();
        // The cap keeps writes inside the arrays; e.g. a report with 320 satellites fills slots
        // 0–299 and drops the last 20.
        if (satellites > 300) {
            satellites = 300;
        }
        for (int i = 0; i < satellites; i++) {
            // A new SatelliteInfo replaces whatever the slot held, and usedInFix is also mirrored
            // into the separate flag array.
            SatelliteData.satellites[i] = new SatelliteInfo();
            SatelliteData.satellites[i].svid = status.getSvid(i);
            SatelliteData.satellites[i].azimuth = status.getAzimuthDegrees(i);
            SatelliteData.satellites[i].snr = status.getCn0DbHz(i);
            SatelliteData.satellites[i].elevation = status.getElevationDegrees(i);
            SatelliteData.satellites[i].constellationType = status.getConstellationType(i);
            SatelliteData.satellites[i].usedInFix = status.usedInFix(i);
            SatelliteData.usedInFix[i] = status.usedInFix(i);
        }
        // slots past the list held satellites of an earlier status
        for (int i = satellites; i < 300; i++) {
            SatelliteData.satellites[i] = null;
            SatelliteData.usedInFix[i] = false;
        }
        MainView.refresh();
    }
}

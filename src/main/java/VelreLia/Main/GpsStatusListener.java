/*
 * Legacy GpsStatus listener: on each event it reads the current status from Main.locationManager
 * and tracks whether the GPS engine is running. Only on Android versions before 24 does it also
 * rebuild the used-satellite count and the SatelliteData slots from the satellite list. From 24
 * on, this listener leaves satellite data untouched.
 */
package VelreLia.Main;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {
    public void onGpsStatusChanged(int event) {
        if (AppState.debugLog) {
            AppState.log("gstat 1");
        }
        GpsStatus status;
        try {
            // Any failure to get the status ends the call with no state change.
            status = Main.locationManager.getGpsStatus(null);
        } catch (Exception e) {
            return;
        }
        if (status != null) {
            // 2: engine stopped, 3: first fix, 4: satellite status
            switch (event) {
                case 2:
                    AppState.gpsActive = false;
                    break;
                case 3:
                    AppState.gpsActive = true;
                    break;
                case 4:
                    // On API 24 and above, the satellite-status event returns at once and also
                    // skips the closing log line.
                    if (Build.VERSION.SDK_INT < 24) {
                        Iterator satellites = status.getSatellites().iterator();
                        Iterator iterator = satellites;
                        // The count restarts at 0 on each event and counts only the satellites
                        // used in the fix.
                        AppState.satellitesUsed = 0;
                        while (iterator.hasNext()) {
                            GpsSatellite satellite = (GpsSatellite) iterator.next();
                            if (satellite.usedInFix()) {
                                AppState.satellitesUsed++;
                            }
                            int prn = satellite.getPrn();
                            // Here slots are indexed by PRN, and PRNs outside 0–299 are dropped.
                            // Slots for PRNs missing from this list keep their earlier contents.
                            if (prn >= 0 && prn < 300) {
                                SatelliteData.satellites[prn] = new SatelliteInfo();
                                SatelliteData.satellites[prn].azimuth = satellite.getAzimuth();
                                SatelliteData.satellites[prn].snr = satellite.getSnr();
                                SatelliteData.satellites[prn].elevation = satellite.getElevation();
                                SatelliteData.usedInFix[prn] = satellite.usedInFix();
                            }
                        }
                        break;
                    }
                    return;
            }
            if (AppState.debugLog) {
                AppState.log("gstat 2");
            }
        }
    }
}

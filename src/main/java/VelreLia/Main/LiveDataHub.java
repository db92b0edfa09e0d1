/*
 * Read-only views on AppState; nothing here updates or resets the values.
 */
package VelreLia.Main;

/**
 * The "live data" speed and altitude DisplayFormatter shows: the greatest speed since its reset
 * (field 113, reset by 114) and the altitude of the latest fix.
 */
final class LiveDataHub {
    private LiveDataHub() {
    }

    static double getSpeed() {
        return AppState.maxSpeed;
    }

    static double getAltitude() {
        return AppState.gpsAltitude;
    }
}

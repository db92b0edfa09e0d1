package VelreLia.Main;

/**
 * The "live data" speed and altitude DisplayFormatter shows: those of the latest fix.
 */
final class LiveDataHub {
    private LiveDataHub() {
    }

    static double getSpeed() {
        return AppState.gpsSpeed;
    }

    static double getAltitude() {
        return AppState.gpsAltitude;
    }
}

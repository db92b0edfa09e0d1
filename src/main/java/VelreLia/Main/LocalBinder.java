/*
 * Holds the Gps_Service it was built with; every client gets that same instance.
 */
package VelreLia.Main;

import android.os.Binder;

/**
 * The binder Gps_Service hands to every bound client; it gives back the service.
 */
class LocalBinder extends Binder {
    private final Gps_Service service;

    LocalBinder(Gps_Service service) {
        this.service = service;
    }

    Gps_Service getService() {
        return service;
    }
}

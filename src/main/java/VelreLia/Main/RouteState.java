package VelreLia.Main;

/**
 * The route navigation state. RouteNav is the same class under the name DisplayFormatter uses.
 * activeWaypoint is the route waypoint being navigated to, -1 when none; reversed runs the route
 * from its last waypoint to its first.
 */
class RouteState {
    static boolean targetMode = false;
    static int activeWaypoint = -1;
    static boolean reversed = false;

    RouteState() {
    }

    /**
     * Starts at the route's first waypoint in the direction of travel; no route, no target.
     */
    static void startNavigation() {
        int last = cLib.rtGetLastWpRoute();
        if (last < 0) {
            activeWaypoint = -1;
        } else {
            activeWaypoint = reversed ? last : 0;
        }
    }

    static void nextTarget() {
        step(reversed ? -1 : 1);
    }

    static void previousTarget() {
        step(reversed ? 1 : -1);
    }

    private static void step(int by) {
        int last = cLib.rtGetLastWpRoute();
        if (activeWaypoint == -1 || last < 0) {
            return;
        }
        activeWaypoint = Math.max(0, Math.min(last, activeWaypoint + by));
    }

    static void cancelNavigation() {
        activeWaypoint = -1;
    }

    /**
     * true runs the route reversed (cmd 295), false forward (294).
     */
    static void applyRouteMode(boolean reverse) {
        reversed = reverse;
    }
}

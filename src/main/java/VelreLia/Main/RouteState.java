/*
 * Holds route navigation in static fields together with AppState's goto and leg-start values,
 * where -777 marks a missing position. startNavigation picks the first target, setTarget makes any
 * waypoint the target and sets its leg, step and checkArrival move along the route in the
 * direction reversed gives, and cancelNavigation clears everything. drawRoute reads the same state
 * each frame. Waypoint indexes run from 0 to cLib.rtGetLastWpRoute(), which is negative when the
 * route is empty.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The route navigation state. activeWaypoint is the route waypoint being navigated to, -1 when
 * none; reversed runs the route from its last waypoint to its first. The target
 * (AppState.gotoLat/gotoLon/gotoName, WGS 84) and the leg start (legStartLat/legStartLon) are what
 * DisplayFormatter's navigation fields read.
 */
class RouteState {
    /**
     * When true, startNavigation begins at the waypoint nearest the last fix instead of the
     * route's start.
     */
    static boolean targetMode = false;
    static int activeWaypoint = -1;
    static boolean reversed = false;
    // a route waypoint counts as reached within this distance, in metres
    static final double ARRIVAL_METRES = 50.0;

    /**
     * Starts at the route's first waypoint in the direction of travel (60), or in target mode (61)
     * at the waypoint nearest the last fix; no route, no target.
     */
    static void startNavigation() {
        int last = cLib.rtGetLastWpRoute();
        if (last < 0) {
            cancelNavigation();
            return;
        }
        int start = reversed ? last : 0;
        // The nearest search needs a known last fix; a waypoint replaces the current pick only
        // when strictly closer, so ties keep the earlier pick.
        if (targetMode && AppState.lastLat != -777) {
            for (int i = 0; i <= last; i++) {
                if (distanceTo(i, AppState.lastLat, AppState.lastLon) < distanceTo(start, AppState.lastLat, AppState.lastLon)) {
                    start = i;
                }
            }
        }
        setTarget(start);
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
        // Clamped to the route, so stepping past either end stays on the end waypoint: active 4
        // with last 4, stepping +1, stays 4.
        setTarget(Math.max(0, Math.min(last, activeWaypoint + by)));
    }

    /**
     * Makes route waypoint i the target; the leg starts at the waypoint before it in the direction
     * of travel, or at the last fix when there is none.
     */
    static void setTarget(int i) {
        // Forward, the leg starts at i - 1; reversed, at i + 1. So target 0 going forward, or the
        // last waypoint in reverse, has no waypoint before it.
        int before = i + (reversed ? 1 : -1);
        activeWaypoint = i;
        AppState.navigating = true;
        AppState.gotoName = cLib.rtGetWpName(i);
        AppState.gotoLat = cLib.routeWps.get(i)[0];
        AppState.gotoLon = cLib.routeWps.get(i)[1];
        // Out of range means the target comes first in travel order, so the leg starts at the last
        // fix, which is -777 when there is none.
        if (before >= 0 && before <= cLib.rtGetLastWpRoute()) {
            AppState.legStartLat = cLib.routeWps.get(before)[0];
            AppState.legStartLon = cLib.routeWps.get(before)[1];
        } else {
            AppState.legStartLat = AppState.lastLat;
            AppState.legStartLon = AppState.lastLon;
        }
        MainView.refresh();
    }

    // metres from a WGS 84 position to route waypoint i
    private static double distanceTo(int i, double lat, double lon) {
        // Waypoints are read as {lat, lon} from cLib.routeWps.
        return cLib.CircleDistanceMeters(lat, lon, cLib.routeWps.get(i)[0], cLib.routeWps.get(i)[1]);
    }

    /**
     * Ends navigation, to a route waypoint or to a name.
     */
    static void cancelNavigation() {
        activeWaypoint = -1;
        AppState.navigating = false;
        // -777 marks no target; drawRoute and other readers test for it.
        AppState.gotoLat = -777.0;
        AppState.gotoLon = -777.0;
        AppState.legStartLat = -777.0;
        AppState.legStartLon = -777.0;
        AppState.gotoName = "unknown";
        MainView.refresh();
    }

    /**
     * true runs the route reversed (cmd 295), false forward (294); the active leg turns round.
     */
    static void applyRouteMode(boolean reverse) {
        reversed = reverse;
        if (activeWaypoint != -1) {
            // Setting the same waypoint again recomputes its leg start for the new direction:
            // target 3 uses waypoint 2 going forward and waypoint 4 in reverse.
            setTarget(activeWaypoint);
        }
    }

    /**
     * Draws the route legs (AppState.navColorA), the route waypoints' arrival circles when
     * showRouteProximity is on, and the line from the last fix to the target (navColorB).
     */
    static void drawRoute(Canvas canvas, Paint paint) {
        int last = cLib.rtGetLastWpRoute();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * AppState.displayDensity);
        paint.setColor(AppState.navColorA);
        // Arrival radius in screen pixels: 50 m divided by cLib.getMapScaleX gives map pixels, and
        // dividing by getMapScale gives screen pixels; 5 m per pixel at scale 2 gives 5.
        float radius = (float) (ARRIVAL_METRES / cLib.getMapScaleX() / AppState.getMapScale());
        float previousX = 0, previousY = 0;
        // With an empty route, last is negative and no legs or circles are drawn, but the line to
        // the target can still be drawn.
        for (int i = 0; i <= last; i++) {
            double lat = cLib.rtGetRouteWpLat(i), lon = cLib.rtGetRouteWpLon(i);
            float x = screenX(lat, lon);
            float y = screenY(lat, lon);
            // Each leg joins the previous waypoint to this one, so the first waypoint gets only
            // its dot.
            if (i > 0) {
                canvas.drawLine(previousX, previousY, x, y, paint);
            }
            canvas.drawCircle(x, y, 4 * AppState.displayDensity, paint);
            if (AppState.showRouteProximity) {
                canvas.drawCircle(x, y, radius, paint);
            }
            previousX = x;
            previousY = y;
        }
        // Needs both a target and a fix; both are held in WGS 84 and converted to the map's datum
        // before projection.
        if (AppState.navigating && AppState.gotoLat != -777 && AppState.lastLat != -777) {
            double fromLat = cLib.latWGS842Map(AppState.lastLat, AppState.lastLon);
            double fromLon = cLib.lonWGS842Map(AppState.lastLat, AppState.lastLon);
            double toLat = cLib.latWGS842Map(AppState.gotoLat, AppState.gotoLon);
            double toLon = cLib.lonWGS842Map(AppState.gotoLat, AppState.gotoLon);
            paint.setColor(AppState.navColorB);
            canvas.drawLine(screenX(fromLat, fromLon), screenY(fromLat, fromLon), screenX(toLat, toLon), screenY(toLat, toLon), paint);
        }
    }

    private static float screenX(double lat, double lon) {
        // Projects through cLib to map pixels, then to the screen; argument 1 selects x.
        return AppState.mapToScreen(cLib.LatLon2x(lat, lon), cLib.LatLon2y(lat, lon), 1);
    }

    private static float screenY(double lat, double lon) {
        return AppState.mapToScreen(cLib.LatLon2x(lat, lon), cLib.LatLon2y(lat, lon), 2);
    }

    /**
     * Moves to the next waypoint when the fix reaches the active one (LocationProcessor, each fix);
     * reaching the route's end ends navigation. navigationCounter counts the waypoints reached.
     */
    static void checkArrival(double latWgs84, double lonWgs84) {
        // Does nothing without active navigation, or while the fix is more than 50 m from the
        // active waypoint.
        if (activeWaypoint == -1 || !AppState.navigating || distanceTo(activeWaypoint, latWgs84, lonWgs84) > ARRIVAL_METRES) {
            return;
        }
        AppState.navigationCounter++;
        // The final waypoint depends on direction: index 0 in reverse, the last index going
        // forward.
        if (activeWaypoint == (reversed ? 0 : cLib.rtGetLastWpRoute())) {
            AppState.showMessage(Translator.translate("End of Route reached"));
            cancelNavigation();
        } else {
            nextTarget();
        }
    }
}

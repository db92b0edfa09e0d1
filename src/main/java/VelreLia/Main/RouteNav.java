package VelreLia.Main;

/**
 * RouteState under the name DisplayFormatter reads: RouteNav.activeWaypoint and RouteNav.reversed
 * are RouteState's own fields.
 */
final class RouteNav extends RouteState {
    private RouteNav() {
    }
}

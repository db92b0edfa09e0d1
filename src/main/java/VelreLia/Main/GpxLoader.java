/*
 * read parses the file once into three lists of Item, in file order, and importGpx then feeds one
 * of them to the native cLib stores by kind. Waypoints are converted into the map datum and into
 * feet. Route points pass on unconverted. Tracks go into cLib slots and are registered in
 * TrackLog's parallel arrays. Every import that gets past read ends with AppState.refreshDisplay.
 */
package VelreLia.Main;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * GPX files: waypoints, routes and tracks. kind 1, 2 and 3 are the import kinds of browser modes
 * 8, 13 and 14: 1 waypoints, 2 the first route, 3 tracks. The import methods answer like the other
 * importers (0 to 98 loaded, 99 full; for tracks -1 when no track slot is free); NOT_READ means
 * the file was not read (not GPX, or empty), and no message shows.
 */
final class GpxLoader {
    /**
     * -2 so that it stays apart from -1 and from the counts 0 to 99.
     */
    static final int NOT_READ = -2;

    private GpxLoader() {
    }

    /** A wpt, rtept or trkpt (WGS 84, ele metres, -777 none; seg 1 starts a trkseg), or an rte or trk with its points. */
    static final class Item {
        /**
         * Stay empty when the element has no name or desc child.
         */
        String name = "", desc = "";
        double lat, lon, ele = -777;
        /**
         * Only trackpoints use it; for waypoints and route points it is set but never read.
         */
        int seg;
        /**
         * Filled only for rte and trk items.
         */
        final ArrayList<Item> pts = new ArrayList<Item>();
    }

    static int importGpx(String path, int kind) {
        ArrayList<Item> wpts = new ArrayList<Item>(), rtes = new ArrayList<Item>(), trks = new ArrayList<Item>();
        // Nothing reaches the stores when the file fails to parse.
        if (!read(path, wpts, rtes, trks)) return NOT_READ;
        int answer = 0;
        if (kind == 1) {
            for (Item w : wpts) {
                // The WGS 84 position is turned into the datum of the current map before it is
                // stored.
                double[] p = cLib.convertDatum(w.lat, w.lon, 0, MapLoader.map.datum);
                // GPX metres become feet, e.g. 100 m gives 328.08; -777 passes on as "no
                // altitude".
                int i = cLib.createWaypoint(p[0], p[1],
                        w.ele == -777 ? -777 : w.ele * 3.2808, AppState.newWaypointSymbol, w.name, AppState.currentDate());
                // A negative index means the store is full: the answer becomes 99, and the
                // waypoints already created stay.
                if (i < 0) {
                    answer = 99;
                    break;
                }
                cLib.wpSetWaypointDescription(i, w.desc);
            }
        }
        // Only the first rte is used. The old route is cleared first so that its points do not mix
        // with the new ones.
        if (kind == 2 && rtes.size() > 0) {
            cLib.rtClearRoute();
            cLib.routeName = rtes.get(0).name;
            for (Item w : rtes.get(0).pts) cLib.rtAddWp(w.name, w.lat, w.lon);
            FileActions.onRouteFileLoaded();
        }
        // The kind test sits in the loop condition, so kinds 1 and 2 skip the tracks.
        for (int t = 0; kind == 3 && t < trks.size(); t++) {
            Item trk = trks.get(t);
            int n = trk.pts.size();
            // Parallel arrays, one entry per trkpt, in the order the native call takes them.
            double[] lats = new double[n], lons = new double[n], alts = new double[n];
            int[] segs = new int[n];
            for (int i = 0; i < n; i++) {
                Item p = trk.pts.get(i);
                lats[i] = p.lat;
                lons[i] = p.lon;
                alts[i] = p.ele;
                segs[i] = p.seg;
            }
            int slot = cLib.trAddTrack(lats, lons, alts, segs, n);
            // -1 (no free slot) or 99 ends the import; tracks added before stay registered.
            if (slot < 0 || slot == 99) {
                answer = slot;
                break;
            }
            // registered as TrackLog.loadTrackList does a .PLT, marked as GPX (trackVisible 1) with its title and number
            int k = TrackLog.trackCount++;
            TrackLog.trackPaths[k] = path;
            TrackLog.trackTitles[k] = trk.name;
            // This array holds the cLib slot, as Gpx_Export reads it back; t + 1 is the 1-based
            // track number within the file.
            TrackLog.trackPointCounts[k] = slot;
            TrackLog.trackSlots[k] = t + 1;
            TrackLog.trackVisible[k] = 1;
        }
        AppState.refreshDisplay();
        return answer;
    }

    static int importWaypointGpx(String path) {
        return importGpx(path, 1);
    }

    /** The tracks of a GPX file for TrackLog (kind 3); answers as importGpx. */
    static int loadGpx(String path, int kind) {
        // Passes kind on unchanged, so another kind loads waypoints or a route instead.
        return importGpx(path, kind);
    }

    // the wpt, rte and trk elements of a GPX file in file order; false when it is not a GPX file
    static boolean read(String path, ArrayList<Item> wpts, ArrayList<Item> rtes, ArrayList<Item> trks) {
        // Set only when a gpx element is met; a well-formed XML file without one is reported as
        // not read.
        boolean gpx = false;
        try (Reader r = new FileReader(path)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(r);
            // part is the open rte or trk, and pt the open point; both are null between elements.
            Item part = null, pt = null;
            // Each trkseg resets seg to 1, so its first point carries 1 and the rest carry 0:
            // three points give 1, 0, 0.
            int seg = 1;
            StringBuilder text = new StringBuilder();
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                // Null on TEXT events; only the start and end branches use it.
                String tag = p.getName();
                if (e == XmlPullParser.START_TAG) {
                    // The text buffer holds only what follows the latest start tag, so an end tag
                    // sees just its own element's text.
                    text.setLength(0);
                    gpx |= tag.equals("gpx");
                    if (tag.equals("rte") || tag.equals("trk")) (tag.equals("rte") ? rtes : trks).add(part = new Item());
                    if (tag.equals("trkseg")) seg = 1;
                    if (tag.equals("wpt") || tag.equals("rtept") || tag.equals("trkpt")) {
                        pt = new Item();
                        // A missing lat or lon attribute makes parseDouble throw, and the whole
                        // read answers false.
                        pt.lat = Double.parseDouble(p.getAttributeValue(null, "lat"));
                        pt.lon = Double.parseDouble(p.getAttributeValue(null, "lon"));
                        // A point outside rte or trk throws here because part is null, and so does
                        // the whole read.
                        pt.seg = seg;
                        seg = 0;
                        (tag.equals("wpt") ? wpts : part.pts).add(pt);
                    }
                } else if (e == XmlPullParser.TEXT) {
                    text.append(p.getText());
                } else if (e == XmlPullParser.END_TAG) {
                    // A name or desc inside a point goes to the point, otherwise to the open rte
                    // or trk. One under gpx metadata, with neither open, is dropped.
                    Item to = pt != null ? pt : part;
                    String s = text.toString().trim();
                    // An ele that is not a number throws, and the whole file is treated as not
                    // read.
                    if (tag.equals("ele") && pt != null) pt.ele = Double.parseDouble(s);
                    if (tag.equals("name") && to != null) to.name = s;
                    if (tag.equals("desc") && to != null) to.desc = s;
                    if (tag.equals("wpt") || tag.equals("rtept") || tag.equals("trkpt")) pt = null;
                    if (tag.equals("rte") || tag.equals("trk")) part = null;
                }
            }
        } catch (Exception e) {
            // Any parse or I/O error ends here. Items collected so far are left in the lists, and
            // importGpx discards them.
            return false;
        }
        return gpx;
    }
}

/*
 * The wpExport subclass for GPX. write hands off to writeGpxFile, which streams three sections
 * from cLib and TrackLog in order: named waypoints, the route when it has points, then every
 * registered track. Numbers are written with the US locale, feet become metres, and text is
 * XML-escaped.
 */
package VelreLia.Main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes the waypoints, the route and the user tracks to a GPX 1.1 file in the data folder, named
 * in the field. Positions are WGS 84, elevations metres.
 */
public class Gpx_Export extends wpExport {

    public Gpx_Export() {
        kind = "GPX";
        prefix = "gpx";
        extension = "gpx";
    }

    @Override
    String write(String path) throws IOException {
        writeGpxFile(path);
        return "";
    }

    static void writeGpxFile(String path) throws IOException {
        // The US locale gives a '.' decimal point whatever the device language; a comma-decimal
        // locale would write "47,5" and break the lat attribute.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // Six decimals: 47.1234567 is written as 47.123457.
        DecimalFormat positionFormat = new DecimalFormat("0.000000", symbols);
        DecimalFormat elevationFormat = new DecimalFormat("0.0", symbols);

        // false truncates any existing file at path.
        BufferedWriter out = new BufferedWriter(new FileWriter(path, false));
        try {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write("<gpx version=\"1.1\" creator=\"VelreLia\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");

            // Waypoints (altitude in feet, -777 none)
            for (int i = 0; i < cLib.waypointCount; i++) {
                String name = cLib.wpGetName(i);
                // Unnamed waypoints are left out of the file.
                if (name.length() == 0) continue;
                double lat = cLib.wpGetLat(i);
                double lon = cLib.wpGetLon(i);
                // Both converters take the map-datum pair, so lat and lon are read before either
                // is converted.
                out.write("<wpt lat=\"" + positionFormat.format(cLib.latMap2WGS84(lat, lon)) + "\" lon=\"" + positionFormat.format(cLib.lonMap2WGS84(lat, lon)) + "\">");
                double altitude = cLib.wpGetAltitude(i);
                // Stored feet become metres: 328.08 / 3.2808 = 100.0.
                if (altitude != -777) out.write("<ele>" + elevationFormat.format(altitude / 3.2808) + "</ele>");
                out.write("<name>" + xml(name) + "</name>");
                String description = cLib.wpGetDescription(i);
                if (description.length() > 0) out.write("<desc>" + xml(description) + "</desc>");
                out.write("</wpt>\n");
            }

            // Route (the route store holds WGS 84)
            int routeCount = cLib.rtGetRouteNumWp();
            // An empty route writes no rte element at all.
            if (routeCount > 0) {
                out.write("<rte><name>" + xml(cLib.rtGetRouteName()) + "</name>\n");
                for (int i = 0; i < routeCount; i++) {
                    // Written as stored, with no datum conversion.
                    double[] p = cLib.routeWps.get(i);
                    out.write("<rtept lat=\"" + positionFormat.format(p[0]) + "\" lon=\"" + positionFormat.format(p[1]) + "\">");
                    out.write("<name>" + xml(cLib.rtGetWpName(i)) + "</name></rtept>\n");
                }
                out.write("</rte>\n");
            }

            // User tracks (TrackLog keeps each track's cLib slot in trackPointCounts; the slot holds
            // WGS 84)
            for (int t = 0; t < TrackLog.trackCount; t++) {
                int slot = TrackLog.trackPointCounts[t];
                String title = TrackLog.trackTitles[t];
                // Falls back to the file name minus its last extension, e.g. "/Tracks/Walk.plt"
                // gives "Walk". Any track not marked 1 always uses the file name.
                if (TrackLog.trackVisible[t] != 1 || title == null || title.length() == 0) title = new File(TrackLog.trackPaths[t]).getName().replaceFirst("[.][^.]+$", "");
                out.write("<trk><name>" + xml(title) + "</name><trkseg>\n");
                cLib.UserTrack track = cLib.trSlot(slot);
                int points = cLib.trNumUserTrackPoints(slot);
                for (int i = 0; i < points; i++) {
                    // A point with seg 1 after the first closes the segment and opens a new one.
                    // The first point needs no check because a trkseg is already open.
                    if (i > 0 && track.seg[i] == 1) out.write("</trkseg><trkseg>\n");
                    out.write("<trkpt lat=\"" + positionFormat.format(track.lat[i]) + "\" lon=\"" + positionFormat.format(track.lon[i]) + "\">");
                    double altitude = cLib.trGetUserTrackAlt(slot, i);
                    if (altitude != -777) out.write("<ele>" + elevationFormat.format(altitude / 3.2808) + "</ele>");
                    out.write("</trkpt>\n");
                }
                out.write("</trkseg></trk>\n");
            }

            out.write("</gpx>\n");
        } finally {
            // Closed even when a write throws, so the handle is released; the partly written file
            // remains.
            out.close();
        }
    }

    private static String xml(String s) {
        // & is replaced first so that the entities added afterwards are not escaped again: "A&B<C"
        // becomes "A&amp;B&lt;C".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

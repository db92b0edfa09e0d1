/*
 * Draws waypoints on the map canvas, and creates, clears and alarm-checks them in the native store
 * reached through cLib. drawWaypoints asks cLib for the indices on screen, caps and sizes them by
 * count, and draws each one either as a dot with a cross or, in marker mode with few waypoints, as
 * a pin built by drawMarker. Every offset in drawMarker goes through rotatePoint. The creation and
 * clearing methods call AppState.waypointsChanged after changing the store, and
 * checkProximityAlarm plays a sound and shows a message when cLib reports an entered proximity.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

public class WaypointRenderer {

    static int maxWaypoints = 200;

    /**
     * Rotates (x, y) about the origin by heading, which is scaled by AppState.degToRad before cos
     * and sin. A heading of 0 returns the point unchanged, and (x, y) = (0, 0) always stays at the
     * origin.
     */
    public static float[] rotatePoint(float x, float y, float heading) {

        float[] point = new float[2];
        point[0] = (float) (x * Math.cos(AppState.degToRad * heading) - y * Math.sin(AppState.degToRad * heading));
        point[1] = (float) (x * Math.sin(AppState.degToRad * heading) + y * Math.cos(AppState.degToRad * heading));
        return point;
    }

    // Draws a pin-shaped marker, rotated by heading (degrees) and filled with backColor
    public static void drawMarker(float posX, float posY, float heading, float size, int foreColor, int backColor, Canvas canvas, Paint paint) {

        Path markerPath = new Path();
        markerPath.close();

        // All sizes scale from 30 units per unit of size. At size 1 the head's half-width and
        // half-height are 15 and the tail length is 45, which is three half-heights.
        float baseSize = 30f * size;
        float boxSizeX = 1.0f * baseSize;
        float boxSizeY = 1.0f * baseSize;
        float cardWidth = 0.5f * baseSize;
        float cardHeight = 0.5f * baseSize;
        float cardTail = 1.5f * baseSize;

        // The outline starts at the head's left edge, three half-heights above the anchor, and
        // each rCubicTo below is relative to the previous end point. Traced at size 1 with no
        // rotation, it runs from (-15,-45) to the top (0,-60), to the right edge (15,-45), to the
        // tip (0,0) and back to (-15,-45). So the tip sits exactly on (posX, posY), and heading
        // turns the pin about it.
        float[] basePoint = rotatePoint(-cardWidth, -cardHeight * 3f, heading);
        markerPath.moveTo(posX + basePoint[0], posY + basePoint[1]);

        // 0.5523 is the usual factor that makes a cubic Bézier approximate a quarter ellipse, so
        // these two segments form the rounded top of the head.
        float[] ctrl1 = rotatePoint(0.0f, -cardHeight * 0.5523f, heading);
        float[] ctrl2 = rotatePoint(cardWidth * (1.0f - 0.5523f), -cardHeight, heading);
        float[] endPoint = rotatePoint(cardWidth, -cardHeight, heading);
        markerPath.rCubicTo(ctrl1[0], ctrl1[1], ctrl2[0], ctrl2[1], endPoint[0], endPoint[1]);

        ctrl1 = rotatePoint(cardWidth * 0.5523f, 0.0f, heading);
        ctrl2 = rotatePoint(cardWidth, cardHeight * (1.0f - 0.5523f), heading);
        endPoint = rotatePoint(cardWidth, cardHeight, heading);
        markerPath.rCubicTo(ctrl1[0], ctrl1[1], ctrl2[0], ctrl2[1], endPoint[0], endPoint[1]);

        // The two tail segments pull their control points by the box sizes, which curves the sides
        // that meet at the tip and climb back to the start.
        ctrl1 = rotatePoint(0.0f, cardTail - boxSizeX, heading);
        ctrl2 = rotatePoint(-cardWidth, cardTail - boxSizeY, heading);
        endPoint = rotatePoint(-cardWidth, cardTail, heading);
        markerPath.rCubicTo(ctrl1[0], ctrl1[1], ctrl2[0], ctrl2[1], endPoint[0], endPoint[1]);

        ctrl1 = rotatePoint(0.0f, -boxSizeY, heading);
        ctrl2 = rotatePoint(-cardWidth, -boxSizeX, heading);
        endPoint = rotatePoint(-cardWidth, -cardTail, heading);
        markerPath.rCubicTo(ctrl1[0], ctrl1[1], ctrl2[0], ctrl2[1], endPoint[0], endPoint[1]);

        // The path is filled in backColor and then stroked in black with the same path, so the
        // outline lies over the fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        paint.setAlpha(255);
        canvas.drawPath(markerPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 0, 0, 0);
        canvas.drawPath(markerPath, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 0, 0, 0);
        // The black dot marks the head's centre, three half-heights above the tip, with a radius
        // of 0.15 of the base size (4.5 at size 1).
        float[] textPoint = rotatePoint(0.0f, -cardHeight * 3.0f, heading);
        canvas.drawCircle(posX + textPoint[0], posY + textPoint[1], baseSize * 0.15f, paint);
    }

    /**
     * Draws waypoints from the last listed to the first over the current map view, reading all
     * view state from AppState and stopping early once MainView.abortDrawing is set.
     */
    public static void drawWaypoints(Canvas canvas, Paint paint)  {

        // Waypoints
        if(!(AppState.showWaypoints)) return;

        // This is the default symbol radius in pixels; for example, a symbol size of 5 at density
        // 2 gives 10.
        int baseRadius = (int) (AppState.waypointSymbolSize * AppState.displayDensity);

        // cLib fills wpList with the indices of on-screen waypoints and returns their count.
        // Because wpCount is capped at 500 and then at AppState.maxDisplayWaypoints, no more than
        // 500 entries are ever read.
        int[] wpList = new int[1002];
        int wpScreenCount = cLib.wpScreenWps(wpList, AppState.screenWidth, AppState.screenHeight, AppState.mapCentreX, AppState.mapCentreY, AppState.zoomLevels[AppState.zoomIndex], AppState.viewOffsetX, AppState.viewOffsetY, AppState.displayMode());
        String name;

        int maxDisplay = 500;
        int wpCount = wpScreenCount;
        if (wpCount > maxDisplay) wpCount = maxDisplay;
        if (AppState.clickMode == 87564) { }
        if(wpCount > AppState.maxDisplayWaypoints) wpCount = AppState.maxDisplayWaypoints;

        // The radius shrinks with the capped count: above 100 it is 6 dp and above 250 it is 4 dp.
        // For 300 waypoints at density 2 outside marker mode, that is 8 pixels.
        int radius = baseRadius;
        // Labels are only drawn when fewer waypoints than this are on screen
        int labelLimit = 101;
        if (wpCount > 100) radius = (int)(6 * AppState.displayDensity);
        if (wpCount > 250) {
            radius = (int)(4 * AppState.displayDensity);
        }

        // Marker mode lowers the label threshold to 25 and uses 3 dp dots once more than 100
        // waypoints are shown.
        if(AppState.markerMode) {
            labelLimit = 25;

            if (wpCount > 100) radius = (int)(3 * AppState.displayDensity);
            if (wpCount > 250) {
                radius = (int)(3 * AppState.displayDensity);
                labelLimit = 25;
            }
        }

        paint.setAntiAlias(true);
        paint.setColor(Color.CYAN);

        // Walking backwards draws wpList[0] last, so the first listed waypoint ends up on top of
        // any overlapping symbols.
        for (int i = wpCount - 1; i >= 0; i--) {
            if (MainView.abortDrawing) break;

            int wpIndex = wpList[i];
            name = cLib.wpGetName(wpIndex);
            if (name.length() > 0) {
                // Both unnamed waypoints and those at exactly 0,0 are skipped.
                if(cLib.wpGetLat(wpIndex) != 0 || cLib.wpGetLon(wpIndex) != 0) {
                    int xPos = cLib.LatLon2x(cLib.wpGetLat(wpIndex), cLib.wpGetLon(wpIndex));
                    int yPos = cLib.LatLon2y(cLib.wpGetLat(wpIndex), cLib.wpGetLon(wpIndex));
                    int screenXPos = AppState.mapToScreen(xPos, yPos, 1);
                    int screenYPos = AppState.mapToScreen(xPos, yPos, 2);

                    // Draw Proximity Radius
                    if(AppState.showProximityCircles) {

                        // Proximity is divided by the map's X scale and the current zoom to get
                        // pixels. Adding 0.5 before the int cast rounds positive values to the
                        // nearest pixel.
                        int proximityRadius = (int) ((1.0 * cLib.wpGetProximity(wpIndex)) / cLib.getMapScaleX() / AppState.zoomLevels[AppState.zoomIndex] + 0.5);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setARGB(50, 200,0,0);
                        canvas.drawCircle(screenXPos, screenYPos, proximityRadius, paint);
                    }

                    boolean navMode = false;
                    // The pin is used only in marker mode with fewer than 25 waypoints on screen,
                    // and this test uses cLib's uncapped count rather than wpCount.
                    if(AppState.markerMode && wpScreenCount < 25) navMode = true;

                    if (!navMode) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setARGB(255, 255, 255, 0);
                        paint.setColor(cLib.wpGetBackColor(wpIndex));
                        paint.setAlpha(255);
                        // This draws a filled disc in the back colour, followed by a ring and a
                        // cross of the same radius in the fore colour.
                        canvas.drawCircle(screenXPos, screenYPos, radius, paint);

                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(cLib.wpGetForeColor(wpIndex));
                        paint.setAlpha(255);
                        canvas.drawCircle(screenXPos, screenYPos, radius, paint);

                        canvas.drawLine(screenXPos - radius, screenYPos, screenXPos + radius, screenYPos, paint);
                        canvas.drawLine(screenXPos, screenYPos - radius, screenXPos, screenYPos + radius, paint);
                    }
                    else {
                        float heading = 0;
                        // Names beginning with VHF point the pin at 135 degrees and names
                        // beginning with UHF at 225; any other name stands upright at 0.
                        if(name.indexOf("VHF") == 0) heading = 90 + 45;
                        if(name.indexOf("UHF") == 0) heading = 90 + 135;

                        drawMarker(screenXPos, screenYPos, heading, 1.0f, cLib.wpGetForeColor(wpIndex), cLib.wpGetBackColor(wpIndex), canvas, paint);

                        paint.setStyle(Paint.Style.FILL);
                        paint.setARGB(255, 0, 0, 0);
                        canvas.drawCircle(screenXPos, screenYPos, 3 , paint);
                    }

                    // Labels also depend on the uncapped count: they are drawn with fewer than 101
                    // on screen normally, and with fewer than 25 in marker mode.
                    if (wpScreenCount < labelLimit) {

                        // factor is the description's vertical shift. It stays 0 when names are
                        // hidden, so the description then takes the name's place.
                        int factor = 0;

                        // Draw Text
                        if(AppState.showWaypointNames) {
                            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            paint.setTextSize(AppState.labelTextSize * AppState.displayDensity);

                            int tw = AppState.textWidth(paint, name);
                            int th = AppState.textHeight(paint, name);
                            paint.setARGB(180, 255, 255, 255);
                            paint.setStyle(Paint.Style.FILL);
                            // The semi-transparent white box starts 4 dp to the right of the
                            // symbol and spans one text height above and below the symbol centre;
                            // the text itself starts 6 dp out.
                            canvas.drawRect(screenXPos + radius + (4 * AppState.displayDensity), screenYPos - th - 1, screenXPos + radius + (4 * AppState.displayDensity) + tw + (4 * AppState.displayDensity), screenYPos + th + 1, paint);

                            paint.setARGB(255, 0, 0, 0);
                            canvas.drawText(name, screenXPos + radius + (6 * AppState.displayDensity), screenYPos + (th / 2), paint);
                            // The description drops by one and a half text heights; for a height
                            // of 14 that is 21 pixels.
                            factor = (int)((th * 1.5));
                        }

                        // Draw Comment
                        if(AppState.showWaypointDescriptions) {
                            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            paint.setTextSize(AppState.labelTextSize * AppState.displayDensity);
                            String comment = cLib.wpGetDescription(wpIndex);
                            int tw = AppState.textWidth(paint, comment);
                            int th = AppState.textHeight(paint, comment);
                            paint.setARGB(180, 255, 255, 255);
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(screenXPos + radius + (4 * AppState.displayDensity), screenYPos - th - 1 + factor, screenXPos + radius + (4 * AppState.displayDensity) + tw + (4 * AppState.displayDensity), screenYPos + th + 1 + factor, paint);

                            paint.setARGB(255, 0, 0, 0);
                            canvas.drawText(comment, screenXPos + radius + (6 * AppState.displayDensity), screenYPos + (th / 2) + factor, paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a waypoint at the map centre, or at the GPS fix when GPS is on and the map follows
     * it. Only the fix supplies a height; otherwise -777.0 is passed. A negative index from cLib
     * is reported as a full store, and waypointsChanged runs in both cases.
     */
    public static void createWaypointAtPosition() {

        double wpLat = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY);
        double wpLon = cLib.xy2Lon(AppState.mapCentreX, AppState.mapCentreY);
        double wpHeight = -777.0;

        if (AppState.gpsOn && AppState.followPosition) {
            wpLat = AppState.gpsLat;
            wpLon = AppState.gpsLon;
            // metres to feet
            wpHeight = (AppState.gpsAltitude * 3.2808);
        }

        double wpDate = AppState.currentDate();

        int index = cLib.createWaypoint(wpLat, wpLon, wpHeight, AppState.newWaypointSymbol, "", wpDate);
        if(index < 0) {
            AppState.showMessage(Translator.translate("Number Waypoints Exceeded"));
        }
        else {
            AppState.showMessage(Translator.translate("Waypoint Created"));
        }
        AppState.waypointsChanged();
    }

    /**
     * Works like the method above for a caller-given position and name. It returns cLib's index,
     * so callers can tell success (0 or more) from a full store (negative).
     */
    public static int createWaypoint(double lat, double lon, double height, String name, double date) {

        int index = cLib.createWaypoint(lat, lon, height, AppState.newWaypointSymbol, name, date);
        if(index < 0) {
            AppState.showMessage(Translator.translate("Number Waypoints Exceeded"));
        }
        else {
            AppState.showMessage(Translator.translate("Waypoint Created"));
        }
        AppState.waypointsChanged();

        return index;
    }

    /**
     * Command 70: empties the waypoint store at once, where command 123 asks first.
     */
    public static void clear() {
        cLib.wpDeleteAllWaypoints();
        AppState.waypointsChanged();
    }

    /** On each fix (LocationProcessor): lat, lon in the map datum, as the store holds them. */
    public static void checkProximityAlarm(double lat, double lon) {

        if(AppState.proximityAlarm) {
            // cLib returns the index of the waypoint whose proximity has been entered, or a value
            // below 0 when there is none.
            int proximityWpIndex = cLib.wpCheckProximityWaypoints(lat, lon);
            if (proximityWpIndex > -1) {
                String wavFile = cLib.wpGetProximityFile(proximityWpIndex);
                // If the waypoint's own sound file is missing, wp_proximity.wav from the data
                // folder's Sound Files directory plays instead, for the waypoint's configured
                // duration.
                if(!(AppState.fileExists(wavFile))) wavFile = AppState.dataFolder + "/Sound Files/" + "wp_proximity.wav";
                int duration = cLib.wpGetProximityTime(proximityWpIndex);
                SoundPlayer.playFile(wavFile, duration);

                String name = cLib.wpGetName(proximityWpIndex);
                AppState.showMessage(Translator.translate("Proximity entered for waypoint") + " " + name);
            }
        }
    }
}

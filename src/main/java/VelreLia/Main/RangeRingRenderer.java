/*
 * Draws range rings as ovals on the map canvas, centred on the GPS position when one is available
 * and on the screen centre otherwise. Ring spacing comes from AppState, converted to pixels using
 * the pixel size at the map centre and the current zoom factor.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RangeRingRenderer {

    // Draw range rings around the GPS position or the screen centre.
    public static void drawRangeRings(Canvas canvas, Paint graphPaint) {
        // When rings are off, the method returns before it touches the paint or the canvas.
        if (!AppState.rangeRingsEnabled) return;

        graphPaint.setStyle(Paint.Style.STROKE);
        graphPaint.setAntiAlias(true);
        graphPaint.setColor(AppState.rangeRingColor);
        // Stroke width is scaled by displayScale: width 2 at scale 1.5 draws a 3-pixel line.
        graphPaint.setStrokeWidth(AppState.rangeRingWidth * AppState.displayScale);

        double centreX, centreY;
        // Both gpsOn and gpsFix must be true; the position goes from lat/lon to map coordinates
        // and then to the screen, with argument 1 giving x and 2 giving y.
        if (AppState.gpsOn && AppState.gpsFix) {
            int mapX = cLib.LatLon2x(AppState.gpsLat,
                    AppState.gpsLon);
            int mapY = cLib
                    .LatLon2y(
                            AppState.gpsLat,
                            AppState.gpsLon);
            centreX = AppState
                    .mapToScreen(mapX,
                            mapY,
                            1);
            centreY = AppState
                    .mapToScreen(mapX,
                            mapY,
                            2);
        } else {
            centreX = AppState.screenCentreX;
            centreY = AppState.screenCentreY;
        }

        // Ring i has radius i times the pixel step, distance divided by pixel size divided by zoom
        // factor. With distance 1000, pixel size 10 and zoom factor 2 the step is 50 pixels, so
        // ring 3 has radius 150; a count of 0 draws nothing.
        for (int i = 1; i <= AppState.rangeRingCount; i++) {
            double radiusX = (i * (AppState.rangeRingDistance / AppState
                    .pixelSizeX(AppState.mapCentreLat, AppState.mapCentreLon) / AppState.zoomLevels[AppState.zoomIndex]));
            double radiusY = ((AppState.rangeRingDistance / AppState
                    .pixelSizeY(AppState.mapCentreLat, AppState.mapCentreLon) / AppState.zoomLevels[AppState.zoomIndex]) * i);
            // At rotation 90 or 270 the x and y radii swap; other rotations keep them.
            if (AppState.mapRotation == 90 || AppState.mapRotation == 270) {
                double temp = radiusX;
                radiusX = radiusY;
                radiusY = temp;
            }
            // The box is centred on the chosen point, so drawOval gives a circle when both radii
            // match and an ellipse when the x and y pixel sizes differ.
            RectF r_bound = new RectF(
                    (float) (centreX - radiusX),
                    (float) (centreY - radiusY),
                    (float) (centreX + radiusX),
                    (float) (centreY + radiusY)
            );
            canvas.drawOval(r_bound, graphPaint);
        }
    }
}

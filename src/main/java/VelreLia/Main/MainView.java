/*
 * Renders the map screen in layers and turns taps on its panels into commands. onDraw draws the
 * map-space layers inside one canvas save that carries the course-up rotation and optional
 * perspective, and every layer shares one Paint through reset(). It then restores the canvas and
 * lays out the page's panels, writing their corners into panelLefts and ScreenLayout.panelTops,
 * which panelAt and onTouchEvent later hit-test against. Other threads ask for frames through
 * refresh, which can cut a running draw short. A zoom fade keeps posting frames until
 * zoomFadeState reaches zero.
 */
package VelreLia.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * The main map view (AppState.view). It draws, in order, the map, the grid,
 * the user tracks and the track tail, the route, the line to the cursor, the waypoints, the range
 * rings and the GPS position (turned by mapRotation and tilted by perspective3d), then the compass
 * rose, the satellites, the panels of the page shown, the altitude graph and the current message
 * (AppState.message).
 */
public class MainView extends View {
    // Checked by the drawing loops: set, they stop part way through.
    static volatile boolean abortDrawing;
    static volatile boolean stopDrawing;
    // Set while MainHandler's UTM notice is open; UtmConfirmListener clears it.
    static volatile boolean utmDialogShowing;
    // Set while onDraw runs: a refresh from another thread then stops the draw, which is stale.
    private static volatile boolean drawing;
    // Left pixel of each panel of the page shown (ScreenLayout.panelTops holds the tops).
    static final int[] panelLefts = new int[100];

    /**
     * One Paint shared by every layer and panel; each user takes it through reset() so styles left
     * by the previous drawer do not carry over.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused rectangle for panel boxes and the message box, so no RectF is allocated per frame.
     */
    private final RectF box = new RectF();
    /**
     * Bottom pixel of the lowest panel row, set by layoutPanels; the compass rose and satellite
     * plot are placed just below it.
     */
    private int panelsBottom;

    public MainView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppState.screenWidth = w;
        AppState.screenHeight = h;
        // Integer division: a width of 1081 gives a centre of 540.
        AppState.screenCentreX = w / 2;
        AppState.screenCentreY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The abort flags are cleared at the start, so only a refresh that arrives during this
        // pass can cut it short.
        drawing = true;
        abortDrawing = false;
        stopDrawing = false;
        canvas.drawColor(Color.rgb(238, 236, 228));
        if (AppState.courseUp && AppState.gpsHeading != -777) {
            // The heading is rounded before the modulo, so 359.6 becomes 360 and then 0.
            AppState.mapRotation = (int) Math.round(AppState.gpsHeading) % 360;
        }
        // Screen point of the map centre: the rotation pivot and the place where the cursor circle
        // is drawn.
        float cx = AppState.screenCentreX + AppState.viewOffsetX;
        float cy = AppState.screenCentreY + AppState.viewOffsetY;
        // Everything up to restoreToCount below is drawn in rotated, possibly tilted map space;
        // the panels and overlays after it are drawn upright.
        int saved = canvas.save();
        if (AppState.perspective3d == 1) {
            canvas.concat(perspective(getWidth(), getHeight()));
        }
        // Turning by the negative angle makes the map heading point up when courseUp is on.
        canvas.rotate(-AppState.mapRotation, cx, cy);
        // A zoom fades the new map in over zoomFadeState frames.
        int fade = AppState.zoomFadeState > 0 ? canvas.saveLayerAlpha(null, 255 - 60 * Math.min(AppState.zoomFadeState, 3)) : -1;
        MapLoader.drawMap(canvas, reset());
        if (fade >= 0) {
            canvas.restoreToCount(fade);
            // Each faded frame counts the state down and schedules another frame in 80 ms, so the
            // fade runs on its own until it reaches zero.
            AppState.zoomFadeState--;
            postInvalidateDelayed(80);
        }
        if (AppState.grid) drawGrid(canvas);
        TrackLog.drawUserTracks(canvas, reset());
        TrackLog.drawTrackTail(canvas, reset());
        RouteState.drawRoute(canvas, reset());
        if (AppState.curvedLineToCursor) drawLineToCursor(canvas, cx, cy);
        WaypointRenderer.drawWaypoints(canvas, reset());
        RangeRingRenderer.drawRangeRings(canvas, reset());
        drawPosition(canvas);
        canvas.restoreToCount(saved);
        // Layout must come before the compass rose and satellites, because both read panelsBottom.
        int panels = layoutPanels();
        if (AppState.showCompassRose) drawCompassRose(canvas);
        if (AppState.showSatellites) drawSatellites(canvas);
        for (int key = 0; key < panels && !stopDrawing; key++) {
            drawPanel(canvas, key, panelLefts[key], ScreenLayout.panelTops[key], ScreenLayout.toPixelsX(cLib.w(key)), ScreenLayout.toPixelsY(cLib.h(key)));
        }
        ProfileGraph.drawMainGraph(canvas, reset());
        drawMessage(canvas);
        // Only changed when it differs, so an unchanged setting costs nothing per frame.
        if (getKeepScreenOn() != AppState.keepScreenOn) setKeepScreenOn(AppState.keepScreenOn);
        AppState.redrawNeeded = false;
        drawing = false;
    }

    private Paint reset() {
        // Wipes every setting on the shared Paint, so a Paint obtained earlier from reset() is
        // wiped too; callers take a fresh reset() before each layer.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    private float dp(float v) {
        // Converts density-independent units to pixels: with density 2, dp(10) is 20 pixels.
        return v * getResources().getDisplayMetrics().density;
    }

    /** The 3D tilt: the top edge of the view drawn narrower, as a plane seen from above. */
    static Matrix perspective(int w, int h) {
        Matrix m = new Matrix();
        // Bottom corners stay put; top corners move in to 20% and 80% of the width and down 15% of
        // the height. For w = 1000 and h = 2000 the top left goes to (200, 300).
        float[] src = {0, 0, w, 0, w, h, 0, h};
        float[] dst = {0.2f * w, 0.15f * h, 0.8f * w, 0.15f * h, w, h, 0, h};
        m.setPolyToPoly(src, 0, dst, 0, 4);
        return m;
    }

    /** Lines of latitude and longitude at a round step, about six across the view. */
    private void drawGrid(Canvas canvas) {
        double scale = AppState.getMapScale();
        // Half the view diagonal in map units, so the grid still covers the view whatever the
        // rotation.
        double half = Math.hypot(getWidth(), getHeight()) / 2 * scale;
        double lat1 = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY - half);
        double lat2 = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY + half);
        double lon1 = cLib.xy2Lon(AppState.mapCentreX - half, AppState.mapCentreY);
        double lon2 = cLib.xy2Lon(AppState.mapCentreX + half, AppState.mapCentreY);
        double step = 0.0001;
        // The step runs 0.0001, 0.0002, 0.0005, 0.001, 0.002, 0.005 and so on (factors 2, 2.5, 2),
        // until at most 8 steps span the longitude range.
        for (int i = 0; Math.abs(lon2 - lon1) / step > 8; i++) {
            step *= i % 3 == 1 ? 2.5 : 2;
        }
        Paint p = reset();
        p.setColor(Color.argb(160, 0, 0, 160));
        p.setStrokeWidth(dp(1));
        p.setTextSize(dp(10));
        // Map units are turned into screen pixels by subtracting the screen's upper-left map point
        // and dividing by the map scale.
        float top = (float) ((AppState.mapCentreY - half - AppState.screenUlNorthing) / scale);
        float bottom = (float) ((AppState.mapCentreY + half - AppState.screenUlNorthing) / scale);
        float left = (float) ((AppState.mapCentreX - half - AppState.screenUlEasting) / scale);
        float right = (float) ((AppState.mapCentreX + half - AppState.screenUlEasting) / scale);
        double latLow = Math.min(lat1, lat2), lonLow = Math.min(lon1, lon2);
        // The first line is on the step multiple at or above the low bound: lonLow 10.0037 with
        // step 0.001 starts at 10.004.
        for (double lon = Math.ceil(lonLow / step) * step; lon <= Math.max(lon1, lon2); lon += step) {
            // The x is taken at the centre latitude, so each meridian is drawn as one straight
            // vertical line; its label sits just below the horizontal centre line.
            float x = (float) ((cLib.LatLon2x(AppState.mapCentreLat, lon) - AppState.screenUlEasting) / scale);
            canvas.drawLine(x, top, x, bottom, p);
            canvas.drawText(AppState.formatDecimals(lon, 4), x + dp(2), AppState.screenCentreY + dp(12), p);
        }
        for (double lat = Math.ceil(latLow / step) * step; lat <= Math.max(lat1, lat2); lat += step) {
            float y = (float) ((cLib.LatLon2y(lat, AppState.mapCentreLon) - AppState.screenUlNorthing) / scale);
            canvas.drawLine(left, y, right, y, p);
            canvas.drawText(AppState.formatDecimals(lat, 4), AppState.screenCentreX + dp(2), y - dp(2), p);
        }
    }

    /** The great circle from the GPS position to the cursor, the map point at (cx, cy) (cmd 240). */
    private void drawLineToCursor(Canvas canvas, float cx, float cy) {
        // Needs both GPS on and a fix; otherwise nothing is drawn.
        if (!AppState.gpsOn || !AppState.gpsFix) return;
        double[] a = unitVector(AppState.gpsLat, AppState.gpsLon);
        double[] b = unitVector(AppState.mapCentreLat, AppState.mapCentreLon);
        // The dot product is capped at 1 because rounding can push it just above 1, which would
        // make acos return NaN.
        double angle = Math.acos(Math.min(1, a[0] * b[0] + a[1] * b[1] + a[2] * b[2]));
        double scale = AppState.getMapScale();
        Path path = new Path();
        // 33 points interpolated along the great circle between the two unit vectors.
        for (int i = 0; i <= 32; i++) {
            double t = i / 32.0;
            // When the angle is almost zero, sin(angle) is near zero and the division would blow
            // up, so plain linear weights are used; t = 0 gives the GPS point, t = 1 the cursor.
            double f1 = angle < 1e-9 ? 1 - t : Math.sin((1 - t) * angle) / Math.sin(angle);
            double f2 = angle < 1e-9 ? t : Math.sin(t * angle) / Math.sin(angle);
            double x = f1 * a[0] + f2 * b[0], y = f1 * a[1] + f2 * b[1], z = f1 * a[2] + f2 * b[2];
            // The interpolated vector is turned back into latitude and longitude before
            // projection.
            double lat = Math.toDegrees(Math.atan2(z, Math.hypot(x, y)));
            double lon = Math.toDegrees(Math.atan2(y, x));
            float sx = (float) ((cLib.LatLon2x(lat, lon) - AppState.screenUlEasting) / scale);
            float sy = (float) ((cLib.LatLon2y(lat, lon) - AppState.screenUlNorthing) / scale);
            if (i == 0) path.moveTo(sx, sy); else path.lineTo(sx, sy);
        }
        Paint p = reset();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(dp(2));
        p.setColor(Color.rgb(255, 120, 0));
        // Dashes of 8 dp with 4 dp gaps.
        p.setPathEffect(new DashPathEffect(new float[] {dp(8), dp(4)}, 0));
        canvas.drawPath(path, p);
        // The circle is at the rotation pivot, so it stays at the same screen point however the
        // map is turned.
        canvas.drawCircle(cx, cy, dp(5), p);
    }

    private static double[] unitVector(double lat, double lon) {
        double p = Math.toRadians(lat), l = Math.toRadians(lon);
        // Latitude and longitude to a point on the unit sphere: (0, 0) gives (1, 0, 0) and
        // latitude 90 gives (0, 0, 1).
        return new double[] {Math.cos(p) * Math.cos(l), Math.cos(p) * Math.sin(l), Math.sin(p)};
    }

    /** The GPS position: an arrow along the heading, or a dot when there is none. */
    private void drawPosition(Canvas canvas) {
        if (!AppState.gpsOn || !AppState.gpsFix) return;
        int mapX = cLib.LatLon2x(AppState.gpsLat, AppState.gpsLon);
        int mapY = cLib.LatLon2y(AppState.gpsLat, AppState.gpsLon);
        // mapToScreen is called once for x (argument 1) and once for y (argument 2).
        float x = AppState.mapToScreen(mapX, mapY, 1);
        float y = AppState.mapToScreen(mapX, mapY, 2);
        float r = dp(10);
        Paint p = reset();
        Path path = new Path();
        // drawPosition treats a heading of -777 as no heading and draws a dot.
        if (AppState.gpsHeading == -777) {
            path.addCircle(x, y, r * 0.7f, Path.Direction.CW);
        } else {
            // The arrow is built pointing up, tip 1.4 r above the position and notch 0.4 r below
            // it, then turned clockwise by the heading around the position.
            path.moveTo(x, y - r * 1.4f);
            path.lineTo(x + r, y + r);
            path.lineTo(x, y + r * 0.4f);
            path.lineTo(x - r, y + r);
            path.close();
            Matrix turn = new Matrix();
            turn.setRotate((float) AppState.gpsHeading, x, y);
            path.transform(turn);
        }
        p.setColor(Color.RED);
        canvas.drawPath(path, p);
        // Fill first, then the same path stroked in black; the style change must follow the fill
        // because the Paint keeps it.
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(dp(2));
        p.setColor(Color.BLACK);
        canvas.drawPath(path, p);
    }

    /** The compass rose at the right, below the panels: its needle points to magnetic north. */
    private void drawCompassRose(Canvas canvas) {
        float r = dp(36);
        float x = getWidth() - r - dp(8);
        // The rose is placed at the right edge, just below the panels.
        float y = panelsBottom + r + dp(8);
        Paint p = reset();
        p.setColor(Color.argb(200, 255, 255, 255));
        canvas.drawCircle(x, y, r, p);
        canvas.save();
        // Turned by the negative magnetic heading, so the red N needle points to magnetic north
        // relative to the device.
        canvas.rotate((float) -AppState.magneticHeading, x, y);
        Path north = new Path();
        north.moveTo(x, y - r * 0.85f);
        north.lineTo(x + r * 0.18f, y);
        north.lineTo(x - r * 0.18f, y);
        north.close();
        p.setColor(Color.RED);
        canvas.drawPath(north, p);
        Matrix half = new Matrix();
        // The grey south half is the north triangle turned 180 degrees.
        half.setRotate(180, x, y);
        north.transform(half);
        p.setColor(Color.GRAY);
        canvas.drawPath(north, p);
        p.setColor(Color.BLACK);
        p.setTextSize(r * 0.3f);
        p.setTextAlign(Paint.Align.CENTER);
        String[] points = {"N", "E", "S", "W"};
        for (int i = 0; i < 4; i++) {
            // Each letter is drawn at the top and the canvas then turned 90 degrees, giving N, E,
            // S, W clockwise.
            canvas.drawText(points[i], x, y - r * 0.62f, p);
            canvas.rotate(90, x, y);
        }
        // Undoes the heading turn and the four quarter turns before the outline is drawn.
        canvas.restore();
        p.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, r, p);
    }

    /** The satellites in the sky (centre overhead, rim the horizon, north up), green when used. */
    private void drawSatellites(Canvas canvas) {
        float r = dp(50);
        float x = r + dp(8);
        float y = panelsBottom + r + dp(8);
        Paint p = reset();
        p.setColor(Color.argb(200, 255, 255, 255));
        canvas.drawCircle(x, y, r, p);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.GRAY);
        canvas.drawCircle(x, y, r, p);
        canvas.drawCircle(x, y, r / 2, p);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(dp(8));
        p.setTextAlign(Paint.Align.CENTER);
        // Stops early when a refresh from another thread sets abortDrawing.
        for (int i = 0; i < SatelliteData.satellites.length && !abortDrawing; i++) {
            SatelliteInfo s = SatelliteData.satellites[i];
            if (s == null) continue;
            // Distance from the centre: elevation 90 gives 0, 45 gives r / 2 (the inner ring), 0
            // gives r.
            double d = r * (90 - s.elevation) / 90;
            // Azimuth 90 gives sin 1 and cos 0, so a satellite in the east sits to the right of
            // the centre.
            float sx = (float) (x + d * Math.sin(Math.toRadians(s.azimuth)));
            float sy = (float) (y - d * Math.cos(Math.toRadians(s.azimuth)));
            // usedInFix is indexed like satellites; empty slots are skipped above.
            p.setColor(SatelliteData.usedInFix[i] ? Color.rgb(0, 160, 0) : Color.GRAY);
            canvas.drawCircle(sx, sy, dp(6), p);
            p.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(s.svid), sx, sy + dp(3), p);
        }
    }

    /** Places the panels of the page shown in rows from the top left; answers their number. */
    private int layoutPanels() {
        int x = 0, y = 0, rowHeight = 0;
        // Capped at 100, the size of panelLefts.
        int count = Math.min(cLib.pgPanelCount(), panelLefts.length);
        for (int key = 0; key < count; key++) {
            int w = ScreenLayout.toPixelsX(cLib.w(key));
            int h = ScreenLayout.toPixelsY(cLib.h(key));
            // Wraps when a panel would overrun the width by more than one pixel, never for the
            // first panel of a row. With width 1080 and panels 400 wide, the third starts at 800,
            // 1200 > 1081, so it moves to a new row.
            if (x > 0 && x + w > getWidth() + 1) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            panelLefts[key] = x;
            ScreenLayout.panelTops[key] = y;
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Rows take the height of their tallest panel.
        panelsBottom = y + rowHeight;
        return count;
    }

    /**
     * A panel: a box with its caption and the text of DisplayFormatter.formatField, or the profile
     * graph (codes 600 altitude, 601 speed), or, for a command (code above 999), its caption.
     */
    private void drawPanel(Canvas canvas, int key, int x, int y, int w, int h) {
        int code = Integer.parseInt(cLib.Code(key));
        // The border is at least one pixel.
        float border = Math.max(1, ScreenLayout.toPixelsX(cLib.bw(key)));
        Paint p = reset();
        box.set(x, y, x + w, y + h);
        p.setColor(Color.argb(220, 255, 255, 255));
        canvas.drawRect(box, p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(border);
        p.setColor(Color.DKGRAY);
        // Inset by half the border because a stroke is centred on the rectangle edge; this keeps
        // it inside the box.
        box.inset(border / 2, border / 2);
        canvas.drawRect(box, p);
        if (code == 600 || code == 601) {
            canvas.save();
            // The graph is clipped to the panel and only shifted across, and code - 600 gives 0
            // for altitude or 1 for speed.
            canvas.clipRect(x, y, x + w, y + h);
            canvas.translate(x, 0);
            ProfileGraph.drawProfile(key, canvas, reset(), code - 600);
            canvas.restore();
            return;
        }
        String caption = cLib.pgCaption(key);
        // A command panel shows its caption as the large centred text and no small caption.
        String value = code > 999 ? caption : DisplayFormatter.formatField(key).trim();
        p = reset();
        p.setColor(Color.DKGRAY);
        p.setTextAlign(Paint.Align.LEFT);
        // Caption size is 28% of the panel height, but at most 12 dp.
        p.setTextSize(Math.min(h * 0.28f, dp(12)));
        if (code <= 999) canvas.drawText(caption, x + border + dp(3), y + border + p.getTextSize(), p);
        p.setColor(Color.BLACK);
        p.setFakeBoldText(true);
        p.setTextAlign(Paint.Align.CENTER);
        float size = h * (code > 999 ? 0.45f : 0.5f);
        p.setTextSize(size);
        float width = p.measureText(value);
        // Shrinks the value to fit: w = 200, border 2 and dp(4) = 8 leave 188; a measured width of
        // 250 scales the size by 188 / 250.
        if (width > w - 2 * border - dp(4)) p.setTextSize(size * (w - 2 * border - dp(4)) / width);
        // Baseline 14% of the height above the bottom border.
        canvas.drawText(value, x + w / 2f, y + h - border - h * 0.14f, p);
    }

    private void drawMessage(Canvas canvas) {
        String message = AppState.message;
        if (message != null && message.length() > 0) {
            Paint p = reset();
            p.setTextSize(dp(18));
            float pad = dp(8);
            float width = p.measureText(message);
            // Centred across the view with its baseline 48 dp above the bottom; ascent is
            // negative, so the box reaches above the baseline.
            float x = (getWidth() - width) / 2f;
            float y = getHeight() - dp(48);
            box.set(x - pad, y + p.ascent() - pad, x + width + pad, y + p.descent() + pad);
            p.setColor(Color.argb(200, 40, 40, 40));
            canvas.drawRoundRect(box, pad, pad, p);
            p.setColor(Color.WHITE);
            canvas.drawText(message, x, y, p);
        }
    }

    /** The panel of the page shown at (x, y), -1 for none. */
    static int panelAt(float x, float y) {
        // Uses the positions written by the last layoutPanels, so it matches what was last drawn.
        int count = Math.min(cLib.pgPanelCount(), panelLefts.length);
        for (int key = 0; key < count; key++) {
            // Half-open ranges, so a point on the shared edge of two neighbouring panels matches
            // only one; the first match wins.
            if (x >= panelLefts[key] && x < panelLefts[key] + ScreenLayout.toPixelsX(cLib.w(key))
                    && y >= ScreenLayout.panelTops[key] && y < ScreenLayout.panelTops[key] + ScreenLayout.toPixelsY(cLib.h(key))) {
                return key;
            }
        }
        return -1;
    }

    /** A tap on a panel runs its code (CommandDispatcher looks the code up by the panel key). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int key = panelAt(event.getX(), event.getY());
        // Only a finger lift runs the command.
        if (key >= 0 && event.getAction() == MotionEvent.ACTION_UP) {
            CommandDispatcher.dispatchCommand(key, 0);
        }
        // Consuming every event on a panel, including the press, is what lets the later lift
        // arrive here; touches elsewhere are passed on.
        return key >= 0;
    }

    /**
     * Redraws the view; any thread may call it.
     */
    static void refresh() {
        // Only a call from another thread during a draw stops that draw; a call on the main thread
        // cannot overlap onDraw there.
        if (drawing && Looper.myLooper() != Looper.getMainLooper()) {
            abortDrawing = true;
            stopDrawing = true;
        }
        MainView view = AppState.view;
        // The view is null until it has been created.
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * The map must be drawn anew (zoom changed); true also flags AppState.redrawNeeded.
     */
    static void invalidateMap(boolean redraw) {
        if (redraw) {
            AppState.redrawNeeded = true;
        }
        refresh();
    }

    static void requestRedraw() {
        refresh();
    }
}

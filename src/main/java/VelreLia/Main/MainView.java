package VelreLia.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The main map view (AppState.view, mapView and mainView). It draws a plain background, the map
 * image when the engine has one, and the current message (AppState.message).
 */
public class MainView extends View {
    // Checked by the drawing loops: set, they stop part way through.
    static volatile boolean abortDrawing;
    static volatile boolean stopDrawing;
    // Set while MainHandler's UTM notice is open; UtmConfirmListener clears it.
    static volatile boolean utmDialogShowing;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public MainView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppState.screenWidth = w;
        AppState.screenHeight = h;
        AppState.screenCentreX = w / 2;
        AppState.screenCentreY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 236, 228));
        MapLoader.drawMap(canvas, paint);
        String message = AppState.message;
        if (message != null && message.length() > 0) {
            float density = getResources().getDisplayMetrics().density;
            paint.setTextSize(18f * density);
            float pad = 8f * density;
            float width = paint.measureText(message);
            float x = (getWidth() - width) / 2f;
            float y = getHeight() - 48f * density;
            box.set(x - pad, y + paint.ascent() - pad, x + width + pad, y + paint.descent() + pad);
            paint.setColor(Color.argb(200, 40, 40, 40));
            canvas.drawRoundRect(box, pad, pad, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(message, x, y, paint);
        }
    }

    /**
     * Redraws the view; any thread may call it.
     */
    static void refresh() {
        MainView view = AppState.view;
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

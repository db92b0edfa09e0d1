/*
 * Plots a profile from the fixed 3000-slot tail arrays in TrackLog. drawProfile walks the tail
 * once to convert units, add up along-track distance, track elevation extremes and gain/loss, and
 * collect plotted points. It then maps those points into the panel's inner rectangle, fills each
 * track segment as an area in alternating blues, strokes one outline over all points and labels
 * both axes. Tick sizes come from computeTickSpacing through the shared static fields tickSpacing
 * and tickDecimals, which each caller must read right after the call. Every loop checks
 * MainView.stopDrawing and abandons the drawing when it is set.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.DecimalFormat;

/**
 * Draws an elevation or speed profile of the track tail in TrackLog into panel i, with axis
 * ticks, captions and, on wide elevation panels, a stats line.
 */
public class ProfileGraph {
    public ProfileGraph() {
    }
    /**
     * Outputs of computeTickSpacing: tickSpacing is in pixels and tickDecimals picks the label
     * format. The second call in drawProfile overwrites the first.
     */
    static double tickSpacing;
    static int tickDecimals;

    // Picks the first round step whose size in pixels exceeds the requested spacing,
    // together with the number of decimals needed to label it.
    static void computeTickSpacing(int textsize, double montant) {
        tickDecimals = 0;
        tickSpacing = textsize;
        if (0.001 / montant > textsize) {
            tickSpacing = 0.001 / montant;
            tickDecimals = 3;
        } else if (0.002 / montant > textsize) {
            tickSpacing = 0.002 / montant;
            tickDecimals = 3;
        } else if (0.005 / montant > textsize) {
            tickSpacing = 0.005 / montant;
            tickDecimals = 2;
        } else if (0.01 / montant > textsize) {
            tickSpacing = 0.01 / montant;
            tickDecimals = 2;
        } else if (0.02 / montant > textsize) {
            tickSpacing = 0.02 / montant;
            tickDecimals = 2;
        } else if (0.05 / montant > textsize) {
            tickSpacing = 0.05 / montant;
            tickDecimals = 2;
        } else if (0.1 / montant > textsize) {
            tickSpacing = 0.1 / montant;
            tickDecimals = 2;
        } else if (0.2 / montant > textsize) {
            tickSpacing = 0.2 / montant;
            tickDecimals = 2;
        } else if (0.5 / montant > textsize) {
            tickSpacing = 0.5 / montant;
            tickDecimals = 2;
        } else if (1.0 / montant > textsize) {
            tickSpacing = 1.0 / montant;
            tickDecimals = 1;
        } else if (2.0 / montant > textsize) {
            tickSpacing = 2.0 / montant;
            tickDecimals = 1;
        } else if (5.0 / montant > textsize) {
            tickSpacing = 5.0 / montant;
            tickDecimals = 1;
        } else if (10.0 / montant > textsize) {
            tickSpacing = 10.0 / montant;
            tickDecimals = 0;
        } else if (20.0 / montant > textsize) {
            tickSpacing = 20.0 / montant;
            tickDecimals = 0;
        } else if (50.0 / montant > textsize) {
            tickSpacing = 50.0 / montant;
            tickDecimals = 0;
        } else if (100.0 / montant > textsize) {
            tickSpacing = 100.0 / montant;
            tickDecimals = 0;
        } else if (200.0 / montant > textsize) {
            tickSpacing = 200.0 / montant;
            tickDecimals = 0;
        } else if (500.0 / montant > textsize) {
            tickSpacing = 500.0 / montant;
            tickDecimals = 0;
        } else if (1000.0 / montant > textsize) {
            tickSpacing = 1000.0 / montant;
            tickDecimals = 0;
        } else if (2000.0 / montant > textsize) {
            tickSpacing = 2000.0 / montant;
            tickDecimals = 0;
        } else if (5000.0 / montant > textsize) {
            tickSpacing = 5000.0 / montant;
            tickDecimals = 0;
        } else if (10000.0 / montant > textsize) {
            tickSpacing = 10000.0 / montant;
            tickDecimals = 0;
        } else if (20000.0 / montant > textsize) {
            tickSpacing = 20000.0 / montant;
            tickDecimals = 0;
        } else if (50000.0 / montant > textsize) {
            tickSpacing = 50000.0 / montant;
            tickDecimals = 0;
        }
    }

    /**
     * Rounds s up to a multiple of decalage: roundUp(7.2, 5) = ceil(1.44) * 5 = 10.
     */
    static double roundUp(double s, float decalage) {
        double k;

        k = Math.ceil(s / decalage) * decalage;

        return k;
    }

    /**
     * Rounds s down to a multiple of decalage: roundDown(7.2, 5) = floor(1.44) * 5 = 5, and
     * negative values move away from zero (-7.2 gives -10).
     */
    static double roundDown(double s, float decalage) {
        double k;

        k = Math.floor(s / decalage) * decalage;

        return k;
    }

    static int decimalPlaces(double s, int decimale) {
        return 5;
    }

    /**
     * The altitude graph on the main screen (cmd 299): the recorded tail's elevation profile over a
     * light band across the bottom third.
     */
    static void drawMainGraph(Canvas c, Paint p) {
        if (!AppState.altitudeGraphAll) {
            return;
        }
        // The band is white at alpha 190 and a third of the screen tall, the same height
        // drawProfile uses for panel -1, so the graph sits on top of it.
        p.setColor(Color.argb(190, 255, 255, 255));
        c.drawRect(0, AppState.screenHeight - AppState.screenHeight / 3, AppState.screenWidth, AppState.screenHeight, p);
        // Panel -1 with affichage 0 selects the elevation plot across the full screen width.
        drawProfile(-1, c, p, 0);
    }

    /**
     * i is a panel index, or negative for the main-screen band; affichage 0 plots elevation and 1
     * plots speed. The TrackLog tail arrays are read at indices 0 to 2999, so each needs at least
     * 3000 entries. A point at latitude and longitude 0,0 marks a gap, and tailSegments 1 marks a
     * segment start.
     */
    static void drawProfile(int i, Canvas e, Paint p, int affichage) {
        // Plotted points fill these from index 0. k1 counts how many there are, and every slot
        // past k1 is ignored.
        double[] distances = new double[3000];
        double[] elevations = new double[3000];
        double[] speeds = new double[3000];
        // 1 where a plotted point follows a segment start, which is not plotted itself
        int[] plottedSegmentStarts = new int[3000];

        double vitessemin, vitessemax;
        double distance;
        String su = "";
        String sb = "";
        String sc = "";
        float coeff;
        double distanceCoeff = 1;
        double speedCoeff = 1;
        double altitudeCoeff = 1;

        double cumulativeElevationGain = 0;
        double cumulativeElevationLoss = 0;

        int widthPixels, hightPixels;
        int marginPixels;

        int profilePadLeft, profilePadTop, profilePadRight, profilePadBottom;
        float caption1FontSize, valuesFontSize;
        int caption2FontSize;
        int captionMargin, minimumPadWidth;
        float textLeadingFactor;
        float precision, precisionY;
        float densite;

        boolean widthOK = true;
        boolean hightOK = true;
        boolean widthDefaultPixels = true;

        // panel -1: the altitude graph across the bottom third of the main screen (drawMainGraph)
        widthPixels = i < 0 ? AppState.screenWidth : ScreenLayout.toPixelsX(cLib.w(i));
        hightPixels = i < 0 ? AppState.screenHeight / 3 : ScreenLayout.toPixelsY(cLib.h(i));
        // For real panels the top comes from ScreenLayout.panelTops, and every later y coordinate
        // is offset by it.
        int panelTop = i < 0 ? AppState.screenHeight - hightPixels : ScreenLayout.panelTops[i];

        marginPixels = i < 0 ? 0 : ScreenLayout.toPixelsX(cLib.bw(i));

        // densite is the smaller panel side in density-independent units, and the last threshold
        // it falls below sets coeff. For example, 600 by 300 pixels at density 2 gives 150, which
        // is under 400, 300 and 200, so coeff = 0.5.
        densite =  Math.min(widthPixels, hightPixels) / AppState.displayDensity;
        coeff = 1;
        if (densite < 400) {
            coeff = (float)0.75;
        }
        if (densite < 300) {
            coeff = (float)0.67;
        }
        if (densite < 200) {
            coeff = (float)0.5;
        }
        if (densite < 100) {
            coeff = (float).4;
        }
        // The pads and font sizes scale with coeff and density, and adding 0.5 before the int cast
        // rounds to the nearest pixel.
        minimumPadWidth = (int)(180 * coeff * AppState.displayDensity + 0.5);
        profilePadLeft = (int)(100 * coeff * AppState.displayDensity + 0.5);
        profilePadBottom = (int)(80 * coeff * AppState.displayDensity + 0.5);
        profilePadRight = (int)(20 * coeff * AppState.displayDensity + 0.5);
        profilePadTop = (int)(20 * coeff * AppState.displayDensity + 0.5);
        captionMargin = (int)(12 * coeff * AppState.displayDensity + 0.5);
        caption2FontSize = (int)(5 * coeff * AppState.displayDensity + 0.5);
        valuesFontSize = 18 * coeff * AppState.displayDensity;
        caption1FontSize = 24 * coeff * AppState.displayDensity;
        // The tick gap and the minimum tick spacings (50 dp on x, 30 dp on y) scale with density
        // only, not with coeff.
        textLeadingFactor = 10 * AppState.displayDensity;
        precision = 50 * AppState.displayDensity;
        precisionY = 30 * AppState.displayDensity;

        int graphLeft = 0;
        int profileWidth = 0;
        int graphTop = 0;
        int graphHeight = 0;
        float textWidth = 18 * coeff * AppState.displayDensity;
        float statsFontSize = 18 * coeff * AppState.displayDensity;

        // Only panels at least 800 dp wide get the left-aligned x caption and the elevation stats
        // line.
        if (widthPixels / AppState.displayDensity < 800) {
            widthDefaultPixels = false;
        }

        if (hightPixels < 150 * AppState.displayDensity) {
            hightOK = false;
        }
        if (widthPixels < 150 * AppState.displayDensity) {
            widthOK = false;
        }

        // Panels under 150 dp high skip the x caption and narrow ones skip the y caption, so the
        // pad that would hold it shrinks by one caption font size.
        if (!hightOK) {
            profilePadBottom -= caption1FontSize;
        }
        if (!widthOK) {
            profilePadLeft -= caption1FontSize;
        }

        // distanceCoeff converts meters from CircleDistanceMeters into km, statute miles or
        // nautical miles. Settings 2 and 3 both give nautical miles, and any other value keeps
        // meters with an empty unit label.
        if (AppState.distanceUnits == 0) {
            su = "km";
            distanceCoeff = 0.001;
        }
        if (AppState.distanceUnits == 1) {
            su = "mi";
            distanceCoeff = 0.6213711922E-3;
        }
        if (AppState.distanceUnits == 2) {
            su = "nm";
            distanceCoeff = 0.5399568035E-3;
        }
        if (AppState.distanceUnits == 3) {
            su = "nm";
            distanceCoeff = 0.5399568035E-3;
        }

        // The factors are the standard meters-per-second conversions to kph, mph and knots; any
        // other setting keeps the raw speed with an empty label.
        if (AppState.speedUnits == 0) {
            sc = "kph";
            speedCoeff = 3.6;
        }
        if (AppState.speedUnits == 1) {
            sc = "mph";
            speedCoeff = 2.23694;
        }
        if (AppState.speedUnits == 2) {
            sc = "kn";
            speedCoeff = 1.94384;
        }

        // Only setting 1 switches to feet (factor 3.2809). Every other value plots meters, though
        // only 0 sets the m label.
        if (AppState.altitudeUnits == 0) {
            sb = "m";
        }
        if (AppState.altitudeUnits == 1) {
            sb = "ft";
            altitudeCoeff = 3.2809;
        } else {
            altitudeCoeff = 1;
        }

        vitessemin = 0;
        vitessemax = 0;
        distance = 0;
        for (int e1 = 0; e1 < 3000; e1++) {
            if (MainView.stopDrawing) {
                return;
            }
            distances[e1] = 0;
            elevations[e1] = 0;
            speeds[e1] = 0;
        }

        if (MainView.stopDrawing) {
            return;
        }

        // -777 means not set yet. Altitudes below 0 are clamped to 0, so no real value can equal
        // it.
        double elmax = -777, elmin = -777, el_av, val;
        double e_lat_old = TrackLog.tailLats[0], e_lon_old = TrackLog.tailLons[0];
        double d1, vmax, vmin;
        int k = 0, k1 = 0;
        double elold = -777;
        double vitessemoy;

        el_av = -777;
        // A point at 0,0, or the first point after one, is a gap and adds nothing. Otherwise the
        // point updates the elevation extremes. With tailSegments 0 it adds the great-circle step
        // from the previous point to the running distance and becomes plotted point k1. A segment
        // start is not plotted, but it flags the next plotted point so a new fill area begins
        // there.
        for (int j = 0; j < 3000; j++) {
            if (MainView.stopDrawing) {
                return;
            }

            val = TrackLog.tailAlts[j];
            if (val < 0) {
                val = 0;
            }

            if ((e_lat_old == 0 && e_lon_old == 0) || (TrackLog.tailLats[j] == 0 && TrackLog.tailLons[j] == 0)) {
                // new segment
                val = elold;
            } else {
                k++;

                // The reference elevation resets at the first point and at each segment start, so
                // gain and loss never span a segment boundary.
                if ((elold == -777) || (TrackLog.tailSegments[j] == 1)) {
                    elold = val;
                }

                if (el_av == -777) {
                    el_av = val;
                }
                if ((elmin == -777) || (val < elmin)) {
                    elmin = val;
                }
                if ((elmax == -777) || (val > elmax)) {
                    elmax = val;
                }
                if (TrackLog.tailSegments[j] == 0) {
                    d1 = cLib.CircleDistanceMeters(e_lat_old,
                            e_lon_old, TrackLog.tailLats[j],
                            TrackLog.tailLons[j]);
                    distance = distance + d1 * distanceCoeff;
                    distances[k1] = distance;

                    // Only the plotted array gets altitudeCoeff; elmin, elmax, gain and loss stay
                    // in raw altitude units.
                    elevations[k1] = val;
                    elevations[k1] = elevations[k1] * altitudeCoeff;

                    vitessemoy = TrackLog.tailSpeeds[j];

                    speeds[k1] = vitessemoy * speedCoeff;

                    // Each difference from the previous counted point goes to gain or loss:
                    // altitudes 100, 105, 103 give gain 5 and loss 2.
                    d1 = val - elold;
                    if (d1 > 0) {
                        cumulativeElevationGain = cumulativeElevationGain + d1;
                        elold = val;
                    }
                    if (d1 < -0) {
                        cumulativeElevationLoss = cumulativeElevationLoss + Math.abs(d1);
                    } else {
                        val = elold;
                    }
                    k1++;
                } else {
                    val = elold;
                    plottedSegmentStarts[k1] = 1;
                }
            }

            e_lat_old = TrackLog.tailLats[j];
            e_lon_old = TrackLog.tailLons[j];
            elold = val;
        }

        // The ranges cover the plotted points only.
        vmin = elevations[0];
        vmax = elevations[0];
        vitessemin = speeds[0];
        vitessemax = speeds[0];
        // With no plotted points, k1 is 0 and both ranges stay at slot 0's value of 0.
        for (int j = 0; j < k1; j++) {
            if (MainView.stopDrawing) {
                return;
            }
            if (elevations[j] < vmin) {
                vmin = elevations[j];
            }
            if (elevations[j] > vmax) {
                vmax = elevations[j];
            }
            if (speeds[j] < vitessemin) {
                vitessemin = speeds[j];
            }
            if (speeds[j] > vitessemax) {
                vitessemax = speeds[j];
            }
        }

        // the main-screen graph starts at 0 unless Altitude Variation (297) shows just the variation
        if (vmin < 0 || (i < 0 && !AppState.altitudeVariation)) {
            vmin = 0;
        }

        // Inner plot rectangle: with width 1000, margin 0, left pad 100 and right pad 20, the plot
        // starts at x = 100 and is 1000 - 0 - 20 - 100 = 880 pixels wide.
        graphLeft = marginPixels + profilePadLeft;
        graphTop = panelTop + marginPixels + profilePadTop;
        profileWidth = widthPixels - marginPixels - profilePadRight;
        graphHeight = panelTop + hightPixels - marginPixels - profilePadBottom;
        profileWidth = profileWidth - graphLeft;
        graphHeight = graphHeight - graphTop;

        double Coeffx = 0.0;
        double step_x = 0.0;
        // Coeffx converts distance units to pixels, and step_x is its inverse, the distance
        // covered by one pixel.
        Coeffx = profileWidth / distance;
        step_x = distance / profileWidth;

        double Coeffy = 0.0;
        double step_y = 0.0;
        Coeffy = 1;
        step_y = 1;

        // The y pair scales whichever range affichage selects and stays 1 for any other value; a
        // flat range makes step_y 0 and Coeffy infinite.
        if (affichage == 0) {
            Coeffy = graphHeight / (vmax - vmin);
            step_y = (vmax - vmin) / graphHeight;
        }
        if (affichage == 1) {
            Coeffy = graphHeight / (vitessemax - vitessemin);
            step_y = (vitessemax - vitessemin)
                    / graphHeight;
        }

        int x = 0, y = 0;
        float pointX = 0.0f, pointY;

        // path holds the current segment's fill area, while cheminlines is one outline over every
        // plotted point, starting at the left end of the baseline.
        Path path = new Path();
        Path cheminlines = new Path();

        int color1 = Color.rgb(97, 141, 207);
        int color2 = Color.rgb(107, 155, 228);
        int color;
        boolean flag = true;
        boolean fillColor1 = false;
        cheminlines.moveTo(graphLeft, graphTop + graphHeight);
        for (int j = 0; j < k1 && !MainView.stopDrawing; j++) {
            val = 0.0;

            if (affichage == 0) {
                val = elevations[j] - vmin;
            }

            if (affichage == 1) {
                val = speeds[j] - vitessemin;
            }
            pointX = (float) (graphLeft + distances[j] * Coeffx);

            pointY = (float) (graphTop + graphHeight - val * Coeffy);

            // At the first point, and at each point after a segment start, the open area is closed
            // down to the baseline at the new x and filled, and a new area starts there. The fill
            // alternates between the two blues, so adjacent segments differ.
            if ((plottedSegmentStarts[j] == 1) || flag == true) {
                if (flag == false) {
                    path.lineTo(pointX, graphTop + graphHeight);
                    path.close();
                    if (fillColor1) {
                        color = color1;
                    } else {
                        color = color2;
                    }

                    p.setColor(color);
                    p.setStyle(Paint.Style.FILL);
                    e.drawPath(path, p);
                    if (fillColor1) {
                        fillColor1 = false;
                    } else {
                        fillColor1 = true;
                    }
                }

                path = new Path();
                path.moveTo(pointX, graphTop + graphHeight);
                flag = false;
            }

            path.lineTo(pointX, pointY);
            cheminlines.lineTo(pointX, pointY);
        }

        p.setAntiAlias(true);

        // The last area is still open after the loop, so it is closed and filled the same way.
        path.lineTo(pointX, graphTop + graphHeight);
        path.close();

        if (fillColor1) {
            color = color1;
        } else {
            color = color2;
        }
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        e.drawPath(path, p);

        // The outline is closed down to the baseline and stroked in a darker blue over the fills.
        cheminlines.lineTo(pointX, graphTop + graphHeight);
        cheminlines.close();

        p.setStrokeWidth(1 * AppState.displayDensity);
        p.setARGB(255, 37, 100, 193);
        p.setStyle(Paint.Style.STROKE);

        e.drawPath(cheminlines, p);

        // x ticks: v is the tick spacing in pixels, so v * step_x is the distance between labels.
        // Labels start at 0 and stop before the end of the axis.
        int w = (int) (precision + 0.5);
        computeTickSpacing(w, step_x);


        double v = tickSpacing;
        double DecalageAxeDepart = 0.0;

        Paint graphColorLine = new Paint();
        graphColorLine.setStrokeWidth(AppState.displayDensity * 2);

        Paint graphPaint = new Paint();
        graphPaint.setTextAlign(Paint.Align.CENTER);
        graphPaint.setTextSize(valuesFontSize);

        Rect boundsRect = new Rect();
        graphPaint.getTextBounds("0123", 0, 4, boundsRect);
        int textHeight = boundsRect.height();

        // '#' allows no leading zero, so with '#.0' the value 0.5 prints as .5.
        DecimalFormat decimalFormat = new DecimalFormat("#");
        if (tickDecimals == 1) {
            decimalFormat = new DecimalFormat("#.0");
        }
        if (tickDecimals == 2) {
            decimalFormat = new DecimalFormat("#.00");
        }
        if (tickDecimals == 3) {
            decimalFormat = new DecimalFormat("#.000");
        }

        double v1 = DecalageAxeDepart;
        while (v1 < profileWidth * step_x + DecalageAxeDepart) {

            if (v1 >= DecalageAxeDepart) {
                // A value maps to a pixel as v1 / step_x, rounded, plus the plot's left edge.
                x = (int)((v1 - DecalageAxeDepart) / step_x + 0.5);

                x += graphLeft;

                e.drawLine(x, graphTop + graphHeight, x, graphTop + graphHeight + 10, graphColorLine);
                e.drawText(decimalFormat.format(v1), x, graphTop + graphHeight + textLeadingFactor + caption2FontSize + textHeight, graphPaint);

            }
            v1 += (v * step_x);
        }

        // The y ticks use the 30 dp minimum spacing and label the selected value range.
        w = (int) (precisionY + 0.5);
        computeTickSpacing(w, step_y);
        v = tickSpacing;
        DecalageAxeDepart = 0.0;

        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(AppState.displayDensity * 2);

        graphPaint.setTextAlign(Paint.Align.RIGHT);
        graphPaint.setTextSize(valuesFontSize);

        decimalFormat = new DecimalFormat("#");
        if (tickDecimals == 1) {
            decimalFormat = new DecimalFormat("#.0");
        }
        if (tickDecimals == 2) {
            decimalFormat = new DecimalFormat("#.00");
        }
        if (tickDecimals == 3) {
            decimalFormat = new DecimalFormat("#.000");
        }

        val = 0.0;
        if (affichage == 0) {
            val = vmin;
        }
        if (affichage == 1) {
            val = vitessemin;
        }
        v1 = val;
        // The first candidate is the range minimum truncated toward zero to a tick multiple, and
        // any value below the minimum is skipped: a minimum of 123 with ticks of 50 starts at 100,
        // skips it and draws 150 first. A flat range makes v * step_y NaN, so v1 is NaN and no y
        // tick is drawn.
        v1 = (int)(val / (v * step_y)) * (v * step_y);
        while (v1 < graphHeight * step_y + val) {

            if (v1 >= val) {
                // Screen y counts upward from the baseline by subtracting the scaled offset.
                y = graphTop + graphHeight - (int)((v1 - val) / step_y + 0.5);

                e.drawLine(graphLeft, y, graphLeft - textLeadingFactor, y, linePaint);

                // Labels are right-aligned to the left of the tick and shifted down by half the
                // font size.
                e.drawText(decimalFormat.format(v1), graphLeft - textLeadingFactor - caption2FontSize, y + Math.round(0.5f * valuesFontSize), graphPaint);
            }
            v1 += (v * step_y);
        }

        String e_x = "Distance (" + su + ")";
        distance = distance - DecalageAxeDepart;
        String e_y = "???";
        double rangeMin = 0;
        double rangeMax = 100;

        if (affichage == 0) {
            e_y = Translator.translate("Elevation") + " (" + sb + ")";
            rangeMax = vmax;
            rangeMin = vmin;
        }
        if (affichage == 1) {
            e_y = Translator.translate("Speed") + " (" + sc + ")";
        } else {
            vitessemax = rangeMax;
            vitessemin = rangeMin;
        }

        val = vitessemax - vitessemin;

        Paint caption1Paint;
        // The y caption is anchored near the panel's left edge, at the plot's vertical middle. The
        // x caption sits one caption margin above the panel bottom, centred under the plot.
        int caption1X = graphLeft - profilePadLeft + captionMargin + 3;
        int caption1X2 = Math.round(caption1FontSize / 2.0f) + caption1X;
        int caption2Y = (graphTop + graphTop + graphHeight) / 2;
        int caption2Width2 = (graphLeft + graphLeft + profileWidth) / 2;
        int caption2Y2 = graphTop + graphHeight + profilePadBottom - captionMargin;

        caption1Paint = new Paint();
        caption1Paint.setTextSize(caption1FontSize);

        // On wide elevation panels the x caption is instead left-aligned 2.5% into the plot width.
        if (hightOK) {
            caption1Paint.setTextAlign(Paint.Align.CENTER);
            if (widthDefaultPixels) {
                if (affichage == 0) {
                    caption1Paint.setTextAlign(Paint.Align.LEFT);
                    caption2Width2 = graphLeft + (int)(0.025f * profileWidth);
                }
            }

            e.drawText(e_x, caption2Width2, caption2Y2, caption1Paint);
        }

        if (widthOK) {
            caption1Paint.setTextAlign(Paint.Align.CENTER);
            // Rotating by -90 around the anchor draws the y caption upward, and the opposite
            // rotation restores the canvas for everything drawn after it.
            e.rotate(-90, caption1X2, caption2Y);
            e.drawText(e_y, caption1X2, caption2Y, caption1Paint);
            e.rotate(90, caption1X2, caption2Y);
        }

        Paint paintaxes = new Paint();

        paintaxes.setStrokeWidth(AppState.displayDensity * 2);
        // The axes come after the fills and outline, so they are drawn on top of them.
        e.drawLine(graphLeft, graphTop + graphHeight, graphLeft, graphTop, paintaxes);
        e.drawLine(graphLeft, graphTop + graphHeight, graphLeft + profileWidth, graphTop
                + graphHeight, paintaxes);

        // Stats line: three texts in one row below the x labels, starting at 22.5% of the plot
        // width and shifted right by 1.6 and then 2.5 times a 120 dp base width.
        if (widthDefaultPixels) {
            if (affichage == 0) {
                float inter1 = 9 * statsFontSize;
                float inter2 = 5 * 2 - 2
                        + ((2 * coeff + statsFontSize) * 6
                        + 0.5f * statsFontSize * 2);
                float caption1X3 = graphLeft + profilePadTop;
                float caption2Y4 = graphTop + 0.0f;

                caption1Paint = new Paint();
                caption1Paint.setTextAlign(Paint.Align.LEFT);
                caption1Paint.setTextSize(statsFontSize);

                caption1Paint.setARGB(255, 255, 255, 255);

                caption1Paint.setARGB(255, 63, 63, 63);

                // drawText places text by its baseline, so the row sits below the tick labels plus
                // a 12 dp gap and one stats font size.
                float caption1Y3 = graphTop + graphHeight + textLeadingFactor + caption2FontSize
                        + textHeight + 12 * coeff * AppState.displayDensity + statsFontSize;

                float caption1X4 = graphLeft + 0.225f * profileWidth;

                float caption2Width = 120 * coeff * AppState.displayDensity;
                float lineSpacing = 1 * coeff + statsFontSize;

                String caption1 = "(  " + Translator.translate("Elevation Stats");
                e.drawText(caption1, caption1X4, caption1Y3, caption1Paint);

                caption1X4 += 1.6f * caption2Width;
                // elmin and elmax cover every counted point, segment starts included, unlike vmin
                // and vmax, which cover plotted points only.
                String caption2 = Translator.translate("Min / Max") + ": "
                        + UserTrackList.formatDistance(elmin) + " / "
                        + UserTrackList.formatDistance(elmax);
                e.drawText(caption2, caption1X4, caption1Y3, caption1Paint);

                caption1X4 += 2.5f * caption2Width;
                caption1 = Translator.translate("Gain / Loss") + ": "
                        + UserTrackList.formatDistance(cumulativeElevationGain) + " / \ufffd"
                        + UserTrackList.formatDistance(cumulativeElevationLoss) + "  )";
                e.drawText(caption1, caption1X4, caption1Y3, caption1Paint);

                caption1X4 += 2.5f * caption2Width;
            }
        }

    }
}

/*
 * Serializable data holder for one map record: names and text, tile geometry and counts, sizes,
 * times, a zoom range, visibility flags and two Bitmap images. Every field is package-private, and
 * the class has no behavior of its own.
 */
package VelreLia.Main;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MapEntry implements Serializable {
    String mapName;
    String title;
    String description;
    int status;
    String pathName;
    long dataOffset;
    String tileUrl;
    long lastModified;
    int order;
    long expiryTime;
    int tileWidth;
    int tileHeight;
    long startTime;
    long endTime;
    String comment;
    int offsetX;
    int offsetY;
    String urlTemplate;
    int zoomLevel;
    int rowCount;
    int columnCount;
    int paletteSize;
    int lineCount;
    int opacity;
    int colorIndex;
    long fileLength;
    int index;
    long checksum;
    int flags;
    long timestamp;
    int scaleLevel;
    long primarySize;
    String source;
    int layerCount;
    long tertiarySize;
    long duration;
    int rotation;
    int markerCount;
    String name;
    int tileCount;
    int alphaLevel;
    Bitmap thumbnail;
    Bitmap icon;
    String mapFilePath;
    int minZoom;
    int maxZoom;

    boolean visible;
    boolean enabled;

    int priority;

    int trackCount;

    int segmentCount;

    int pointCount;

    int sampleCount;

    int bandCount;

    int routeCount;

    int pixelX;

    int pixelY;

    long cacheTime;

    long secondarySize;
    int mapWidth;
    int mapHeight;

    /**
     * The empty constructor leaves every field at its Java default, so strings and bitmaps start
     * as null, numbers as zero and both flags as false until callers fill them in.
     */
    public MapEntry() {

    }


}

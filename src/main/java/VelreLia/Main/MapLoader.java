/*
 * Keeps one current map in two static fields, a linear pixel-to-degree calibration and its decoded
 * image, and replaces both only after a new .MAP file reads and its image decodes. read parses the
 * calibration text and fits each axis by least squares. open installs the result and updates
 * AppState, the index position, the recent list and the title. loadMap and openLastMap choose a
 * path and hand it on. drawMap paints the image each frame and publishes the view values the other
 * layers read, and the zoom methods step AppState.zoomIndex after recentring on the GPS fix.
 */
package VelreLia.Main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The current map: an image and its calibration file (.MAP), loading by path, by index number and
 * from the recent maps, zoom on position, and drawing the image for MainView.
 */
final class MapLoader {

	/**
	 * Only static members are used; no instance is ever made.
	 */
	private MapLoader() {
	}

	/**
	 * One calibrated map, read from a .MAP file in its plainest form: line 2 the map name, line 3
	 * the image file, line 5 the datum, the "Point" lines (pixel x, y and latitude, longitude in
	 * degrees and minutes) or the "MMPXY"/"MMPLL" corner lines, and "IWH" (image width, height).
	 * Longitude is a linear fit of pixel x and latitude of pixel y over all points.
	 */
	static final class MapFile {
		/**
		 * Absolute path of the .MAP file, set by read; open stores it as AppState.mapFilePath and
		 * as the key in the recent list.
		 */
		String path = "";
		String name = "";
		String imagePath = "";
		/**
		 * Image size in pixels, from the IWH line or else from the image header; holds treats a
		 * zero or negative size as no map.
		 */
		int width;
		int height;
		int datum;
		// lon = lon0 + lonPerX * x, lat = lat0 + latPerY * y
		double lon0 = -180.0;
		/**
		 * With these defaults a blank map puts pixel (0, 0) at 90 N 180 W with 0.001 degree per
		 * pixel, and both slopes are nonzero, so x and y can divide by them before any map is
		 * loaded.
		 */
		double lonPerX = 0.001;
		double lat0 = 90.0;
		double latPerY = -0.001;

		double lat(double x, double y) {
			return lat0 + latPerY * y;
		}

		double lon(double x, double y) {
			return lon0 + lonPerX * x;
		}

		/**
		 * Inverse of lon: with lon0 = -180 and lonPerX = 0.001, longitude -179.5 gives (-179.5 +
		 * 180) / 0.001 = 500.
		 */
		double x(double lat, double lon) {
			return (lon - lon0) / lonPerX;
		}

		/**
		 * Inverse of lat: with lat0 = 90 and latPerY = -0.001, latitude 89.9 gives (89.9 - 90) /
		 * -0.001 = 100.
		 */
		double y(double lat, double lon) {
			return (lat - lat0) / latPerY;
		}

		/**
		 * True only when a size is known and the point falls in 0 <= x < width and 0 <= y <
		 * height; open uses it to decide whether the old centre carries over.
		 */
		boolean holds(double lat, double lon) {
			double px = x(lat, lon);
			double py = y(lat, lon);
			return width > 0 && height > 0 && px >= 0 && py >= 0 && px < width && py < height;
		}

		// metres per map pixel across the map at its centre
		double metresPerPixelX() {
			// The east-west scale changes with latitude, so it is measured at the latitude of the
			// image's middle row.
			double midLat = lat(width / 2.0, height / 2.0);
			// Measures one pixel's longitude step along that latitude; abs keeps the step positive
			// even when the fitted slope is negative.
			return cLib.CircleDistanceMeters(midLat, 0, midLat, Math.abs(lonPerX));
		}

		// metres per map pixel down the map
		double metresPerPixelY() {
			// Measures one pixel's latitude step along a meridian, which needs no reference point.
			return cLib.CircleDistanceMeters(0, 0, Math.abs(latPerY), 0);
		}
	}

	/** The current map; a blank calibration (no image, name "") until a map is loaded. */
	static MapFile map = new MapFile();
	/** The current map's image, null when none. */
	static Bitmap bitmap = null;

	/**
	 * Reads a .MAP file; null when it is no map (no image file, or fewer than two points).
	 */
	static MapFile read(String path) {
		MapFile m = new MapFile();
		// Each entry is {pixel x, pixel y, lat, lon}; fit picks its columns by index.
		ArrayList<double[]> points = new ArrayList<double[]>();
		// Corner pixels and corner positions are collected separately and paired by order after
		// the file is read.
		ArrayList<double[]> cornerXY = new ArrayList<double[]>();
		ArrayList<double[]> cornerLL = new ArrayList<double[]>();
		String imageName = "";
		BufferedReader reader = null;
		try {
			File mapFile = new File(path);
			reader = new BufferedReader(new FileReader(mapFile));
			String line;
			int lineNo = 0;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				// Limit -1 keeps trailing empty fields, so f.length counts every column and the
				// length checks below also pass for lines that end in empty columns.
				String[] f = line.split(",", -1);
				// Header lines are taken by position, and the same line can still match a keyword
				// test below.
				if (lineNo == 2) m.name = line.trim();
				if (lineNo == 3) imageName = line.trim();
				if (lineNo == 5) m.datum = cLib.datumIndex(f[0]);
				// A Point line counts only when pixel x (column 2) and latitude degrees (column 6)
				// are filled, so blank Point entries are skipped.
				if (f[0].startsWith("Point") && f.length >= 12 && f[2].trim().length() > 0 && f[6].trim().length() > 0) {
					// Degrees plus minutes / 60: 51 and 30.0 give 51.5. A malformed number throws,
					// and read returns null.
					double lat = Double.parseDouble(f[6].trim()) + Double.parseDouble(f[7].trim()) / 60.0;
					double lon = Double.parseDouble(f[9].trim()) + Double.parseDouble(f[10].trim()) / 60.0;
					// A hemisphere letter S or W, in either case, makes the value negative.
					if (f[8].trim().equalsIgnoreCase("S")) lat = -lat;
					if (f[11].trim().equalsIgnoreCase("W")) lon = -lon;
					points.add(new double[] { Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()), lat, lon });
				}
				if (f[0].equals("MMPXY") && f.length >= 4) {
					cornerXY.add(new double[] { Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()) });
				}
				if (f[0].equals("MMPLL") && f.length >= 4) {
					// MMPLL holds longitude in column 2 and latitude in column 3; swapping them
					// here makes each entry {lat, lon}, in the same order as the Point columns.
					cornerLL.add(new double[] { Double.parseDouble(f[3].trim()), Double.parseDouble(f[2].trim()) });
				}
				if (f[0].equals("IWH") && f.length >= 4) {
					m.width = Integer.parseInt(f[2].trim());
					m.height = Integer.parseInt(f[3].trim());
				}
			}
			// Corners are used only when fewer than two Point lines qualified, and they are
			// appended to a single Point that was already read.
			if (points.size() < 2) {
				// Pairing stops at the shorter of the two corner lists.
				for (int i = 0; i < cornerXY.size() && i < cornerLL.size(); i++) {
					points.add(new double[] { cornerXY.get(i)[0], cornerXY.get(i)[1], cornerLL.get(i)[0], cornerLL.get(i)[1] });
				}
			}
			m.path = mapFile.getAbsolutePath();
			// findImage gives null when no image is found; that case is checked after the reader
			// is closed.
			m.imagePath = findImage(mapFile, imageName);
		} catch (Exception e) {
			// Any read or number error means the file is not a map.
			return null;
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
			}
		}
		if (m.imagePath == null || points.size() < 2) return null;
		// least squares fits lon = lon0 + lonPerX * x and lat = lat0 + latPerY * y
		double[] fx = fit(points, 0, 3);
		double[] fy = fit(points, 1, 2);
		// If either axis has no fit, the file is not a map.
		if (fx == null || fy == null) return null;
		m.lon0 = fx[0];
		m.lonPerX = fx[1];
		m.lat0 = fy[0];
		m.latPerY = fy[1];
		// Without an IWH line the size comes from the image itself; inJustDecodeBounds reads only
		// the header and decodes no pixels.
		if (m.width <= 0 || m.height <= 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(m.imagePath, options);
			m.width = options.outWidth;
			m.height = options.outHeight;
		}
		if (m.name.length() == 0) m.name = new File(path).getName().replaceFirst("[.][^.]+$", "");
		return m;
	}

	// {intercept, slope} of column v against column p; null when all p are equal
	private static double[] fit(ArrayList<double[]> points, int p, int v) {
		// Two passes: the first gets the means, the second the centred sums, giving slope = sum((p
		// - mp)(v - mv)) / sum((p - mp)^2) and intercept = mv - slope * mp.
		double sp = 0, sv = 0;
		int n = points.size();
		for (double[] pt : points) {
			sp += pt[p];
			sv += pt[v];
		}
		double mp = sp / n, mv = sv / n;
		double spp = 0, spv = 0;
		for (double[] pt : points) {
			spp += (pt[p] - mp) * (pt[p] - mp);
			spv += (pt[p] - mp) * (pt[v] - mv);
		}
		if (spp == 0 || spv == 0) return null;
		double slope = spv / spp;
		return new double[] { mv - slope * mp, slope };
	}

	// the image named on line 3: as written, or by its file name (any case) beside the .MAP file
	private static String findImage(File mapFile, String imageName) {
		// An empty name means no image, and so no map.
		if (imageName.length() == 0) return null;
		// The name is tried as written first; a relative name resolves against the process's
		// working directory.
		if (new File(imageName).isFile()) return new File(imageName).getAbsolutePath();
		// Drops any folder part written with / or \, so a path written on another system still
		// yields its file name. With no separator, lastIndexOf gives -1 and the whole name is
		// kept.
		String name = imageName.substring(Math.max(imageName.lastIndexOf('/'), imageName.lastIndexOf('\\')) + 1);
		File dir = mapFile.getAbsoluteFile().getParentFile();
		// list() is null when the folder cannot be read; that case and a missing parent both count
		// as not found.
		String[] list = dir == null ? null : dir.list();
		if (list == null) return null;
		for (String s : list) {
			// Case is ignored, so IMAGE.PNG finds image.png; the first match in listing order
			// wins.
			if (s.equalsIgnoreCase(name) && new File(dir, s).isFile()) return new File(dir, s).getAbsolutePath();
		}
		return null;
	}

	/**
	 * Opens a .MAP file as the current map. A file that is no map, or whose image does not decode,
	 * leaves the old map and returns false. The map centre keeps its latitude and longitude when the
	 * new map holds it, else it moves to the new map's middle. The path is kept as the last map.
	 */
	static boolean open(String path) {
		MapFile m = read(path);
		if (m == null) return false;
		// The image is decoded before anything is changed, so a map that fails leaves map, bitmap
		// and AppState as they were.
		Bitmap b = BitmapFactory.decodeFile(m.imagePath);
		if (b == null) return false;
		// The old centre is turned into a position before map and bitmap are replaced, so it can
		// be placed again on the new map.
		double lat = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY);
		double lon = cLib.xy2Lon(AppState.mapCentreX, AppState.mapCentreY);
		bitmap = b;
		map = m;
		// Latitude 49.5 with lat0 = 50 and latPerY = -0.00125 lands on row (49.5 - 50) / -0.00125
		// = 400.
		if (m.holds(lat, lon)) {
			AppState.mapCentreX = (int) Math.round(m.x(lat, lon));
			AppState.mapCentreY = (int) Math.round(m.y(lat, lon));
		} else {
			AppState.mapCentreX = m.width / 2;
			AppState.mapCentreY = m.height / 2;
		}
		// The path is saved with the settings at once, so openLastMap finds it at the next start.
		AppState.mapFilePath = m.path;
		AppState.saveSettings();
		// The index is built first if needed, so indexOf searches a complete list.
		MapIndexer.ensureIndexed();
		AppState.currentMapIndex = MapIndexer.indexOf(m.path);
		MruMapList.add(m.path);
		AppState.currentTitle = m.name;
		// The flags are set last, after all the state the display reads is in place.
		AppState.titleDirty = true;
		AppState.redrawNeeded = true;
		return true;
	}

	/**
	 * mode 1: map number index (1 = first) of the map index; mode 2: entry index of the recent maps
	 * (0 = the current map). An index past the list changes nothing.
	 */
	static void loadMap(int index, int mode) {
		String path = null;
		if (mode == 1) {
			MapIndexer.ensureIndexed();
			// Map numbers count from 1, so number 1 is maps.get(0); 0, or any number above the
			// size, leaves path null.
			if (index >= 1 && index <= MapIndexer.maps.size()) path = MapIndexer.maps.get(index - 1).pathName;
		}
		if (mode == 2) {
			// Recent entries count from 0, the same as MruMapList's row positions.
			if (index >= 0 && index < MruMapList.size()) path = MruMapList.get(index);
		}
		if (path == null) return;
		FileUtils.load(path);
	}

	/**
	 * At start: reopens the last map. A map folder that is gone is reset to the default (message
	 * 54330); a last map that is gone gives message 1263.
	 */
	static void openLastMap() {
		// The folder is checked before the map, so a reset folder is saved even when no map is
		// opened afterwards.
		if (!new File(AppState.mapFolder).isDirectory()) {
			AppState.mapFolder = AppState.appFolder + "/Maps";
			AppState.createFolder(AppState.mapFolder);
			AppState.saveSettings();
			Main.handler.sendEmptyMessage(54330);
		}
		// With no last map, the blank calibration stays in place.
		if (AppState.mapFilePath == null || AppState.mapFilePath.length() == 0) return;
		if (!new File(AppState.mapFilePath).isFile()) {
			Main.handler.sendEmptyMessage(1263);
			return;
		}
		open(AppState.mapFilePath);
	}

	/**
	 * Zooming in steps zoomIndex down. At index 0 there is no step and only the notice shows; the
	 * map is recentred on the fix either way.
	 */
	static void zoomInOnPosition() {
		centreOnPosition();
		if (AppState.zoomIndex == 0) {
			AppState.showMessage(Translator.translate("No more Zooms available"));
		} else {
			AppState.zoomIndex--;
			showZoom();
		}
		MainView.refresh();
	}

	/**
	 * The reverse of zoomInOnPosition: it steps zoomIndex up and stops at zoomCount - 1.
	 */
	static void zoomOutOnPosition() {
		centreOnPosition();
		if (AppState.zoomIndex >= AppState.zoomCount - 1) {
			AppState.showMessage(Translator.translate("No more Zooms available"));
		} else {
			AppState.zoomIndex++;
			showZoom();
		}
		MainView.refresh();
	}

	// centres the map on the GPS position when there is a fix
	private static void centreOnPosition() {
		if (AppState.gpsOn && AppState.gpsFix) {
			// The fix goes through the current map's calibration and is rounded to the nearest
			// pixel.
			AppState.mapCentreX = (int) Math.round(map.x(AppState.gpsLat, AppState.gpsLon));
			AppState.mapCentreY = (int) Math.round(map.y(AppState.gpsLat, AppState.gpsLon));
		}
	}

	private static void showZoom() {
		// Shows 100 / zoomLevels[zoomIndex]. A level of 0.5 shows 200 with no decimals, and a
		// level of 20 shows 5.0, because values under 10 keep one decimal.
		float ss = (float) (100.0 / AppState.zoomLevels[AppState.zoomIndex]);
		DecimalFormat df = ss < 10 ? new DecimalFormat("#0.0") : new DecimalFormat("#");
		AppState.showMessage(Translator.translate("Zoom ") + df.format(ss));
	}

	/**
	 * Draws the current map image for MainView: the map point AppState.mapCentreX/Y at the screen
	 * centre, scaled by the zoom (AppState.mapToScreen), with AppState.mapAlpha. The caller rotates
	 * or tilts the canvas first when it wants that. MainView calls it first on every draw, also
	 * with no map: it sets the view values the other layers read (mapCentreLat/Lon, and
	 * screenUlEasting/Northing, the map pixel at the screen's upper left corner, so that a map
	 * pixel x shows at (x - screenUlEasting) / getMapScale()).
	 */
	static void drawMap(Canvas canvas, Paint paint) {
		// a new zoom (the preset commands only set it) shows its percentage
		if (AppState.zoomChanged) {
			// The flag is cleared before the notice, so each change shows it only once.
			AppState.zoomChanged = false;
			showZoom();
		}
		MapFile m = map;
		double zoom = AppState.getMapScale();
		// getMapScale counts map pixels per screen pixel: centre 1000, screen centre 240, no
		// offset and scale 2 give an upper-left easting of 1000 - 480 = 520.
		AppState.screenUlEasting = AppState.mapCentreX - (AppState.screenCentreX + AppState.viewOffsetX) * zoom;
		AppState.screenUlNorthing = AppState.mapCentreY - (AppState.screenCentreY + AppState.viewOffsetY) * zoom;
		AppState.mapCentreLat = m.lat(AppState.mapCentreX, AppState.mapCentreY);
		AppState.mapCentreLon = m.lon(AppState.mapCentreX, AppState.mapCentreY);
		Bitmap b = bitmap;
		if (b == null) return;
		// The destination rectangle is the image's corners mapped to the screen (argument 1 for x,
		// 2 for y); a null source rectangle stretches the whole image into it.
		RectF dst = new RectF(AppState.mapToScreen(0, 0, 1), AppState.mapToScreen(0, 0, 2),
				AppState.mapToScreen(m.width, m.height, 1), AppState.mapToScreen(m.width, m.height, 2));
		// The caller's alpha is restored after drawing; a mapAlpha of 0.5 draws with 127.
		int alpha = paint.getAlpha();
		paint.setAlpha((int) (AppState.mapAlpha * 255));
		paint.setFilterBitmap(true);
		canvas.drawBitmap(b, null, dst, paint);
		paint.setAlpha(alpha);
	}
}

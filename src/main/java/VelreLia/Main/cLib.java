package VelreLia.Main;

import android.hardware.GeomagneticField;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The app's engine: geometry, the current map's calibration, datums and position text, magnetic
 * variation, sun times, SRTM heights, and the stores of waypoints, tracks, routes, names and pages.
 * Each store keeps its data in its own block of static fields below.
 */
final class cLib {

	private cLib() {
	}

	//===================================================================================================================
	//=====  Geometry  ==================================================================================================
	//===================================================================================================================

	static final double EARTH_RADIUS = 6371000.0;

	/**
	 * Great circle distance in metres (haversine on a sphere of 6371 km).
	 */
	static double CircleDistanceMeters(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Initial great circle bearing from point 1 to point 2, in degrees 0 to under 360.
	 */
	static double CircleBearing(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(p2);
		double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dLon);
		double b = Math.toDegrees(Math.atan2(y, x));
		b = (b + 360.0) % 360.0;
		if (b >= 360.0) b = 0.0;
		return b;
	}

	//===================================================================================================================
	//=====  Current map (MapLoader.map holds its calibration)  =========================================================
	//===================================================================================================================

	// map pixel to latitude (map datum)
	static double xy2Lat(double x, double y) {
		return MapLoader.map.lat(x, y);
	}

	// map pixel to longitude (map datum)
	static double xy2Lon(double x, double y) {
		return MapLoader.map.lon(x, y);
	}

	// latitude/longitude (map datum) to map pixel x
	static int LatLon2x(double lat, double lon) {
		return (int) Math.round(MapLoader.map.x(lat, lon));
	}

	// latitude/longitude (map datum) to map pixel y
	static int LatLon2y(double lat, double lon) {
		return (int) Math.round(MapLoader.map.y(lat, lon));
	}

	/**
	 * Metres per map pixel across the map at its centre.
	 */
	static double getMapScaleX() {
		return MapLoader.map.metresPerPixelX();
	}

	/**
	 * The current map's name; "" when no map is open.
	 */
	static String getMapName() {
		return MapLoader.map.name;
	}

	//===================================================================================================================
	//=====  Datums  ====================================================================================================
	//===================================================================================================================

	/**
	 * Datum table: name, shift to WGS 84 (dx, dy, dz in metres) and ellipsoid (a, 1/f). Index 0 is
	 * WGS 84. The names are those a .MAP file writes on its datum line; datum_entry offers this list
	 * and sets AppState.displayDatum.
	 */
	static final String[] datumNames = {
		"WGS 84", "NAD83", "NAD27 CONUS", "European 1950", "Ord Srvy Grt Britn",
		"Australian Geod '84", "Tokyo", "Potsdam Rauenberg DHDN", "Pulkovo 1942", "South American 1969" };
	private static final double[][] datumParams = {
		{    0,    0,    0, 6378137.0,   298.257223563 },
		{    0,    0,    0, 6378137.0,   298.257222101 },
		{   -8,  160,  176, 6378206.4,   294.9786982 },
		{  -87,  -98, -121, 6378388.0,   297.0 },
		{  375, -111,  431, 6377563.396, 299.3249646 },
		{ -134,  -48,  149, 6378160.0,   298.25 },
		{ -148,  507,  685, 6377397.155, 299.1528128 },
		{  587,   16,  393, 6377397.155, 299.1528128 },
		{   28, -130,  -95, 6378245.0,   298.3 },
		{  -57,    1,  -41, 6378160.0,   298.25 } };

	/**
	 * Index into datumNames of a datum name as a .MAP file writes it; 0 (WGS 84) when unknown.
	 */
	static int datumIndex(String name) {
		String n = name.trim();
		for (int i = 0; i < datumNames.length; i++) {
			if (datumNames[i].equalsIgnoreCase(n)) return i;
		}
		for (int i = 0; i < datumNames.length; i++) {
			if (n.toUpperCase().startsWith(datumNames[i].toUpperCase())) return i;
		}
		return 0;
	}

	/**
	 * which 1 gives the display datum, anything else the current map's datum.
	 */
	static int GetDisplayDatum(int which) {
		if (which == 1) return AppState.displayDatum;
		return MapLoader.map.datum;
	}

	static double latMap2datum(double lat, double lon, int datum) {
		return convertDatum(lat, lon, MapLoader.map.datum, datum)[0];
	}

	static double lonMap2datum(double lat, double lon, int datum) {
		return convertDatum(lat, lon, MapLoader.map.datum, datum)[1];
	}

	static double latMap2WGS84(double lat, double lon) {
		return convertDatum(lat, lon, MapLoader.map.datum, 0)[0];
	}

	static double lonMap2WGS84(double lat, double lon) {
		return convertDatum(lat, lon, MapLoader.map.datum, 0)[1];
	}

	static double latWGS842Map(double lat, double lon) {
		return convertDatum(lat, lon, 0, MapLoader.map.datum)[0];
	}

	static double lonWGS842Map(double lat, double lon) {
		return convertDatum(lat, lon, 0, MapLoader.map.datum)[1];
	}

	/**
	 * Latitude and longitude in datum 'from' to datum 'to', through WGS 84 by the standard
	 * Molodensky shift (height taken as 0).
	 */
	static double[] convertDatum(double lat, double lon, int from, int to) {
		if (from < 0 || from >= datumNames.length) from = 0;
		if (to < 0 || to >= datumNames.length) to = 0;
		double[] p = { lat, lon };
		if (from == to) return p;
		if (from != 0) {
			double[] d = datumParams[from];
			p = molodensky(p[0], p[1], d[3], 1 / d[4], d[0], d[1], d[2],
					datumParams[0][3] - d[3], 1 / datumParams[0][4] - 1 / d[4]);
		}
		if (to != 0) {
			double[] d = datumParams[to];
			p = molodensky(p[0], p[1], datumParams[0][3], 1 / datumParams[0][4], -d[0], -d[1], -d[2],
					d[3] - datumParams[0][3], 1 / d[4] - 1 / datumParams[0][4]);
		}
		return p;
	}

	// a and f of the source ellipsoid; dx, dy, dz, da, df towards the target
	private static double[] molodensky(double lat, double lon, double a, double f,
			double dx, double dy, double dz, double da, double df) {
		double phi = Math.toRadians(lat);
		double lam = Math.toRadians(lon);
		double sinPhi = Math.sin(phi), cosPhi = Math.cos(phi);
		double sinLam = Math.sin(lam), cosLam = Math.cos(lam);
		double e2 = 2 * f - f * f;
		double b = a * (1 - f);
		double w = 1 - e2 * sinPhi * sinPhi;
		double rn = a / Math.sqrt(w);
		double rm = a * (1 - e2) / Math.pow(w, 1.5);
		double dPhi = (-dx * sinPhi * cosLam - dy * sinPhi * sinLam + dz * cosPhi
				+ da * (rn * e2 * sinPhi * cosPhi) / a
				+ df * (rm * a / b + rn * b / a) * sinPhi * cosPhi) / rm;
		double dLam = (-dx * sinLam + dy * cosLam) / (rn * cosPhi);
		return new double[] { lat + Math.toDegrees(dPhi), lon + Math.toDegrees(dLam) };
	}

	//===================================================================================================================
	//=====  Position text  =============================================================================================
	//===================================================================================================================

	/*
	 * Position formats (Globals.positionFormat): 0 degrees, 1 degrees and minutes, 2 degrees minutes
	 * seconds, 3 UTM. The last argument of the GetPosition calls is kept for their callers (all pass 2).
	 */

	static String GetPosition(double lat, double lon, int format, int style) {
		if (format == 3) {
			return GetPositionZone(lat, lon, format, style) + " " + GetPositionEasting(lat, lon, format, style)
					+ " " + GetPositionNorthing(lat, lon, format, style);
		}
		return GetPositionLat(lat, lon, format, style) + " " + GetPositionLon(lat, lon, format, style);
	}

	static String GetPositionLat(double lat, double lon, int format, int style) {
		return angleText(lat, lat < 0 ? "S" : "N", format);
	}

	static String GetPositionLon(double lat, double lon, int format, int style) {
		return angleText(lon, lon < 0 ? "W" : "E", format);
	}

	static String GetPositionZone(double lat, double lon, int format, int style) {
		int zone = (int) utm(lat, lon)[0];
		return zone + utmBand(lat);
	}

	static String GetPositionEasting(double lat, double lon, int format, int style) {
		return new DecimalFormat("0").format(Math.floor(utm(lat, lon)[1]));
	}

	static String GetPositionNorthing(double lat, double lon, int format, int style) {
		return new DecimalFormat("0").format(Math.floor(utm(lat, lon)[2]));
	}

	/**
	 * The MGRS reference to 100 m: zone and band, 100 km square, 3 + 3 digits ("18S UJ 234 064").
	 */
	static String GetPosition100m(double lat, double lon) {
		double[] u = utm(lat, lon);
		int zone = (int) u[0];
		int e100k = (int) Math.floor(u[1] / 100000.0);
		int n100k = (int) Math.floor(u[2] / 100000.0);
		String cols = "ABCDEFGHJKLMNPQRSTUVWXYZ";
		String rows = "ABCDEFGHJKLMNPQRSTUV";
		int set = (zone - 1) % 3;
		char col = cols.charAt((set * 8 + e100k - 1 + 24) % 24);
		char row = rows.charAt(((n100k % 20) + (zone % 2 == 0 ? 5 : 0)) % 20);
		return zone + utmBand(lat) + " " + col + row + " " + GetPosition3digits(lat, lon);
	}

	/**
	 * The 3 + 3 digit grid reference (hundreds of metres inside the 100 km square): "234 064".
	 */
	static String GetPosition3digits(double lat, double lon) {
		double[] u = utm(lat, lon);
		DecimalFormat f3 = new DecimalFormat("000");
		int e = (int) Math.floor((u[1] % 100000.0) / 100.0);
		int n = (int) Math.floor((u[2] % 100000.0) / 100.0);
		return f3.format(e) + " " + f3.format(n);
	}

	private static String angleText(double value, String hemisphere, int format) {
		double v = Math.abs(value);
		if (format == 1) {
			long thousandths = Math.round(v * 60000.0);
			long deg = thousandths / 60000;
			double min = (thousandths - deg * 60000) / 1000.0;
			return hemisphere + " " + deg + "\u00b0" + new DecimalFormat("00.000").format(min) + "'";
		}
		if (format == 2) {
			long tenths = Math.round(v * 36000.0);
			long deg = tenths / 36000;
			long min = (tenths - deg * 36000) / 600;
			double sec = (tenths - deg * 36000 - min * 600) / 10.0;
			return hemisphere + " " + deg + "\u00b0" + new DecimalFormat("00").format(min) + "'"
					+ new DecimalFormat("00.0").format(sec) + "\"";
		}
		return hemisphere + " " + new DecimalFormat("0.00000").format(v) + "\u00b0";
	}

	private static String utmBand(double lat) {
		if (lat < -80) return "C";
		if (lat >= 84) return "X";
		return "" + "CDEFGHJKLMNPQRSTUVWXX".charAt((int) Math.floor((lat + 80) / 8));
	}

	/**
	 * UTM zone, easting and northing (metres) of a position, on the display datum's ellipsoid.
	 */
	static double[] utm(double lat, double lon) {
		while (lon >= 180) lon -= 360;
		while (lon < -180) lon += 360;
		int zone = (int) Math.floor((lon + 180) / 6) + 1;
		if (zone > 60) zone = 60;
		if (lat >= 56 && lat < 64 && lon >= 3 && lon < 12) zone = 32;
		if (lat >= 72 && lat < 84) {
			if (lon >= 0 && lon < 9) zone = 31;
			else if (lon >= 9 && lon < 21) zone = 33;
			else if (lon >= 21 && lon < 33) zone = 35;
			else if (lon >= 33 && lon < 42) zone = 37;
		}
		int d = (AppState.displayDatum >= 0 && AppState.displayDatum < datumNames.length) ? AppState.displayDatum : 0;
		double a = datumParams[d][3];
		double f = 1 / datumParams[d][4];
		double e2 = 2 * f - f * f;
		double ep2 = e2 / (1 - e2);
		double k0 = 0.9996;
		double phi = Math.toRadians(lat);
		double lam0 = Math.toRadians((zone - 1) * 6 - 180 + 3);
		double n = a / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi));
		double t = Math.tan(phi) * Math.tan(phi);
		double c = ep2 * Math.cos(phi) * Math.cos(phi);
		double aa = Math.cos(phi) * (Math.toRadians(lon) - lam0);
		double m = a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
				- (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
				+ (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
				- (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));
		double easting = k0 * n * (aa + (1 - t + c) * aa * aa * aa / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120) + 500000.0;
		double northing = k0 * (m + n * Math.tan(phi) * (aa * aa / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
		if (lat < 0) northing += 10000000.0;
		return new double[] { zone, easting, northing };
	}

	//===================================================================================================================
	//=====  Magnetic variation, sun, SRTM, licence  ====================================================================
	//===================================================================================================================

	/**
	 * Magnetic declination in degrees (east positive) for a date (month 1-12) and place.
	 */
	static double getMagVar(int year, int month, int day, double lat, double lon) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.clear();
		cal.set(year, month - 1, day, 12, 0, 0);
		GeomagneticField field = new GeomagneticField((float) lat, (float) lon, 0f, cal.getTimeInMillis());
		return field.getDeclination();
	}

	static String getSunRise(int year, int month, int day, double lat, double lon, int local) {
		return sunEvent(true, year, month, day, lat, lon, local);
	}

	static String getSunSet(int year, int month, int day, double lat, double lon, int local) {
		return sunEvent(false, year, month, day, lat, lon, local);
	}

	/**
	 * Sun rise or set in GMT as "sunConstant,year,month,day,hour,minute,second" (month 1-12).
	 * local picks the event: 0 sunrise/sunset, 1 civil, 2 nautical, 3 astronomical twilight. The sun
	 * constant is 1 when the sun stays above that altitude all day, -1 when it stays below, else 0.
	 * (The algorithm of the Almanac for Computers, good to a minute or two.)
	 */
	private static String sunEvent(boolean rise, int year, int month, int day, double lat, double lon, int local) {
		double zenith = 90.833;
		if (local == 1) zenith = 96.0;
		if (local == 2) zenith = 102.0;
		if (local == 3) zenith = 108.0;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.clear();
		cal.set(year, month - 1, day, 0, 0, 0);
		int n = cal.get(Calendar.DAY_OF_YEAR);
		double lngHour = lon / 15.0;
		double t = n + ((rise ? 6.0 : 18.0) - lngHour) / 24.0;
		double m = 0.9856 * t - 3.289;
		double l = m + 1.916 * Math.sin(Math.toRadians(m)) + 0.020 * Math.sin(Math.toRadians(2 * m)) + 282.634;
		l = ((l % 360) + 360) % 360;
		double ra = Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l))));
		ra = ((ra % 360) + 360) % 360;
		ra = ra + (Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90);
		ra = ra / 15.0;
		double sinDec = 0.39782 * Math.sin(Math.toRadians(l));
		double cosDec = Math.cos(Math.asin(sinDec));
		double cosH = (Math.cos(Math.toRadians(zenith)) - sinDec * Math.sin(Math.toRadians(lat)))
				/ (cosDec * Math.cos(Math.toRadians(lat)));
		int sunConstant = 0;
		if (cosH > 1) sunConstant = -1;
		if (cosH < -1) sunConstant = 1;
		if (sunConstant != 0) {
			return sunConstant + "," + year + "," + month + "," + day + ",0,0,0";
		}
		double h = rise ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
		h = h / 15.0;
		// local mean time of the event on the given day, then to GMT
		double localTime = h + ra - 0.06571 * t - 6.622;
		localTime = ((localTime % 24) + 24) % 24;
		double ut = localTime - lngHour;
		cal.add(Calendar.SECOND, (int) Math.round(ut * 3600));
		return "0," + cal.get(Calendar.YEAR) + "," + (cal.get(Calendar.MONTH) + 1) + "," + cal.get(Calendar.DAY_OF_MONTH)
				+ "," + cal.get(Calendar.HOUR_OF_DAY) + "," + cal.get(Calendar.MINUTE) + "," + cal.get(Calendar.SECOND);
	}

	// name of the SRTM tile the last height came from, "" when none
	private static String srtmLastFile = "";

	/**
	 * SRTM tiles are .hgt files (1201 or 3601 rows of big-endian heights) named like N51W001.hgt in
	 * the folder "SRTM" of the data folder.
	 */
	static String srtmFolder() {
		return AppState.dataFolder + "/SRTM";
	}

	/**
	 * Height in metres at a position from the SRTM tiles, interpolated between the four nearest
	 * samples: -777 where no tile is there, -9999 on a void of the tile.
	 */
	static double srtmGetElevation(double lat, double lon) {
		int latFloor = (int) Math.floor(lat);
		int lonFloor = (int) Math.floor(lon);
		String name = (latFloor < 0 ? "S" : "N") + new DecimalFormat("00").format(Math.abs(latFloor))
				+ (lonFloor < 0 ? "W" : "E") + new DecimalFormat("000").format(Math.abs(lonFloor)) + ".hgt";
		File file = new File(srtmFolder(), name);
		if (!file.exists()) file = new File(srtmFolder(), name.toLowerCase());
		if (!file.exists()) {
			srtmLastFile = "";
			return -777;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			int size = (int) Math.round(Math.sqrt(raf.length() / 2.0));
			if (size < 2) return -777;
			double row = (latFloor + 1 - lat) * (size - 1);
			double col = (lon - lonFloor) * (size - 1);
			int r0 = Math.min((int) Math.floor(row), size - 2);
			int c0 = Math.min((int) Math.floor(col), size - 2);
			double fr = row - r0, fc = col - c0;
			double[] v = new double[4];
			for (int k = 0; k < 4; k++) {
				raf.seek(2L * ((long) (r0 + k / 2) * size + c0 + k % 2));
				v[k] = raf.readShort();
				if (v[k] == -32768) {
					srtmLastFile = file.getName();
					return -9999;
				}
			}
			srtmLastFile = file.getName();
			return (v[0] * (1 - fc) + v[1] * fc) * (1 - fr) + (v[2] * (1 - fc) + v[3] * fc) * fr;
		} catch (Exception e) {
			srtmLastFile = "";
			return -777;
		} finally {
			try {
				if (raf != null) raf.close();
			} catch (Exception e) {
			}
		}
	}

	static String srtmFileName() {
		return srtmLastFile;
	}

	/**
	 * Licence check of the UTM display. No licence key exists, so the answer is always -1 (no key);
	 * it is never the key 56656556.
	 */
	static int sxzSetUTM(int code) {
		return -1;
	}

	//===================================================================================================================
	//=====  Stores  ====================================================================================================
	//===================================================================================================================

	// ---- waypoints ----
	static int waypointCount = 0;

	// index of the new waypoint, or below 0 when the store is full
	static int createWaypoint(double lat, double lon, double altitude, int symbol, String name, double date) {
		return -1;
	}

	static String wpGetName(int index) {
		return "";
	}

	static double wpGetLat(int index) {
		return 0.0;
	}

	static double wpGetLon(int index) {
		return 0.0;
	}

	static String wpGetDescription(int index) {
		return "";
	}

	static int wpGetForeColor(int index) {
		return 0;
	}

	static int wpGetBackColor(int index) {
		return 0;
	}

	// proximity radius in metres
	static double wpGetProximity(int index) {
		return 0.0;
	}

	static String wpGetProximityFile(int index) {
		return "";
	}

	static int wpGetProximityTime(int index) {
		return 0;
	}

	static void wpSetWaypointName(int index, String name) {
	}

	static void wpSetWaypointDescription(int index, String description) {
	}

	static void wpSetWaypointLatLon(int index, double lat, double lon) {
	}

	// -1 when no waypoint has the name
	static int wpGetWpNumberFromName(String name) {
		return -1;
	}

	// 0-98 loaded, 99 store full
	static int wpImportWpFile(String path) {
		return 0;
	}

	// fills list with the indices of the waypoints on screen and returns their count
	static int wpScreenWps(int[] list, double screenWidth, double screenHeight, double mapCentreX, double mapCentreY,
			double zoomFactor, double viewOffsetX, double viewOffsetY, double displayMode) {
		return 0;
	}

	// the waypoint whose proximity circle the position has just entered, else -1
	static int wpCheckProximityWaypoints(double lat, double lon) {
		return -1;
	}

	// altitude in feet, -777 when none (wpExport, Gpx_Export)
	static double wpGetAltitude(int index) {
		return -777.0;
	}

	static int wpGetSymbol(int index) {
		return 0;
	}

	// days since 30 Dec 1899, as AppState.currentDate
	static double wpGetDate(int index) {
		return 0.0;
	}

	// removes one waypoint; the later ones move down one index (wpList)
	static void wpDeleteWaypoint(int index) {
	}

	// empties the store (DeleteWaypointsConfirmListener)
	static void wpDeleteAllWaypoints() {
		waypointCount = 0;
	}

	// ---- tracks ----
	static int userTrackCount = 0;

	// slot of the loaded track, 99 when too many points, -1 when no slot is free
	static int trLoadTrackFile(String path, int loadMode) {
		return -1;
	}

	// colour with red and blue swapped (0x00BBGGRR)
	static int trGetTrackColor(int slot) {
		return 0;
	}

	static int trGetTrackWidth(int slot) {
		return 2;
	}

	static void trSetTrackColor(int slot, int color) {
	}

	static void trSetTrackWidth(int slot, int width) {
	}

	static int trNumUserTrackPoints(int slot) {
		return 0;
	}

	static double trGetTrackDistance(int slot) {
		return 0.0;
	}

	static double trGetTrackElevRise(int slot) {
		return -777;
	}

	static double trGetTrackElevFall(int slot) {
		return -777;
	}

	static double trGetTrackElevMax(int slot) {
		return -777;
	}

	static double trGetTrackElevMin(int slot) {
		return -777;
	}

	static double trGetTrackElevStart(int slot) {
		return -777;
	}

	static double trGetTrackElevEnd(int slot) {
		return -777;
	}

	static double trGetUserTrackLat1(int slot) {
		return 0.0;
	}

	static double trGetUserTrackLon1(int slot) {
		return 0.0;
	}

	// point i (0 .. trNumUserTrackPoints - 1) of a user track, map datum; altitude in feet, -777 none (Gpx_Export)
	static double trGetUserTrackLat(int slot, int i) {
		return 0.0;
	}

	static double trGetUserTrackLon(int slot, int i) {
		return 0.0;
	}

	static double trGetUserTrackAlt(int slot, int i) {
		return -777.0;
	}

	static void trSaveTrackFile(String path, int slot) {
	}

	static void trClearTrack(int slot) {
	}

	/**
	 * Screen line coordinates (x1, y1, x2, y2, ...) of a user track into coords; returns the count
	 * of floats, plus 50000 when more follow in another pass.
	 */
	static int trGetUserTrackPoints(boolean startPass, int slot, float[] coords, double screenCenterX, double screenCenterY,
			double viewOffsetX, double viewOffsetY, double mapSlot, double screenUlEasting, double screenUlNorthing, double mapScale) {
		return 0;
	}

	static void trLoadTrackTail(int[] segments, double[] lats, double[] lons, double[] alts, double[] speeds) {
	}

	static void trSaveTrackTail(int[] segments, double[] lats, double[] lons, double[] alts, double[] speeds) {
	}

	// as trGetUserTrackPoints, for the track tail held in the arrays
	static int trGetTrackTailPoints(boolean startPass, int[] segments, double[] lats, double[] lons, float[] coords,
			double screenCenterX, double screenCenterY, double viewOffsetX, double viewOffsetY, double mapSlot,
			double screenUlEasting, double screenUlNorthing, double mapScale) {
		return 0;
	}

	static void trLogTrack2File(double lat, double lon, double altitude, double speed, double utcOffset, double logDistance,
			double distanceUnits, double fileMode, double utcDiffHours,
			String year, String month, String monthDay, String weekDay) {
	}

	// 1 stops the track log, 0 lets it run again
	static void trForceTrackLogStop(int stop) {
	}

	// ---- routes ----
	static int routeWaypointCount = 0;

	static int rtLoadRouteFile(String path, int index) {
		return -1;
	}

	static void rtClearRoute() {
	}

	static String rtGetRouteName() {
		return "";
	}

	// number of route waypoints (rt2List shows it + 1 rows)
	static int rtGetRouteNumWp() {
		return routeWaypointCount;
	}

	static double rtGetRouteWpLat(int index) {
		return 0.0;
	}

	static double rtGetRouteWpLon(int index) {
		return 0.0;
	}

	static String rtGetWpName(int index) {
		return "";
	}

	// index of the route's last waypoint, -1 when there is no route
	static int rtGetLastWpRoute() {
		return routeWaypointCount - 1;
	}

	// route distance left from a waypoint, in metres
	static double rtRouteDistance(int fromWp, boolean reversed) {
		return 0.0;
	}

	// removes one route waypoint; the later ones move down one index (DeleteRouteWpConfirmListener)
	static void rtDeleteWp(int index) {
	}

	// rt2WpEdit
	static void rtSetWpName(int index, String name) {
	}

	static void rtSetRouteWpLatLon(int index, double lat, double lon) {
	}

	// ---- names ----
	static int nameCount = 0;

	// record count, below 0 when the file cannot be opened
	static int nsOpenDatabase(String path) {
		return -1;
	}

	static void nsCloseDatabase() {
	}

	static void nsLoadRecord(int index) {
	}

	// loads search result index: the record nsSearch found in that place
	static void nsLoadSearchRecord(int index) {
		nsLoadRecord(nsSearchResults[index]);
	}

	static int[] nsSearchResults = new int[0];

	/**
	 * Keeps the records (of the nameCount open) whose name holds text, ignoring case, or begins
	 * with it when fromStart, as the search results; returns their count (NameSearchClickListener).
	 */
	static int nsSearch(String text, boolean fromStart) {
		String t = text.toUpperCase();
		int[] found = new int[nameCount];
		int count = 0;
		for (int i = 0; i < nameCount; i++) {
			nsLoadRecord(i);
			String name = nsGetName().toUpperCase();
			if (fromStart ? name.startsWith(t) : name.contains(t)) found[count++] = i;
		}
		nsSearchResults = java.util.Arrays.copyOf(found, count);
		return count;
	}

	static double nsGetLat() {
		return 0.0;
	}

	static double nsGetLon() {
		return 0.0;
	}

	static String nsGetName() {
		return "";
	}

	// ---- pages ----
	static int pageCount = 0;

	static int MaxPages() {
		return pageCount;
	}

	// title of page (1 .. MaxPages) from the page file, "" when it has none (PageAdapter)
	static String PageName(int page) {
		return "";
	}

	// the panel's code as decimal text (also a command code)
	static String Code(int key) {
		return "0";
	}

	// 0 when the panel shows no unit label
	static int DisplayUnits(int key) {
		return 0;
	}

	static String Unit1(int key) {
		return "";
	}

	// "Auto" or a number of decimals
	static String Decimals(int key) {
		return "Auto";
	}

	static int w(int panel) {
		return 0;
	}

	static int h(int panel) {
		return 0;
	}

	static int bw(int panel) {
		return 0;
	}
}

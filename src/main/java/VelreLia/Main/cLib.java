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
	 * Position formats (AppState.positionFormat): 0 degrees, 1 degrees and minutes, 2 degrees minutes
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

	// the lines of a store's text file, null when it cannot be read
	private static java.util.ArrayList<String> readLines(String path) {
		java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(path))) {
			for (String line; (line = in.readLine()) != null; ) lines.add(line);
		} catch (java.io.IOException e) {
			return null;
		}
		return lines;
	}

	// ---- waypoints ----
	// the store's size
	static final int wpMax = 1000;
	static int waypointCount = 0;
	private static final Waypoint[] waypoints = new Waypoint[wpMax];

	// one waypoint: position in the map datum, altitude in feet (-777 none), colours as Android RGB
	static final class Waypoint {
		String name, description = "", proximityFile = "";
		double lat, lon, altitude, date, proximity;
		int symbol, foreColor = 0x000000, backColor = 0xFFFF00, proximityTime = 1;
		// the last position checked was inside the proximity circle
		boolean inside;
	}

	// index of the new waypoint, or below 0 when the store is full; an empty name becomes WPnnn
	static int createWaypoint(double lat, double lon, double altitude, int symbol, String name, double date) {
		if (waypointCount >= wpMax) return -1;
		Waypoint w = new Waypoint();
		w.lat = lat;
		w.lon = lon;
		w.altitude = altitude;
		w.symbol = symbol;
		w.date = date;
		for (int n = waypointCount + 1; name.length() == 0; n++) {
			String s = "WP" + new DecimalFormat("000").format(n);
			if (wpGetWpNumberFromName(s) < 0) name = s;
		}
		w.name = name;
		waypoints[waypointCount] = w;
		return waypointCount++;
	}

	static String wpGetName(int index) {
		return waypoints[index].name;
	}

	static double wpGetLat(int index) {
		return waypoints[index].lat;
	}

	static double wpGetLon(int index) {
		return waypoints[index].lon;
	}

	static String wpGetDescription(int index) {
		return waypoints[index].description;
	}

	static int wpGetForeColor(int index) {
		return waypoints[index].foreColor;
	}

	static int wpGetBackColor(int index) {
		return waypoints[index].backColor;
	}

	// proximity radius in metres, 0 none
	static double wpGetProximity(int index) {
		return waypoints[index].proximity;
	}

	static String wpGetProximityFile(int index) {
		return waypoints[index].proximityFile;
	}

	// SoundPlayer.playFile's count: 1 plays once
	static int wpGetProximityTime(int index) {
		return waypoints[index].proximityTime;
	}

	// Sms renames index -1 when the store is full
	static void wpSetWaypointName(int index, String name) {
		if (index >= 0 && index < waypointCount) waypoints[index].name = name;
	}

	static void wpSetWaypointDescription(int index, String description) {
		waypoints[index].description = description;
	}

	static void wpSetWaypointLatLon(int index, double lat, double lon) {
		waypoints[index].lat = lat;
		waypoints[index].lon = lon;
	}

	// -1 when no waypoint has the name
	static int wpGetWpNumberFromName(String name) {
		for (int i = 0; i < waypointCount; i++) {
			if (waypoints[i].name.equals(name)) return i;
		}
		return -1;
	}

	/**
	 * Adds the waypoints of a .WPT file as wpExport writes it (line 2 the datum, from line 5 one
	 * waypoint a line; char 209 stands for a comma in texts; colours in the file are BGR).
	 * 0 loaded, 99 the store filled up (the waypoints before are kept), -1 unreadable.
	 */
	static int wpImportWpFile(String path) {
		java.util.ArrayList<String> lines = readLines(path);
		if (lines == null) return -1;
		int datum = lines.size() > 1 ? datumIndex(lines.get(1)) : 0;
		for (int n = 4; n < lines.size(); n++) {
			String line = lines.get(n);
			if (line.split(",").length < 4) continue;
			line = line.replace(',', '\u0001').replace((char) 209, ',');
			String[] f = line.split("\u0001", -1);
			double[] p = convertDatum(AppState.toDouble(f[2]), AppState.toDouble(f[3]), datum, MapLoader.map.datum);
			int i = createWaypoint(p[0], p[1], wpField(f, 14, -777), (int) wpField(f, 5, 0), f[1].trim(), wpField(f, 4, 0));
			if (i < 0) return 99;
			Waypoint w = waypoints[i];
			w.foreColor = wpSwapRedBlue((int) wpField(f, 8, 0));
			w.backColor = wpSwapRedBlue((int) wpField(f, 9, 65535));
			w.description = f.length > 10 ? f[10].trim() : "";
			w.proximity = wpField(f, 13, 0);
			w.proximityTime = (int) wpField(f, 19, 1);
			w.proximityFile = f.length > 22 ? f[22].trim() : "";
		}
		return 0;
	}

	// number field n of a .WPT line, def when missing or empty
	private static double wpField(String[] f, int n, double def) {
		return f.length > n && f[n].trim().length() > 0 ? AppState.toDouble(f[n]) : def;
	}

	// RGB <-> the BGR of a .WPT file
	static int wpSwapRedBlue(int color) {
		return (color & 0xFF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
	}

	// fills list with the indices of the waypoints on screen (AppState.mapToScreen) and returns their count
	static int wpScreenWps(int[] list, double screenWidth, double screenHeight, double mapCentreX, double mapCentreY,
			double zoomFactor, double viewOffsetX, double viewOffsetY, double displayMode) {
		int count = 0;
		for (int i = 0; i < waypointCount && count < list.length; i++) {
			Waypoint w = waypoints[i];
			double x = screenWidth / 2 + viewOffsetX + (LatLon2x(w.lat, w.lon) - mapCentreX) / zoomFactor;
			double y = screenHeight / 2 + viewOffsetY + (LatLon2y(w.lat, w.lon) - mapCentreY) / zoomFactor;
			if (x >= 0 && x < screenWidth && y >= 0 && y < screenHeight) list[count++] = i;
		}
		return count;
	}

	/**
	 * The waypoint whose proximity circle the position (map datum) has just entered, else -1. One
	 * a call: a second one entered at the same time comes on the next call.
	 */
	static int wpCheckProximityWaypoints(double lat, double lon) {
		int entered = -1;
		for (int i = 0; i < waypointCount; i++) {
			Waypoint w = waypoints[i];
			boolean inside = w.proximity > 0 && CircleDistanceMeters(lat, lon, w.lat, w.lon) <= w.proximity;
			if (inside && !w.inside) {
				if (entered >= 0) continue;
				entered = i;
			}
			w.inside = inside;
		}
		return entered;
	}

	// altitude in feet, -777 when none (wpExport, Gpx_Export)
	static double wpGetAltitude(int index) {
		return waypoints[index].altitude;
	}

	static int wpGetSymbol(int index) {
		return waypoints[index].symbol;
	}

	// days since 30 Dec 1899, as AppState.currentDate
	static double wpGetDate(int index) {
		return waypoints[index].date;
	}

	// removes one waypoint; the later ones move down one index (wpList)
	static void wpDeleteWaypoint(int index) {
		System.arraycopy(waypoints, index + 1, waypoints, index, waypointCount - index - 1);
		waypointCount--;
	}

	// empties the store (DeleteWaypointsConfirmListener)
	static void wpDeleteAllWaypoints() {
		waypointCount = 0;
	}

	// ---- tracks ----
	/** A user track: WGS 84 degrees, altitude in feet (-777 none), 1 marks a segment start. */
	static final class UserTrack {
		double[] lat, lon, alt;
		int[] seg;
		int n, color = 255, width = 2;
	}

	// slots 1 to 98 (99 is the "too many points" answer)
	static final UserTrack[] userTracks = new UserTrack[99];
	static final int MAX_TRACK_POINTS = 100000;
	// where the next pass of trGetUserTrackPoints [0] and trGetTrackTailPoints [1] goes on
	static final int[] trResume = new int[2];
	static boolean trLogStopped = false;
	static int trLogSegment = 1;
	static double trLogLat, trLogLon;

	static UserTrack trSlot(int slot) {
		return (slot > 0 && slot < userTracks.length) ? userTracks[slot] : null;
	}

	// stores a track in the first free slot: the slot, 99 when too many points, -1 when no slot is free
	static int trStore(double[] lats, double[] lons, double[] altsFeet, int[] segs, int n, int width, int color) {
		int slot = 1;
		while (slot < userTracks.length && userTracks[slot] != null) slot++;
		if (slot == userTracks.length) return -1;
		if (n > MAX_TRACK_POINTS) return 99;
		UserTrack t = new UserTrack();
		t.lat = lats;
		t.lon = lons;
		t.alt = altsFeet;
		t.seg = segs;
		t.n = n;
		t.width = width;
		t.color = color;
		if (n > 0) t.seg[0] = 1;
		userTracks[slot] = t;
		return slot;
	}

	/** A GPX track (GpxLoader): WGS 84, altitude metres (-777 none), segs may be null. As trLoadTrackFile answers. */
	static int trAddTrack(double[] lats, double[] lons, double[] altsMetres, int[] segs, int count) {
		double[] feet = new double[count];
		for (int i = 0; i < count; i++) feet[i] = altsMetres[i] == -777 ? -777 : altsMetres[i] * 3.28084;
		int[] s = new int[count];
		if (segs != null) System.arraycopy(segs, 0, s, 0, count);
		return trStore(lats, lons, feet, s, count, 2, 255);
	}

	// slot of the loaded track, 99 when too many points, -1 when no slot is free, -2 when the file is unreadable
	static int trLoadTrackFile(String path, int loadMode) {
		java.util.ArrayList<String> lines = readLines(path);
		if (lines == null) return -2;
		try {
			return trParsePlt(lines);
		} catch (Exception e) {
			return -2;
		}
	}

	static int trParsePlt(java.util.ArrayList<String> lines) {
		// 6 header lines; line 5: 0,width,colour (red and blue swapped),description,...
		String[] style = lines.size() > 4 ? lines.get(4).split(",") : new String[0];
		int width = style.length > 1 && style[1].trim().length() > 0 ? Integer.parseInt(style[1].trim()) : 2;
		int color = style.length > 2 && style[2].trim().length() > 0 ? Integer.parseInt(style[2].trim()) : 255;
		int n = Math.max(0, lines.size() - 6);
		double[] lats = new double[n], lons = new double[n], alts = new double[n];
		int[] segs = new int[n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			String[] f = lines.get(i + 6).split(",");
			if (f.length < 2 || f[0].trim().length() == 0) continue;
			lats[k] = Double.parseDouble(f[0].trim());
			lons[k] = Double.parseDouble(f[1].trim());
			segs[k] = f.length > 2 && f[2].trim().equals("1") ? 1 : 0;
			alts[k] = f.length > 3 && f[3].trim().length() > 0 ? Double.parseDouble(f[3].trim()) : -777;
			k++;
		}
		return trStore(lats, lons, alts, segs, k, width, color);
	}

	// colour with red and blue swapped (0x00BBGGRR)
	static int trGetTrackColor(int slot) {
		UserTrack t = trSlot(slot);
		return t == null ? 0 : t.color;
	}

	static int trGetTrackWidth(int slot) {
		UserTrack t = trSlot(slot);
		return t == null ? 2 : t.width;
	}

	static void trSetTrackColor(int slot, int color) {
		if (trSlot(slot) != null) userTracks[slot].color = color;
	}

	static void trSetTrackWidth(int slot, int width) {
		if (trSlot(slot) != null) userTracks[slot].width = width;
	}

	static int trNumUserTrackPoints(int slot) {
		UserTrack t = trSlot(slot);
		return t == null ? 0 : t.n;
	}

	// metres, not counting the jumps to segment starts
	static double trGetTrackDistance(int slot) {
		UserTrack t = trSlot(slot);
		double d = 0;
		for (int i = 1; t != null && i < t.n; i++) {
			if (t.seg[i] == 0) d += CircleDistanceMeters(t.lat[i - 1], t.lon[i - 1], t.lat[i], t.lon[i]);
		}
		return d;
	}

	// kind 0 rise, 1 fall, 2 max, 3 min, 4 start, 5 end; metres, -777 when the track has no altitudes
	static double trElev(int slot, int kind) {
		UserTrack t = trSlot(slot);
		double[] v = { 0, 0, -777, -777, -777, -777 };
		boolean none = true;
		for (int i = 0; t != null && i < t.n; i++) {
			if (t.alt[i] == -777) continue;
			double a = t.alt[i] * 0.3048;
			if (!none && a > v[5]) v[0] += a - v[5];
			if (!none && a < v[5]) v[1] += v[5] - a;
			if (none || a > v[2]) v[2] = a;
			if (none || a < v[3]) v[3] = a;
			if (none) v[4] = a;
			v[5] = a;
			none = false;
		}
		return none ? -777 : v[kind];
	}

	static double trGetTrackElevRise(int slot) {
		return trElev(slot, 0);
	}

	static double trGetTrackElevFall(int slot) {
		return trElev(slot, 1);
	}

	static double trGetTrackElevMax(int slot) {
		return trElev(slot, 2);
	}

	static double trGetTrackElevMin(int slot) {
		return trElev(slot, 3);
	}

	static double trGetTrackElevStart(int slot) {
		return trElev(slot, 4);
	}

	static double trGetTrackElevEnd(int slot) {
		return trElev(slot, 5);
	}

	static double trGetUserTrackLat1(int slot) {
		return trGetUserTrackLat(slot, 0);
	}

	static double trGetUserTrackLon1(int slot) {
		return trGetUserTrackLon(slot, 0);
	}

	// point i (0 .. trNumUserTrackPoints - 1) of a user track, map datum; altitude in feet, -777 none (Gpx_Export)
	static double trGetUserTrackLat(int slot, int i) {
		UserTrack t = trSlot(slot);
		return t == null || i >= t.n ? 0.0 : latWGS842Map(t.lat[i], t.lon[i]);
	}

	static double trGetUserTrackLon(int slot, int i) {
		UserTrack t = trSlot(slot);
		return t == null || i >= t.n ? 0.0 : lonWGS842Map(t.lat[i], t.lon[i]);
	}

	static double trGetUserTrackAlt(int slot, int i) {
		UserTrack t = trSlot(slot);
		return t == null || i >= t.n ? -777.0 : t.alt[i];
	}

	// writes the track as a .plt, the format TrackLog writes
	static void trSaveTrackFile(String path, int slot) {
		UserTrack t = trSlot(slot);
		if (t == null) return;
		DecimalFormat df = new DecimalFormat("0.0######", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
		try (java.io.Writer w = new java.io.BufferedWriter(new java.io.FileWriter(path))) {
			w.write("VelreLia Track Point File Version 2.0\r\nWGS 84\r\nAltitude is in Feet\r\nReserved 3\r\n");
			w.write("0," + t.width + "," + t.color + ",OziCE Track Log File,1\r\n" + t.n + "\r\n");
			for (int i = 0; i < t.n; i++) {
				w.write(df.format(t.lat[i]) + "," + df.format(t.lon[i]) + "," + t.seg[i] + "," + df.format(t.alt[i]) + ",\r\n");
			}
		} catch (java.io.IOException e) {
			AppState.showMessage(Translator.translate("Track File not Saved"));
		}
	}

	static void trClearTrack(int slot) {
		if (trSlot(slot) == null) return;
		userTracks[slot] = null;
	}

	// one point to screen pixels into c[f], c[f + 1]
	static void trScreen(float[] c, int f, double lat, double lon, double ulE, double ulN, double scale) {
		MapLoader.MapFile m = MapLoader.map;
		double[] p = convertDatum(lat, lon, 0, m.datum);
		c[f] = (float) ((m.x(p[0], p[1]) - ulE) / scale);
		c[f + 1] = (float) ((m.y(p[0], p[1]) - ulN) / scale);
	}

	/**
	 * Lines (x1, y1, x2, y2) between consecutive points into c, skipping segment starts and empty (0, 0)
	 * points; a pass stops when c is full and answers its float count plus 50000, the next pass (not
	 * startPass) goes on from there. A line that goes on from the one before takes its start from that
	 * line's end, so each point is converted once.
	 */
	static int trLines(int k, boolean startPass, double[] lats, double[] lons, int[] segs, int n, float[] c,
			double ulE, double ulN, double scale) {
		if (startPass) trResume[k] = 1;
		int f = 0;
		int lastEnd = -1;
		for (int i = trResume[k]; i < n; i++) {
			if (segs[i] != 0 || (lats[i] == 0 && lons[i] == 0) || (lats[i - 1] == 0 && lons[i - 1] == 0)) continue;
			if (f + 4 > c.length) {
				trResume[k] = i;
				return f + 50000;
			}
			if (lastEnd == i - 1) {
				c[f] = c[f - 2];
				c[f + 1] = c[f - 1];
			} else {
				trScreen(c, f, lats[i - 1], lons[i - 1], ulE, ulN, scale);
			}
			trScreen(c, f + 2, lats[i], lons[i], ulE, ulN, scale);
			lastEnd = i;
			f += 4;
		}
		trResume[k] = n;
		return f;
	}

	/**
	 * Screen line coordinates (x1, y1, x2, y2, ...) of a user track into coords; returns the count
	 * of floats, plus 50000 when more follow in another pass.
	 */
	static int trGetUserTrackPoints(boolean startPass, int slot, float[] coords, double screenCenterX, double screenCenterY,
			double viewOffsetX, double viewOffsetY, double mapSlot, double screenUlEasting, double screenUlNorthing, double mapScale) {
		UserTrack t = trSlot(slot);
		if (t == null) return 0;
		return trLines(0, startPass, t.lat, t.lon, t.seg, t.n, coords, screenUlEasting, screenUlNorthing, mapScale);
	}

	// TrackTail2.ttb in the data folder into the tail arrays (nothing when there is no file)
	static void trLoadTrackTail(int[] segments, double[] lats, double[] lons, double[] alts, double[] speeds) {
		try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(
				new java.io.FileInputStream(AppState.dataFolder + "/TrackTail2.ttb")))) {
			int n = Math.min(in.readInt(), lats.length);
			int count = 0;
			for (int i = 0; i < n; i++) {
				segments[i] = in.readInt();
				lats[i] = in.readDouble();
				lons[i] = in.readDouble();
				alts[i] = in.readDouble();
				speeds[i] = in.readDouble();
				if (i < 3000 && (lats[i] != 0 || lons[i] != 0)) count++;
			}
			TrackLog.tailCount = count;
		} catch (java.io.IOException e) {
		}
	}

	static void trSaveTrackTail(int[] segments, double[] lats, double[] lons, double[] alts, double[] speeds) {
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(
				new java.io.FileOutputStream(AppState.dataFolder + "/TrackTail2.ttb")))) {
			out.writeInt(lats.length);
			for (int i = 0; i < lats.length; i++) {
				out.writeInt(segments[i]);
				out.writeDouble(lats[i]);
				out.writeDouble(lons[i]);
				out.writeDouble(alts[i]);
				out.writeDouble(speeds[i]);
			}
		} catch (java.io.IOException e) {
		}
	}

	// as trGetUserTrackPoints, for the track tail held in the arrays (index 3000, the copy, left out)
	static int trGetTrackTailPoints(boolean startPass, int[] segments, double[] lats, double[] lons, float[] coords,
			double screenCenterX, double screenCenterY, double viewOffsetX, double viewOffsetY, double mapSlot,
			double screenUlEasting, double screenUlNorthing, double mapScale) {
		return trLines(1, startPass, lats, lons, segments, 3000, coords, screenUlEasting, screenUlNorthing, mapScale);
	}

	/**
	 * Appends a fix (WGS 84, altitude metres, speed m/s) to the log file (TrackLog.buildTrackLogName) when it
	 * is logDistance (metres; feet for distance units 1 and 3) from the last logged point; the first point
	 * after a start opens a segment.
	 */
	static void trLogTrack2File(double lat, double lon, double altitude, double speed, double utcOffset, double logDistance,
			double distanceUnits, double fileMode, double utcDiffHours,
			String year, String month, String monthDay, String weekDay) {
		if (trLogStopped) return;
		if (distanceUnits == 1 || distanceUnits == 3) logDistance = logDistance * 0.3048;
		if (trLogSegment == 0 && CircleDistanceMeters(trLogLat, trLogLon, lat, lon) < logDistance) return;
		TrackLog.appendTrackLogPoint(lat, lon, altitude == -777 ? -777 : altitude * 3.28084, speed, trLogSegment);
		trLogLat = lat;
		trLogLon = lon;
		trLogSegment = 0;
	}

	// 1 stops the track log (cmd 72 then turns it on again), 0 lets it run again from a new segment
	static void trForceTrackLogStop(int stop) {
		trLogStopped = stop == 1;
		trLogSegment = 1;
	}

	// ---- routes ----
	// The loaded route: its name, and per waypoint its name and WGS 84 position {lat, lon}. The
	// getters and setters of positions work in the current map's datum.
	static String routeName = "";
	static final java.util.ArrayList<String> routeWpNames = new java.util.ArrayList<String>();
	static final java.util.ArrayList<double[]> routeWps = new java.util.ArrayList<double[]>();

	// the fields of each line of a route file, character 209 read back as a comma; null when unreadable
	private static java.util.ArrayList<String[]> rtReadFile(String path) {
		java.util.ArrayList<String> text = readLines(path);
		if (text == null) return null;
		java.util.ArrayList<String[]> lines = new java.util.ArrayList<String[]>();
		for (String line : text) {
			String[] f = line.split(",", -1);
			for (int i = 0; i < f.length; i++) f[i] = f[i].replace((char) 209, ',').trim();
			lines.add(f);
		}
		return lines;
	}

	/**
	 * Loads a route file: an .RT2 holds one route ("H2,datum", "H3,name,,0", "W,name,lat,lon,0");
	 * an .RTE (OziExplorer route file: line 2 the datum, "R,number,name,..." starts a route,
	 * "W,route,number,wp,name,lat,lon,...") holds several, index picks one in file order.
	 * Returns the number of waypoints loaded, -1 when the file cannot be read.
	 */
	static int rtLoadRouteFile(String path, int index) {
		java.util.ArrayList<String[]> lines = rtReadFile(path);
		if (lines == null) return -1;
		boolean rte = path.toUpperCase().endsWith(".RTE");
		if (!rte) index = 0;
		int datum = 0;
		int route = -1;
		int k = rte ? 4 : 1;
		rtClearRoute();
		for (int n = 0; n < lines.size(); n++) {
			String[] f = lines.get(n);
			if (rte ? n == 1 : f[0].equals("H2")) {
				datum = datumIndex(f[rte ? 0 : 1]);
			} else if (f[0].equals(rte ? "R" : "H3")) {
				if (++route == index) routeName = f[rte ? 2 : 1];
			} else if (f[0].equals("W") && route == index && f.length > k + 2) {
				try {
					double[] wp = convertDatum(Double.parseDouble(f[k + 1]), Double.parseDouble(f[k + 2]), datum, 0);
					routeWpNames.add(f[k]);
					routeWps.add(wp);
				} catch (NumberFormatException e) {
				}
			}
		}
		AppState.routeWaypointCount = routeWps.size();
		return routeWps.size();
	}

	// the names of the routes of an .RTE file, in file order (MainMenus lists them)
	static String[] rtGetRouteNames(String path) {
		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		java.util.ArrayList<String[]> lines = rtReadFile(path);
		if (lines != null) {
			for (String[] f : lines) {
				if (f[0].equals("R") && f.length > 2) names.add(f[2]);
			}
		}
		return names.toArray(new String[0]);
	}

	static void rtClearRoute() {
		routeName = "";
		routeWpNames.clear();
		routeWps.clear();
		AppState.routeWaypointCount = 0;
	}

	static String rtGetRouteName() {
		return routeName;
	}

	// number of route waypoints (rt2List shows it + 1 rows)
	static int rtGetRouteNumWp() {
		return routeWps.size();
	}

	static double rtGetRouteWpLat(int index) {
		double[] p = routeWps.get(index);
		return latWGS842Map(p[0], p[1]);
	}

	static double rtGetRouteWpLon(int index) {
		double[] p = routeWps.get(index);
		return lonWGS842Map(p[0], p[1]);
	}

	static String rtGetWpName(int index) {
		return routeWpNames.get(index);
	}

	// index of the route's last waypoint, -1 when there is no route
	static int rtGetLastWpRoute() {
		return routeWps.size() - 1;
	}

	/**
	 * Route distance left from a waypoint, in metres: along the legs to the last waypoint, or
	 * reversed to the first. fromWp past the end counts from the last waypoint.
	 */
	static double rtRouteDistance(int fromWp, boolean reversed) {
		int from = Math.max(0, Math.min(fromWp, routeWps.size() - 1));
		double d = 0.0;
		for (int i = reversed ? 1 : from + 1; i <= (reversed ? from : routeWps.size() - 1); i++) {
			double[] a = routeWps.get(i - 1);
			double[] b = routeWps.get(i);
			d += CircleDistanceMeters(a[0], a[1], b[0], b[1]);
		}
		return d;
	}

	// removes one route waypoint; the later ones move down one index (DeleteRouteWpConfirmListener)
	static void rtDeleteWp(int index) {
		routeWpNames.remove(index);
		routeWps.remove(index);
		AppState.routeWaypointCount = routeWps.size();
	}

	// rt2WpEdit
	static void rtSetWpName(int index, String name) {
		routeWpNames.set(index, name);
	}

	static void rtSetRouteWpLatLon(int index, double lat, double lon) {
		routeWps.set(index, convertDatum(lat, lon, MapLoader.map.datum, 0));
	}

	// appends a route waypoint, WGS 84 (GpxLoader)
	static void rtAddWp(String name, double latWgs84, double lonWgs84) {
		routeWpNames.add(name);
		routeWps.add(new double[] { latWgs84, lonWgs84 });
		AppState.routeWaypointCount = routeWps.size();
	}

	// ---- names ----
	// A names file (.NAMES) is text, one record a line: "name,latitude,longitude" (decimal
	// degrees in the map datum, as waypoints; the name may hold commas). Lines without two commas
	// are left out.
	static int nameCount = 0;
	static String[] nsNames = new String[0];
	static double[] nsLats = new double[0];
	static double[] nsLons = new double[0];
	static int nsRecord = 0;

	// record count, below 0 when the file cannot be opened
	static int nsOpenDatabase(String path) {
		nsCloseDatabase();
		java.util.ArrayList<String> text = readLines(path);
		if (text == null) return -1;
		java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
		for (String line : text) {
			int b = line.lastIndexOf(',');
			if (b > 0 && line.lastIndexOf(',', b - 1) >= 0) lines.add(line);
		}
		int n = lines.size();
		nsNames = new String[n];
		nsLats = new double[n];
		nsLons = new double[n];
		for (int i = 0; i < n; i++) {
			String line = lines.get(i);
			int b = line.lastIndexOf(','), a = line.lastIndexOf(',', b - 1);
			nsNames[i] = line.substring(0, a).trim();
			nsLats[i] = AppState.toDouble(line.substring(a + 1, b));
			nsLons[i] = AppState.toDouble(line.substring(b + 1));
		}
		nameCount = n;
		return n;
	}

	static void nsCloseDatabase() {
		nameCount = 0;
		nsNames = new String[0];
		nsLats = new double[0];
		nsLons = new double[0];
		nsSearchResults = new int[0];
	}

	static void nsLoadRecord(int index) {
		nsRecord = index;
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
			String name = nsNames[i].toUpperCase();
			if (fromStart ? name.startsWith(t) : name.contains(t)) found[count++] = i;
		}
		nsSearchResults = java.util.Arrays.copyOf(found, count);
		return count;
	}

	static double nsGetLat() {
		return nsLats[nsRecord];
	}

	static double nsGetLon() {
		return nsLons[nsRecord];
	}

	static String nsGetName() {
		return nsNames[nsRecord];
	}

	// ---- pages ----
	// A page file (.PA1) holds pages of panels, one item a line: "Page,title" starts a page and
	// "Panel,code,units,label,decimals,width,height,border,caption" adds a panel to it (label 1
	// shows the unit label; decimals "Auto" or a number; width, height and border in percent of
	// the view). Lines starting with ';' are notes; a line that does not read is left out.
	// A panel key is its index on the page shown (TrackLogger.page).
	static final java.util.ArrayList<String> pageNames = new java.util.ArrayList<String>();
	static final java.util.ArrayList<java.util.ArrayList<String[]>> pagePanels = new java.util.ArrayList<java.util.ArrayList<String[]>>();

	// reads a page file after the pages held (append) or in their place; the number of pages read
	static int pgLoadPageFile(String path, boolean append) {
		if (!append) {
			pageNames.clear();
			pagePanels.clear();
		}
		int before = pageNames.size();
		java.util.ArrayList<String> lines = readLines(path);
		for (int n = 0; lines != null && n < lines.size(); n++) {
			String[] f = lines.get(n).split(",", -1);
			for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
			if (f[0].equals("Page") || (f[0].equals("Panel") && pageNames.size() == before)) {
				pageNames.add(f[0].equals("Page") && f.length > 1 ? f[1] : "");
				pagePanels.add(new java.util.ArrayList<String[]>());
			}
			if (f[0].equals("Panel") && f.length >= 8) {
				try {
					for (int i : new int[] { 1, 3, 5, 6, 7 }) Integer.parseInt(f[i]);
					if (!f[4].equals("Auto")) Integer.parseInt(f[4]);
					pagePanels.get(pagePanels.size() - 1).add(java.util.Arrays.copyOfRange(f, 1, 9));
				} catch (NumberFormatException e) {
				}
			}
		}
		return pageNames.size() - before;
	}

	static int MaxPages() {
		return pageNames.size();
	}

	// title of page (1 .. MaxPages) from the page file, "" when it has none (PageAdapter)
	static String PageName(int page) {
		return page >= 1 && page <= pageNames.size() ? pageNames.get(page - 1) : "";
	}

	// the number of panels on the page shown
	static int pgPanelCount() {
		int page = TrackLogger.page;
		return page >= 1 && page <= pageNames.size() ? pagePanels.get(page - 1).size() : 0;
	}

	// field n of panel key of the page shown: 0 code, 1 units, 2 label, 3 decimals, 4 width,
	// 5 height, 6 border, 7 caption (when the line has one)
	private static String panelField(int key, int n, String none) {
		if (key < 0 || key >= pgPanelCount()) return none;
		String[] p = pagePanels.get(TrackLogger.page - 1).get(key);
		return n < p.length ? p[n] : none;
	}

	// the panel's code as decimal text (also a command code)
	static String Code(int key) {
		return panelField(key, 0, "0");
	}

	// 0 when the panel shows no unit label
	static int DisplayUnits(int key) {
		return Integer.parseInt(panelField(key, 2, "0"));
	}

	static String Unit1(int key) {
		return panelField(key, 1, "");
	}

	// "Auto" or a number of decimals
	static String Decimals(int key) {
		return panelField(key, 3, "Auto");
	}

	static int w(int panel) {
		return Integer.parseInt(panelField(panel, 4, "0"));
	}

	static int h(int panel) {
		return Integer.parseInt(panelField(panel, 5, "0"));
	}

	static int bw(int panel) {
		return Integer.parseInt(panelField(panel, 6, "0"));
	}

	static String pgCaption(int panel) {
		return panelField(panel, 7, "");
	}
}

/*
 * Turns live GPS, navigation, route, device and power-system values held in AppState, RouteState
 * and LiveDataHub into display strings for numbered data fields. formatField is the entry point:
 * it maps a field key to a format code through cLib.Code, runs the matching branch, and then
 * appends the unit label that the branch left in the shared unitLabel field. The per-quantity
 * formatters convert a metric input into the unit that cLib.Unit1 names for the key, then round it
 * either to the digit count from cLib.Decimals or with size-based Auto patterns. The
 * update*Position methods fill the shared latitude and longitude fields, and formatSunTime,
 * formatBearing and several field branches read those fields afterwards, so a position update has
 * to run before those reads.
 */
package VelreLia.Main;

import android.os.Build;
import android.os.StatFs;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

// Class for formatting strings using map info
public class DisplayFormatter {
	/**
	 * Shared result of the update*Position methods and of formatSunTime's location choice. Callers
	 * read it right after those calls, so it holds whichever position was computed last.
	 */
	static double latitude = 0;
	static double longitude = 0;
	/**
	 * Unit suffix set by the last formatter that ran. formatField clears it before each dispatch
	 * and appends it to the field text afterwards, so it must be read before another formatter
	 * runs.
	 */
	static String unitLabel = "";
	// Get map datum position (datum set in options)
	static void updateDatumPosition() {
		double xpos, ypos;
		double lat, lon;
		// get position from map location
		xpos = AppState.mapCentreX;
		ypos = AppState.mapCentreY;
		// convert map location to lat lon
		lat = cLib.xy2Lat( xpos , ypos);
		lon = cLib.xy2Lon( xpos , ypos);
		// use the GPS position when following GPS
		if (AppState.gpsActive == true) {
			if (AppState.followPosition == true) {
				lat = AppState.gpsLat;
				lon = AppState.gpsLon;
			}
		}

		// A latitude beyond ±90 or a longitude beyond ±360 is treated as no position: lat 95, for
		// example, yields 0,0 and skips the datum conversion.
		if ((lat < -90.0 ) | (lat > 90) | (lon < -360.0) | (lon > 360.0)) {
			latitude = 0.0;
			longitude = 0.0;
		} else {
			cLib.GetDisplayDatum(1);
			// Both outputs are converted from the same map-datum pair lat, lon, which is why
			// locals are used here and the fields are written only with the converted results.
			latitude = cLib.latMap2datum(lat, lon,
					cLib.GetDisplayDatum(1) );
			longitude = cLib.lonMap2datum(lat, lon,
					cLib.GetDisplayDatum(1) );
		}
	}

	// Get map position (in map datum)
	static void updateMapPosition() {
		// Uses the same source choice as updateDatumPosition but keeps the map datum; the fields
		// are written first and reset to 0,0 afterwards if they fall out of range.
		double xpos, ypos;
		// get position from map location
		xpos = AppState.mapCentreX;
		ypos = AppState.mapCentreY;
		latitude = cLib.xy2Lat( xpos, ypos);
		longitude = cLib.xy2Lon( xpos, ypos);
		// use the GPS position when following GPS
		if (AppState.gpsActive == true) {
			if (AppState.followPosition == true) {
				latitude = AppState.gpsLat;
				longitude = AppState.gpsLon;
			}
		}
		if ((latitude < -90.0 ) | (latitude > 90)
				| (longitude < -360.0) | (longitude > 360.0)) {
			latitude = 0.0;
			longitude = 0.0;
		}
	}

	// Get WGS84 position
	static void updateWgs84Position() {
		// Converts the map centre to WGS84 before the GPS override, and the override itself uses
		// the gps*Wgs84 values, so both sources end in WGS84. This matches the frame of the
		// gpsLatWgs84/gpsLonWgs84 values that the navigation code passes to CircleDistanceMeters
		// and CircleBearing.
		double xpos, ypos;
		// get position from map location
		xpos = AppState.mapCentreX;
		ypos = AppState.mapCentreY;
		double lat = cLib.xy2Lat(xpos,ypos);
		double lon = cLib.xy2Lon(xpos,ypos);
		latitude = cLib.latMap2WGS84(lat, lon);
		longitude = cLib.lonMap2WGS84(lat, lon);
		// use the GPS position when following GPS
		if (AppState.gpsActive == true) {
			if (AppState.followPosition == true) {
				latitude = AppState.gpsLatWgs84;
				longitude = AppState.gpsLonWgs84;
			}
		}
		if ((latitude < -90.0 ) | (latitude > 90)
				| (longitude < -360.0) | (longitude > 360.0)) {
			latitude = 0.0;
			longitude = 0.0;
		}
	}

	/**
	 * Megabytes on the volume holding path: block count times block size, divided by 1024 twice.
	 * Holding both counts as doubles makes the product floating point, so large volumes cannot
	 * overflow int. For example, 1,000,000 blocks of 4096 bytes give 3906.25 MB.
	 */
	static double getTotalSpaceMb (String path) {
		StatFs stat = new StatFs(path);
		double blockSize = stat.getBlockSize();
		double totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize/1024/1024;
	}

	/**
	 * Same arithmetic as getTotalSpaceMb, but it counts only available blocks, so the result is
	 * free space in megabytes.
	 */
	static double getFreeSpaceMb (String path) {
		StatFs stat = new StatFs(path);
		double blockSize = stat.getBlockSize();
		double availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize/1024/1024;
	}

	// Get speed value converted to correct units (used by Speed display)
	public static String getSpeedString() {
		// gpsSpeed in m/s is scaled by speedUnits: 0 gives kph, 1 mph and 2 knots. Any other code
		// leaves speed at 0, which shows as "0".
		DecimalFormat format;
		// default m/s
		double speed = 0;
		// kph
		if (AppState.speedUnits == 0) { speed = (AppState.gpsSpeed * 3.6); }
		// mph
		if (AppState.speedUnits == 1) { speed = (AppState.gpsSpeed * 2.2369362920544025); };
		// kn
		if (AppState.speedUnits == 2) { speed = (AppState.gpsSpeed * 3.6 * 0.539956803); };
		// Values strictly between 0 and 10 get one decimal and all others are rounded to whole
		// numbers. For example, 2 m/s in kph is 7.2 and shows "7.2", while 5 m/s is 18 and shows
		// "18".
		if (speed > 0 && speed < 10) {
			format = new DecimalFormat("#0.0");
		} else {
			format = new DecimalFormat("#");
		}
		return format.format(speed);
	}

	// Get heading value converted to correct units (used by Heading display)
	public static String getHeadingString() {
		DecimalFormat format;
		double heading = 0;
		// deg
		heading = AppState.gpsHeading;
		// DecimalFormat rounds half-even and does not wrap, so a heading of 359.6 shows "360"
		// rather than "0".
		format = new DecimalFormat("#");
		return format.format(heading);
	}

	/**
	 * The input is taken as m/s2, since that unit uses a factor of 1. u is the field key:
	 * cLib.Unit1(u) names the unit and cLib.Decimals(u) gives either "Auto" or a digit count.
	 */
	public static String formatAcceleration(int u, double acceleration) {
		DecimalFormat format = new DecimalFormat("");
		String str = "";
		double d = acceleration;
		// A value whose truncated magnitude is 777 returns empty text. Because the (long) cast
		// drops the fraction, -777.4 also matches.
		if ((long)Math.abs(d) == 777) {
			str = "";
		} else {
			unitLabel = "";
			String units = cLib.Unit1(u);
			// m/s2
			if (units.equals("m/s2") && d != -777)  {  unitLabel = "m/s2";d = 1*d; }
			// f/s2
			if (units.equals("f/s2") && d != -777) { unitLabel = "f/s2";d = 3.28084*d; }
			// g/s2
			if (units.equals("g") && d != -777) { unitLabel = "g";d = 0.1019716*d; }
			// auto format using the display units
			if (cLib.Decimals(u).equals("Auto")) {
				// Auto chooses decimals from the converted size: below 1 gets two, 1 up to 100
				// gets one, and 100 or more gets none. For example, 9.81 m/s2 in g is about 1.0003
				// and shows "1.0". Negative values fall under d < 1 and get two decimals.
				if (d < 1) {
					format = new DecimalFormat("#0.00");
				}
				if ((d >= 1) & (d < 100)) {
					format = new DecimalFormat("#0.0");
				}
				if (d >= 100) {
					format = new DecimalFormat("#");
				}
				// format value to text
				str = format.format(d);
			} else {
				// A non-Auto setting must be an integer string; otherwise parseInt throws
				// NumberFormatException, and this method does not catch it.
				str = AppState.formatDecimals(d, Integer.parseInt(cLib.Decimals(u)));
			}
		}
		return str;
	}

	public static String getAltitudeString(double altitude) {
		// default m
		double alt = 0;
		// Reads AppState.gpsAltitude directly. altitudeUnits 1 multiplies by 3.2808 for feet and
		// other codes keep meters, so 100 m shown in feet is 328.08 and prints "328".
		alt = AppState.gpsAltitude;
		// m
		if (AppState.altitudeUnits == 0) { alt = AppState.gpsAltitude; }
		// ft
		if (AppState.altitudeUnits == 1) { alt = AppState.gpsAltitude * 3.2808; };
		DecimalFormat format = new DecimalFormat("#");
		return format.format(alt);
	}

	/**
	 * Unit -1 or "OziCE" takes the unit from AppState.altitudeUnits: 1 is feet, anything else
	 * meters.
	 */
	static String formatAltitude(int unitCode, double altitude) {
		DecimalFormat format = new DecimalFormat("");
		String str = "";
		double d = 0;
		// An altitude whose truncated magnitude is 777 gives empty text and leaves unitLabel
		// untouched.
		if ((long)Math.abs(altitude) == 777) {
			str = "";
		} else {
			unitLabel = "";
			// get unit based on code
			String units = "meters";
			// With unitCode -1, cLib.Unit1 is not called, and the unit starts as meters before the
			// AppState.altitudeUnits choice below.
			if (unitCode != -1) { units = cLib.Unit1(unitCode); }
			// default m or ft
			if (unitCode == -1 || units.equals("OziCE") ) {
				// m
				if (AppState.altitudeUnits == 0) { units = "meters"; } else { units = "meters"; }
				// ft
				if (AppState.altitudeUnits == 1) { units = "feet"; };
			}
			// m
			if (units.equals("meters") && altitude != -777)  {  unitLabel = "m";d = 1*altitude; }
			// ft
			if (units.equals("feet") && altitude != -777) { unitLabel = "ft";d = 3.2809*altitude; }
			// auto format using the display units
			if (cLib.Decimals(unitCode).equals("Auto")) {
				// Auto gives one decimal below 100 and whole numbers from 100 up: 12.34 m shows
				// "12.3", and 100 m in feet shows "328". A unit name other than meters or feet
				// leaves d at 0 and the label empty, so the text is "0.0".
				if (d < 10) {
					format = new DecimalFormat("#0.0");
				}
				if ((d >= 10) & (d < 100)) {
					format = new DecimalFormat("#0.0");
				}
				if (d >= 100) {
					format = new DecimalFormat("#");
				}
				// format value to text
				str = format.format(d);
			} else {
				// Same integer-string rule as the other formatters: parseInt throws if Decimals
				// returns anything other than "Auto" or a number.
				str = AppState.formatDecimals(d, Integer.parseInt(cLib.Decimals(unitCode)));
			}
		}
		return str;
	}

	/**
	 * The input rate is converted according to the unit name: mps uses a factor of 1, mpm
	 * multiplies by 60, fpm by 196.85 and fps by 3.2808. For example, 1.5 m/s shows "90.0" in mpm
	 * and "295" in fpm. An unmatched name keeps m/s with no label.
	 */
	static String formatVerticalSpeed(int unitCode,double vs) {
		DecimalFormat format = new DecimalFormat("");
		String str = "";
		double d = vs;
		unitLabel = "";
		if ((long)Math.abs(d) == 777) {
			str = "";
		} else {
		String units = cLib.Unit1(unitCode);
		// mpm
		if (units.equals("mpm")) { d = 60.0 * d ;unitLabel = "mpm";}
		// fpm
		if (units.equals("fpm")) { d = (196.8503937) * d ;unitLabel = "fpm";}
		// mps
		if (units.equals("mps")) { d = (1) * d ;unitLabel = "mps";}
		// fps
		if (units.equals("fps")) { d = (3.280839895) * d ;unitLabel = "fps";}
		// auto format using the display units
		if (cLib.Decimals(unitCode).equals("Auto")) {
			// Negative rates fall into the d < 10 branch and keep one decimal, so sinking at 2.5
			// m/s in mps shows "-2.5".
			if (d < 10) {
				format = new DecimalFormat("#0.0");
			}
			if ((d >= 10) & (d < 100)) {
				format = new DecimalFormat("#0.0");
			}
			if (d >= 100) {
				format = new DecimalFormat("#");
			}
			// format value to text
			str = format.format(d);
		} else {
			str = AppState.formatDecimals(d, Integer.parseInt(cLib.Decimals(unitCode)));
			}
		}
		return str;
	}

	public static String getRawAccuracyString() {
		DecimalFormat format;
		// default m
		double accuracy = 0;
		accuracy = AppState.gpsAccuracy;
		// gpsAccuracy is rounded half-even to a whole number, with no unit conversion.
		format = new DecimalFormat("#");
		return format.format(accuracy);
	}

	/**
	 * speed is in m/s and is first turned into kph, so every factor below is relative to kph. 10
	 * m/s is 36 kph, 22.37 mph, 19.44 kn, 10 mps or 32.81 fps. Unit "OziCE" takes the unit from
	 * AppState.speedUnits: 0 kph, 1 mph, 2 knots.
	 */
	static String formatSpeed(int unitCode, double speed) {
		DecimalFormat format = new DecimalFormat("#");
		String str = "";
		// d holds the value in kph from the start, but the 777 test is applied to the raw m/s
		// input.
		double d = speed * 3.6;
		unitLabel = "";
		if ((long)Math.abs(speed) == 777) {
			str = "";
		} else {
			String units = "kph";
			// "OziCE" follows AppState.speedUnits; a code outside 0 to 2 keeps the kph default.
			if (cLib.Unit1(unitCode).equals("OziCE")) {
				// kph
				if (AppState.speedUnits == 0) { units = "kph"; }
				// mph
				if (AppState.speedUnits == 1) { units = "mph"; }
				// kn
				if (AppState.speedUnits == 2) { units = "knots"; }
			} else {
				units = cLib.Unit1(unitCode);
			}
			// kph
			if (units.equals("kph")) { d = (1) * d ;unitLabel = "kph";}
			// mph
			if (units.equals("mph")) { d = (0.6213711922) * d ;unitLabel = "mph";}
			// knots
			if (units.equals("knots")) { d = (0.5399568035) * d ;unitLabel = "kn";}
			// mps
			if (units.equals("mps")) { d = (0.2777777778) * d ;unitLabel = "mps";}
			// fps
			if (units.equals("fps")) { d = (0.9113444153) * d ;unitLabel = "fps";}
			// auto format using the display units
			if (cLib.Decimals(unitCode).equals("Auto")) {
				// Auto formats values between -1 and 10 with "0.0" (7.2 kph gives "7.2"), 10 up to
				// 100 with "#.0" (36 kph gives "36.0"), and 100 or more as whole numbers. A value
				// of -1 or lower keeps the initial "#" pattern.
				if (d  > -1 && d < 10) {
					format = new DecimalFormat("0.0");
				}
				if ((d >= 10) & (d < 100)) {
					format = new DecimalFormat("#.0");
				}
				if (d >= 100) {
					format = new DecimalFormat("#");
				}
				str = format.format(d);
			} else {
				// Explicit decimal counts go through AppState.formatDecimals; the Decimals text
				// must parse as an integer.
				str = AppState.formatDecimals(d, Integer.parseInt(cLib.Decimals(unitCode)));
			}
		}
		return str;
	}

	/**
	 * distance is in meters. decimalPlaces (1 or 2) applies only in Auto mode to values under 10;
	 * any other value gives whole numbers there. Unit -1 or "OziCE" follows AppState.distanceUnits:
	 * 0 km, 1 miles, 2 nm with meters, 3 nm with feet.
	 */
	static String formatDistance(int unitCode, double distance, int decimalPlaces) {
		DecimalFormat format = new DecimalFormat("#");
		String str = "";
		unitLabel = "";
		double d = distance;
		// A distance whose whole part is ±777 gives empty text.
		if ((int)Math.abs(distance) == 777) {
			str = "";
		} else {
			// default is km
			String units = "kilometers";
			// With -1 or "OziCE", AppState.distanceUnits picks the unit; otherwise the cLib.Unit1
			// name is used as given. Any name not matched below leaves d in meters with an empty
			// label.
			if (unitCode == -1 || cLib.Unit1(unitCode).equals("OziCE") ) {
				// km
				if (AppState.distanceUnits == 0) { units = "kilometers"; }
				// mi
				if (AppState.distanceUnits == 1) { units = "miles"; }
				// nm - m
				if (AppState.distanceUnits == 2) { units = "nm - meters"; }
				// nm - ft
				if (AppState.distanceUnits == 3) { units = "nm - feet"; }
			} else {
				// not OziCE units
				units = cLib.Unit1(unitCode);
			}
			// auto adjust factor: km < 1 then meters
			if (units.equals("kilometers")) {
				// Switch-overs test the raw meters. 850 m stays in meters and shows "850", while
				// 2500 m becomes 2.5 km and shows "2.50" with decimalPlaces 2. Exactly 1000 m
				// stays in meters because the test is strict.
				if (Math.abs(distance) > 1000) {
					d = d / 1000.0;
					unitLabel = "km";
				} else {
					unitLabel = "m";
				}
			}
			// auto adjust factor: m < 1609.344 then feet
			if (units.equals("miles")) {
				// Below one mile (1609.344 m), feet are shown instead: 1000 m becomes 3280.8 ft
				// and prints "3281", while 3218.688 m prints "2.00" mi.
				if (Math.abs(distance) >= 1609.344) {
					d = (0.0006213711922) * d;
					unitLabel = "mi";
				} else {
					d = (3.280839895) * d;
					unitLabel = "ft";
				}
			}
			// auto adjust factor: m < 1852 then meters
			if (units.equals("nm - meters")) {
				// Below 1852 m the raw meters are shown; from 1852 m the value is in nm, so 3704 m
				// gives 2 nm.
				if (Math.abs(distance) >= 1852) {
					d = (0.0005399568035) * d;
					unitLabel = "nm";
				} else {
					unitLabel = "m";
				}
			}
			// auto adjust factor: m < 1852 then feet
			if (units.equals("nm - feet")) {
				if (Math.abs(distance) >= 1852) {
					d = (0.0005399568035) * d;
					unitLabel = "nm";
				} else {
					d = (3.280839895) * d;
					unitLabel = "ft";
				}
			}
			// fixed factor: m to m
			if (units.equals("meters")) {
				d = (1) * d;
				unitLabel = "m";
			}
			// fixed factor: m to feet
			if (units.equals("feet")) {
				d = (3.280839895) * d;
				unitLabel = "ft";
			}
			// format as text
			if (unitCode != -1 && !cLib.Decimals(unitCode).equals("Auto")) {
				str = AppState.formatDecimals(d, Integer.parseInt(cLib.Decimals(unitCode)));
			} else {
				// In Auto, values under 10 use decimalPlaces (1 gives "0.0", 2 gives "0.00"), and
				// other decimalPlaces values keep whole numbers. From 10 up to 100 the value gets
				// one decimal (45 m shows "45.0"), and from 100 up it is a whole number.
				if (decimalPlaces == 1 && Math.abs(d) < 10) {
					format = new DecimalFormat("0.0");
				}
				if (decimalPlaces == 2 && Math.abs(d) < 10) {
					format = new DecimalFormat("0.00");
				}
				if (Math.abs(d) >= 10) {
					if (Math.abs(d) < 100){
						format = new DecimalFormat("#.0");
					}
				}
				if (Math.abs(d) >= 100) {
					format = new DecimalFormat("#");
				}
				str = format.format(d);				
			}
		}
		return str;

	}

	/**
	 * Magnetic variation is looked up at the shared latitude and longitude fields rather than the
	 * display arguments. That is why field cases 115 and 312 call updateWgs84Position before
	 * calling this method.
	 */
	static String formatBearing(int unitCode, double bearing, double displayLat, double displayLon) {
		DecimalFormat format = new DecimalFormat("#");
		// default = true
		String str = "";
		double d = bearing;
		if ((long)Math.abs(bearing) == 777) {
			str = "";
		} else {
			if (AppState.debugLog) { Log.d("DEBUG", "enter Degrees2string"); }
			unitLabel = "";
			String units = "true";
			// With -1 or "OziCE", bearingUnits 1 selects magnetic and other codes select true. Any
			// Unit1 name other than "true" takes the magnetic path.
			if (unitCode == -1 || cLib.Unit1(unitCode).equals("OziCE") ) {
				// deg
				if (AppState.bearingUnits == 0) { units = "true"; }
				if (AppState.bearingUnits == 1) { units = "magnetic"; }
			} else {
				units = cLib.Unit1(unitCode);			
			}
			if (units.equals("true")) {
				unitLabel = "tr";
			} else {
				// magnetic variation at the current position
				Time time = new Time("gmt");
				time.setToNow();
				// Time months are 0-based, so the month is passed as month + 1 along with the
				// current UTC date.
				double magVar = cLib.getMagVar(time.year, time.month + 1,
						time.monthDay, latitude, longitude);
				// If getMagVar returns -777, d keeps the true bearing and unitLabel stays empty.
				if (magVar != -777) {
					// convert to magnetic
					d = bearing - magVar;
					// Subtract the variation, then wrap into the range 0 to 360. A bearing of 10
					// with variation 15 gives -5, which becomes 355; a bearing of 350 with
					// variation -15 gives 365, which becomes 5.
					if (d < 0) { d = d + 360; }
					if (d >= 360) { d = d - 360; }
					unitLabel = "mg";
				}
			}
			// format value to text
			if (unitCode != -1  && !cLib.Decimals(unitCode).equals("Auto")) {
				str = AppState.formatDegrees(d, Integer.parseInt(cLib.Decimals(unitCode)));
			} else {
				// Auto pads to three digits: 5.4 shows "005". 359.6 rounds up to "360".
				format = new DecimalFormat("000");
				str = format.format(d);				
			}
			if (AppState.debugLog) { Log.d("DEBUG", "exit Degrees2string"); }
		}
		return str;
	}
	/**
	 * offsetCode 0 asks cLib for sunrise and 1 for sunset; any other value leaves the record
	 * empty, so only getField defaults are parsed. local is passed through to cLib unchanged, and
	 * zone 0 converts the result to the device time zone.
	 */
	static String formatSunTime(int offsetCode, int local, int zone, int locn) {
		String time = "";
		Time now = null;
		int day = 0, month = 0, year = 0;
		int hour = 0, min = 0, sec = 0;
		int sunConstant = 0;

		// locn 1 uses the map or followed GPS position, 2 the goto point, and 3 the last route
		// waypoint. Any other locn reuses whatever latitude and longitude were last set.
		if (locn == 1) {
			updateMapPosition();
		}
		if (locn == 2) {
			// Returns empty text when gotoLat is -777, or when rtGetLastWpRoute gives a negative
			// index for locn 3.
			if (AppState.gotoLat != -777) {
				latitude = AppState.gotoLat;
				longitude = AppState.gotoLon;
			} else {
				return "";
			}
		}
		if (locn == 3) {
			int i = cLib.rtGetLastWpRoute();
			if (i >= 0) {
				latitude = cLib.rtGetRouteWpLat(i);
				longitude = cLib.rtGetRouteWpLon(i);
			} else {
				return "";
			}
		}
		now = new Time("gmt");
		now.setToNow();
		String st = Time.getCurrentTimezone();
		if (offsetCode == 0) {
			time = cLib.getSunRise(now.year, now.month + 1, now.monthDay,
					latitude, longitude, local);
		}
		if (offsetCode == 1) {
			time = cLib.getSunSet(now.year, now.month + 1, now.monthDay,
					latitude, longitude, local);
		}
		// The cLib record is read field by field: field 1 is a sun flag, and fields 2 to 7 are
		// year, month, day, hour, minute and second, each with a default when missing. The 1-based
		// month becomes 0-based again as month - 1 in the call to set.
		sunConstant = Integer.parseInt(AppState.getField(time, 1, "0"));
		year = Integer.parseInt(AppState.getField(time, 2, "2010"));
		month = Integer.parseInt(AppState.getField(time, 3, "1"));
		day = Integer.parseInt(AppState.getField(time, 4, "1"));
		hour = Integer.parseInt(AppState.getField(time, 5, "1"));
		min = Integer.parseInt(AppState.getField(time, 6, "1"));
		sec = Integer.parseInt(AppState.getField(time, 7, "1"));
		now.set(sec, min, hour, day, month - 1, year);
		// now holds the event in GMT; zone 0 switches it to the device zone st, and other values
		// keep GMT.
		if (zone == 0) {
			now.switchTimezone(st);
		}
		time = DateFormat.getTimeInstance().format(
				new Date(now.year, now.month, now.monthDay, now.hour,
						now.minute, now.second));
		// A flag of 1 or -1 replaces the clock text with the matching translated message.
		if (sunConstant == 1) {
			time = Translator.translate(Translator.msgSunEventPlus);
		}
		if (sunConstant == -1) {
			time = Translator.translate(Translator.msgSunEventMinus);
		}
		return time;
	}

	/**
	 * Returns the part of gpsSpeed along the great-circle bearing from the WGS84 fix to the goto
	 * point, using cosine of the heading difference. For example, speed 10, heading 90 and bearing
	 * 30 give cos 60° × 10 = 5. It returns -999999 when not navigating, with no goto point or with
	 * no heading.
	 */
	static double getAlongTrackDistance() {
		// station to wp bearing and desired track range 0-360
		double stationToWaypointBearing = 0;
		double alongTrackSpeed = -999999;
		if ((AppState.navigating == true) && (AppState.gotoLat != -777)
				&& AppState.gpsHeading != -777) {
			stationToWaypointBearing = cLib.CircleBearing(AppState.gpsLatWgs84, AppState.gpsLonWgs84, AppState.gotoLat, AppState.gotoLon);
			// speed component along the bearing to the waypoint
			alongTrackSpeed = AppState.gpsSpeed * Math.cos(AppState.degToRad * (AppState.gpsHeading - stationToWaypointBearing));
		} else {
			alongTrackSpeed = -999999;
		}
		return alongTrackSpeed;
	}

	/**
	 * Takes the distance from the leg start to the fix and multiplies it by the sine of the angle
	 * between the start-to-fix and start-to-goto bearings. For example, 1000 m at 30° gives 500.
	 * The result is positive when the fix bearing lies clockwise of the leg, and case 321 shows
	 * that as R.
	 */
	static double getCrossTrackDistance() {
		// distance off the leg from its start point, signed by side
		double d = -999999;
		double altitude = 0;
		if ((AppState.navigating == true)) {
			altitude = cLib.CircleDistanceMeters(AppState.legStartLat, AppState.legStartLon, AppState.gpsLatWgs84, AppState.gpsLonWgs84);
			d = altitude
					* Math.sin(AppState.degToRad * (cLib.CircleBearing(AppState.legStartLat, AppState.legStartLon, AppState.gpsLatWgs84, AppState.gpsLonWgs84)
							- cLib.CircleBearing(AppState.legStartLat, AppState.legStartLon, AppState.gotoLat, AppState.gotoLon)));
		} else {
			d = -999999;
		}
		return d;
	}

	/**
	 * settings 1 uses the straight-line distance from start to finish. settings 2 uses the
	 * remaining route distance from the active waypoint plus the distance from the GPS fix to the
	 * goto point. Other values leave the distance at 0, so a positive speed gives "00:00:00".
	 */
	static String formatTimeToWaypoint(String type, String shortTime, int settings,
						double startingLat, double startingLon, 
						double finsishLat, double finishLon, double alongTrackSpeed) 
						{
		long begin = 0, secs = 0;
		double nauticalMiles = 0, typeSpeed = 0;
		String time = "";
		unitLabel = "";
		// only when navigating to a waypoint
		if (AppState.navigating == true & (AppState.gotoLat != -777)) {
			// simple method to show straight line distance to goto point
			if (settings == 1) {
				nauticalMiles = cLib.CircleDistanceMeters(startingLat,
						startingLon, finsishLat, finishLon);
			}
			// method for route mode
			if (settings == 2 & AppState.navigating == true & (RouteState.activeWaypoint != -1)) {
				double d1 = cLib.rtRouteDistance(RouteState.activeWaypoint, RouteState.reversed);
				double d2 = cLib.CircleDistanceMeters(AppState.gpsLatWgs84, AppState.gpsLonWgs84,
						AppState.gotoLat, AppState.gotoLon);
				nauticalMiles = d1 + d2;
			}			
			// seconds to go at the given speed
			if (alongTrackSpeed > 0) {
				// Distance over speed gives seconds, and adding 0.5 rounds half up. For example,
				// 3600 at 2 gives 1800 s, which ETE shows as "00:30:00".
				typeSpeed = (nauticalMiles / alongTrackSpeed);
				secs = (long) (typeSpeed + 0.5);
			}
			// The one-day limit is tested on travel time, before the current epoch seconds are
			// added for eta. No forward speed (zero, moving away or no value) or more than 86400 s
			// gives ">24hrs".
			if (alongTrackSpeed > 0 && secs <= 86400) {
				if (type.equals("eta")) {
					begin = System.currentTimeMillis() / 1000;
					secs = secs + begin;
				}
				// ETE formats the seconds as a time of day from the epoch, which reads as a
				// duration. ETA adds the current epoch seconds, so it shows the arrival clock time
				// instead.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				// ETE and UTC values in GMT, others in the local time zone
				if (type.equals("ete") || shortTime.equals("utc")) {
					// Both "ete" and "utc" use GMT, because a duration must not be shifted by a
					// zone offset; "tz" with "eta" uses the device zone.
					sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
				} else {
					sdf.setTimeZone(Calendar.getInstance().getTimeZone());
				}
				time = sdf.format(new Date(secs * 1000));
				unitLabel = "hms";
			} else {
				// no speed or more than a day away
				time = ">24hrs";
			}
		}
		return time;
	}
	/**
	 * cLib.Code(key) must return an integer string, or parseInt throws. The key itself is also
	 * passed to the formatters as unitCode, so unit and decimal settings are per field. After the
	 * switch, the unit label is appended.
	 */
	static String formatField(int key) {
		float tempFloat = 8.0F;
		String str = "";
		String formatCode = "";
		DecimalFormat format;
		unitLabel = "";
		formatCode = cLib.Code(key);
		switch (Integer.parseInt(formatCode)) {
		case 10:
			str = new File(AppState.mapFilePath).getName();
			break;
		case 11:
			if (AppState.mapType < 9) {
				// For mapType below 9, the value is 100 divided by the current zoom level: 50
				// gives "2.0" and 25 gives "4.0". Type 9 shows zoomIndex, and other types keep
				// 8.0.
				tempFloat = (float) (100.0 / AppState.zoomLevels[AppState.zoomIndex]);
			}
			if (AppState.mapType == 9) {
				tempFloat = AppState.zoomIndex;
			}
			if (tempFloat > 0 && tempFloat < 10) {
				format = new DecimalFormat("#0.0");
			} else {
				format = new DecimalFormat("#");
			}
			str = format.format(tempFloat);
			break;

		case 16:
			// Codes 16 to 23 cycle through sunrise/sunset and local 0 to 3 at the map position in
			// device time. Codes 181 to 188 repeat the same pairs with zone 1, which keeps GMT.
			str = formatSunTime(0, 0, 0, 1);
			break;
		case 17:
			str = formatSunTime(1, 0, 0, 1);
			break;
		case 18:
			str = formatSunTime(0, 1, 0, 1);
			break;
		case 19:
			str = formatSunTime(1, 1, 0, 1);
			break;
		case 20:
			str = formatSunTime(0, 2, 0, 1);
			break;
		case 21:
			str = formatSunTime(1, 2, 0, 1);
			break;
		case 22:
			str = formatSunTime(0, 3, 0, 1);
			break;
		case 23:
			str = formatSunTime(1, 3, 0, 1);
			break;
		case 30:
			// Magnetic variation at the WGS84 position for today's UTC date, shown with one
			// decimal, or empty text when cLib returns -777.
			updateWgs84Position();
			Time time = new Time("gmt");
			time.setToNow();
			double magVar = cLib.getMagVar(time.year, time.month + 1, time.monthDay,
					latitude, longitude);
			if (magVar != -777) {
				str = new DecimalFormat("#.0").format((magVar));
			} else {
				str = "";
			}
			break;
		case 50:
			str = DateFormat.getTimeInstance().format(new Date());
			break;
		case 51:
			str = DateFormat.getDateInstance().format(new Date());
			break;
		case 52:
			if (AppState.counterValue != 777) {
				str = String.valueOf(AppState.counterValue);
			} else {
				str = "";
			}
			break;
		case 53:
			str = "";
			break;
		case 54:
			Runtime runtime = Runtime.getRuntime();
			double nMaxMem = runtime.maxMemory();
			double nAvailMem = runtime.totalMemory();
			double nFreeMem = runtime.freeMemory();
			// maxMemory - totalMemory + freeMemory is the heap the VM can still use, in MB. For
			// example, 256 max, 100 allocated and 20 free give "176.0".
			str = new DecimalFormat("#0.0").format(
					(nMaxMem - nAvailMem + nFreeMem) / (1024 * 1024));
			break;
		case 55:
			str = Build.VERSION.RELEASE;
			break;
		case 56:
			str = Build.PRODUCT;
			break;
		// speed section ******************************************************
		case 110:
			if (AppState.gpsActive == true) {
				str = formatSpeed(key, AppState.gpsSpeed);
			} else {
				str = "";
			}
			break;
		case 111:
			str = formatSpeed(key, AppState.averageSpeed);
			break;
		case 113:
			str = formatSpeed(key, LiveDataHub.getSpeed());
			break;
		case 115:
			if (AppState.gpsActive == true) {
				// formatBearing reads the shared position fields for magnetic variation, so they
				// are refreshed here first.
				updateWgs84Position();
				str = formatBearing(key, AppState.gpsHeading, latitude, longitude);
			} else {
				str = "";
			}
			break;

		case 116:
			if (AppState.gpsActive == true) {
				str = formatAltitude(key, AppState.gpsAltitude);
			} else {
				str = "";
			}
			break;
		case 118:
			str = formatAltitude(key, AppState.maxAltitude);
			break;
		case 120:
			str = formatAltitude(key, AppState.minAltitude);
			break;
		case 122:
			str = formatVerticalSpeed(key, AppState.verticalSpeed);
			break;
		case 123:
			if (AppState.climbRate != -777) {
				str = formatVerticalSpeed(key, AppState.climbRate);
			} else {
				str = "";
			}
			break;
		case 124:
			if (AppState.sinkRate != -777) {
				str = formatVerticalSpeed(key, AppState.sinkRate);
			} else {
				str = "";
			}
			break;
		case 125:
			str = formatAltitude(key, LiveDataHub.getAltitude());
			break;
		case 126:
			str = "";
			break;
		case 127:
			str = formatAcceleration(key, AppState.accelCurrent);
			break;
		case 129:
			str = formatAcceleration(key, AppState.accelMax);
			break;
		case 130:
			str = formatDistance(key, AppState.odometer1, 2);
			break;
		case 133:
			str = formatDistance(key, AppState.odometer2, 2);
			break;

		case 136:
			str = formatDistance(key, AppState.odometer3, 2);
			break;

		case 155:
			// Position text uses the display datum and AppState.positionFormat; case 165 fixes the
			// format at 3.
			updateDatumPosition();
			str = cLib.GetPositionLat(latitude, longitude, AppState.positionFormat, 2);
			break;
		case 156:
			updateDatumPosition();
			str = cLib.GetPositionLon(latitude, longitude, AppState.positionFormat, 2);
			break;
		case 157:
			updateDatumPosition(); 
			str = cLib.GetPositionZone(latitude, longitude,AppState.positionFormat, 2);			
			break;
		case 158:
			updateDatumPosition();str = cLib.GetPositionEasting(latitude, longitude, AppState.positionFormat, 2);
			break;
		case 159:
			updateDatumPosition();str = cLib.GetPositionNorthing(latitude, longitude, AppState.positionFormat, 2);
			break;

		case 164:
			updateDatumPosition();str = cLib.GetPosition(latitude, longitude, AppState.positionFormat, 2);
			break;
		case 165:
			updateDatumPosition();str = cLib.GetPosition(latitude, longitude, 3, 2);
			break;
		case 166:
			updateDatumPosition();str = cLib.GetPosition100m(latitude, longitude);
			break;
		case 167:
			updateDatumPosition();str = cLib.GetPosition3digits(latitude, longitude);
			break;

		// compass section******************************************************
		case 173:
			break;
		case 175:
			str = "";
			break;
		case 176:
			str = "";
			break;
		case 177:
			str = "";
			break;
		case 178:
			str = "";
			break;
		case 179:
			str = "";
			break;
		case 180:
			DateFormat df = DateFormat.getTimeInstance();
			df.setTimeZone(TimeZone.getTimeZone("gmt"));
			str = df.format(new java.util.Date());
			break;
		case 181:
			str = formatSunTime(0, 0, 1, 1);
			break;
		case 182:
			str = formatSunTime(1, 0, 1, 1);
			break;
		case 183:
			str = formatSunTime(0, 1, 1, 1);
			break;
		case 184:
			str = formatSunTime(1, 1, 1, 1);
			break;
		case 185:
			str = formatSunTime(0, 2, 1, 1);
			break;
		case 186:
			str = formatSunTime(1, 2, 1, 1);
			break;
		case 187:
			str = formatSunTime(0, 3, 1, 1);
			break;
		case 188:
			str = formatSunTime(1, 3, 1, 1);
			break;
		case 189:
			DateFormat df1 = DateFormat.getDateInstance();
			df1.setTimeZone(TimeZone.getTimeZone("gmt"));
			str = df1.format(new java.util.Date());
			break;
		case 190:
			if (AppState.navigating && (RouteState.activeWaypoint != -1)) {
				// Codes 190 to 195 are route or goto ETAs shown in GMT. They differ only in speed
				// source: gpsSpeed, LiveDataHub or the along-track speed.
				str = formatTimeToWaypoint("eta","utc",2,0,0,0,0,AppState.gpsSpeed);
			} else {
				str = "";
			}
			break;
		case 191:
			if (AppState.navigating && (RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("eta","utc",2,0,0,0,0,LiveDataHub
					.getSpeed());
			} else {
				str = "";
			}
			break;
		case 192:
			if (AppState.navigating && (RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("eta","utc",2,0,0,0,0,
					getAlongTrackDistance());
			} else {
				str = "";
			}
			break;
		case 193:
			updateWgs84Position();
			str = formatTimeToWaypoint("eta","utc",1, latitude, longitude,
					AppState.gotoLat, AppState.gotoLon, AppState.gpsSpeed);
			break;
		case 194:
			updateWgs84Position();
			double speed = LiveDataHub.getSpeed();
			str = formatTimeToWaypoint("eta","utc",1, latitude, longitude,
					AppState.gotoLat, AppState.gotoLon, speed);
			break;
		case 195:
			updateWgs84Position();
			double atds = getAlongTrackDistance();
			str = formatTimeToWaypoint("eta","utc",1, latitude, longitude,
				AppState.gotoLat, AppState.gotoLon,atds);
			break;
		case 196:
			str = "";
			break;
		case 197:
			str = "";
			break;
		case 198:
			updateMapPosition();
			// An srtm result of -9999 shows the translated no-elevation text and -9998 shows
			// nothing. Any other value is an elevation formatted as altitude.
			double srtm = cLib.srtmGetElevation(latitude, longitude);
			if (srtm == -9999) {
				str = Translator.translate(Translator.msgNoElevation);
			} else if (srtm == -9998) {
				str = "";
			} else {
				str = formatAltitude(key, srtm);
			}
			break;
		case 199:
			if (AppState.gpsAltitude != -777) {
				updateMapPosition();
				srtm = cLib.srtmGetElevation(latitude, longitude);
				if (srtm == -9999) {
					str = Translator.translate(Translator.msgNoElevation);
				} else if (srtm == -9998) {
					str = "";
				} else {
					// Height above terrain is GPS altitude minus terrain elevation; for example,
					// 350 minus 120 shows 230 m.
					str = formatAltitude(key, AppState.gpsAltitude - srtm);
				}
			} else {
				str = "";
			}
			break;
		case 200:
			// Codes 200 to 203 give sunset at the goto point (locn 2) or at the last route
			// waypoint (locn 3), in device time or GMT.
			str = formatSunTime(1, 0, 0, 2);
			break;
		case 201:
			str = formatSunTime(1, 0, 1, 2);
			break;
		case 202:
			str = formatSunTime(1, 0, 0, 3);
			break;
		case 203:
			str = formatSunTime(1, 0, 1, 3);
			break;

		case 204:str = cLib.srtmFileName();break;
		// route section ******************************************************
		case 210: str = cLib.rtGetRouteName();break;

		case 211:str = new DecimalFormat("#").format(AppState.routeWaypointCount );break;
		case 230:
			str = "";
			break;

		// Distances ************************************************************
		case 250:
			double lastDistance = 0;
			if (RouteState.reversed) {
				// Total route distance is measured from index 499 when reversed and from 0
				// otherwise. A result of zero or less shows nothing.
				lastDistance = cLib.rtRouteDistance(499, RouteState.reversed);
			} else {
				lastDistance = cLib.rtRouteDistance(0, RouteState.reversed);
			}
			if (lastDistance > 0) {
				str = formatDistance(key, lastDistance, 1);
			} else {
				str = "";
			}
			break;
		case 251:
			if ((AppState.navigating) && (RouteState.activeWaypoint != -1)) {
				// Remaining route distance is the leg sum from the active waypoint plus the
				// straight line from the fix to the goto point.
				double d1 = cLib.rtRouteDistance(RouteState.activeWaypoint, RouteState.reversed);
				double d2 = cLib.CircleDistanceMeters(AppState.gpsLatWgs84, AppState.gpsLonWgs84,
						AppState.gotoLat, AppState.gotoLon);
				str = formatDistance(key, d1 + d2, 1);
			} else {
				str = "";
			}
			break;
		case 310:
			if (AppState.navigating == true) {
				str = AppState.gotoName;
			} else {
				str = "";
			}
			break;
		case 311:
			if (( AppState.navigating == true) && (AppState.gotoLat != -777)) {
				updateWgs84Position();
				// updateWgs84Position picks the map centre or the followed GPS fix as the start,
				// in the same datum as the goto point.
				str = formatDistance(key, cLib.CircleDistanceMeters(latitude, longitude,
						AppState.gotoLat, AppState.gotoLon), 2);
			} else {
				str = "";
			}
			break;

		case 312:
			if (( AppState.navigating == true) && (AppState.gotoLat != -777)) {
				updateWgs84Position();
				str = formatBearing(key, cLib.CircleBearing(latitude, longitude,
						AppState.gotoLat, AppState.gotoLon), latitude, longitude);
			} else {
				str = "";
			}
			break;
		case 320:
			if (AppState.navigating == true) {
				// getAlongTrackDistance returns a speed, which formatSpeed shows; its -999999
				// no-value result gives empty text.
				atds = getAlongTrackDistance();
				if (atds != -999999) {
					str = formatSpeed(key, atds);
				} else {
					str = "";
				}
			} else {
				str = "";
			}
			break;
		case 321:
			String positionFlag = "";
			if (AppState.navigating == true) {
				// The magnitude is formatted and the sign picks the side. For example, -500 m
				// becomes "500 L", and appending the label afterwards gives "500 L m".
				double d = getCrossTrackDistance();
				if (d != -999999) {
					positionFlag = formatDistance(key,Math.abs(d), 2);
				}
				if (d < 0) {
					str = positionFlag + " L";
				} else {
					str = positionFlag + " R";
				}
			} else {
				str = "";
			}
			break;
		case 252:
			// ETE
			if (AppState.navigating && ( RouteState.activeWaypoint != -1)) {
				// Codes 252 to 257 give route ETE or ETA in the device time zone. The pairs differ
				// by speed source: gpsSpeed, LiveDataHub or the along-track speed.
				str = formatTimeToWaypoint("ete","tz",2,0,0,0,0,AppState.gpsSpeed);
				
			} else {
				str = "";
			}
			break;
		case 253:
			// ETA
			if (AppState.navigating && ( RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("eta","tz",2,0,0,0,0,AppState.gpsSpeed);
			} else {
				str = "";
			}
			break;
		case 254:
			// ETE live data
			if (AppState.navigating && ( RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("ete","tz",2,0,0,0,0,LiveDataHub
						.getSpeed());
			} else {
				str = "";
			}
			break;
		case 255:
			// ETA live data
			if (AppState.navigating && ( RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("eta","tz",2,0,0,0,0,LiveDataHub
						.getSpeed());
			} else {
				str = "";
			}

			break;
		case 256:
			// Along track time
			if (AppState.navigating && ( RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("ete","tz",2,0,0,0,0,getAlongTrackDistance());
			} else {
				str = "";
			}

			break;
		case 257:
			// Along track ETA
			if (AppState.navigating && ( RouteState.activeWaypoint != -1)) {
				str = formatTimeToWaypoint("eta","tz",2,0,0,0,0,getAlongTrackDistance());
			} else {
				str = "";
			}

			break;
		case 352:
			// goto ETE
			updateWgs84Position();
			// Codes 352 to 357 are the same times, measured along a straight line from the current
			// WGS84 position to the goto point.
			str = formatTimeToWaypoint("ete","tz",1, latitude, longitude, AppState.gotoLat, AppState.gotoLon, AppState.gpsSpeed);
			break;
		case 353:
			// goto ETA
			updateWgs84Position();
			str = formatTimeToWaypoint("eta","tz",1, latitude, longitude, AppState.gotoLat, AppState.gotoLon, AppState.gpsSpeed);
			break;
		case 354:
			// goto ETE live data
			updateWgs84Position();
			speed = LiveDataHub.getSpeed();
			str = formatTimeToWaypoint("ete","tz",1, latitude, longitude, AppState.gotoLat, AppState.gotoLon, speed);
			break;
		case 355:
			// goto ETA live data
			updateWgs84Position();
			speed = LiveDataHub.getSpeed();
			str = formatTimeToWaypoint("eta","tz",1, latitude, longitude, AppState.gotoLat, AppState.gotoLon, speed);
			break;
		case 356:
			// goto along track ETE
			updateWgs84Position();
			double d = getAlongTrackDistance(); 
			str = formatTimeToWaypoint("ete","tz",1, latitude, longitude, AppState.gotoLat, AppState.gotoLon, d);

			break;		
		case 357:
			// goto along track ETA
			updateWgs84Position();
			d = getAlongTrackDistance(); 
			str = formatTimeToWaypoint("eta","tz",1, latitude, longitude, AppState.gotoLat, AppState.gotoLon, d);

			break;		
		case 401:
			str = formatDistance(key, AppState.tripDistance, 2);
			break;
		case 402:
			str = new DecimalFormat("#").format(AppState.gpsAccuracy);
			break;

		case 506:
			str = "";
			break;
		case 507:
			str = "";
			break;
		case 508:
			str = "";
			break;
		case 515:
			// Sizes above 1024 MB are shown in GB: 2048 gives "2.00 GB", while exactly 1024 stays
			// "1024.00 MB". unitLabel stays empty here, so only a trailing space is appended.
			double totalSpaceMb = getTotalSpaceMb(AppState.dataFolder);
			format = new DecimalFormat("#0.00");
			if (totalSpaceMb > 1024){
				str = format.format(totalSpaceMb/1024.0) + " " + "GB";				
			} else {
				str = format.format(totalSpaceMb) + " " + "MB";				
			}
			break;
		case 516:
			double freeSpaceMb = getFreeSpaceMb(AppState.dataFolder);
			format = new DecimalFormat("#0.00");
			if (freeSpaceMb > 1024){
				str = format.format(freeSpaceMb/1024.0) + " " + "GB";				
			} else {
				str = format.format(freeSpaceMb) + " " + "MB";				
			}
			break;
		case 523:
			totalSpaceMb = getTotalSpaceMb(AppState.mapsPath);
			format = new DecimalFormat("#0.00");
			if (totalSpaceMb > 1024){
				str = format.format(totalSpaceMb/1024.0) + " " + "GB";				
			} else {
				str = format.format(totalSpaceMb) + " " + "MB";				
			}
			break;

		case 524:
			freeSpaceMb = getFreeSpaceMb(AppState.mapsPath);
			format = new DecimalFormat("#0.00");
			if (freeSpaceMb > 1024){
				str = format.format(freeSpaceMb/1024.0) + " " + "GB";				
			} else {
				str = format.format(freeSpaceMb) + " " + "MB";				
			}
			break;

		case 526:
			totalSpaceMb = getTotalSpaceMb(AppState.storagePath);
			format = new DecimalFormat("#0.00");
			if (totalSpaceMb > 1024){
				str = format.format(totalSpaceMb/1024.0) + " " + "GB";				
			} else {
				str = format.format(totalSpaceMb) + " " + "MB";				
			}
			break;

		case 527:
			freeSpaceMb = getFreeSpaceMb(AppState.storagePath);
			format = new DecimalFormat("#0.00");
			if (freeSpaceMb > 1024){
				str = format.format(freeSpaceMb/1024.0) + " " + "GB";				
			} else {
				str = format.format(freeSpaceMb) + " " + "MB";				
			}
			break;
		case 532:
			str = new DecimalFormat("#0.00").format(AppState.statusValue) + AppState.statusUnit;
			break;
		case 538:
			str = "not used";
			break;
		case 539:
			str = AppState.formatDecimals(AppState.downloadSpeedMbps, 1);
			// Later checks override earlier ones: with testing off the text is "Off" even when the
			// server is unreachable.
			if(!AppState.serverReachable)str="No Int.";
			if(!AppState.internetTesting)str="Off";
			break;
		case 540:
			// The satellite count gets "-s", plus "v" when gpsValid contains "true"; for example,
			// 12 satellites give "12-sv".
			str = AppState.gpsSats + "-s";
			if (AppState.gpsValid.contains("true"))str=str + "v";
			break;
		case 541:
			str = AppState.gpsValid;
			break;
		case 542:
			// Commas are removed before the suffix is added.
			str = AppState.gpsValidInfo.replace(",", "") + "-fix";
			break;
		case 543:
			str = AppState.popPingLatency.replace(",", "") + "-p";
			break;
		case 544:
			str = AppState.uptime.replace("\"", "") + "-up";
			break;
		case 545:
			str = AppState.firstPopPing.replace(",", "") + "-fp";
			break;
		case 546:
			str = AppState.dishStatus;
			// A status of "--" is shown as Online.
			if(str.equals("--"))str="Online";
			break;
		case 547:
			str = AppState.batteryVoltage + "V";
			break;
		case 548:
			str = AppState.batteryCurrent + "A";
			break;
		case 549:
			str = AppState.batteryPercent + "%";
			break;
		case 550:
			str = AppState.inputCurrent + "A";
			break;
		case 551:
			str = AppState.outputCurrent + "A";
			break;
		case 552:
			str = AppState.chargePercent + "%";
			break;
		case 553:
			str = AppState.chargeVoltage + "V";
			break;
		case 554:
			str = AppState.chargeCurrent + "A";
			break;
		case 555:
			str = AppState.chargeStatus;

			// charge status code to text
			if(AppState.chargeStatus.equals("0"))str="Disable";
			// Codes 0 to 7 become names; any other value is shown as received.
			if(AppState.chargeStatus.equals("1"))str="Not Charging";
			if(AppState.chargeStatus.equals("2"))str="Bulk";
			if(AppState.chargeStatus.equals("3"))str="Absorption";
			if(AppState.chargeStatus.equals("4"))str="Overcharge";
			if(AppState.chargeStatus.equals("5"))str="Equalize";
			if(AppState.chargeStatus.equals("6"))str="Float";
			if(AppState.chargeStatus.equals("7"))str="Constant";

			break;
		case 556:
			str = AppState.field556Text;
			break;
		case 557:
			str = AppState.field557Text;
			break;
		case 558:
			str = AppState.field558Text;
			break;
		case 559:
			str = AppState.field559Text;
			break;
		case 560:
			str = AppState.field560Text;
			break;
		case 561:
			str = AppState.field561Text;
			break;
		case 562:
			str = AppState.field562Text;
			break;
		case 563:
			str = AppState.field563Text;
			break;
		case 564:
			str = AppState.auxVoltage + "V";
			break;
		case 565:
			str = AppState.auxCurrent + "A";
			break;
		case 566:
			str = AppState.minVoltage + "V";
			break;
		case 567:
			str = AppState.ampHours + " Ahrs";
			break;
		case 568:
			str ="Charge Mode ";
			// Codes CM0 to CM4 add a name, and any other value leaves "Charge Mode " as it is.
			if(AppState.chargeMode.equals("CM0"))str=str+"Off";
			if(AppState.chargeMode.equals("CM1"))str=str+"60/70/80";
			if(AppState.chargeMode.equals("CM2"))str=str+"60 max";
			if(AppState.chargeMode.equals("CM3"))str=str+"80 max";
			if(AppState.chargeMode.equals("CM4"))str=str+"80 turbo";

			break;
		case 569:
			str = "---"; // amp hours / current gives the remaining time
		try {
				// Remaining time is |ampHours / batteryCurrent| when the current parses above 1.0.
				// For example, 50 Ah at 10 A gives "5.0 hrs", and 5 Ah at 10 A gives 0.5 h, shown
				// as "30 mins". A current of "--" or 1.0 or less keeps "---", and text that will
				// not parse gives "err".
				if((!AppState.batteryCurrent.equals("--")) && (Double.parseDouble(AppState.batteryCurrent)>1.0)) {
					double timetokm = Math.abs(Double.parseDouble(AppState.ampHours)/Double.parseDouble(AppState.batteryCurrent));
					if (timetokm < 1)
						str = new DecimalFormat("##").format((timetokm) * 60.0) + " mins";
					else
						str = new DecimalFormat("#,##0.0").format((timetokm)) + " hrs";
				}
			}
			catch (Exception e) {
					str="err";
					e.printStackTrace();
			}

			break;
		default:
			str = "";
			break;
		}
		// add units
		if (cLib.DisplayUnits(key) == 0) {
			unitLabel = "";
		}
		if (str.length() > 0) {
			str = str + " " + unitLabel;
		} else {
			str = "";
		}
		return str;
	}
}

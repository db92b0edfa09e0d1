package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.format.Time;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * TrackLog handles GPS track recording and rendering:
 * - Live track tail: the latest 3000 points, handed to the native layer
 *   (addTrackPoint, resetTrackTail, drawTrackTail)
 * - Track file I/O: load PLT/GPX track files into the native layer and
 *   populate the tracks list (loadTrackList, loadAutoLoadTracks)
 * - PLT logging: write GPS fixes to the TrackLog PLT file
 *   (logTrackToFile, appendTrackLogPoint)
 * - Track colour/style editing: rewrite a PLT file header to change colour and width
 * - Drawing of loaded user tracks (drawUserTracks)
 */
public class TrackLog {

	static double[] bufferLats;
	static double[] bufferLons;
	static int[] bufferSegments;
	static float[] bufferCoords;
	static int bufferCount;

	public static String trackPaths[] = new String[100] ;
	public static String trackTitles[] = new String[100] ;
	public static int trackPointCounts[] = new int[100] ;    // point count returned by cLib
	public static int trackSlots[] = new int[100] ;
	public static int trackVisible[] = new int[100] ;
	public static int trackCount = 0 ;

	// Track tail arrays; index 3000 holds a copy of the newest point
	static double[] tailLats = new double[3001];
	static double[] tailLons = new double[3001];
	static double[] tailSpeeds = new double[3001];
	static int[]    tailSegments = new int[3001];
	static double[] tailAlts   = new double[3001];
	// line coordinates filled by the native layer for drawing
	static float[] lineCoords = new float[4004];

	static double spareA = 0.0 ;
	static double spareB = 0.0 ;
	static double spareC = 0.0 ;
	
	static double unsetDistance = 77777;     // if distance not set
	static double unsetValue = 7777;         // if course not set
	
	static int    newSegment = 1;            // 1 marks the first point of a new segment


	// --- Track Tail variables ---
	static int    tailCount = 0 ;             // tail count
	static double lastLat = 0.0 ;
	static double lastLon = 0.0 ;
	static double lastSpeed = 0.0 ;
	static double lastDistance = 77777;       // if distance not set
	static double lastCourse = 7777;          // if course not set

	static long lastTrackTailSaveTime = 0;
	
	
	//-----------------------------------------------------------------------------------
	public static void resetTrackTail() { 
		newSegment = 1;                    // trail line will not be drawn from old point after reset

		tailCount = 0;

		// Only slots 0-2999 are cleared, so slot 3000 keeps its last copy.
		for ( int i=0; i<3000; i++) {
			tailLats[i] = 0.0 ;
			tailLons[i] = 0.0 ;
			tailAlts[i] = 0.0 ;
			tailSpeeds[i] = 0.0 ;
			tailSegments[i] = 0 ;
		}

		// The zeroed arrays are handed to the native layer so its tail matches the Java one.
		cLib.trLoadTrackTail(tailSegments,tailLats,tailLons,tailAlts,tailSpeeds);

	}
	
	
	//-----------------------------------------------------------------------------------
	public static void drawArrowHead(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2,
			float head_width, float head_length) {
		// Draw arrow head at the mid point of the line going through (x1,y1) - (x2,y2)
		// head_width is measured along the line, head_length across it

		float dx = x2 - x1;
		float dy = y2 - y1;
		float lh = (float) Math.sqrt(dx*dx+dy*dy);  // length of the line

		dx = dx/lh;
		dy = dy/lh;

		float mx = 0.5F*(x1+x2);   // mid point
		float my = 0.5F*(y1+y2);

		// lvx, lvy: perpendicular direction to (dx,dy)
		float lvx = -dy;
		float lvy =  dx;

		float x, y;
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);

		// tip
		x = mx + head_width*dx;
		y = my + head_width*dy;
		path.moveTo(x, y);

		// first base corner
		x = mx + head_length*lvx - head_width*dx;
		y = my + head_length*lvy - head_width*dy;
		path.lineTo(x, y);

		// second base corner
		x = mx - lvx*head_length - dx*head_width;
		y = my - lvy*head_length - dy*head_width;
		path.lineTo(x, y);

		path.close();

		// Fill path.
		canvas.drawPath(path, paint);
	}

	
	//-----------------------------------------------------------------------------------
	public static void drawTrackTail (Canvas canvas, Paint paint ) {
		
		boolean startPass = true;
		// For example, arrowSize 20 at displayScale 1.5 gives headWidth 15 and headLength 11.25.
		float headWidth = AppState.arrowSize * 0.5F * AppState.displayScale ;
		float headLength = 0.75F * headWidth ;

		// arrows: an arrow is added when the distance from the last arrow exceeds minPixDistance
		float minPixDistance = AppState.arrowSpacing * AppState.displayScale ;
		float xa,ya,xb,yb ;
		float dx,dy ;

		paint.setColor(AppState.trackTailColor) ;

		// line width
		paint.setStrokeWidth(AppState.trackLineWidth * AppState.displayScale ) ;
		
		boolean doFirstLoop = true ;		
		
		while (doFirstLoop) {
		
			// get track points to show
			int lineCoordsPointCount =
					cLib.trGetTrackTailPoints(startPass,tailSegments, tailLats, tailLons, lineCoords, 
												AppState.screenCentreX,                             // cx in screen (displayed center)
												AppState.screenCentreY,
												AppState.viewOffsetX,
												AppState.viewOffsetY,
												AppState.mapSlots[AppState.currentMapIndex], 		// current map slot
												AppState.screenUlEasting,                           // screenUL_Easting
												AppState.screenUlNorthing,                          // screenUL_Northing
												AppState.getMapScale()) ;                           // current map scale

			// a count above 49999 means more points follow in another pass
			if (lineCoordsPointCount > 49999) {
				// A count above 49999 means the native layer has more points for another pass, and
				// the real float count is the value minus 50000. For example, 50120 leaves 120
				// floats (30 lines) to draw, and the loop runs again with startPass false.
				lineCoordsPointCount = lineCoordsPointCount - 50000;
			} else {
				doFirstLoop = false;        // stop loop
			}


			// draw track fragment
			if (lineCoordsPointCount > 2) {       // no useless calculations for 1 point

				canvas.drawLines(lineCoords, 0,  lineCoordsPointCount, paint) ;

				// Draw track arrows
				if (AppState.showTrackArrows) {   // show track arrows ?
					// calculate the mid point of every section, compare its distance from the mid point of the last arrow
					xa = 0;
					ya = 0;
					boolean doFirst = true;
					// Each line uses 4 floats [x1, y1, x2, y2]. Starting at 4 and stepping 8 looks
					// at every second line and skips the first.
					for (int i=4; i<lineCoordsPointCount; i+=8) {     // [x1, y1, x2, y2] for arrow
						// mid point of section
						xb = 0.5F * (lineCoords[i+0] + lineCoords[i+2]) ;
						yb = 0.5F * (lineCoords[i+1] + lineCoords[i+3]) ;

						// check if distance bigger then minPixDistance
						dx = xb-xa;
						dy = yb-ya;

						boolean drawArrow = false;
						// (0,0) serves as "no arrow yet". A first midpoint exactly at (0,0) is
						// treated the same way.
						if ((xa == 0) && (ya == 0)) {
							drawArrow = false;           // will be first point
							xa = xb;
							ya = yb;
						} else {
							float distance = (float) Math.sqrt(dx*dx+dy*dy);         // screen x,y pixels
							// The first arrow needs only a quarter of the spacing. For example,
							// arrowSpacing 40 at displayScale 2 gives 80 px, so the first arrow
							// needs more than 20 px.
							float tailSegmentMinLen = (doFirst ? 0.25F : 1.0F) * minPixDistance;
							if (distance > tailSegmentMinLen) {        // draw arrow
								drawArrow = true;
								doFirst = false;          // full spacing after the first arrow
							} else {
								drawArrow = false;
							}
						}

						// draw arrow
						if (drawArrow) {
							drawArrowHead(canvas, paint, lineCoords[i+0], lineCoords[i+1], lineCoords[i+2], lineCoords[i+3], headWidth, headLength);
							xa = xb;
							ya = yb;
						}
					}

				}


			}

		// start pass
		startPass = false;
		
		}

		// reset
		paint.setStrokeWidth(1.0f);

	}

	
	//===================================================================================================================
	//=====  Track Tail   ===============================================================================================
	//===================================================================================================================
	
	/*
	 *  The track tail keeps the latest 3000 points; new points are added at the end and the oldest are shifted out.
	 *  Index 3000 holds a copy of the newest point.
	 */

	public static void addTrackPoint( double fLatitude, double fLongitude, double fAltitude, double fSpeed ) {

		if (!AppState.gpsActive) {
			return;
		}

		double course = 0 ;
		double speedDelta = 0.0 ;
		double slope = 0.0;
			
		// not a first point -----------------------------------------------------
		if (lastDistance != unsetDistance) {
			// add distance to previous point
			double stepDistance = cLib.CircleDistanceMeters(lastLat,lastLon,fLatitude,fLongitude);
			lastDistance = stepDistance + lastDistance ;
		}
		
		course = cLib.CircleBearing(lastLat,lastLon,fLatitude,fLongitude) ;
		// The factor 3.6 turns a speed difference in m/s into km/h. For example, a 2 m/s change is
		// 7.2 km/h, which stays under the 7.5 threshold below.
		speedDelta = 3.6 * Math.abs(lastSpeed - fSpeed);                 // km/hr difference from previous speed

		// if lastLat and lastLon the same, no movement - no track recording needed
		boolean isStopped = true ;
		if ( (lastLat != fLatitude) || (lastLon != fLongitude) ) {
			isStopped = false;
		}
		
		// remember new lat, lon
		lastLat = fLatitude;
		lastLon = fLongitude;

		// minimum distance is the Track Tail distance option, but at most 10
		double minDistance = 10.0 ;
		
		if (AppState.trackTailDistance < minDistance) {
			minDistance = AppState.trackTailDistance ;
		}
		
		// check if minimum moving distance did not pass - skip
		boolean movingDistanceMet ;
		if ((lastDistance < minDistance) || isStopped) {
			movingDistanceMet = false;              // skip
		} else {
			movingDistanceMet = true;               // go on, do calculations and put point on the stack
		}
		
		// relative speed change in percent
		slope = 0.0;
		// slope is the speed change in percent of the new speed, and it is only computed when the
		// change exceeds 7.5 km/h. For example, 10 m/s down to 5 m/s gives a 18 km/h change and a
		// slope of 100.
		if ((speedDelta > 7.5) && (fSpeed > 0.0)) {
			slope = Math.abs(lastSpeed - fSpeed) / fSpeed;
			slope = 100.0 * slope;
		}

		
		// moving distance recorded or maximum course change exceeded or high speed change => put new point into track
		boolean recordTailPt = (movingDistanceMet && ((lastDistance >= AppState.trackTailDistance) || (Math.abs(course - lastCourse) > 10))) || (slope > 20.0);

		if (recordTailPt) {			

			// distance unit conversion for units 1 and 3
			if ((AppState.distanceUnits == 1) || (AppState.distanceUnits == 3)) {
				lastDistance = lastDistance * 0.3048 ;
			}

			// A gap over 1500 flags the next point as a segment start, so no tail line is drawn
			// across the gap.
			if (lastDistance > 1500) {
				newSegment = 1;
			}
			
			lastDistance = 0;
			lastCourse = course;
			lastSpeed = fSpeed;
			
			if (tailCount < 3000) {
				tailCount++ ;
			}				 

			// shift all elements one place towards the start
			System.arraycopy(tailLats, 1, tailLats, 0, 2999);
			System.arraycopy(tailLons, 1, tailLons, 0, 2999);
			System.arraycopy(tailAlts, 1, tailAlts, 0, 2999);
			System.arraycopy(tailSpeeds, 1, tailSpeeds, 0, 2999);
			System.arraycopy(tailSegments, 1, tailSegments, 0, 2999);	
			
			// After the shift, the oldest kept point is never flagged as a segment start.
			tailSegments[0] = 0 ;
			int j = 3000 - 1 ;             // last element
			
			tailLats[j]      = fLatitude;
			tailLons[j]      = fLongitude;
			tailAlts[j]      = fAltitude;
			tailSpeeds[j]    = fSpeed ;
			tailSegments[j]  = newSegment;

			// copy of the newest point in slot 3000
			tailLats[3000]      = tailLats[j];
			tailLons[3000]      = tailLons[j];
			tailAlts[3000]      = tailAlts[j];
			tailSpeeds[3000]    = tailSpeeds[j];
			tailSegments[3000]  = newSegment;
			
			// Points after this one continue the same segment until a reset or a long gap sets the
			// flag again.
			newSegment = 0;          // after first point
			
			// save at most every 10 minutes
			if ( System.currentTimeMillis() > (lastTrackTailSaveTime + 1000 * 60 * 10) ) {
				
				cLib.trSaveTrackTail(tailSegments,tailLats,tailLons,tailAlts,tailSpeeds);
				lastTrackTailSaveTime = System.currentTimeMillis() ;
			}

			
		} // if recordTailPt
		
	}
	
	
	//===================================================================================================================
	//=====  PLT Track Log   ============================================================================================
	//===================================================================================================================
	
	/**
	 * Pass a GPS fix to the native track logger, together with the current date parts.
	 * Turns off the temporary Log Track mode afterwards if it is set.
	 */
	public static void logTrackToFile( double fLatitude, double fLongitude, double fAltitude, double fSpeed ) {

		if (!AppState.gpsActive) {
			return;
		}

		Time now = new Time();
		now.setToNow();

		String      yearStr = new DecimalFormat("0000").format(now.year);
		// Time.month is 0-based and Time.weekDay is 0-6, so both are shifted by one.
		String      monthStr = new DecimalFormat("00").format(now.month + 1);       // month 0 - 11 => 1 - 12
		DecimalFormat twoDigitFmt = new DecimalFormat("00");
		String      monthDayStr = twoDigitFmt.format(now.monthDay);                 // from 1 to 31
		String      weekDayStr = twoDigitFmt.format(now.weekDay + 1);               // weekDay 0 - 6 => 1 - 7

		double utcDiffHours = AppState.getUtcOffsetHours() ;

		cLib.trLogTrack2File( fLatitude, fLongitude, fAltitude, fSpeed, AppState.getUtcOffset(), AppState.trackLogDistance,
							  AppState.distanceUnits, AppState.trackLogFileMode, utcDiffHours,
							  yearStr, monthStr, monthDayStr, weekDayStr );

		// Turn off temporary Log Track mode if set
		if ((AppState.temporaryLogTrack == true)) {
			AppState.temporaryLogTrack = false ;
			if ((AppState.showLogTrackOffMessage == true)) {
				AppState.showLogTrackOffMessage = false ;
				AppState.showMessage(Translator.translate("Log Track to File is OFF")) ;
			}
		}
		
	}

	
	
	// Create full filename for Track Logs
	// .plt file name depending on track log file mode and current date

	static String buildTrackLogName() {

		Time now = new Time() ;
		now.setToNow() ;
		
		// The name follows the current clock, so a new file is started when the day, week, month or
		// year changes. Translated words become part of the file name.
		String trackPltfn_Name = AppState.dataFolder+"/TrackLogs/" + "TrackLog" ;
		// Mode 0 always writes to TrackLog.plt. A mode outside 0-4 gives "TrackLog .plt".
		if (AppState.trackLogFileMode == 0) {
			trackPltfn_Name = trackPltfn_Name + ".plt" ;
		} else {        // Track Log per day, week, month or year
			trackPltfn_Name = trackPltfn_Name + " " ;

			if (AppState.trackLogFileMode == 1) {              // per day
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("0000")).format(now.year)+"-" ;
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("00")).format(now.month+1)+"-" ;
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("00")).format(now.monthDay) ;
				trackPltfn_Name = trackPltfn_Name + " "+Translator.translate("daily") ;        // daily
			}

			// The weekly name carries the year and the week of the year, 01 for the week of 1 January,
			// each week starting on Sunday.
			if (AppState.trackLogFileMode == 2) {              // per week
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("0000")).format(now.year)+"-" ;
				trackPltfn_Name = trackPltfn_Name + "W" + (new DecimalFormat("00")).format((now.yearDay - now.weekDay + 13) / 7) ;       // yearDay 0 - 365, weekDay 0 - 6 from Sunday
				trackPltfn_Name = trackPltfn_Name + " "+Translator.translate("weekly") ;       // weekly
			}

			if (AppState.trackLogFileMode == 3) {              // per month
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("0000")).format(now.year)+"-" ;
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("00")).format(now.month+1)+"-" ;
				trackPltfn_Name = trackPltfn_Name + " "+Translator.translate("monthly") ;        // monthly
			}

			if (AppState.trackLogFileMode == 4) {              // per year
				trackPltfn_Name = trackPltfn_Name + (new DecimalFormat("0000")).format(now.year)+"-" ;
				trackPltfn_Name = trackPltfn_Name + " "+Translator.translate("yearly") ;         // yearly
			}

			trackPltfn_Name = trackPltfn_Name + ".plt" ;
		}

		return trackPltfn_Name ;
	}



	/**
	 * Create the PLT log file if needed and append one track point.
	 * Writes the VelreLia PLT file header on first write, then appends
	 * lat, lon, segment flag, altitude and speed in PLT CSV format.
	 */
	static void appendTrackLogPoint( double fLatitude, double fLongitude, double fAltitude, double fSpeed, int newSegment ) {

			// buildTrackLogName() returns the full path
			String trPltfn_Name = buildTrackLogName() ;

			// create file ====================================
			String trackPltfnNPath = trPltfn_Name ;
			BufferedWriter out = null;

			// create file
			if (!AppState.fileExists(trackPltfnNPath)) {

				// create TrackLogs folder
				if (!AppState.fileExists(AppState.dataFolder+"/TrackLogs")) {
					AppState.createFolder(AppState.dataFolder+"/TrackLogs") ;
				}

				// create file
				try {
					out = new BufferedWriter(new FileWriter(trackPltfnNPath, false));
					out.write("VelreLia Track Point File Version 2.0") ;
					out.write("\r\n") ;
					out.write("WGS 84") ;
					out.write("\r\n") ;
					out.write( "Altitude is in Feet") ;
					out.write("\r\n") ;
					out.write("Reserved 3" );                    // Reserved 3
					out.write("\r\n") ;
					// This fifth header line ends with the UTC offset from getUtcOffset, and it is
					// the line that changeTrackStyle rewrites.
					out.write("0,2,255,OziCE Track Log File,1,,,,") ;
					Time now = new Time();
					now.setToNow();

					int utcDiffHoursInt = AppState.getUtcOffset();
					out.write( (new DecimalFormat("#")).format(utcDiffHoursInt) );
					out.write("\r\n") ;
					out.write("0");
					out.write("\r\n") ;
					out.flush();
				}
				catch (IOException e) { e.printStackTrace(); }
				finally {
					try {  if (out != null) out.close(); }
					catch (IOException e2) { }
				}

			}


			// append ====================================
			out = null;
			try {
				// The file is opened in append mode and closed again for every point.
				out = new BufferedWriter(new FileWriter(trackPltfnNPath, true));

				DecimalFormat df = new DecimalFormat("#.#######");
				String str = "" ;
				str = str + df.format(fLatitude).replace(',', '.') + "," ;                            // latitude
				str = str + df.format(fLongitude).replace(',', '.') + "," ;                           // longitude
				str = str + (new DecimalFormat("#")).format(newSegment) + "," ;

				str = str + (new DecimalFormat("#.#")).format(fAltitude).replace(',', '.') + "," ;    // altitude

				df = new DecimalFormat("#.#######");
				str = str + df.format(fSpeed).replace(',', '.') + "," ;                               // speed

				out.write( str );
				out.write("\r\n") ;

				out.flush();
			}
			catch (IOException e) { e.printStackTrace(); }
			finally {
				try {  if (out != null) out.close(); }
				catch (IOException e2) { }
			}

	}

	

	
	//===================================================================================================================
	//=====  Draw User Tracks   =========================================================================================
	//===================================================================================================================

	/**
	 * Draw all loaded user tracks (slots 1-100 in the native layer).
	 * Arrow heads are drawn along the track when track arrows are on.
	 */
	public static void drawUserTracks( Canvas canvas, Paint paint ) {

		boolean startPass ;
		
		float headWidth = AppState.arrowSize * 0.5F * AppState.displayScale ;
		float headLength = 0.75F * headWidth ;
		
		float xa,ya,xb,yb ;
		float dx,dy ;
		float tailSegmentMinLen ;
		
		// paint
		paint.setAntiAlias(true) ;
		paint.setStrokeWidth(AppState.trackLineWidth * AppState.displayScale) ;
		
		startPass = false;

		boolean canBreak1 = false ;
		
		// User track slots in the native layer are numbered 1 to 100. Anti-aliasing stays on after
		// this method returns, and only the stroke width is reset.
		for (int i=1; i<=100; i++) {
			
			// paint width
			float paintStrokeWidth = cLib.trGetTrackWidth(i) * AppState.displayScale * 1.7f + 0.5f ;
			paint.setStrokeWidth(paintStrokeWidth);
			
			// get track color
			int trkSctColor = cLib.trGetTrackColor(i);		// BGR order
			paint.setARGB(255, Color.blue(trkSctColor), Color.green(trkSctColor), Color.red(trkSctColor));
			paint.setAlpha(255);
			
			// a count above 49999 means more points follow for this track
			startPass = true;		
			canBreak1 = true ;
			
			while (canBreak1) {
				
				// get track points to show
				int lineCoordsPointCount =
						
				cLib.trGetUserTrackPoints( startPass, i, lineCoords,									// coordinates - to draw
						                  AppState.screenCentreX,                                         // cx in screen (displayed center)
						                  AppState.screenCentreY,
						                  AppState.viewOffsetX,
						                  AppState.viewOffsetY,
						                  AppState.mapSlots[AppState.currentMapIndex],                    // current map slot
						                  AppState.screenUlEasting,                                       // screenUL_Easting
						                  AppState.screenUlNorthing,                                      // screenUL_Northing
						                  AppState.getMapScale()) ;                                       // current map scale

				// check if all the track points received
				if (lineCoordsPointCount > 49999) {
					lineCoordsPointCount = lineCoordsPointCount - 50000;		
				} else {
					canBreak1 = false;
				}

				
				// draw track fragment
				if (lineCoordsPointCount > 2) {            // no useless calculations for 1 point

					canvas.drawLines(lineCoords, 0, lineCoordsPointCount, paint);

					// Draw track arrows
					if (AppState.showTrackArrows) {   // show track arrows ?
						// calculate the mid point of every section, compare its distance from the mid point of the last arrow
						xa = 0 ;
						ya = 0 ;
						boolean doFirst = true ;
						for (int k=4; k<lineCoordsPointCount; k+=8) {     // [x1, y1, x2, y2] for arrow
							// mid point of section
							xb = 0.5F * (lineCoords[k+0] + lineCoords[k+2]) ;
							yb = 0.5F * (lineCoords[k+1] + lineCoords[k+3]) ;

							// check if distance bigger then minimum arrow spacing
							dx = xb-xa;
							dy = yb-ya;

							boolean drawArrow = false;
							if ((xa == 0)&&(ya == 0)) {
								drawArrow = false;           // will be first point
								xa = xb;
								ya = yb;
							} else {
								float distance = (float) Math.sqrt(dx*dx+dy*dy);         // screen x,y pixels
								tailSegmentMinLen = (doFirst ? 0.25F : 1.0F) * (AppState.arrowSpacing * AppState.displayScale) ;
								if (distance > tailSegmentMinLen) {        // draw arrow
									drawArrow = true;
									doFirst = false ;          // full spacing after the first arrow
								} else {
									drawArrow = false;
								}
							}

							// draw arrow
							if (drawArrow) {
								drawArrowHead(canvas, paint, lineCoords[k+0], lineCoords[k+1], lineCoords[k+2], lineCoords[k+3], headWidth, headLength);
								xa = xb;
								ya = yb;
							}
						}

					}		
					
				} // lineCoordsPointCount > 2

				
				// now start pass is done
				startPass = false;
				
			}
			
		}
		
		// reset
		paint.setStrokeWidth(1.0f);

	}
	
	
	//===================================================================================================================
	//=====  Track Files  ===============================================================================================
	//===================================================================================================================

	public static String getFileExtension(File f) {
	    // This returns null when there is no dot, when the dot is the first character, or when the
	    // dot is the last character. For example, "Track.PLT" gives "plt" and ".plt" gives null.
	    String ext = null;
	    String s = f.getName();
	    int i = s.lastIndexOf('.');

	    if (i > 0 &&  i < s.length() - 1) {
	        ext = s.substring(i+1).toLowerCase();
	    }
	    return ext;
	}
	
	public static String getFileExtension(String f) {
	    String ext = null;
	    String s = f;
	    int i = s.lastIndexOf('.');

	    if (i > 0 &&  i < s.length() - 1) {
	        ext = s.substring(i+1).toLowerCase();
	    }
	    return ext;
	}
	
	
	/**
	 * Read Track Load List ("TrackLoadList.txt") from the data folder:
	 * - skip empty lines and lines starting with ';'
	 * - load each existing file (GPX through the GPX loader, others into the native layer)
	 * - stop after 100 tracks.
	 */

	public static void loadTrackList() {
	
		String temp = new String();
		int trackPntslds;
		
		String trackLoadListFval = "TrackLoadList.txt";
		
		// check if file exists
		String trackLoadListPltNamePath = AppState.dataFolder + "/" + trackLoadListFval ;
		if (!AppState.fileExists(trackLoadListPltNamePath)) {
			return;
		}
		
		try {

		    FileInputStream fstream = new FileInputStream(AppState.dataFolder+"/"+trackLoadListFval);
	 
		    BufferedInputStream bis = new BufferedInputStream(fstream);
		    DataInputStream is = new DataInputStream(bis);

			// Each line names a file relative to the data folder.
			while (is.available() != 0) {
				String filename = is.readLine().trim();
				
				if (filename.length() == 0) continue;                                     	// skip empty lines
				if (filename.substring(0, 1).equals(";")) continue;                         // bypass comment lines
				
				// check if file exists
				String trLoadListPltNamePath = AppState.dataFolder+"/" + filename ;
				if (AppState.fileExists(trLoadListPltNamePath)) {

					getFileExtension( trLoadListPltNamePath );	

					// The GPX branch does not fill the track arrays here.
					if (trLoadListPltNamePath.toUpperCase().endsWith(".GPX")) {
						
						GpxLoader.loadGpx( trLoadListPltNamePath, 3);	
						
					} else {
						
						// load the file in the native layer and get the number of points in the track
						trackPntslds = cLib.trLoadTrackFile(trLoadListPltNamePath, AppState.trackLoadMode);
						if ((trackPntslds < 0) || (trackPntslds > 98)) continue;      // not loaded
						
						temp = new File(trLoadListPltNamePath).getName();
					
						// The arrays of 100 are indexed by trackCount, so the break at 99 keeps
						// the next write inside them. trackCount is not reset here, so tracks
						// already loaded still count towards the limit.
						trackPaths[trackCount] = trLoadListPltNamePath;
						trackTitles[trackCount] = trLoadListPltNamePath;						
						trackPointCounts[trackCount] = trackPntslds;						
						trackVisible[trackCount] = 0;
					
						trackCount = trackCount + 1;
					}
				}	

				// limit number of tracks
				if ( trackCount > 99 ) {
					break;
				}
					
			}
		
		
			// Close the input stream
			fstream.close();
			bis.close();
			is.close();
	    
	    
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }

	}

	
	
	/**
	 * Load all tracks from the "Auto Load Tracks" folder (if present).
	 * - .gpx files through the GPX loader, .plt files into the native layer
	 * - stop after 100 tracks.
	 */
	
	public static void loadAutoLoadTracks() {
		
		int trackPntslds = 0;
		
		String fileExtentionStr = "";
		
		String trPltfn_Name = "";
		String trLoadAutodirName = "";
		String trLoadAutodirNamePath = "";
		String trackPltfnNPath;
		
		// check if exists Auto Load dir
		trLoadAutodirName = "Auto Load Tracks";
		trLoadAutodirNamePath = AppState.dataFolder + "/" + trLoadAutodirName ;
		
		if (!AppState.fileExists(trLoadAutodirNamePath)) {
			return;
		}

		try{

			File root = new File(AppState.dataFolder);

			File mediaStorageDir = new File(root, trLoadAutodirName);

			// File.listFiles gives no guaranteed order, so which tracks fall past the 100 limit
			// can vary.
			for( File f : mediaStorageDir.listFiles() ) {
				if( f.isFile() ) {
					trPltfn_Name = f.getName();

					fileExtentionStr = getFileExtension(f);

					// gpx files
					if ("gpx".equals(fileExtentionStr)) {
						// task 3
						trackPntslds = GpxLoader.loadGpx(AppState.dataFolder+"/"+trLoadAutodirName + "/" + trPltfn_Name, 3);	

						// The limit is checked after GPX files too, not only after PLT files.
						if ( trackCount > 99 ) {
							break;
						}
					}

					// plt files
					if ("plt".equals(fileExtentionStr)) {
						trackPltfnNPath = AppState.dataFolder + "/" + trLoadAutodirName + "/" + trPltfn_Name;

						// check if file exists					
						if (AppState.fileExists(trackPltfnNPath)) {
							trackPntslds = cLib.trLoadTrackFile(trackPltfnNPath, AppState.trackLoadMode);
						}
						if ((trackPntslds < 0) || (trackPntslds > 98)) continue;      // not loaded

						trackPaths[trackCount] = trackPltfnNPath;
						trackTitles[trackCount] = "";
						trackPointCounts[trackCount] = trackPntslds;

						trackVisible[trackCount] = 0;

						trackCount = trackCount + 1;					

						// limit number of tracks
						if ( trackCount > 99 ) {
							break;
						}
					}

				}
			}
		} catch (Exception e) { }

	}

	
	//====================================================================================================
	// Change Track Style
	//====================================================================================================
	public static void changeTrackStyle (int slot, int width, int color) {
		
		String path, str;
        String p1, p2;
		String extension;
		
		// get extension
		path = trackPaths[slot];
		// The extension is taken from the last dot in the full path.
		extension = path.substring(path.lastIndexOf("."));

		// allow save only for plt files
		if (!extension.toUpperCase().equals(".PLT")) {
            AppState.showMessage(Translator.translate("Save can only be done for VelreLia .plt files"));
		} else {          

			try {
				
				File dirFile = new File(AppState.dataFolder);
				File f1 = new File(trackPaths[slot]);			

				// Create temp file.
				File temp = new File(dirFile, "temp.txt");
				temp.createNewFile();
				
				FileWriter fileWriter = new FileWriter(temp);
				BufferedReader br = new BufferedReader(new FileReader(f1));
				BufferedWriter bw = new BufferedWriter(fileWriter);

				// line 4 (0-based) of a PLT file holds the track width and colour
				int i=0;
				while ((str = br.readLine()) != null) {
					
				  	if (i == 4) {
				  		p1 = AppState.getField(str, 1, "");
				  		// field 4 and every field after it, such as the UTC offset, stay as they are
				  		String[] styleFields = str.split(",", 4);
				  		p2 = styleFields.length > 3 ? styleFields[3] : "";
				  		
						// Red and blue are swapped with zero alpha. For example, pure red
						// 0xFFFF0000 gives 255.
						int bgr = Color.argb(0, Color.blue(color), Color.green(color), Color.red(color));
				  		str = p1 + "," + Integer.toString(width) + "," + Integer.toString(bgr) + "," + p2;
				  	}
					
					bw.write( str );
					bw.write( "\r\n" );
					i+=1;
				}

				br.close();
	            bw.close();
	            fileWriter.close();
				
				f1.delete();			// delete old one
				temp.renameTo(f1);	
				
			} catch (IOException e2) {
				e2.printStackTrace();
			}

		}	
		
	}

	
	//====================================================================================================
	// Save Track tail
	//====================================================================================================
	public static void saveTrackTailToFile() {

		BufferedWriter outTT = null;

		// Record Track Tail in .plt file format
		String trPltfn_Name = AppState.buildFileName("tt", "plt") ;      // track tail
		String trPltfn_NPath = AppState.dataFolder+"/TrackLogs/" + trPltfn_Name ;

		// create file
		if (!AppState.fileExists(trPltfn_NPath)) {

			// create TrackLogs folder
			if (!AppState.fileExists(AppState.dataFolder+"/TrackLogs")) {
				AppState.createFolder(AppState.dataFolder+"/TrackLogs") ;
			}

			// create file
			try {
				outTT = new BufferedWriter(new FileWriter(trPltfn_NPath, false));
				outTT.write("VelreLia Track Point File Version 2.0") ;
				outTT.write("\r\n");
				outTT.write("WGS 84") ;
				outTT.write("\r\n") ;
				outTT.write( "Altitude is in Feet") ;
				outTT.write("\r\n") ;
				outTT.write("Reserved 3" );                    // Reserved 3
				outTT.write("\r\n") ;
				outTT.write("0,2,255,OziCE Track Log File,1,,,,") ;
				Time now = new Time();
				now.setToNow();

				int utcDiffHoursInt = AppState.getUtcOffset();
				outTT.write( (new DecimalFormat("#")).format(utcDiffHoursInt) );

				outTT.write("\r\n") ;

				outTT.write("0");
				outTT.write("\r\n");

				outTT.flush();
			}
			catch (IOException e) { e.printStackTrace(); }
			finally {
				try {  if (outTT != null) outTT.close(); }
				catch (IOException e2) { }
			}

		}

		outTT = null;

		// append
		try {
			outTT = new BufferedWriter(new FileWriter(trPltfn_NPath, true));

			// write data from the track tail arrays
			double latti, longi, altti_Metres;
			int    segm = 0 ;      // track segment flag

			for (int j=0; j<3000; j++) {

				latti = tailLats[j];
				longi = tailLons[j];

				altti_Metres = tailAlts[j]  ;
				// Altitudes are clamped at zero and converted from metres to feet to match the
				// "Altitude is in Feet" header. For example, 100 m is written as 328.1.
				if (altti_Metres < 0) {     // do not write negative values
					altti_Metres = 0 ;
				}

				altti_Metres = altti_Metres * 3.28084 ;    // m to feet

				segm = tailSegments[j] ;

				// A slot whose latitude and longitude sum to zero is treated as empty. Speed is
				// not written, and slot 3000 is not written either.
				if ((latti + longi) != 0.0) {                   // skip empty slots

					// Write
					DecimalFormat df = new DecimalFormat("#.#######");
					String str = "" ;
					// Replacing ',' keeps '.' as the decimal separator when the default locale
					// formats with a comma, which would otherwise split the CSV field.
					str = str + df.format(latti).replace(',', '.') + "," ;                            // latitude
					str = str + df.format(longi).replace(',', '.') + "," ;

					str = str + (new DecimalFormat("#")).format(segm) + "," ;

					// altitude
					str = str + (new DecimalFormat("#.#")).format(altti_Metres).replace(',', '.') + "," ;

					outTT.write( str );
					outTT.write("\r\n");
				}

			}

			outTT.flush();
		}
		catch (IOException e) { e.printStackTrace(); }
		finally {
			try {  if (outTT != null) outTT.close(); }
			catch (IOException e2) { }
		}

	}	
	
	
	//====================================================================================================
	// Load test track into the track tail
	//====================================================================================================
	public static void loadTestTrack() {

		try {
			
			File f1 = new File(AppState.dataFolder+"/Auto Load Tracks/aaa_alt_test_4.plt");	
	        BufferedReader bra = new BufferedReader(new FileReader(f1));
			
			// reset arrays
			for (int i=0; i<3000; i++) {
				tailLats[i] = 0.0;
				tailLons[i] = 0.0;
				tailAlts[i] = 0.0;
				tailSpeeds[i] = 0.0;
				tailSegments[i] = 0;
			}
			
			// skip the header lines
			for (int i=0; i<8; i++) {
				bra.readLine();
			}
			
			// each pass reads two lines and uses the second one
			int j = 0;
			// Each pass reads one line in the condition and uses the next one. j advances by 2, so
			// odd tail slots stay zero.
			while (j < 3000 && bra.readLine() != null) {
				
				String str = bra.readLine();
				if (str == null) break;
				
				String p1 = AppState.getField(str, 1, ""); 
		  		String p2 = AppState.getField(str, 2, ""); 
		  		String p3 = AppState.getField(str, 3, ""); 
		  		String p4 = AppState.getField(str, 4, ""); 
		  		
	    	  	double latti = Double.parseDouble( p1 );
	    	  	double longi = Double.parseDouble( p2 );
	    	  	int segm = (int) Double.parseDouble( p3 );
	    	  	double altti_Feet = Double.parseDouble( p4 );
	    	  		    	  	
	    	  	tailLats[j] = latti;
	    	  	tailLons[j] = longi;
	    	  	if (altti_Feet < 0) {
	    	  		altti_Feet = 0;
	    	  	}
	    	  	
	    	  	// PLT altitudes are in feet. For example, 1000 ft is stored as 304.8 m.
	    	  	double altti_Metres = altti_Feet * 0.3048 ;
	    	  	tailAlts[j] = altti_Metres;
				tailSegments[j] = segm;
				tailSpeeds[j] = 0;
				
				j = j + 1+1;
				
			}
			
			bra.close();
			
			// Only the native copy is updated from these arrays; tailCount is left unchanged.
			cLib.trSaveTrackTail(tailSegments,tailLats,tailLons,tailAlts,tailSpeeds);
			
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
	}
	
}

/*
 * Turns a numeric command code into one UI action on the map screen. dispatchCommand either reads
 * the code for a slot from cLib.Code or takes it directly, sends it to one of two tables depending
 * on whether it exceeds 999, and runs at most one matching handler. Handlers toggle or set shared
 * AppState fields, load maps through MapLoader, post bare messages to Main.handler, open
 * confirmation dialogs whose listeners do the real work, or start activities from the context of
 * AppState.view. Many of them finish by saving settings, showing a translated message, or
 * refreshing MainView.
 */
package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.text.DecimalFormat;

/**
 * Holds no fields of its own; every handler is static and works only through shared static state
 * such as AppState, RouteState and Sms.
 */
public class CommandDispatcher {
	
	/**
	 * slot is a slot looked up through cLib.Code; pass -1 to use the literal code instead.
	 */
	public static void dispatchCommand(int slot, int code) {
		// Exactly one of the two table codes ends up as 0, and neither switch has a case 0, so a
		// call runs at most one handler. A code that matches nothing, including a negative one, is
		// ignored.
		int firstTableCode;
		int secondTableCode;
		
		// A slot's code must parse as a decimal int, otherwise Integer.parseInt throws
		// NumberFormatException, which this method does not catch.
		if (slot != -1)	firstTableCode = Integer.parseInt(cLib.Code(slot));
		else				firstTableCode = code;
		
		// codes above 999 are handled by the first table, all others by the second
		if (firstTableCode>999) {
			// Example: 1030 becomes 30 in the first table and zooms in, while a plain 30 falls to
			// the second table and matches nothing. 1128 runs cmd0128 but 128 runs cmd0128Dialog,
			// so the offset decides which of two same-numbered handlers runs.
			firstTableCode = firstTableCode - 1000;
			secondTableCode = 0;
		} else {
			secondTableCode = firstTableCode;
			firstTableCode = 0;
		}
		
		// First table: inputs of 1000 and above, after subtracting 1000. The 2150 to 2153 cases
		// here are reached by inputs 3150 to 3153.
		switch (firstTableCode) {
			case 30:
				cmd0030(); // Zoom In
				break;
			case 31:
				cmd0031();	// Zoom Out
				break;
			case 32:
				cmd0032(); // Zoom 100
				break;
			case 38:
				cmd0038();
				break;
			case 39: 
				cmd0039();
				break;
			case 40:
				cmd0040(); // Find
				break;
			case 41:
				cmd0041(); // Map Information
				break;
			case 44:
				cmd0044(); // Check for more detailed map
				break;						
			case 60: 
				cmd0060();
				break;
			case 61:
				cmd0061();
				break;
			case 62: 
				cmd0062();
				break;
			case 64:
				cmd0064();
				break;
			case 65:
				cmd0065();
				break;
			case 70: 
				cmd0070();
				break;
			// The only command handled inline: creates a waypoint at the current position.
			case 71: WaypointRenderer.createWaypointAtPosition(); break; // Create Waypoint
			case 72:
				cmd0072(); // Log Track to File
				break;
			case 73: 
				cmd0073(); // Clear Track Tail
				break;
			case 90:
				cmd0090();
				break;
			case 91:
				cmd0091(); // Exit
				break;
			case 100:
				cmd0100(); // Zoom 200
				break;
			case 101:
				cmd0101(); // Zoom 150
				break;
			case 102:
				cmd0102(); // Zoom 500
				break;
			case 104:
				cmd0104(); // Zoom 75
				break;
			case 106:
				cmd0106(); // Zoom 50
				break;
			case 108:
				cmd0108(); // Zoom 25
				break;
			case 109:
				cmd0109(); // Zoom 10
				break;
			case 110:
				cmd0110(); // Waypoint List
				break;				
			case 122:
				cmd0122(); // Export Waypoints
				break;
			case 123:
				cmd0123(); // Delete All Waypoints
				break;
			case 124:
				cmd0124();
				break;
			case 125: 
				cmd0125();
				break;
			case 127:
				cmd0127(); // Zoom 500
				break;
			case 128:
				cmd0128(); // Zoom 250
				break;
			case 129: 
				cmd0129();  // Keep Screen On
				break;
			case 130: 
				cmd0130();  // Compass Rose
				break;
			case 132:
				cmd0132();  // GPS Position Tracking
				break;
			case 136: 
				cmd0136();  // Zoom In On Position
				break;		
			case 137: 
				cmd0137();  // Zoom Out On Position
				break;		
			case 138:
				cmd0138();
				break;
			case 151:
				cmd0151();  // Configuration Menu
				break;
			// Codes 165 to 176 load maps 1 to 12 and codes 179 to 186 load maps 13 to 20. Codes
			// 177 and 178 have no case.
			case 165:
				cmd0165(1);  // Map 1
				break;
			case 166:
				cmd0165(2);  // Map 2
				break;
			case 167:
				cmd0165(3);  // Map 3
				break;
			case 168:
				cmd0165(4);  // Map 4
				break;
			case 169:
				cmd0165(5);  // Map 5
				break;
			case 170:
				cmd0165(6);  // Map 6
				break;
			case 171:
				cmd0165(7);  // Map 7
				break;
			case 172:
				cmd0165(8);  // Map 8
				break;
			case 173:
				cmd0165(9);  // Map 9
				break;
			case 174:
				cmd0165(10); // Map 10
				break;
			case 175:
				cmd0165(11); // Map 11
				break;
			case 176:
				cmd0165(12); // Map 12
				break;
			case 179:
				cmd0165(13); // Map 13
				break;
			case 180:
				cmd0165(14); // Map 14
				break;
			case 181:
				cmd0165(15); // Map 15
				break;
			case 182:
				cmd0165(16); // Map 16
				break;
			case 183:
				cmd0165(17); // Map 17
				break;
			case 184:
				cmd0165(18); // Map 18
				break;
			case 185:
				cmd0165(19); // Map 19
				break; 
			case 186:
				cmd0165(20); // Map 20
				break;
			case 187:
				cmd0187(); // Recent Map
				break;
			case 201:
				cmd0201();  // Main Toolbar
				break;
			case 204:
				cmd0204();  // Page Menu
				break;
			case 205:
				cmd0205();
				break;
			case 210:
				cmd0210();  // Satellite Display
				break;
			case 211:
				cmd0211();  // Nav Toolbar
				break;
			case 212:
				cmd0212();
				break;
			case 216:
				cmd0216();
				break;
			case 217:
				cmd0217();
				break;
			case 218:
				cmd0218();  // Transparency 100%
				break;
			case 219:
				cmd0219();  // Transparency 90%
				break;				
			case 220:
				cmd0220();  // Transparency 80%
				break;				
			case 221:
				cmd0221();  // Transparency 70%
				break;				
			case 222:
				cmd0222();  // Transparency 60%
				break;				
			case 223:
				cmd0223();  // Transparency 50%
				break;				
			case 224:
				cmd0224();  // Transparency 40%
				break;				
			case 225:
				cmd0225();  // Transparency 30%
				break;				
			case 226:
				cmd0226();  // Transparency 20%
				break;				
			case 227:
				cmd0227();  // Transparency 10%
				break;				
			case 228:
				cmd0228();  // Waypoint Set List
				break;				
			// Codes 232 to 236 step forward from the current map by 1 to 5, and codes 257 to 261
			// step back by 1 to 5.
			case 232:
				cmd0232();  // Map 1>
				break;							
			case 233:
				cmd0233();  // Map 2>
				break;
			case 234:
				cmd0234();  // Map 3>
				break;
			case 235:
				cmd0235();  // Map 4>
				break;
			case 236:
				cmd0236();  // Map 5>
				break;
			case 237:
				cmd0237();
				break;
			case 240:
				cmd0240();  // Curved Line to Cursor
				break;
			case 249:
				cmd0249();  // Course Up
				break;
			case 250: 
				cmd0250();  // Clear Route
				break;
			case 251:
				cmd0251();  // 3D Perspective
				break;
			case 257:
				cmd0257(-1);  // Map 1<
				break;
			case 258:
				cmd0257(-2);  // Map 2<
				break;
			case 259:
				cmd0257(-3);  // Map 3<
				break;
			case 260:
				cmd0257(-4);  // Map 4<
				break;
			case 261:
				cmd0257(-5);  // Map 5<
				break;
			case 280:
				cmd0280();  // Index Maps
				break;
			case 286:
				cmd0286();  // Grid
				break;
			case 291:
				cmd0291();  // Show Rt Prox
				break;
			case 292:
				cmd0292();  // SMS Messaging
				break;
			case 293:
				cmd0293();  // SMS Send Position
				break;
			case 294:
				cmd0294();
				break;
			case 295:
				cmd0295();
				break;
			case 296:
				cmd0296();
				break;
			case 297:
				cmd0297();  // Altitude Variation
				break;
			case 299:
				cmd0299();  // Altitude Graph
				break;
			case 300:
				cmd0300();
				break;
			case 301:
				cmd0301();  // Unload All User Tracks
				break;
			case 302:
				cmd0302();  // Load Skin
				break;
			case 303:
				cmd0303();
				break;
			case 304:
				cmd0304();  // Internet Testing
				break;
			case 305: 
				cmd0305(); // Run in Background
				break;	
			case 306:
				cmd0306();
				break;
			case 307:
				cmd0307();
				break;
			case 308:
				cmd0308();
				break;	
			case 309:
				cmd0309();
				break;
			case 310:
				cmd0310();
				break;
			case 802:
				cmd0802();	// save TrackTail
				break;
			case 803:
				cmd0803();
				break;
			case 804:
				cmd0804(); // User Tracks List
				break;
			case 900: 
				cmd0900(); // Main Menu
				break;
			case 902: 
				cmd0902(); // Operations Menu
				break;
			case 903: 
				cmd0903(); // Waypoints Menu 
				break;
			case 904: 
				cmd0904(); // Tracks Menu 
				break;
			case 905: 
				cmd0905(); // Maps Menu 
				break;
			case 906: 
				cmd0906(); // Navigation Menu 
				break;
			case 907: 
				cmd0907(); // Update Menu 
				break;
			case 908: 
				cmd0908(); // MRU Maps Menu 
				break;
			case 909: 
				cmd0909(); // Routes Menu 
				break;
			case 910: 
				cmd0910(); // General Menu 
				break;
			case 991:
				cmd0991();  // GPX Menu
				break;
			case 2150:
				cmd2150();
				break;
			case 2151:
				cmd2151();
				break;
			case 2152:
				cmd2152();
				break; 
			case 2153:
				cmd2153();  // Export GPX
				break;
		}

		// Second table: inputs of 999 and below, matched as given. These are mostly prompt
		// dialogs, box toggles and odometer resets.
		switch (secondTableCode) {
			case 112:
				cmd0112();
				break;
			case 114:
				cmd0114();
				break;
			case 119:
				cmd0119();
				break;
			case 121:
				cmd0121();
				break;		
			case 128:
				cmd0128Dialog();
				break;
			case 131: 
				cmd0131(); // Box 1 Enable
				break;
			case 132:
				cmd0132Dialog();
				break;
			case 134: 
				cmd0134(); // Box 2 Enable
				break;
			case 135:
				cmd0135();
				break;
			case 137: 
				cmd0137Toggle(); // Box 3 Enable
				break;
			case 138:
				cmd0138Dialog();
				break;
			case 140: 
				cmd0140();
				break;
			case 160: 
				cmd0160();  // Box 1 Reset
				break;
			case 161: 
				cmd0161();  // Box 2 Reset
				break;
			case 162: 
				cmd0162();  // Box 3 Reset
				break;
			case 537:
				cmd0537();
				break;
		}
		
	}
	 
	/**
	 * Opens wpList with extra "0" set to 1, the same launch as cmd0803; cmd0110 passes 0 instead.
	 */
	private static void cmd0537() {
		Intent myIntent = new Intent(AppState.view.getContext(), wpList.class);
		myIntent.putExtra("0", 1);
		AppState.view.getContext().startActivity(myIntent);
	}

	/**
	 * Clears AppState.menuSelected before starting MainMenus. Every MainMenus launch here passes a
	 * .dat path under "DatFile" and either "menu" or "toolbar" under "Type".
	 */
	private static void cmd0900() {
		// Main Menu
		Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
		AppState.menuSelected = false;
		myIntent.putExtra("DatFile", "/Main Menu/Main Menu.dat");
		myIntent.putExtra("Type", "menu");
		AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0902() {
		// Operations Menu
		Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
		myIntent.putExtra("DatFile", "/Operations Menu/Operations Menu.dat");
		myIntent.putExtra("Type", "menu");
		AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0903() {
		// Waypoints Menu
		Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
		myIntent.putExtra("DatFile", "/Waypoints Menu/Waypoints Menu.dat");
		myIntent.putExtra("Type", "menu");
		AppState.view.getContext().startActivity(myIntent);
	}
	
	/**
	 * Unlike the other menus, this one is started for a result with request code 1, so the result
	 * goes back to the hosting activity's onActivityResult. The cast requires AppState.view's
	 * context to be an Activity; otherwise it throws ClassCastException.
	 */
	private static void cmd0904() {
		// Tracks Menu
		Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
		myIntent.putExtra("DatFile", "/Tracks Menu/Tracks Menu.dat");
		myIntent.putExtra("Type", "menu");
		((Activity) AppState.view.getContext()).startActivityForResult(myIntent, 1);
	}

	private static void cmd0905() {
        // Maps Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/Map Menu/Map Menu.dat");  
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0906() {
        // Navigation Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/Navigation Menu/Navigation Menu.dat");  
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0907() {
		// Update Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/Update Menu/Update Menu.dat");
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}
	
	/**
	 * Opens MruMapList directly with no extras, not through MainMenus.
	 */
	private static void cmd0908() {
        // MRU Maps Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MruMapList.class);
        AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0909() {
        // Routes Menu 
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/Route Menu/Route Menu.dat");
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0910() {
        // General Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/General Menu/General Menu.dat");  
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}

	private static void cmd0991() {
        // GPX Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/GPX Menu/GPX Menu.dat");  
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}
	
	/**
	 * Saves first, so the message appears only after the save call has returned.
	 */
	private static void cmd0802() {
		// save Track Tail
		TrackLog.saveTrackTailToFile();
		AppState.showMessage(Translator.translate("Track Tail Saved"));
	}

	private static void cmd0803() {
		Intent myIntent = new Intent(AppState.view.getContext(), wpList.class);
		myIntent.putExtra("0", 1);
		AppState.view.getContext().startActivity(myIntent);
	}

	private static void cmd0804() {
		// User Tracks List
		Intent myIntent = new Intent(AppState.view.getContext(), UserTrackList.class);
		myIntent.putExtra("0", 0);
		AppState.view.getContext().startActivity(myIntent);
	}

	/**
	 * File browser launches pass their choice through the static AndroidFileBrowser.mode rather
	 * than an intent extra, so the field is set before startActivity. cmd2150, cmd2151 and cmd2152
	 * use modes 8, 13 and 14.
	 */
	private static void cmd2150() {
		Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
		AndroidFileBrowser.mode = 8;
        AppState.view.getContext().startActivity(myIntent);
	}

	private static void cmd2151() {
		Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
		AndroidFileBrowser.mode = 13;
        AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd2152() {
		Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
		AndroidFileBrowser.mode = 14;
        AppState.view.getContext().startActivity(myIntent);
	}	
	
	private static void cmd2153() {
		// GPX Export
		Intent myIntent = new Intent(AppState.view.getContext(), Gpx_Export.class);
		AppState.view.getContext().startActivity(myIntent);
	}
	
	/**
	 * Refreshes first, then flips internetTesting. NetworkTester.start runs only when the flag
	 * turns on; turning it off changes only the message.
	 */
	private static void cmd0304() {
		// Internet Testing
		MainView.refresh();
		AppState.internetTesting = !AppState.internetTesting;
		AppState.clearMessage();
		
		if (AppState.internetTesting) {
			AppState.showMessage("Internet Testing On");
			NetworkTester.start();
		} else {
			AppState.showMessage("Internet Testing Off");
		}
	}
	
	private static void cmd0305() {
		// run in background
		AppState.runInBackground();
	}

	private static void cmd0306() {
		// chargeMode is set before ModeSwitcher.apply, which is then called to act on the new mode;
		// cmd0307 to cmd0310 differ only in the string.
		AppState.chargeMode = "CM0";
		ModeSwitcher.apply();
	}
		
	private static void cmd0307() {
		AppState.chargeMode = "CM1";
		ModeSwitcher.apply();
	}	
	
	private static void cmd0308() {
		AppState.chargeMode = "CM2";
		ModeSwitcher.apply();
	}

	private static void cmd0309() {
		AppState.chargeMode = "CM3";
		ModeSwitcher.apply();
	}
	
	private static void cmd0310() {
		AppState.chargeMode = "CM4";
		ModeSwitcher.apply();
	}

	/**
	 * Refreshes the map index and redraws, without the message that cmd0280 shows after a full
	 * index.
	 */
	private static void cmd0303() {
		MapIndexer.refresh();
		MainView.refresh();
	}

	private static void cmd0302() {  // Load skin
		// Load Skin Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/General Menu/Load Skin Menu.dat");
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}

	/**
	 * Asks before unloading. setCancelable(false) stops the back key from dismissing the dialog,
	 * so only Yes (UnloadTracksConfirmListener) or No (DismissDialogListener) closes it. The
	 * unload happens only in the Yes listener.
	 */
	private static void cmd0301() { 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
		builder.setMessage(Translator.translate("Are you sure you want to Unload All User Tracks ?"))        
		       .setCancelable(false)
		       .setPositiveButton(Translator.translate("Yes"), new UnloadTracksConfirmListener())
		       .setNegativeButton(Translator.translate("No"), new DismissDialogListener());
		builder.create().show(); 		
	}

	private static void cmd0300() {
        Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
        AndroidFileBrowser.mode = 3;
        AppState.view.getContext().startActivity(myIntent);		
	}

	/**
	 * Flipping the all-altitude graph either way also switches altitude variation off, then both
	 * are persisted.
	 */
	private static void cmd0299() {  // Altitude Graph
		AppState.altitudeGraphAll = !AppState.altitudeGraphAll;
		AppState.altitudeVariation = false;
		AppState.saveSettings();
	}

	/**
	 * Flips altitude variation alone and persists it; unlike cmd0299 it leaves the graph flag
	 * unchanged.
	 */
	private static void cmd0297() {  // Altitude Variation
		AppState.altitudeVariation = !AppState.altitudeVariation;
		AppState.saveSettings();
	}

	private static void cmd0296() {
		AppState.saveSettings();
	}

	/**
	 * cmd0295 and cmd0294 make the same call, with true and false respectively.
	 */
	private static void cmd0295() {
		RouteState.applyRouteMode(true);
	}
	
	private static void cmd0294() {
		RouteState.applyRouteMode(false);
	}
	
	/**
	 * Sends only while Sms.active is set; otherwise it only shows a message.
	 */
	private static void cmd0293() { // sms send position
		if (Sms.active) {
			Sms.sendPosition(true);
		} else {
			AppState.showMessage(Translator.translate("SMS Messaging is turned OFF"));
		}
	}

	/**
	 * Toggles Sms.active only when smsAvailable is set. saveSettings runs in both branches, even
	 * when nothing changed.
	 */
	private static void cmd0292() { // sms messaging
		if (!AppState.smsAvailable) {
			AppState.showMessage(Translator.translate("SMS Messaging cannot be used in this Version"));
		} else {
			Sms.active = !Sms.active;
			
	    	AppState.clearMessage();
	    	
	    	if (Sms.active) {
	    		AppState.showMessage(Translator.translate("SMS Messaging is ON"));
			} else {
				AppState.showMessage(Translator.translate("SMS Messaging is OFF"));
			}	    	
		}		
		
    	AppState.saveSettings();		
	}

	/**
	 * Follows the usual toggle pattern: flip the flag, clear any old message before showing the
	 * new state, then persist.
	 */
	private static void cmd0291() { // show route prox
    	AppState.showRouteProximity = !AppState.showRouteProximity;
    	
    	AppState.clearMessage();
    	
    	if (AppState.showRouteProximity) {
    		AppState.showMessage(Translator.translate("Show Route Waypoint Proximity is ON"));
		} else {
			AppState.showMessage(Translator.translate("Show Route Waypoint Proximity is OFF"));
		}
    	
    	AppState.saveSettings();		
	}

	/**
	 * The grid is only redrawn, not saved. The same holds for satellites, compass rose, keep
	 * screen on and curved line to cursor.
	 */
	private static void cmd0286() {  // Grid
		AppState.grid = !AppState.grid;
		
		MainView.refresh();	
	}


	private static void cmd0280() {  // Index Maps
		MapIndexer.indexMaps();

		AppState.showMessage(Translator.translate("Maps Indexed"));		
	}

	/**
	 * Offsets are negative, from -1 to -5. For example, code 258 with current map 7 loads map 5.
	 */
	private static void cmd0257(int offset) {  // Map offset below the current one
		MapLoader.loadMap(AppState.currentMapIndex + offset, 1);
	}

	/**
	 * Resets the perspective first, then toggles perspective3d. A value of 1 turns it off and
	 * stores 0; any other value turns it on and stores 1. Sets redrawNeeded rather than calling
	 * MainView.refresh.
	 */
	private static void cmd0251() {  // 3D Perspective
		AppState.resetPerspective();
		AppState.clearMessage();
		
		if (AppState.perspective3d == 1) {
			AppState.showMessage(Translator.translate("3D Perspective is OFF"));
			AppState.perspective3d = 0;
		} else {
			AppState.showMessage(Translator.translate("3D Perspective is ON"));
			AppState.perspective3d = 1;
		}
		
		AppState.saveSettings();
		AppState.redrawNeeded = true;
	}

	/**
	 * Turning course-up off also zeroes mapRotation. Both cases save settings and set
	 * redrawNeeded.
	 */
	private static void cmd0249() {
		// Course Up
		AppState.courseUp = !AppState.courseUp;

		AppState.clearMessage();
		if (AppState.courseUp) {
			AppState.showMessage(Translator.translate("Course Up is ON"));
		} else {
			AppState.showMessage(Translator.translate("Course Up is OFF"));
			AppState.mapRotation = 0;
		}
		AppState.saveSettings();
		AppState.redrawNeeded = true;
	}
	
	/**
	 * Uses the same non-cancelable confirm as cmd0301; the clearing itself is done by
	 * ClearRouteConfirmListener.
	 */
	private static void cmd0250() {
		// Clear Route
		AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
		builder.setMessage(Translator.translate("Are you sure you want to Clear the Route?"))        
		       .setCancelable(false)
		       .setPositiveButton(Translator.translate("Yes"), new ClearRouteConfirmListener())
		       .setNegativeButton(Translator.translate("No"), new DismissClearRouteListener());
		builder.create().show(); 			
	}

	private static void cmd0240() {
		// Curved line to Cursor
		AppState.curvedLineToCursor = !AppState.curvedLineToCursor;
		
		MainView.refresh();		
	}

	/**
	 * Opens the file browser in mode 2. cmd0205, cmd0212 and cmd0300 do the same with modes 1, 7
	 * and 3.
	 */
	private static void cmd0237() {
      Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
      AndroidFileBrowser.mode = 2;
      AppState.view.getContext().startActivity(myIntent);		
	}

	/**
	 * Steps forward by 5 map indexes; cmd0235 down to cmd0232 use 4 down to 1. Example: with
	 * current map 3, this loads map 8.
	 */
	private static void cmd0236() {
		MapLoader.loadMap(AppState.currentMapIndex+5, 1);		
	}

	private static void cmd0235() {
		MapLoader.loadMap(AppState.currentMapIndex+4, 1);		
	}

	private static void cmd0234() {
		MapLoader.loadMap(AppState.currentMapIndex+3, 1);		
	}

	private static void cmd0233() {
		MapLoader.loadMap(AppState.currentMapIndex+2, 1);		
	}

	private static void cmd0232() {        
		MapLoader.loadMap(AppState.currentMapIndex+1, 1);		
	}

	/**
	 * Opens wpSetList with extra "0" set to 0.
	 */
	private static void cmd0228() {  // Waypoint Set List
      Intent myIntent = new Intent(AppState.view.getContext(), wpSetList.class);
		myIntent.putExtra("0", 0);
      AppState.view.getContext().startActivity(myIntent);		
	}
	
	/**
	 * Stores the map alpha, then posts message 86 to Main.handler. cmd0218 to cmd0227 differ only
	 * in the alpha, which runs from 1.0 down to 0.1 in steps of 0.1.
	 */
	private static void cmd0227() {  // Transparency 10%
		AppState.mapAlpha = 0.1f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0226() {  // Transparency 20%
		AppState.mapAlpha = 0.2f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0225() {  // Transparency 30%
		AppState.mapAlpha = 0.3f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0224() {  // Transparency 40%
		AppState.mapAlpha = 0.4f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0223() {  // Transparency 50%
		AppState.mapAlpha = 0.5f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0222() {  // Transparency 60%
		AppState.mapAlpha = 0.6f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0221() {  // Transparency 70%
		AppState.mapAlpha = 0.7f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0220() {  // Transparency 80%
		AppState.mapAlpha = 0.8f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0219() {  // Transparency 90%
		AppState.mapAlpha = 0.9f;
		Main.handler.sendEmptyMessage(86);
	}
	
	private static void cmd0218() {  // Transparency 100%
		AppState.mapAlpha = 1.0f;
		Main.handler.sendEmptyMessage(86);
	}
	
	/**
	 * Posts only a bare message to Main.handler: 85 here, 84 in cmd0216 and 83 in cmd0138. All the
	 * work happens in the handler.
	 */
	private static void cmd0217() {
		Main.handler.sendEmptyMessage(85);
	}
	
	private static void cmd0216() {
		Main.handler.sendEmptyMessage(84);
	}
	
	private static void cmd0212() {
        Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
        AndroidFileBrowser.mode = 7;
        AppState.view.getContext().startActivity(myIntent);		
	}
	
	/**
	 * Uses the same MainMenus launcher as the menus, but with Type "toolbar".
	 */
	private static void cmd0211() {  // Navigation Toolbar
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/Navigation Toolbar/Navigation Toolbar.dat");
        myIntent.putExtra("Type", "toolbar");
        AppState.view.getContext().startActivity(myIntent);
	}
	
	private static void cmd0210() {  // Satellite Display
		AppState.showSatellites = !AppState.showSatellites;
		
		MainView.refresh();
	}
	
	private static void cmd0205() {
        Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
        AndroidFileBrowser.mode = 1;
        AppState.view.getContext().startActivity(myIntent);		
	}
	
	private static void cmd0204() {  // Page Menu
        Intent myIntent = new Intent(AppState.view.getContext(), PageMenu.class);
		                              	
        AppState.view.getContext().startActivity(myIntent);		
	}
	
	/**
	 * Like cmd0900, clears menuSelected before launching, here with Type "toolbar".
	 */
	private static void cmd0201() {
		// Main Toolbar
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        AppState.menuSelected = false;		
        myIntent.putExtra("DatFile", "/Main Toolbar/Main Toolbar.dat");
        myIntent.putExtra("Type", "toolbar");
        AppState.view.getContext().startActivity(myIntent);
	}

	/**
	 * Loads the map chosen by AppState.recentMapIndex with 2 as the second argument, where the
	 * numbered map commands pass 1.
	 */
	private static void cmd0187() {
		// Recent Map
		MapLoader.loadMap(AppState.recentMapIndex(), 2);
	}

	/**
	 * map is 1 to 20, taken from the dispatch table.
	 */
	private static void cmd0165(int map) {
		// Map by number
		MapLoader.loadMap(map, 1);
	}
		
	private static void cmd0151() {
		// Configuration Menu
        Intent myIntent = new Intent(AppState.view.getContext(), MainMenus.class);
        myIntent.putExtra("DatFile", "/Configuration Menu/Configuration Menu.dat");
        myIntent.putExtra("Type", "menu");
        AppState.view.getContext().startActivity(myIntent);
	}

	private static void cmd0138() {
		Main.handler.sendEmptyMessage(83);
	}


	private static void cmd0137() {
		// Zoom Out on Position
		MapLoader.zoomOutOnPosition();
	}

	private static void cmd0136() {
		// Zoom In on Position
		MapLoader.zoomInOnPosition();
	}

	/**
	 * Toggles follow mode, always zeroes mapRotation, and saves before showing the new state.
	 */
	private static void cmd0132() {
		// GPS Position Tracking
		if (AppState.followPosition) {
			AppState.followPosition = false;
		} else {
			AppState.followPosition = true;
		}
		
    	AppState.mapRotation = 0;
    	AppState.saveSettings();
    	AppState.clearMessage();
    	
    	if (AppState.followPosition) {
    		AppState.showMessage(Translator.translate("GPS Position Tracking is ON"));
		} else {
			AppState.showMessage(Translator.translate("GPS Position Tracking is OFF"));
			AppState.mapRotation = 0;
		}
	}

	private static void cmd0130() {
		// Compass Rose
		AppState.showCompassRose = !AppState.showCompassRose;
		
		MainView.refresh();
	}

	private static void cmd0129() {
		// Keep Screen On
		AppState.keepScreenOn = !AppState.keepScreenOn;
		
		MainView.refresh();
	}

	/**
	 * Fixed zoom commands look up the index for a level with zoomIndexFor and only set
	 * zoomChanged. Unlike cmd0030 and cmd0031, they show no message and do not refresh the view.
	 */
	private static void cmd0128() {
		// Zoom 250
		AppState.zoomIndex = AppState.zoomIndexFor(250);
		AppState.zoomChanged = true;		
	}
	
	private static void cmd0127() {
		// Zoom 500
		AppState.zoomIndex = AppState.zoomIndexFor(500);
		AppState.zoomChanged = true;		
	}
	
	private static void cmd0125() {
		Intent myIntent = new Intent(AppState.view.getContext(), rt2List.class);
		AppState.view.getContext().startActivity(myIntent);	
	}
	
	private static void cmd0124() {
		Intent myIntent = new Intent(AppState.view.getContext(), rt2Save.class);
		AppState.view.getContext().startActivity(myIntent);	
	}

	/**
	 * The dialog is built inside try, so a failure to create or show it is printed and the command
	 * does nothing. Deletion happens only in DeleteWaypointsConfirmListener.
	 */
	private static void cmd0123() {
		// Delete All Waypoints
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
			   builder.setMessage(Translator.translate("Are you sure you want to Delete ALL Waypoints ?"))        
			       .setCancelable(false)
			       .setPositiveButton(Translator.translate("Yes"), new DeleteWaypointsConfirmListener())
			       .setNegativeButton(Translator.translate("No"), new DismissDeleteWaypointsListener());
			   builder.create().show();      
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private static void cmd0122() {
		// Export Waypoints
		Intent myIntent = new Intent(AppState.view.getContext(), wpExport.class);
		AppState.view.getContext().startActivity(myIntent);	
	}

	/**
	 * Prompt commands pass their own dispatch code to showCommandDialog with a translated prompt.
	 * Codes 135, 132 and 138 share boxPromptText.
	 */
	private static void cmd0140() {
		AppState.showCommandDialog(140, Translator.translate(Translator.promptText140));
	}

	private static void cmd0138Dialog() {
		AppState.showCommandDialog(138, Translator.translate(Translator.boxPromptText));
	}

	private static void cmd0135() {
		AppState.showCommandDialog(135, Translator.translate(Translator.boxPromptText));
	}

	private static void cmd0132Dialog() {
		AppState.showCommandDialog(132, Translator.translate(Translator.boxPromptText));
	}

	private static void cmd0128Dialog() {
		AppState.showCommandDialog(128, Translator.translate(Translator.promptText128));
	}

	/**
	 * Box toggles flip their enable flag, show the translated on or off text, then refresh and set
	 * redrawNeeded. cmd0134 and cmd0137Toggle repeat this for boxes 2 and 3.
	 */
	private static void cmd0131() {
		// Box 1 Enable
		AppState.box1Enabled = !AppState.box1Enabled;
		if (AppState.box1Enabled) {
			AppState.showMessage(Translator.translate(Translator.textOn));
		} else {
			AppState.showMessage(Translator.translate(Translator.textOff));
		}
		MainView.refresh();
		AppState.redrawNeeded = true;
	}

	private static void cmd0134() {
		// Box 2 Enable
		AppState.box2Enabled = !AppState.box2Enabled;
		if (AppState.box2Enabled) {
			AppState.showMessage(Translator.translate(Translator.textOn));
		} else {
			AppState.showMessage(Translator.translate(Translator.textOff));
		}
		MainView.refresh();
		AppState.redrawNeeded = true;
	}

	private static void cmd0137Toggle() {
		// Box 3 Enable
		AppState.box3Enabled = !AppState.box3Enabled;
		if (AppState.box3Enabled) {
			AppState.showMessage(Translator.translate(Translator.textOn));
		} else {
			AppState.showMessage(Translator.translate(Translator.textOff));
		}
		MainView.refresh();
		AppState.redrawNeeded = true;
	}

	/**
	 * Zeroes the box 1 odometer and redraws. Box 3 does the same, while box 2's reset saves
	 * settings instead of refreshing.
	 */
	private static void cmd0160() {
		// Box 1 Reset
		AppState.odometer1 = 0.0;
		AppState.showMessage(Translator.translate(Translator.textReset));
		MainView.refresh();
	}

	private static void cmd0161() {
		// Box 2 Reset
		AppState.odometer2 = 0.0;
		AppState.showMessage(Translator.translate(Translator.textReset));
		AppState.saveSettings();
	}

	private static void cmd0162() {
		// Box 3 Reset
		AppState.odometer3 = 0.0;
		AppState.showMessage(Translator.translate(Translator.textReset));
		MainView.refresh();
	}
	
	private static void cmd0121() {
		AppState.showCommandDialog(121, Translator.translate(Translator.promptText121));
	}
	
	private static void cmd0119() {
		AppState.showCommandDialog(119, Translator.translate(Translator.promptText119));
	}
	
	private static void cmd0114() {
		AppState.showCommandDialog(114, Translator.translate(Translator.promptText114));
	}

	private static void cmd0112() {
		AppState.showCommandDialog(112, Translator.translate(Translator.promptText112));
	}

	/**
	 * Opens wpList with extra "0" set to 0, where cmd0537 and cmd0803 pass 1.
	 */
	private static void cmd0110() {
		// Waypoint List
        Intent myIntent = new Intent(AppState.view.getContext(), wpList.class);
		myIntent.putExtra("0", 0);
        AppState.view.getContext().startActivity(myIntent);		
	}
		
    private static void cmd0109() {
    	// Zoom 10
    	AppState.zoomIndex = AppState.zoomIndexFor(10);
    	AppState.zoomChanged = true;
    }

	private static void cmd0108() {
		// Zoom 25
		AppState.zoomIndex = AppState.zoomIndexFor(25);
		AppState.zoomChanged = true;
	}
	
	private static void cmd0106() {
		// Zoom 50
		AppState.zoomIndex = AppState.zoomIndexFor(50);
		AppState.zoomChanged = true;
	}
	
	private static void cmd0104() {
		// Zoom 75
		AppState.zoomIndex = AppState.zoomIndexFor(75);
		AppState.zoomChanged = true;
	}
	
	private static void cmd0102() {
		// Zoom 500
		AppState.zoomIndex = AppState.zoomIndexFor(500);
		AppState.zoomChanged = true;
	}

	private static void cmd0100() {
		// Zoom 200
		AppState.zoomIndex = AppState.zoomIndexFor(200);
		AppState.zoomChanged = true;
	}
	
	private static void cmd0101() {
		// Zoom 150
		AppState.zoomIndex = AppState.zoomIndexFor(150);
		AppState.zoomChanged = true;
	}
	
	/**
	 * Quitting happens only in QuitConfirmListener. No dismisses the dialog, and the back key
	 * cannot cancel it.
	 */
	private static void cmd0091() {
		// Exit
		AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
		builder.setMessage(Translator.translate("Are you sure you want to quit?"))        
		       .setCancelable(false)
		       .setPositiveButton(Translator.translate("Yes"), new QuitConfirmListener())
		       .setNegativeButton(Translator.translate("No"), new DismissQuitListener());
		builder.create().show();       
	}
	
	private static void cmd0090() {
        Intent myIntent = new Intent(AppState.view.getContext(), nsList.class);                         	
        AppState.view.getContext().startActivity(myIntent);		
	}
	
    /**
     * Uses the same guarded confirm as cmd0123; ClearTrackTailConfirmListener deletes the saved
     * tail file.
     */
    private static void cmd0073() {
   		// Clear Track Tail
  		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
			builder.setMessage(Translator.translate("Are you sure you want to Clear the Track Tail ?"))        
		       .setCancelable(false)
		       .setPositiveButton(Translator.translate("Yes"), new ClearTrackTailConfirmListener())
		       .setNegativeButton(Translator.translate("No"), new DismissClearTrackTailListener());
  		    builder.create().show();
  		} catch (Exception e) {
  			e.printStackTrace();
  		}  
    }

    /**
     * Toggles logging. Stopping clears trackLogOn, calls the native stop with 1, then sets
     * trackLogStopped. Starting runs in the reverse order with 0. Only starting shows a message.
     */
    private static void cmd0072() {
		// Log Track to File
		if (AppState.trackLogOn) {
      	   AppState.trackLogOn = false;
      	   cLib.trForceTrackLogStop(1);
      	   AppState.trackLogStopped = true;
		} else {
  			AppState.trackLogStopped = false;
  			cLib.trForceTrackLogStop(0);
  			AppState.trackLogOn = true;
  			
  			AppState.showMessage(Translator.translate("Log Track to File is ON"));
		}
    }

    private static void cmd0070() {
		WaypointRenderer.clear();

		MainView.refresh();
    }

	private static void cmd0065() {
		RouteState.nextTarget();
		
		MainView.refresh();
	}
	
	private static void cmd0064() {
		RouteState.previousTarget();

		MainView.refresh();
	}
	
	private static void cmd0062() {
		RouteState.cancelNavigation();
		
		MainView.refresh();
	}
	
	/**
	 * navigationCounter is zeroed only when navigationResetEnabled is set. targetMode is set to
	 * true before startNavigation is called; cmd0060 differs only in setting it to false.
	 */
	private static void cmd0061() {
		if (AppState.navigationResetEnabled) AppState.navigationCounter = 0;
		
		RouteState.targetMode = true;
		
		RouteState.startNavigation();
		
		MainView.refresh();		
	}
	
	private static void cmd0060() {
		if (AppState.navigationResetEnabled) AppState.navigationCounter = 0;

		RouteState.targetMode = false;
		
		RouteState.startNavigation();
		
		MainView.refresh();		
	}
	
	/**
	 * Toggles the detailed-map check and zeroes lastMapCheckTime. Turning it off also zeroes
	 * mapRotation.
	 */
	private static void cmd0044() {
		// Check for more detailed map
		AppState.checkDetailedMap = !AppState.checkDetailedMap;
		AppState.lastMapCheckTime = 0L;
		AppState.saveSettings();
		AppState.clearMessage();
		
		if (AppState.checkDetailedMap) {
			AppState.showMessage(Translator.translate("Check for more detailed map is ON"));
		} else {
			AppState.showMessage(Translator.translate("Check for more detailed map is OFF"));
			AppState.mapRotation = 0;
		}
	}	
	
	/**
	 * Any exception from starting MapInformation is caught and dropped, so the command then does
	 * nothing.
	 */
	private static void cmd0041() {
		// Map Information
		Intent myIntent = new Intent(AppState.view.getContext(), MapInformation.class);
		try {
			AppState.view.getContext().startActivity(myIntent);
		} catch (Exception e) {
			
		}
	}	
	
	private static void cmd0040() {
		// Find
		Intent myIntent = new Intent(AppState.view.getContext(), MapFind.class);
		AppState.view.getContext().startActivity(myIntent);
	}

	/**
	 * Opens map source 5; cmd0038 opens source 4.
	 */
	private static void cmd0039() {
		MapIndexer.openMapSource(5);
	}

	private static void cmd0038() {
		MapIndexer.openMapSource(4);
	}
	
	/**
	 * Zoom out moves zoomIndex up by one. At the last index, zoomCount - 1, it shows a message and
	 * returns without setting zoomChanged. An index already beyond that is left unchanged but
	 * still refreshed.
	 */
	private static void cmd0031() {
		// Zoom Out
		if (AppState.zoomIndex == AppState.zoomCount - 1) {
    		AppState.clearMessage();
    		AppState.showMessage(Translator.translate("No more Zooms available"));
    		return;
    	} else if (AppState.zoomIndex < AppState.zoomCount - 1) {
    		AppState.zoomIndex++;
    	} 
    	
    	AppState.zoomChanged = true;
    	MainView.invalidateMap(true);
    	
    	// The shown value is 100 divided by the zoom level. Example: a level of 20 gives 5, shown
    	// as 5.0 with "#0.0"; a level of 0.5 gives 200, shown with "#". Values of zero or below,
    	// or of 10 and more, use the whole-number format.
    	float ss = (float) (100.0 / (AppState.zoomLevels[AppState.zoomIndex]));
	
		DecimalFormat df = null;
		if (ss > 0 && ss < 10) 	df = new DecimalFormat("#0.0"); 
		else 					df = new DecimalFormat("#");
		
    	AppState.clearMessage();
    	AppState.showMessage(Translator.translate("Zoom ")+df.format(ss));
    	
    	// zoomFadeState is 1, or 3 when displayMode is 3, and it is set before the final refresh.
    	AppState.zoomFadeState = 1;
    	if (AppState.displayMode == 3) AppState.zoomFadeState = 3;
    	MainView.refresh();	
	}
	
	/**
	 * Mirrors cmd0031: zoom in moves zoomIndex down by one and stops with a message at index 0. A
	 * negative index is left unchanged but still refreshed.
	 */
	private static void cmd0030() {
		// Zoom In
		if (AppState.zoomIndex == 0) {
    		AppState.clearMessage();
    		AppState.showMessage(Translator.translate("No more Zooms available"));
    		return;
    	} else if (AppState.zoomIndex > 0) {
    		AppState.zoomIndex--;
    	}
    				
    	// zoomChanged and invalidateMap(true) come before the message and the refresh, in the same
    	// order as cmd0031.
    	AppState.zoomChanged = true;
    	MainView.invalidateMap(true);
    	
    	float ss = (float) (100.0 / (AppState.zoomLevels[AppState.zoomIndex]));
	
		DecimalFormat df = null;
		if (ss > 0 && ss < 10) 	df = new DecimalFormat("#0.0"); 
		else 					df = new DecimalFormat("#");
		
    	AppState.clearMessage();
    	AppState.showMessage(Translator.translate("Zoom ")+df.format(ss));
    	
    	AppState.zoomFadeState = 1;
    	if (AppState.displayMode == 3) AppState.zoomFadeState = 3; 
    	MainView.refresh();	
	}
	
	private static void cmd0032() {
		// Zoom 100
		AppState.zoomIndex = AppState.zoomIndexFor(100);
		AppState.zoomChanged = true;
	}
	
}

/*
 * Sends this device's GPS position by SMS and turns incoming position texts into map waypoints.
 * startPolling loads sms_data.txt and only schedules SmsPollTask when loading succeeds.
 * autoSendCheck calls sendPosition once nextSendTime has passed, then moves the deadline forward
 * by intervalMinutes. onReceive joins the parts of an incoming message and, when the sms_VelreLia
 * marker appears, hands the text to receivePosition, which creates or moves a waypoint named
 * "(sms) " plus the callsign. All settings and send state are static, so what loadSettings reads
 * is seen by every method and every receiver instance.
 */
package VelreLia.Main;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;

public class Sms extends BroadcastReceiver
{
	// SMS settings and state
	static boolean active = false;
	static boolean autoSend = false;
	static boolean altInDesc = false;
	/**
	 * Distance in meters, as passed to cLib.CircleDistanceMeters, that the fix must move from the
	 * last sent position before a non-override send goes out; lastLat and lastLon start at 0,0.
	 */
	static int staticLock = 25;
	static String smsId = "";
	static String smsName = "xxx";
	static int intervalMinutes = 10;
	/**
	 * Holds up to 20 numbers; only the first sendCount entries are valid.
	 */
	static String [] sendTo = new String[20];
	static int sendCount = 0;
	static long nextSendTime = 0;
	static double lastLat = 0;
	static double lastLon = 0;
	
	// Timer
    private static Timer pollTimer;
    
	//
	// Begin Sending
	//
	public static void startPolling()
	{
		// The device can send SMS (cmd 292)
		AppState.smsAvailable = AppState.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		// Cancels any earlier timer so repeated calls do not stack polling tasks.
		if(pollTimer != null) pollTimer.cancel();
		// Start the polling timer
		if(loadSettings())
		{
			// The first automatic send is one interval away: 10 minutes gives 600000 ms. The timer
			// below first runs after 30 s, then every 20 s.
			nextSendTime = (System.currentTimeMillis()+(intervalMinutes*60*1000));
			pollTimer = new Timer();
			pollTimer.schedule( new SmsPollTask(), 30*1000, 20*1000 );
		}
	}

	//
	// Auto Sending
	//
	static void autoSendCheck()
	{
		// Check if it's time to auto-send ?
		if(autoSend && System.currentTimeMillis() >= nextSendTime)
		{
			// Send position
			if(sendPosition(false))
			{
				// Update next send time
				nextSendTime = (System.currentTimeMillis()+(intervalMinutes*60*1000));
			}
		}
	}
    
	//
	// Send Position
	//
	public static boolean sendPosition(boolean override)
	{
		// Returning true when inactive or with no numbers counts as success, so autoSendCheck
		// still moves nextSendTime forward.
		if(!active)return true;
		
		String sendMessage = "";
		
		// Any numbers to send to ?
		if(sendCount == 0)
		{
			AppState.showMessage(Translator.translate("SMS Position - No phone numbers to send to!"));
			return true;
		}
		
		// Check lock distance
		if(!override)
			if(cLib.CircleDistanceMeters(AppState.gpsLatWgs84, AppState.gpsLonWgs84, lastLat, lastLon) < staticLock)
				return false; // Wait
		
		// Update last position
		lastLat = AppState.gpsLatWgs84;
		// The last position is stored before sending, so it counts for the lock-distance test even
		// if sending then fails.
		lastLon = AppState.gpsLonWgs84;
		
		// VelreLia specific message - make sure this is first
		sendMessage = AppState.safeText(smsId)+"sms_VelreLia";
		
		// Callsign
		sendMessage = sendMessage+","+AppState.safeText(smsName);
		
		// Latitude
		sendMessage = sendMessage+","+AppState.safeText(AppState.formatDouble(AppState.gpsLatWgs84, 10));
		
		// Longitude
		sendMessage = sendMessage+","+AppState.safeText(AppState.formatDouble(AppState.gpsLonWgs84, 10));
		
		// Altitude
		sendMessage = sendMessage+","+AppState.safeText(AppState.formatDouble(AppState.gpsAltitude, 2));
		
		// Send SMS
		try
		{
			// The sent report comes back to this receiver; onReceive returns early for it because
			// it carries no pdus extra.
			Intent sentIntent = new Intent(AppState.view.getContext(), Sms.class);
			PendingIntent pi = PendingIntent.getBroadcast(AppState.view.getContext(), 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
	        SmsManager sm = SmsManager.getDefault();
	        // The same text goes to each number in order; an exception stops the loop, skips the
	        // toast and returns false.
	        for(int i=0; i<sendCount; i++)
	        {
	        	sm.sendTextMessage(sendTo[i], null, sendMessage, pi, null);
	        }
	        AppState.showMessage(Translator.translate("SMS position Sent"));
		}
		catch( Exception e ){ return false; }
		
		return true;
	}
    
	//
	// Load Settings
	//
	public static boolean loadSettings()
	{
		// Returns true only when the file exists and is read to the end; a missing file or I/O
		// error gives false, which keeps startPolling from scheduling the timer.
		try
		{
			String inValue = new String();
			BufferedInputStream fIn;
			DataInputStream dataIO;
	    	boolean bRC = false;
	    	
    		// Flags, id and the number list are reset before reading, so keys removed from the
    		// file turn off. Name, interval and lock distance keep their previous values when
    		// absent.
    		smsId = "";
    		active = false;
    		autoSend = false;
    		altInDesc = false;
    		sendCount = 0;
			
	    	if(AppState.fileExists(AppState.dataFolder+"/"+"sms_data.txt"))
	    	{
	    		FileInputStream fIs = new FileInputStream(AppState.dataFolder+"/"+"sms_data.txt");
	    		fIn = new BufferedInputStream(fIs);
	    		dataIO = new DataInputStream(fIn);
	    		
		    	//Read each line
				while ( dataIO.available() != 0)
				{
					// Lines are trimmed, blank ones skipped, and those starting with ; are treated
					// as comments.
					inValue = dataIO.readLine().trim();
					if(inValue.length()!=0)
					{
						if(inValue.substring(0,1).equals(";"))continue;
						
						// Field 1 is the key, compared upper-cased; field 2 is the value. Boolean
						// keys only turn on for TRUE in any case, and SEND_TO lines after the
						// twentieth are ignored.
						String cKey = AppState.getField(inValue, 1, "").toUpperCase();
						if(cKey.equals("ACTIVE") && AppState.getField(inValue, 2, "xxx").toUpperCase().equals("TRUE"))active=true;
						if(cKey.equals("AUTO_SEND") && AppState.getField(inValue, 2, "xxx").toUpperCase().equals("TRUE"))autoSend=true;
						if(cKey.equals("ALT_IN_DESC") && AppState.getField(inValue, 2, "xxx").toUpperCase().equals("TRUE"))altInDesc=true;
						if(cKey.equals("ID"))smsId=AppState.getField(inValue, 2, "");
						if(cKey.equals("NAME"))smsName=AppState.getField(inValue, 2, "xxx");
						if(cKey.equals("INTERVAL"))intervalMinutes=AppState.toInt(AppState.getField(inValue, 2, "10"));
						if(cKey.equals("STATIC_LOCK"))staticLock=AppState.toInt(AppState.getField(inValue, 2, "25"));
						if(cKey.equals("SEND_TO") && sendCount<20)
						{
							sendTo[sendCount]=AppState.getField(inValue, 2, "");
							sendCount++;
						}

					}
				}
				
				fIs.close();
		    	fIn.close();
		    	dataIO.close();
		    	
		    	bRC = true;
	    	}
	    	
	    	return bRC;
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	//
	// Receive Position
	//
	public static void receivePosition(String msgBody)
	{
		// Fields 2 to 5 follow the order sendPosition writes them: callsign, latitude, longitude,
		// altitude. Missing numeric fields read as 0.
		double msLat,msLon,msAlt;
		int wptIndex;
		
		// Callsign
		String wptName = "(sms) "+AppState.getField(msgBody, 2, "xxx");
		
		//Get the details
		msLat = AppState.toDouble(AppState.getField(msgBody, 3, "0"));
		msLon = AppState.toDouble(AppState.getField(msgBody, 4, "0"));
		msAlt = AppState.toDouble(AppState.getField(msgBody, 5, "0"));
		
		// Translate to Map Coordinates
		double mapLat = cLib.latWGS842Map(msLat,msLon);
		double mapLon = cLib.lonWGS842Map(msLat,msLon);
		
    	// Does it exist already
    	wptIndex = cLib.wpGetWpNumberFromName(wptName);
    	
    	
    	// -1 means no waypoint has this name yet, so one is created at the received position with
    	// the DEM altitude and then named, letting later reports move the same waypoint.
    	if(wptIndex == -1)
    	{
        	// No create it
    		// Altitude at this position
    		double demAlt = AppState.getDemAltitude();
    		wptIndex = cLib.createWaypoint(mapLat, mapLon, msAlt, AppState.newWaypointSymbol,"", demAlt);
    	   	cLib.wpSetWaypointName(wptIndex,wptName);
    	}
    	if(wptIndex>-1)
    	{
    		// Put altitude in the description
    		if(altInDesc)
    		{
	    		String description = cLib.wpGetDescription(wptIndex);
	    		// An existing "(Alt = ...)" prefix is cut through the closing bracket and the
	    		// space after it before the new one is added, so "(Alt = 120) camp" becomes "(Alt
	    		// = 135) camp" rather than stacking prefixes.
	    		if(description.indexOf("(Alt = ")==0)
	    		{
	    			int p = description.indexOf(")");
	    			description = description.substring(p+2);
	    		}
				cLib.wpSetWaypointDescription(wptIndex, "(Alt = "+AppState.formatDouble(msAlt, 0)+") "+description);
    		}
    		
	    	// Update waypoint
	    	cLib.wpSetWaypointLatLon(wptIndex, mapLat,mapLon);
    	}
    	
    	AppState.refreshDisplay();
	}
	
	//
	// Receive SMS
	//
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Active ?
		if(!active)return;
		
        Bundle bundle = intent.getExtras();
        
        // No message bundle, or no message in it (the sent report of sendPosition)
        if (bundle == null || bundle.get("pdus") == null) return;
        
        // Process a normal SMS
        Object messages[] = (Object[])bundle.get("pdus");
        // Each PDU is decoded and appended as "SMS from <address> :<body>" plus a newline, so a
        // multi-part message becomes one string.
        SmsMessage smsMessage[] = new SmsMessage[messages.length];
        
        // Make up the whole message
        String text = "";
        for (int n = 0; n < smsMessage.length; n++) 
        {
        	smsMessage[n] = SmsMessage.createFromPdu((byte[])messages[n]);
        	
        	text = text+"SMS from ";
        	text = text+smsMessage[n].getOriginatingAddress();
        	text = text+" :";
        	text = text+smsMessage[n].getMessageBody().toString();
        	text = text+"\n";
        }
        
        // VelreLia SMS
        if(text.indexOf("sms_VelreLia")>-1)
        {
            // For an ordered broadcast this keeps lower-priority receivers from getting the
            // message once the marker is found anywhere in the text.
            this.abortBroadcast();
    		AppState.showMessage(Translator.translate("SMS position Received"));
    		
    		receivePosition(text);
        }
    }
}

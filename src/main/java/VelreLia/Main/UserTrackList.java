/*
 * Shows every loaded track with its length, point count and elevation figures, and offers
 * per-track actions through a context menu. buildLabels reads the parallel TrackLog arrays by list
 * position and queries cLib statistics with TrackLog.trackPointCounts[i] as the handle. List
 * position i, label i and every TrackLog array index i therefore refer to the same track. A tap
 * opens the context menu, which records that position. The menu handler then edits the track in
 * UserTrackEdit, saves a GPX track as .plt, asks before unloading, or centres the map on the first
 * point. onActivityResult refreshes the list when the editor returns result code 1.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.text.DecimalFormat;

public class UserTrackList extends ListActivity implements View.OnCreateContextMenuListener
{
	String trackName;
	String [] trackLabels;
	EditText inputEdit1; 
	EditText inputEdit2; 
	EditText inputEdit3; 
	
	// Centring
	static double centreLat = 0;
	static double centreLon = 0;
	
	// View
	UserTrackAdapter adapter;
	ListActivity activity;
	
	// Options menu
	int menuIndex = 0;
	
	// Position
	int contextPosition = -1;
	int selectedIndex;
	
	// Update Handler
    private Handler updateHandler = new AdapterRefreshHandler(this);
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	static void updateCentre()
	{
		// Calculate centre of screen
		centreLat = cLib.xy2Lat(AppState.screenCentreX,AppState.screenCentreY);
		centreLon = cLib.xy2Lon(AppState.screenCentreX,AppState.screenCentreY);
		
		if(AppState.gpsActive && AppState.followPosition)
		{
			// Follow on
			centreLat=AppState.gpsLat;
			centreLon=AppState.gpsLon;
		}
	}
	
	// Update Task - Status
	private void postRefresh()
    {
    	// Queues AdapterRefreshRunnable on the UI thread, so this can be called from a background
    	// thread.
    	runOnUiThread(new AdapterRefreshRunnable(this));
    }
	
    // Elevation in the selected units
    static String formatDistance( double distance )
	{
		// Takes an elevation in meters and formats it in the unit chosen by
		// AppState.altitudeUnits: 1 gives feet (times 3.2809), any other value meters. Values
		// below 100, negatives included, keep one decimal, and from 100 up none. For example,
		// 1234.5 m in feet is 4050.27 and prints "4050 ft", and 5.26 m prints "5.3 m".
		DecimalFormat df;
		df = new DecimalFormat("");
		// Any value whose absolute value truncates to 777, such as -777.4, returns an empty
		// string.
		if((long)Math.abs(distance) ==  777)return "";
		
		String Units = "";
		double iDistance = 0;
		
	   	String dUnits = "meters";
    	if(AppState.altitudeUnits == 0)dUnits="meters";
    	if(AppState.altitudeUnits == 1)dUnits="feet";
    	
    	if(dUnits.equals("meters"))
    	{
    		if(distance!=-777){
    			Units = "m";
    			iDistance = distance;
    			}
    	}
    	if(dUnits.equals("feet"))
    	{
    		if(distance!=-777){
	   			iDistance = distance*3.2809;
	   			Units = "ft";
    		}
    	}
   		if(iDistance<10)df = new DecimalFormat("#0.0");
   		if(iDistance>=10&&iDistance<100)df = new DecimalFormat("#0.0");
   		if(iDistance>=100)df = new DecimalFormat("#");
   		return df.format(iDistance)+" "+Units;
	}

    public void buildLabels()
    {
    	int dWidth;
    	
    	// Screen width in DPs
    	DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    	// Pixel width divided by AppState.displayDensity gives the width in dp.
    	dWidth = (int) (localDisplayMetrics.widthPixels/AppState.displayDensity);
    	
    	String dSep = " / ";
    	// Under 700 dp, the sections that share a line on wide screens are split onto separate
    	// indented lines.
    	if(dWidth < 700)dSep = "\n     ";
    	
   	     trackLabels = new String[TrackLog.trackCount];
   	     for (int i=0;i<TrackLog.trackCount;i++)
   	     {
    		 String fn = new File(TrackLog.trackPaths[i]).getName();
    		 // All cLib statistics are looked up with trackPointCounts[i] as the track handle, the
    		 // same value later passed to UserTrackEdit.
    		 String nPoints = Integer.toString(cLib.trNumUserTrackPoints(TrackLog.trackPointCounts[i]));
    		 String tLength = DisplayFormatter.formatDistance(-1,cLib.trGetTrackDistance(TrackLog.trackPointCounts[i]),1)+" "+DisplayFormatter.unitLabel;
    		 String tAsc = formatDistance(cLib.trGetTrackElevRise(TrackLog.trackPointCounts[i]));
    		 String tDesc =formatDistance(cLib.trGetTrackElevFall(TrackLog.trackPointCounts[i]));
    		 String tMax = formatDistance(cLib.trGetTrackElevMax(TrackLog.trackPointCounts[i]));
    		 String tMin = formatDistance(cLib.trGetTrackElevMin(TrackLog.trackPointCounts[i]));
    		 String tStart = formatDistance(cLib.trGetTrackElevStart(TrackLog.trackPointCounts[i]));
    		 String tEnd = formatDistance(cLib.trGetTrackElevEnd(TrackLog.trackPointCounts[i]));
    		 
    		 //Strip off the extension
    		 String uStr = fn.replaceFirst("[.][^.]+$", "");
    		 // The regex above removes only the last extension: hike.day1.gpx becomes hike.day1.
    		 trackLabels[i] = uStr;
    		 
    		 //Append the GPX track title
    		 String uTrackType = "PLT";
    		 // A trackVisible value of 1 marks the track as GPX and appends its title; anything
    		 // else is labelled PLT.
    		 if(TrackLog.trackVisible[i]==1)
    		 {
    			 uTrackType = "GPX";
    			 trackLabels[i]=trackLabels[i]+" - "+TrackLog.trackTitles[i];
    		 }
    		 
    		 //Append trkType
    		trackLabels[i] = trackLabels[i]+" ["+uTrackType+"]";
    		 
    		// Length and points
    		trackLabels[i] = trackLabels[i]+"\n     ";
    		// Each label has a name line, then length with points, start and end elevation, min
    		// and max, and gain and loss, joined by dSep or by new indented lines.
    		trackLabels[i] = trackLabels[i]+Translator.translate("Length")+": "+tLength+"  ("+nPoints+" "+Translator.translate("points")+")";
    		trackLabels[i] = trackLabels[i]+dSep;
    		
    		//Append Elev
    		trackLabels[i] = trackLabels[i]+Translator.translate("Elevation Start")+": "+tStart;
    		trackLabels[i] = trackLabels[i]+" - ";
    		trackLabels[i] = trackLabels[i]+Translator.translate("End")+": "+tEnd;
    		 
    		//Append Elev2
    		trackLabels[i] = trackLabels[i]+"\n     ";
    		trackLabels[i] = trackLabels[i]+Translator.translate("Elevation Min")+": "+tMin;
    		trackLabels[i] = trackLabels[i]+" - ";
    		trackLabels[i] = trackLabels[i]+Translator.translate("Max")+": "+tMax;
    		trackLabels[i] = trackLabels[i]+dSep;
    		
    		//Append Elev3
    		trackLabels[i] = trackLabels[i]+Translator.translate("Elevation Gain")+": "+tAsc;
    		trackLabels[i] = trackLabels[i]+" - ";
    		trackLabels[i] = trackLabels[i]+Translator.translate("Loss")+": "+tDesc;
    		 
    		
   	     }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);
		// Labels must be built before the adapter is created, since it receives the trackLabels
		// array.
		buildLabels();
		
		ListView lv = getListView();
		lv.setOnCreateContextMenuListener(this);
     
		adapter = new UserTrackAdapter(this,this,R.layout.user_track_list,trackLabels);
		setListAdapter(adapter);
 	
		setTitle(Translator.translate((String)getTitle()));
	}
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // A plain tap opens the same context menu as a long press.
        v.showContextMenu();
    }
	
    //Context menus and Option menus
    @Override 
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
    	//Get the position
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    	// Both fields keep the tapped position for onMenuItemSelected, which runs after the menu
    	// closes; positions past the last track get no entries.
    	contextPosition = info.position;
    	selectedIndex = info.position;
    	if(info.position<=TrackLog.trackCount-1)
    	{
	    	menu.setHeaderTitle(Translator.translate("User Track Options")); 
	    	
	    	menu.add(0,1,2,Translator.translate("Edit Properties"));
	    	// Saving to .plt is offered only for tracks marked GPX.
	    	if(TrackLog.trackVisible[selectedIndex]==1)menu.add(0,2,2,Translator.translate("Save Track to .plt File"));
	    	menu.add(0,3,2,Translator.translate("Unload Track"));
	    	menu.add(0,4,2,Translator.translate("Show on Map"));      
    	}
    	
	}
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{ 	
        super.onMenuItemSelected(featureId, item);
        boolean rc = true;
        Intent intent;
        
        // Options menu
        switch(item.getItemId())
        {
        	case 1:
	        {
	        	// Track edit
	        	intent = new Intent( this, UserTrackEdit.class);
	            // UserTrackEdit reads extra "0" as its track index and "1" as its list position.
	            intent.putExtra("0",TrackLog.trackPointCounts[selectedIndex]);
	            intent.putExtra("1",contextPosition);
	            startActivityForResult( intent, 1 );
	        }
        	break;
        	
        	case 2:
	        {
	        	// Write track to file
	        	String fn = new File(TrackLog.trackPaths[selectedIndex]).getName();
	        	String uStr = fn.replaceFirst("[.][^.]+$", "");
	        	// For hike.gpx in slot 3, the file is "hike - gpx track 3.plt" in
	        	// AppState.dataFolder.
	        	String uStr2 = uStr+" - gpx track "+Integer.toString(TrackLog.trackSlots[selectedIndex])+".plt";
	        	
				int intPt = TrackLog.trackPointCounts[selectedIndex];
				
				String sPath = AppState.dataFolder+"/"+uStr2;
				cLib.trSaveTrackFile(sPath,intPt);
	        	
	    		AppState.showMessage(Translator.translate("Track File Saved to - ")+sPath);
	        }
	        break;
        	
        	case 3:
        	{
        		//Unload the track
        	 	String tPath = TrackLog.trackPaths[selectedIndex];
        	 	// Only the text after the last slash is shown; a path with no slash is shown
        	 	// whole.
        	 	String tName = tPath.substring(tPath.lastIndexOf("/")+1);
        		AlertDialog.Builder DeleteBuilder = new AlertDialog.Builder(getListView().getContext());
        		// The Yes listener is given selectedIndex as it stands when the dialog opens.
        		DeleteBuilder.setMessage(Translator.translate("Are you sure you want to Unload the Track")+" [ "+tName+" ] ?")
        		.setCancelable(false)
        		.setPositiveButton(Translator.translate("Yes"), new UserTrackDeleteListener(this,selectedIndex))
        		.setNegativeButton(Translator.translate("No"), new UserTrackListCancelListener(this));
        		AlertDialog DeleteAlert = DeleteBuilder.create();

        		DeleteAlert.show(); 
        	}
        	break;
        	
        	// Turning follow mode off stops updateCentre from replacing the centre with the GPS
        	// position; the map is then centred on the track's first point and this list closes.
        	case 4:
	        {
	        	// Show on Map
	        	AppState.followPosition = false;
	        	
		    	// Get the co-ordinates
		    	int intPt = TrackLog.trackPointCounts[selectedIndex];
		    	double tLat = cLib.trGetUserTrackLat1(intPt);
		    	double tLon = cLib.trGetUserTrackLon1(intPt);
		    	MapIndexer.centreOn(tLat, tLon);
		    	finish();
	        }
	        break;
	        
        	default:
	            rc = super.onOptionsItemSelected(item);
            	break;
        }

        return rc;
	} 
 
	//
	// Activity Results
	//  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Must have data
		if (data != null)
		{
			// The return data
			Bundle extras = data.getExtras();
			// The editor's returned extras overwrite selectedIndex and contextPosition; only
			// result code 1 triggers the list refresh.
			selectedIndex = extras.getInt("0");
			contextPosition = extras.getInt("1");
			
			// Update track list
			if(resultCode==1)((BaseAdapter)this.getListAdapter()).notifyDataSetChanged();
		}
	}
}

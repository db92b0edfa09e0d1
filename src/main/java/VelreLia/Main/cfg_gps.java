/*
 * Builds the GPS settings screen from AppState and saves it again when the screen is left.
 * onCreate records the stored device first, then builds the spinner list: "Internal GPS", then the
 * other providers the LocationManager reports, then the stored device if it is not already in the
 * list. Because of that order, the stored device always has a position in the list to select. Each
 * control gets a listener constructed with this activity, and onPause writes whatever the
 * listeners have put into AppState.
 */
package VelreLia.Main;

import android.app.Activity;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * GPS settings: the GPS device (a restart notice when it differs from the one at opening),
 * gpsOptionA and gpsRefreshEnabled. The listeners store each change in AppState at once; leaving
 * the screen saves the settings.
 */
public class cfg_gps extends Activity
{
	// Spinner entries, in the spinner's order: "Internal GPS" (the gps provider), then the other
	// location providers of the device by name
	String[] gpsDeviceNames;
	
	// The device when the screen opened
	String originalDevice;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_gps);
		
		setTitle(Translator.translate("GPS Settings"));
		
		Translator.translateTexts(getWindow(), R.id.gps_device_label, R.id.gps_option_a, R.id.gps_refresh);
		
		// Read before any listener is attached, so it keeps the value from opening even after the
		// spinner's first selection event.
		originalDevice = AppState.gpsDevice;
		
		ArrayList<String> names = new ArrayList<String>();
		names.add("Internal GPS");
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (locationManager != null)
		{
			for (String provider : locationManager.getAllProviders())
			{
				// The gps provider is skipped because "Internal GPS" already stands for it, and
				// contains() drops repeats. Example: providers [passive, gps, network] give
				// ["Internal GPS", "passive", "network"].
				if (!provider.equals(LocationManager.GPS_PROVIDER) && !names.contains(provider)) names.add(provider);
			}
		}
		// A stored device the phone no longer reports stays selectable
		if (!names.contains(originalDevice)) names.add(originalDevice);
		gpsDeviceNames = names.toArray(new String[0]);
		
		Spinner spinner = (Spinner) findViewById(R.id.gps_device);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gpsDeviceNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(names.indexOf(originalDevice));
		spinner.setOnItemSelectedListener(new GpsSpinnerListener(this));
		
		CheckBox cb = (CheckBox) findViewById(R.id.gps_option_a);
		cb.setChecked(AppState.gpsOptionA);
		cb.setOnClickListener(new GpsCheckBoxListener(this));
		cb = (CheckBox) findViewById(R.id.gps_refresh);
		cb.setChecked(AppState.gpsRefreshEnabled);
		cb.setOnClickListener(new GpsCheckBoxRefreshListener(this));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Saving in onPause covers every way of leaving the screen: back, home or another activity
		// on top.
		AppState.saveSettings();
	}
}

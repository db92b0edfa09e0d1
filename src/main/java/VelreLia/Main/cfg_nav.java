/*
 * Binds the navigation settings in AppState to a checkbox, two colour buttons and two counters
 * with up and down buttons. Each control gets a listener constructed with this activity, and
 * onPause saves the settings when the screen is left.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Navigation settings: navOptionA, the colours navColorA/B and the counts navCountA/B (3 to 50).
 * The listeners store each change in AppState at once; leaving the screen saves the settings.
 */
public class cfg_nav extends Activity
{
	/**
	 * Held as fields, outliving onCreate, so the buttons and counter texts stay reachable after
	 * the screen is built.
	 */
	Button navColorButtonA;
	Button navColorButtonB;
	TextView navCountAText;
	TextView navCountBText;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_nav);
		
		setTitle(Translator.translate("Navigation Settings"));
		
		Translator.translateTexts(getWindow(), R.id.nav_option_a, R.id.nav_color_a, R.id.nav_color_b, R.id.nav_count_a_label, R.id.nav_count_b_label);
		
		CheckBox cb = (CheckBox) findViewById(R.id.nav_option_a);
		// The checkbox starts from the stored flag, and its listener class is the only code that
		// changes it.
		cb.setChecked(AppState.navOptionA);
		cb.setOnClickListener(new NavCheckListener(this));
		
		navColorButtonA = (Button) findViewById(R.id.nav_color_a);
		// The stored colour is painted as the button's background.
		navColorButtonA.setBackgroundColor(AppState.navColorA);
		navColorButtonA.setOnClickListener(new NavColorButtonListener(this));
		
		navColorButtonB = (Button) findViewById(R.id.nav_color_b);
		navColorButtonB.setBackgroundColor(AppState.navColorB);
		navColorButtonB.setOnClickListener(new NavColorButtonSecondListener(this));
		
		navCountAText = (TextView) findViewById(R.id.nav_count_a);
		// Shows the stored count; the up and down buttons each have their own listener class.
		navCountAText.setText(Integer.toString(AppState.navCountA));
		findViewById(R.id.nav_count_a_up).setOnClickListener(new NavIncrementListener(this));
		findViewById(R.id.nav_count_a_down).setOnClickListener(new NavDecrementListener(this));
		
		navCountBText = (TextView) findViewById(R.id.nav_count_b);
		navCountBText.setText(Integer.toString(AppState.navCountB));
		findViewById(R.id.nav_count_b_up).setOnClickListener(new NavIncrementSecondListener(this));
		findViewById(R.id.nav_count_b_down).setOnClickListener(new NavDecrementSecondListener(this));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Saving here covers every way of leaving the screen.
		AppState.saveSettings();
	}
}

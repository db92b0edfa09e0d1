/*
 * Edits the colour and line width of one track. The track handle arrives as extra "0" and the list
 * position as extra "1", and the current values are read from cLib. Labels are translated in
 * place, and click listeners built around this activity handle colour picking, width steps, save
 * and cancel.
 */
package VelreLia.Main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class UserTrackEdit extends Activity
{
	EditText inputEdit1;
	EditText inputEdit2;
	EditText inputEdit3;
	EditText inputEdit4;
	EditText inputEdit5;
	EditText inputEdit6;
	
	// Colour selector
	int trackColor;
	/**
	 * Stays -1 when the intent has no extras, and that value is still passed to cLib.
	 */
	int trackIndex = -1;
	int listPosition = -1;
	
	// Width
	int lineWidth = 2;
	
	// Views
	TextView lineWidthView;
	ImageView colorSwatch = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.user_track_edit);
		
		// Get the data from the activity
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			trackIndex = extras.getInt("0");
			listPosition = extras.getInt("1");
		}
		
		setTitle(Translator.translate((String)getTitle()));
		
	    Button tEdit;
	    tEdit =(Button) findViewById(R.id.ute_track_color);
	    tEdit.setText(Translator.translate((String)tEdit.getText()));
	    
	    TextView stw = (TextView) findViewById(R.id.ute_line_width);
	    stw.setText(Translator.translate((String)stw.getText()));
	    
	    Button btn = (Button) findViewById(R.id.ute_save);
	    btn.setText(Translator.translate((String)btn.getText()));
	    
	    btn = (Button) findViewById(R.id.ute_cancel);
	    btn.setText(Translator.translate((String)btn.getText()));
	    
	    // Fill in the colour swatch (stored colour has red and blue swapped)
	    trackColor = cLib.trGetTrackColor(trackIndex);
	    // Swaps red and blue and forces alpha to 0xff: a stored 0x0000ff becomes 0xffff0000 for
	    // the swatch.
	    trackColor = Color.argb(0xff,Color.blue(trackColor),Color.green(trackColor),Color.red(trackColor));
	    colorSwatch = (ImageView) findViewById(R.id.ute_track_color2);
	    colorSwatch.setBackgroundColor(trackColor);
	    findViewById(R.id.ute_track_color).setOnClickListener(new ColorPickClickListener(this));
	    
	    // Line width
	    lineWidthView = (TextView) findViewById(R.id.ute_line_width2);
	    // The default of 2 is always replaced by the track's stored width.
	    lineWidth = cLib.trGetTrackWidth(trackIndex);
	    lineWidthView.setText(Integer.toString(lineWidth));
	    findViewById(R.id.utc_line_width3).setOnClickListener(new IncrementClickListener(this));
	    findViewById(R.id.utc_line_width4).setOnClickListener(new DecrementClickListener(this));
	    
	    // Save
	    btn = (Button)findViewById(R.id.ute_save);
	    // The listeners are wired last, after trackColor and lineWidth hold the loaded values.
	    btn.setOnClickListener(new SaveTrackClickListener(this));
	    
	    // Cancel
	    btn = (Button)findViewById(R.id.ute_cancel);
	    btn.setOnClickListener(new CancelClickListener(this));
	}
}

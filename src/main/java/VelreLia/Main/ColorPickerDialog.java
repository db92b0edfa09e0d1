/*
 * Shows a colour dialog whose red, green and blue sliders start at the given colour's channels and
 * repaint a preview on every move. The current colour lives in the color field and is rebuilt from
 * all three sliders whichever one moved, so any alpha in the starting colour is dropped. OK
 * dismisses the dialog and reports that colour; Cancel and Back both end in onCancel, so the
 * callback receives exactly one of its two calls.
 */
package VelreLia.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * Picks a colour with red, green and blue sliders over a preview. OK passes the (opaque) colour
 * to the callback's onColorSelected; Cancel or Back calls onCancel.
 */
class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnCancelListener
{
	final ColorPickerCallback callback;
	int color;
	
	View preview;
	SeekBar red;
	SeekBar green;
	SeekBar blue;
	
	ColorPickerDialog(Context context, int color, ColorPickerCallback callback)
	{
		super(context);
		this.color = color;
		this.callback = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);
		setTitle(Translator.translate("Colour"));
		
		Translator.translateTexts(getWindow(), R.id.cp_red_label, R.id.cp_green_label, R.id.cp_blue_label, R.id.cp_ok, R.id.cp_cancel);
		
		preview = findViewById(R.id.cp_preview);
		red = (SeekBar) findViewById(R.id.cp_red);
		green = (SeekBar) findViewById(R.id.cp_green);
		blue = (SeekBar) findViewById(R.id.cp_blue);
		// Progress is set before the listeners are attached, so these calls do not reach
		// onProgressChanged.
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);
		// Paints the preview once from the initial slider values, since no change event has fired
		// yet.
		onProgressChanged(red, red.getProgress(), false);
		
		((Button) findViewById(R.id.cp_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.cp_cancel)).setOnClickListener(this);
		setOnCancelListener(this);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Example: sliders at 255, 128 and 0 give 0xFFFF8000.
		color = Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
		preview.setBackgroundColor(color);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.cp_ok)
		{
			// dismiss does not trigger the cancel listener, so OK produces only onColorSelected.
			dismiss();
			callback.onColorSelected(this, color);
		}
		else
		{
			// cancel() reaches onCancel below
			cancel();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		callback.onCancel(this);
	}
}

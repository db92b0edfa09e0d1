/*
 * Builds one row per position for the track list screen. Rows below TrackLog.trackCount show that
 * track's label and a color swatch. Rows at or past trackCount show a translated dash line and no
 * swatch.
 */
package VelreLia.Main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class UserTrackAdapter extends ArrayAdapter
{
	final UserTrackList trackList;

	public UserTrackAdapter(UserTrackList context, Context appContext, int textViewResourceId, String[] objects)
	{
		super(appContext, textViewResourceId, objects);
		trackList = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = trackList.getLayoutInflater();
		View row = inflater.inflate(R.layout.user_track_list, parent, false);
		TextView textView = (TextView) row.findViewById(R.id.utlist2);

		// Rows past trackCount happen when the adapter's string array holds more entries than
		// there are tracks.
		if (position < TrackLog.trackCount)
			textView.setText(trackList.trackLabels[position]);
		else
			textView.setText(Translator.translate("-----"));

		if (position < TrackLog.trackCount)
		{
			ImageView imageView = (ImageView) row.findViewById(R.id.utlist1);
			// The color is looked up from the track's entry in trackPointCounts. For example, a
			// returned 0x112233 is shown as 0xFF332211.
			int rgb = cLib.trGetTrackColor(TrackLog.trackPointCounts[position]);
			// the native color has red and blue swapped
			imageView.setBackgroundColor(Color.argb(255, Color.blue(rgb), Color.green(rgb), Color.red(rgb)));
		}

		return row;
	}
}

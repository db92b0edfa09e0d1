/*
 * Shows a scrolling report on the loaded map, built by infoText from MapLoader.map: names and
 * paths, image size on disk, pixel size, metres per pixel, datum name and the positions of the
 * four corners.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The current map's file, image, size, scale, datum and corners (cmd 41).
 */
public class MapInformation extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(Translator.translate("Map Information"));
		TextView text = new TextView(this);
		text.setPadding(10, 10, 10, 10);
		text.setText(infoText());
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}

	static String infoText() {
		MapLoader.MapFile m = MapLoader.map;
		// A map with a zero-length path gets only this one-line notice.
		if (m.path.length() == 0) return Translator.translate("No Map loaded");
		DecimalFormat df = new DecimalFormat("0.00");
		StringBuilder sb = new StringBuilder();
		sb.append(Translator.translate("Name")).append(": ").append(m.name).append("\n");
		sb.append(Translator.translate("File")).append(": ").append(m.path).append("\n");
		sb.append(Translator.translate("Image")).append(": ").append(m.imagePath).append("\n");
		// Integer division: an image of 1500 bytes shows as 1 KB.
		sb.append(Translator.translate("File Size")).append(": ").append(new File(m.imagePath).length() / 1024).append(" KB\n");
		sb.append(Translator.translate("Size")).append(": ").append(m.width).append(" x ").append(m.height).append(" pixels\n");
		sb.append(Translator.translate("Scale")).append(": ").append(df.format(m.metresPerPixelX())).append(" m/pixel\n");
		// The datum number indexes the list of datum names.
		sb.append(Translator.translate("Datum")).append(": ").append(cLib.datumNames[m.datum]).append("\n");
		// Corners run from pixel (0, 0) to (width, height).
		sb.append(Translator.translate("Top Left")).append(": ").append(corner(m, 0, 0)).append("\n");
		sb.append(Translator.translate("Top Right")).append(": ").append(corner(m, m.width, 0)).append("\n");
		sb.append(Translator.translate("Bottom Right")).append(": ").append(corner(m, m.width, m.height)).append("\n");
		sb.append(Translator.translate("Bottom Left")).append(": ").append(corner(m, 0, m.height)).append("\n");
		return sb.toString();
	}

	private static String corner(MapLoader.MapFile m, double x, double y) {
		// The pixel corner is turned into latitude and longitude by the map's own calibration.
		return cLib.GetPosition(m.lat(x, y), m.lon(x, y), 0, 2);
	}
}

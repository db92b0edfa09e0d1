/*
 * Handles the map indexing steps. Message 2 shows an Indexing Maps toast, 3 runs
 * MapIndexer.indexMaps on this handler's thread, and 4 shows a Maps Indexed toast. Every code,
 * these included, is also passed to the base handler.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MapIndexHandler extends Handler
{
	final cfg_general generalSettings;

	MapIndexHandler(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 2)
			Toast.makeText(generalSettings, Translator.translate("Indexing Maps"), Toast.LENGTH_SHORT).show();

		if (msg.what == 3)
			MapIndexer.indexMaps();

		if (msg.what == 4)
			Toast.makeText(generalSettings, Translator.translate("Maps Indexed"), Toast.LENGTH_SHORT).show();

		super.handleMessage(msg);
	}
}

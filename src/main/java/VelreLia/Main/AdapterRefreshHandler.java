/*
 * Refreshes the track list's rows when message 1 arrives, by telling the list's adapter its data
 * changed; handleMessage runs on the thread of the looper this handler is bound to, and any other
 * message only goes on to the base class.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

class AdapterRefreshHandler extends Handler {
    
    AdapterRefreshHandler(final UserTrackList trackList) {
        this.trackList = trackList;
    }
    
    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            ((BaseAdapter) trackList.getListAdapter()).notifyDataSetChanged();
        }
        super.handleMessage(message);
    }

    final UserTrackList trackList;
}

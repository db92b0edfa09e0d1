/*
 * When run, tells the track list's adapter that its data changed so the rows redraw; the adapter
 * must be a BaseAdapter or the cast throws.
 */
package VelreLia.Main;

import android.widget.BaseAdapter;

class AdapterRefreshRunnable implements Runnable {
    
    AdapterRefreshRunnable(final UserTrackList trackList) {
        this.trackList = trackList;
    }

    @Override
    public void run() {
        ((BaseAdapter) trackList.getListAdapter()).notifyDataSetChanged();
    }

    final UserTrackList trackList;
}

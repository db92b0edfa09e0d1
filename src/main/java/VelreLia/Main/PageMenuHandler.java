/*
 * Lets code outside the list ask PageMenu to refresh by sending message 1; handleMessage runs on
 * the handler's Looper thread and tells the list adapter there that its data changed.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * Message 1 redraws the page list.
 */
class PageMenuHandler extends Handler {

    PageMenuHandler(final PageMenu pageMenu) {
        this.pageMenu = pageMenu;
    }

    @Override
    public void handleMessage(Message message) {
        // Other message codes are passed on to the base class without action here.
        if (message.what == 1) {
            ((BaseAdapter) pageMenu.getListAdapter()).notifyDataSetChanged();
        }
        super.handleMessage(message);
    }

    final PageMenu pageMenu;
}

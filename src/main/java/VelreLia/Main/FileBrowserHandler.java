/*
 * Runs on the thread that created it. It closes the AndroidFileBrowser when a loader reports back,
 * and it allows for the browser having no progressDialog.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 is sent by the load threads when their load has ended: the progress dialog closes and
 * the browser finishes.
 */
class FileBrowserHandler extends Handler {

    FileBrowserHandler(final AndroidFileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            if (fileBrowser.progressDialog != null) fileBrowser.progressDialog.dismiss();
            fileBrowser.finish();
        }
        // Every other code goes on to the default Handler.
        super.handleMessage(message);
    }

    final AndroidFileBrowser fileBrowser;
}

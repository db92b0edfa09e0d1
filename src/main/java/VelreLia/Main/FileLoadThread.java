package VelreLia.Main;

import android.app.ProgressDialog;

class FileLoadThread
        extends Thread {

    ProgressDialog progressDialog = null;
    
    @Override
    public void run() {
        // The dialog is shown and closed on the browser's UI thread, which has the looper a dialog
        // needs; both run there in turn, before message 0.
        parentFileBrowser.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog =
                        ProgressDialog.show(parentFileBrowser,
                                "Title", "Message", true);
            }
        });
        // Reads AndroidFileBrowser.selectedPath when run starts, not when the thread is created.
        FileUtils.load(AndroidFileBrowser.selectedPath);
        parentFileBrowser.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        });
        // Message 0 tells the browser's handler the load ended; it is handled after the dialog
        // closes.
        parentFileBrowser.handler.sendEmptyMessage(0);
    }

    final AndroidFileBrowser parentFileBrowser;
    
    FileLoadThread(AndroidFileBrowser parentFileBrowser) {
        super();
        this.parentFileBrowser = parentFileBrowser;
    }
}

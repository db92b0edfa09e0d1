package VelreLia.Main;

import android.app.ProgressDialog;

class FileLoadThread
        extends Thread {

    ProgressDialog progressDialog = null;
    
    @Override
    public void run() {
        progressDialog =
                ProgressDialog.show(parentFileBrowser,
                        "Title", "Message", true);
        // Reads AndroidFileBrowser.selectedPath when run starts, not when the thread is created.
        FileUtils.loadFile(AndroidFileBrowser.selectedPath);
        progressDialog.dismiss();
        // Message 0 tells the browser's handler the load ended; it is sent after the dialog
        // closes.
        parentFileBrowser.handler.sendEmptyMessage(0);
    }

    final AndroidFileBrowser parentFileBrowser;
    
    FileLoadThread(AndroidFileBrowser parentFileBrowser) {
        super();
        this.parentFileBrowser = parentFileBrowser;
    }
}

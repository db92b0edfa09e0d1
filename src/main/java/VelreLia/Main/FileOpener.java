/*
 * Checks the title path once, at construction. The restarted browser gets no extras; it takes its
 * mode from the static AndroidFileBrowser.mode.
 */
package VelreLia.Main;

import android.content.Intent;

import java.io.File;

/**
 * Made when the browser is asked to list a path that is no folder (the path is its title). When
 * nothing stands there, e.g. a start folder not yet made, the folder is created and the browser
 * opens again in the same mode.
 */
class FileOpener {

    FileOpener(final AndroidFileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
        File dir = new File(fileBrowser.getTitle().toString());
        // A plain file at the path, or a failed mkdirs, leaves the browser as it is.
        if (!dir.exists() && dir.mkdirs()) {
            fileBrowser.startActivity(new Intent(fileBrowser, AndroidFileBrowser.class));
            fileBrowser.finish();
        }
    }

    final AndroidFileBrowser fileBrowser;
}

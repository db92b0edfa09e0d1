/*
 * Made with the browser, it shows a long toast with the translated notice and the path, and stays
 * silent when the title names an existing folder.
 */
package VelreLia.Main;

import android.widget.Toast;

import java.io.File;

/**
 * Tells the user that the path the browser was asked to list (its title) is still no folder.
 */
class FileErrorNotice {

    FileErrorNotice(final AndroidFileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
        String path = fileBrowser.getTitle().toString();
        if (!new File(path).isDirectory()) {
            Toast.makeText(fileBrowser, Translator.translate("Folder not found") + " " + path, Toast.LENGTH_LONG).show();
        }
    }

    final AndroidFileBrowser fileBrowser;
}

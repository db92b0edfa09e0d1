/*
 * Sorts an AndroidFileBrowser's string entries by rank, then alphabetically. The browser reference
 * is kept, but compare never reads it.
 */
package VelreLia.Main;

import java.util.Comparator;

/**
 * Orders the browser's entries: the ".. up one level" entry first, then folders and storage
 * labels (they begin with "/"), then files, each group ignoring case.
 */
class FileNameComparator implements Comparator<String> {

    FileNameComparator(final AndroidFileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    @Override
    public int compare(String s1, String s2) {
        // Ranks run from 0 to 2, so the difference cannot overflow. For example, "/sdcard" against
        // "a.map" gives 1 - 2 = -1.
        int rank = rank(s1) - rank(s2);
        if (rank != 0) return rank;
        return s1.compareToIgnoreCase(s2);
    }

    private static int rank(String s) {
        if (s.startsWith("..")) return 0;
        if (s.startsWith("/")) return 1;
        return 2;
    }

    final AndroidFileBrowser fileBrowser;
}

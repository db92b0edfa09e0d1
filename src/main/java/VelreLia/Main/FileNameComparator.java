package VelreLia.Main;

import java.util.Comparator;

/**
 * Orders the browser's entries: the ".. up one level" entry first, then folders and storage
 * labels (they begin with "/"), then files, each group ignoring case.
 */
class FileNameComparator implements Comparator {

    FileNameComparator(final AndroidFileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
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

/*
 * Remembers the last folder used for each kind of path, across runs.
 */
package ble.support.util;

import org.openide.util.NbPreferences;

public final class FilePathHistory {

    public enum PathType {

        FILE_IMPORT
    }

    private FilePathHistory() {
    }

    public static String getPath(PathType type) {
        return NbPreferences.forModule(FilePathHistory.class).get(type.name(), System.getProperty("user.home"));
    }

    public static void setPath(PathType type, String path) {
        NbPreferences.forModule(FilePathHistory.class).put(type.name(), path);
    }
}

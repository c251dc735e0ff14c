/*
 * Something that imports files of the kinds its filters accept.
 */
package ble.support.action;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public interface ImportActionListener {

    List<FileFilter> getFileFilters();

    void processFile(File file);
}

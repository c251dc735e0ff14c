/*
 * A kind of file the program reads: its suffix and a file chooser filter for it.
 */
package navet.box.file;

import javax.swing.filechooser.FileFilter;

public interface FileExtension {

    FileFilter getFileFilter();

    String getSuffix();
}

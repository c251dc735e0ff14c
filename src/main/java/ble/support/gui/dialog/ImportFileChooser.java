/*
 * A file chooser for imports that opens in the last import folder: getFile shows it and gives the
 * chosen file, or null when the user cancels.
 */
package ble.support.gui.dialog;

import ble.support.util.FilePathHistory;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.windows.WindowManager;

public class ImportFileChooser extends JFileChooser {

    public ImportFileChooser() {
        super(FilePathHistory.getPath(FilePathHistory.PathType.FILE_IMPORT));
        setAcceptAllFileFilterUsed(false);
    }

    public void addFileFilters(List<FileFilter> filters) {
        for (FileFilter filter : filters) {
            addChoosableFileFilter(filter);
        }
    }

    public File getFile() {
        if (showOpenDialog(WindowManager.getDefault().getMainWindow()) != APPROVE_OPTION) {
            return null;
        }
        FilePathHistory.setPath(FilePathHistory.PathType.FILE_IMPORT, getSelectedFile().getParent());
        return getSelectedFile();
    }
}

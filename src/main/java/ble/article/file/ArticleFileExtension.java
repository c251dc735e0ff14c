/*
 * Lists the article file types, each pairing a display label with a suffix taken from the
 * constant's name. getSuffix lower-cases that name, toString joins label and suffix, and
 * getFileFilter builds a Swing file-name filter that shows that text and accepts that suffix. For
 * example, CSV shows as "CSV-fil - teckenseparerad - csv" and accepts ".csv" files.
 */
package ble.article.file;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import navet.box.BoxLocale;
import navet.box.file.FileExtension;

public enum ArticleFileExtension implements FileExtension {
    
    TXT("Text-fil"),
    DAT("Dat-fil"),
    CSV("CSV-fil - teckenseparerad"),
    XCR("XCR-fil - teckenseparerad"),
    XML("XML-fil"),
    ZIP("ZIP-fil - komprimerad"),
    EXE("EXE-fil - komprimerad och självuppackande");
    
    private final String label;

    private ArticleFileExtension(String label) {
        this.label = label;
    }
    
    @Override
    public FileFilter getFileFilter() {
        return new FileNameExtensionFilter(toString(), getSuffix());
    }

    @Override
    public String getSuffix() {
        // Lower-casing uses a fixed locale, so the suffix does not depend on the machine's default
        // locale; XCR always gives "xcr".
        return name().toLowerCase(BoxLocale.SV.getLocale());
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }
    
    @Override
    public String toString() {
        return getLabel() + " - " + getSuffix();
    }
}

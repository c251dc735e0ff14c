/*
 * A window that shows a filled report: setDocumentStream fills the compiled report with the data
 * source and opens the result in the report viewer.
 */
package ble.support.gui;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

public class DocumentViewerTopComponent extends TopComponent {

    public DocumentViewerTopComponent() {
        // Every viewer is added to the centre of this layout and fills the window.
        setLayout(new BorderLayout());
    }

    public void setDocumentStream(String title, InputStream report, Map<String, Object> parameters, JRDataSource data, String name) {
        try {
            // A null parameter map becomes an empty one, so callers whose report needs no
            // parameters may pass null.
            JasperPrint print = JasperFillManager.fillReport(report, parameters != null ? parameters : new HashMap<String, Object>(), data);
            print.setName(name);
            // The previous viewer is removed first, so calling this again on the same window
            // replaces the report instead of stacking a second one.
            removeAll();
            add(new JRViewer(print), BorderLayout.CENTER);
            // The title is used both as the component name and as the tab text.
            setName(title);
            setDisplayName(title);
            open();
            requestActive();
        } catch (JRException ex) {
            // If filling fails, the error is logged and the window keeps whatever it showed
            // before.
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public int getPersistenceType() {
        // Filled reports are not stored, so this window is not restored after a restart.
        return PERSISTENCE_NEVER;
    }
}

/*
 * Colours of the program's look and feel.
 */
package ble.support.gui;

import java.awt.Color;

import javax.swing.UIManager;

public final class LAFProperties {

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final LAFProperties INSTANCE = new LAFProperties();

    private LAFProperties() {
    }

    public static LAFProperties getInstance() {
        return INSTANCE;
    }

    public Color getLabelColor() {
        // Read from the current look and feel on each call, so a change of look and feel is picked
        // up; black is used if the key is missing.
        Color color = UIManager.getColor("Label.foreground");
        return color != null ? color : Color.BLACK;
    }
}

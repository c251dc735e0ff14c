/*
 * The program's icons, by name, from ble/support/gui/icons/<name>.png.
 */
package ble.support.gui;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

public class VenusIcon extends ImageIcon {

    private static final String PATH = "ble/support/gui/icons/";

    public VenusIcon(String name) {
        // The image is loaded by the static getImage, because the superclass must be built before
        // any instance code can run.
        super(getImage(name));
    }

    public static Icon getIcon(String name) {
        // Each call builds a new icon object.
        return new VenusIcon(name);
    }

    public static Image getImage(String name) {
        // The name "application" gives ble/support/gui/icons/application.png; false means no
        // localized variant is looked up.
        return ImageUtilities.loadImage(PATH + name + ".png", false);
    }

    public static Image getApplicationImage() {
        return getImage("application");
    }
}

/*
 * A view of a running task's progress; nothing in this module fills one yet.
 */
package ble.support.gui;

import javax.swing.JProgressBar;

public class ProgressViewer extends JProgressBar {
}

/*
 * The manual's pages; getId is the help id of the page.
 */
package ble.support.manual;

public enum ManualItem {

    Artiklar, NyArtikel;

    public String getId() {
        return "ble.manual." + name();
    }
}

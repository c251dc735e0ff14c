/*
 * The accessory of the price-list file chooser: the supplier formats the article service reads,
 * the first one chosen.
 */
package ble.article.gui.panel;

import ble.base.service.ArticleServiceProxy;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PriceListProviderPanel extends JPanel {

    private final JList<String> providerList = new JList<String>(ArticleServiceProxy.getPriceListProviders());

    public PriceListProviderPanel() {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Leverantör"));
        providerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        providerList.setSelectedIndex(0);
        add(new JScrollPane(providerList), BorderLayout.CENTER);
    }

    public String getSelectedProvider() {
        return providerList.getSelectedValue();
    }
}

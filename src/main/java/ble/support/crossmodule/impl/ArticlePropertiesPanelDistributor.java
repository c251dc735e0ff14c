/*
 * Hands out the article property panels that the modules register in the default lookup, ordered
 * by their preferred index. The lookup keeps one instance of each, so every call gives the same
 * panels.
 */
package ble.support.crossmodule.impl;

import ble.support.crossmodule.ModuleSpecificArticlePropertyPanelProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.openide.util.Lookup;

public class ArticlePropertiesPanelDistributor {

    private final Lookup.Result<ModuleSpecificArticlePropertyPanelProvider> providers =
            Lookup.getDefault().lookupResult(ModuleSpecificArticlePropertyPanelProvider.class);

    public List<ModuleSpecificArticlePropertyPanelProvider> getPanels() {
        List<ModuleSpecificArticlePropertyPanelProvider> result = new ArrayList<ModuleSpecificArticlePropertyPanelProvider>(providers.allInstances());
        result.sort(Comparator.comparing(ModuleSpecificArticlePropertyPanelProvider::getPreferredIndex));
        return result;
    }
}

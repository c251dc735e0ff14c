/*
 * A module's panel in the article editor, registered in the default lookup. Panels are shown in
 * the order of their preferred index.
 */
package ble.support.crossmodule;

import javax.swing.Icon;

import navet.domain.article.Article;

public interface ModuleSpecificArticlePropertyPanelProvider {

    ModulePropertyPanel<Article> getPanel();

    Icon getIcon();

    Integer getPreferredIndex();
}

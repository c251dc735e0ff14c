/*
 * Provides the article import listeners: a fixed-size list holding one newly created
 * ImportArticlesAction on every call.
 */
package ble.article.action;

import ble.support.action.ImportActionListener;
import ble.support.action.ImportActionListenerProvider;

import java.util.Arrays;
import java.util.Collection;

public class ArticleImportActionProvider implements ImportActionListenerProvider {

    @Override
    public Collection<ImportActionListener> getListeners() {
        return Arrays.asList(new ImportArticlesAction());
    }

}

/*
 * A signed-in session on the article database that the settings name.
 */
package ble.base.session;

import ble.base.service.ArticleServiceProxy;

import java.util.Properties;

public class Session {

    private final ArticleServiceProxy articleService;

    public Session(Properties settings) {
        articleService = new ArticleServiceProxy(settings);
    }

    public ArticleServiceProxy getArticleService() {
        return articleService;
    }
}

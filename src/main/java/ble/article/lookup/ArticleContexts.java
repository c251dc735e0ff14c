/*
 * A single shared holder of NetBeans lookups for article workflows: one for the one article that
 * may be queued for saving, one each for articles to save and to delete, a proxy that combines
 * those two, and one for the article to edit. queueForSaving moves the saveable article into the
 * save set and empties the saveable slot. A listener on the global action context copies any
 * selected Article into the edit lookup.
 */
package ble.article.lookup;

import ble.article.model.ArticleNodeFactory;

import java.util.Collections;

import navet.domain.article.Article;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

public class ArticleContexts {

    /**
     * Created eagerly when the class loads, so the global-context listener is registered once,
     * before getInstance first returns.
     */
    private static ArticleContexts INSTANCE = new ArticleContexts();
    // For the article that can be queued for saving
    private InstanceContent saveableArticleContent;
    private Lookup saveableArticleLookup;
    // For articles ready to be saved
    private InstanceContent articlesToSaveContent;
    private Lookup articlesToSaveLookup;
    // For articles ready to be deleted
    private InstanceContent articlesToDeleteContent;
    private Lookup articlesToDeleteLookup;
    private Lookup articlesChangingLookup;
    // For article to be edited in editor window
    private InstanceContent articleToEditContent;
    private Lookup articleToEditLookup;
    private Lookup.Result<Article> globalContextResult;
    private ArticleNodeFactory articleNodeFactory = null;

    private ArticleContexts() {
        // For the article that can be queued for saving
        saveableArticleContent = new InstanceContent();
        saveableArticleLookup = new AbstractLookup(saveableArticleContent);

        // For articles ready to be saved
        articlesToSaveContent = new InstanceContent();
        articlesToSaveLookup = new AbstractLookup(articlesToSaveContent);

        // For articles ready to be deleted
        articlesToDeleteContent = new InstanceContent();
        articlesToDeleteLookup = new AbstractLookup(articlesToDeleteContent);
        // The proxy shows the contents of both the save lookup and the delete lookup, and it
        // reflects later changes to either of them.
        articlesChangingLookup = new ProxyLookup(articlesToSaveLookup, articlesToDeleteLookup);

        // For article to be edited in editor window
        articleToEditContent = new InstanceContent();
        articleToEditLookup = new AbstractLookup(articleToEditContent);

        // The result is kept in a field because a Lookup.Result with no strong reference can be
        // garbage-collected and its listener would then stop firing.
        globalContextResult = Utilities.actionsGlobalContext().lookupResult(Article.class);
        globalContextResult.addLookupListener(new LookupListener() {

            public void resultChanged(LookupEvent le) {
                Article articleToEdit = Utilities.actionsGlobalContext().lookup(Article.class);
                // When the new selection holds no Article, the edit lookup keeps the last article
                // instead of being emptied.
                if (articleToEdit != null) {
                    setArticleToEdit(articleToEdit);
                }
            }
        });
    }

    public static ArticleContexts getInstance() {
        return INSTANCE;
    }

    public Lookup getSaveableArticleLookup() {
        return saveableArticleLookup;
    }

    public void setSaveableArticle(Article article) {
        // set replaces all contents, so this lookup never holds more than one article.
        saveableArticleContent.set(Collections.singletonList(article), null);
    }

    public void clearSaveableArticleLookup() {
        saveableArticleContent.set(Collections.<Article>emptyList(), null);
    }

    public void queueForSaving() {
        Article articleToSave = getSaveableArticleLookup().lookup(Article.class);
        if (articleToSave != null) {
            // The slot is emptied before the article is added to the save set. When no article is
            // saveable, the call does nothing.
            clearSaveableArticleLookup();
            addArticleToSave(articleToSave);
        }
    }

    public Lookup getArticlesToDeleteLookup() {
        return articlesToDeleteLookup;
    }

    public void removeArticleToDelete(Article article) {
        articlesToDeleteContent.remove(article);
    }

    public Lookup getArticlesToSaveLookup() {
        return articlesToSaveLookup;
    }

    public void addArticleToSave(Article article) {
        articlesToSaveContent.add(article);
    }

    public void removeArticleToSave(Article article) {
        articlesToSaveContent.remove(article);
    }

    public Lookup getArticlesChangingLookup() {
        return articlesChangingLookup;
    }

    public void setArticleToEdit(Article article) {
        // Replaces any previous article to edit, so this lookup holds at most one.
        articleToEditContent.set(Collections.singletonList(article), null);
    }

    public Lookup getArticleToEditLookup() {
        return articleToEditLookup;
    }

    public void setArticleNodeFactory(ArticleNodeFactory articleNodeFactory) {
        this.articleNodeFactory = articleNodeFactory;
    }
}

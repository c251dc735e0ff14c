/*
 * Looks up localized action labels from this package's message bundle. There is one static
 * accessor per key, and each passes Bundle.class so NbBundle resolves the properties file that
 * sits beside this class.
 */
package ble.article.action;

import org.openide.util.NbBundle;

class Bundle {
    /**
     * Each accessor name mirrors its key exactly. If a key is missing from the bundle,
     * NbBundle.getMessage throws MissingResourceException when the accessor is called, not when
     * the class loads.
     */
    static String CTL_AddArticleRowToEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_AddArticleRowToEditorAction");
    }
    static String CTL_CreateNewArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CreateNewArticleListAction");
    }
    static String CTL_DeleteAllArticlesFromEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteAllArticlesFromEditorAction");
    }
    static String CTL_DeleteArticleFromEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteArticleFromEditorAction");
    }
    static String CTL_EditArticleAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_EditArticleAction");
    }
    static String CTL_ExportArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportArticleListAction");
    }
    static String CTL_ImportArticlesAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ImportArticlesAction");
    }
    static String CTL_ImportPriceListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ImportPriceListAction");
    }
    static String CTL_MoveDownAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_MoveDownAction");
    }
    static String CTL_MoveUpAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_MoveUpAction");
    }
    static String CTL_NewArticleAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NewArticleAction");
    }
    static String CTL_OpenArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenArticleListAction");
    }
    private Bundle() {}
}

/*
 * Looks up this package's localized texts through NbBundle, with one static method per key. The
 * private constructor keeps the class from being instantiated.
 */
package ble.article.gui;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ArticleEditorTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_ArticleEditorTopComponent");
    }

    static String CTL_ArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ArticleListAction");
    }

    static String CTL_ArticleListTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_ArticleListTopComponent");
    }

    static String HINT_ArticleListTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_ArticleListTopComponent");
    }

    private Bundle() {
    }
}

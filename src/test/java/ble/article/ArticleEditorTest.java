/*
 * Drives the article editor through its public actions and reaches its private fields by
 * reflection, as a user at the screen would. A @BeforeClass step signs in, starts the list window,
 * selects the first article of a saved list and opens the editor on it. The editor and its two
 * property panels are then shared by every test through static fields. Tests that change the shown
 * article depend on name order: the first-opening test runs before the mistyped-price test, and
 * both use that same article. Dialog answers and shown messages go through
 * AnsweringDialogDisplayer.
 */
package ble.article;

import static ble.article.TestSupport.*;
import static org.junit.Assert.*;

import ble.article.action.EditArticleAction;
import ble.article.action.NewArticleAction;
import ble.article.gui.ArticleEditorTopComponent;
import ble.article.gui.panel.ArticleBasicInfoPanel;
import ble.article.gui.panel.ArticleDescriptionPanel;
import ble.article.lookup.ArticleContexts;
import ble.base.service.ArticleServiceProxy;
import ble.support.crossmodule.ModuleSpecificArticlePropertyPanelProvider;
import ble.support.crossmodule.impl.ArticlePropertiesPanelDistributor;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import navet.domain.article.Article;
import navet.domain.article.ArticleList;
import navet.domain.support.VatRate;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openide.cookies.SaveCookie;
import org.openide.windows.WindowManagerForTests;

/**
 * The tasks of the article editor, opened from the article lists window as a user opens it. The
 * test of the first opening runs first, before the others change the article that is shown.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArticleEditorTest {

    private static ArticleServiceProxy service;
    private static ArticleEditorTopComponent editor;
    private static ArticleBasicInfoPanel basic;
    private static ArticleDescriptionPanel description;
    /**
     * The list whose first article the editor opened on; savedList gave that article the price
     * 10.0.
     */
    private static ArticleList firstOpened;

    /** Opens the editor for the first time on an article of a list, as a double-click does. */
    @BeforeClass
    public static void startTheModule() throws Exception {
        service = signIn();
        startProgram();
        firstOpened = savedList("E1");
        Long id = firstOpened.getArticles().get(0).getId();
        ArticleContexts contexts = ArticleContexts.getInstance();
        selectArticlesOf(firstOpened);
        // Selecting publishes the article to edit asynchronously, so the edit action runs only
        // once the lookup holds this id.
        waitFor("artikeln att redigera", () -> id.equals(contexts.getArticleToEditLookup().lookup(Article.class).getId()));
        onEdt(() -> {
            // The window system creates the editor on its first use, from the layer's settings.
            editor = new ArticleEditorTopComponent();
            WindowManagerForTests.WINDOWS.put(ArticleEditorTopComponent.ID, editor);
            new EditArticleAction().actionPerformed(null);
        });
        // The casts expect basic info at index 0 and description at index 1; any other order fails
        // with ClassCastException.
        List<ModuleSpecificArticlePropertyPanelProvider> panels = new ArticlePropertiesPanelDistributor().getPanels();
        basic = (ArticleBasicInfoPanel) panels.get(0);
        description = (ArticleDescriptionPanel) panels.get(1);
    }

    /** Waits until the editor shows a new article of the list, with the number's blank-field hint. */
    private static void waitForNewArticleOf(ArticleList list) throws Exception {
        // A new article has no id yet, the number field's tooltip is the empty-number hint, and
        // the combo must show the given list.
        waitFor("en ny artikel i editorn", () -> editor.isOpened() && editor.getArticle().getId() == null
                && "Artikelnummer får inte vara tomt.".equals(TestSupport.<JTextField>field(basic, "numberTextField").getToolTipText())
                && showsList(list));
    }

    private static boolean showsList(ArticleList list) {
        // Ids are compared, so a different ArticleList instance for the same stored list still
        // counts.
        return list.getId().equals(((ArticleList) TestSupport.<JComboBox<?>>field(basic, "articleListComboBox").getSelectedItem()).getId());
    }

    private static void type(String number, String name) throws Exception {
        onEdt(() -> {
            TestSupport.<JTextField>field(basic, "numberTextField").setText(number);
            TestSupport.<JTextField>field(basic, "nameTextField").setText(name);
        });
    }

    @Test
    public void aNewArticleOfAListIsEditedLinkedAndSaved() throws Exception {
        ArticleList list = savedList();
        String number = unique("N");
        // The list node's first action starts a new article in that list.
        listNode(list).getActions(false)[0].actionPerformed(null);
        waitForNewArticleOf(list);
        type(number, "Skruv");
        onEdt(() -> {
            TestSupport.<JComboBox<?>>field(basic, "vatComboBox").setSelectedItem(VatRate.VAT_6);
            JTextArea text = field(description, "descriptionTextArea");
            text.setText("Skruv av stål");
            // Selects characters 9 to 13 of "Skruv av stål", which is "stål"; the link button
            // turns it into "[[stål]]", as asserted below.
            text.select(9, 13);
            JButton createLink = field(description, "createLinkButton");
            assertTrue(createLink.isEnabled());
            createLink.doClick();
        });
        // A SaveCookie in the editor's lookup means unsaved changes; saving is done once it is
        // gone and the article has an id.
        SaveCookie save = editor.getLookup().lookup(SaveCookie.class);
        assertNotNull("the edited article needs saving", save);
        save.save();
        waitFor("artikeln sparad", () -> editor.getLookup().lookup(SaveCookie.class) == null && editor.getArticle().getId() != null);
        Article saved = service.findById(editor.getArticle().getId());
        assertEquals(number, saved.getNumber());
        assertEquals(list.getId(), saved.getArticleList().getId());
        assertEquals("Skruv av [[stål]]", saved.getDescription());
        assertEquals("Artikeluppgifter: Skruv", editor.toString());

        // With no list given, the next new article is expected to keep the VAT rate last saved,
        // VAT_6.
        new NewArticleAction().actionPerformed(null);
        waitFor("nästa artikel har den senaste momssatsen", () -> editor.getArticle().getId() == null
                && editor.getArticle().getVatRate() == VatRate.VAT_6);
    }

    @Test
    public void theDuplicateNumberGivesTheMessageAndClearingEmptiesTheEditor() throws Exception {
        // The list already holds an article numbered DUP, so typing that number again must be
        // refused with the message.
        ArticleList list = savedList("DUP");
        new NewArticleAction(list).actionPerformed(null);
        waitForNewArticleOf(list);
        type("DUP", "Annan");
        editor.save();
        waitFor("meddelandet", () -> AnsweringDialogDisplayer.MESSAGES.contains("En artikel med nummer \"DUP\" finns redan i artikellistan"));

        // With the clear-fields box on, a successful save is expected to leave an empty article in
        // the editor.
        onEdt(() -> TestSupport.<JCheckBox>field(editor, "clearFieldsCheckBox").doClick());
        type("NY", "Annan");
        editor.save();
        waitFor("en tom artikel efter sparandet", () -> editor.getArticle().getId() == null && editor.getArticle().getName() == null);
        // NY may exist from earlier runs in other lists, so only a match in this list counts.
        assertTrue(service.findByNumber("NY").stream().anyMatch(a -> a.getArticleList().getId().equals(list.getId())));
        // Clicked again to put the box back as it was, since later tests share the editor.
        onEdt(() -> TestSupport.<JCheckBox>field(editor, "clearFieldsCheckBox").doClick());
    }

    @Test
    public void aFirstOpeningShowsTheSelectedArticleInItsListAndSavingKeepsIt() throws Exception {
        Article shown = editor.getArticle();
        // Runs first by name order, so the editor still shows the article the @BeforeClass step
        // opened.
        assertEquals(firstOpened.getArticles().get(0).getId(), shown.getId());
        waitFor("listan i editorn", () -> showsList(firstOpened));
        assertEquals(2, TestSupport.<JTabbedPane>field(editor, "moduleSpecificPanelsPane").getTabCount());
        editor.save();
        // After saving, the editor holds a new Article instance, which marks the save as finished.
        waitFor("artikeln sparad", () -> editor.getArticle() != shown);
        assertEquals(firstOpened.getId(), service.findById(shown.getId()).getArticleList().getId());
    }

    @Test
    public void aMistypedPriceGivesTheMessageAndKeepsTheStoredPrice() throws Exception {
        Article shown = editor.getArticle();
        // The text 12x cannot be read as a price; the message is shown, but the save still goes
        // ahead.
        onEdt(() -> TestSupport.<JTextField>field(basic, "priceTextField").setText("12x"));
        editor.save();
        waitFor("meddelandet", () -> AnsweringDialogDisplayer.MESSAGES.contains("Felaktigt format angivet"));
        waitFor("artikeln sparad", () -> editor.getArticle() != shown);
        // 10.0 is the price savedList stored, so the mistyped text changed nothing.
        assertEquals(Double.valueOf(10.0), service.findById(shown.getId()).getPrice());
    }

    @Test
    public void onlyTheSaveableArticleIsQueuedForSaving() {
        Article article = new Article();
        ArticleContexts contexts = ArticleContexts.getInstance();
        contexts.setSaveableArticle(article);
        // The second call finds no saveable article left, so the changing lookup holds one
        // article, not two.
        contexts.queueForSaving();
        contexts.queueForSaving();
        assertNull(contexts.getSaveableArticleLookup().lookup(Article.class));
        assertEquals(1, contexts.getArticlesChangingLookup().lookupAll(Article.class).size());
        contexts.removeArticleToSave(article);
        assertNull(contexts.getArticlesChangingLookup().lookup(Article.class));
    }
}

/*
 * Test helper: signs in and starts the module as the program does, reaches its windows as a user
 * does, waits for the work that the program runs in the background and on the event thread, and
 * gives names that no earlier run has used.
 */
package ble.article;

import ble.article.gui.ArticleListTopComponent;
import ble.article.model.ArticleListNode;
import ble.base.service.ArticleServiceProxy;
import ble.base.session.SessionAccessPoint;
import ble.base.session.SignInStandIn;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.concurrent.Callable;
import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;
import navet.domain.article.ArticleList;
import navet.domain.support.VatRate;
import org.junit.Assert;
import org.openide.nodes.Node;
import org.openide.windows.WindowManagerForTests;

public final class TestSupport {

    /**
     * Counts calls to unique; together with the current time it keeps names apart within one run
     * and from earlier runs.
     */
    private static int counter;

    private TestSupport() {
    }

    public static ArticleServiceProxy signIn() {
        // Signs in only when no session exists, so every test class shares one session.
        if (!SessionAccessPoint.hasSession()) {
            new SignInStandIn().run();
        }
        return SessionAccessPoint.getSession().getArticleService();
    }

    /** Signs in, registers the list window under its id and runs the module's start. */
    public static synchronized ArticleListTopComponent startProgram() throws Exception {
        signIn();
        if (!WindowManagerForTests.WINDOWS.containsKey(ArticleListTopComponent.ID)) {
            onEdt(() -> {
                ArticleListTopComponent listWindow = new ArticleListTopComponent();
                // Put in the map before the module's start runs, so the window is found under its
                // id from then on.
                WindowManagerForTests.WINDOWS.put(ArticleListTopComponent.ID, listWindow);
                new Installer().restored();
                listWindow.open();
                listWindow.requestActive();
            });
        }
        return (ArticleListTopComponent) WindowManagerForTests.WINDOWS.get(ArticleListTopComponent.ID);
    }

    public static ArticleListNode listNode(ArticleList list) throws Exception {
        final ArticleListNode[] found = new ArticleListNode[1];
        waitFor("listan " + list.getName() + " i trädet", () -> {
            // getNodes(true) waits for the children to be computed; a child that is not an
            // ArticleListNode throws, which waitFor counts as not yet.
            for (Node node : startProgram().getExplorerManager().getRootContext().getChildren().getNodes(true)) {
                if (((ArticleListNode) node).getDomainObject().getId().equals(list.getId())) {
                    found[0] = (ArticleListNode) node;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void selectArticlesOf(ArticleList list) throws Exception {
        // The nodes are fetched before moving to the event thread, because listNode waits with
        // invokeAndWait, which cannot run on that thread.
        Node[] articleNodes = listNode(list).getChildren().getNodes(true);
        onEdt(() -> {
            try {
                // listNode has already registered the window, so startProgram here does not reach
                // onEdt; activating the window first lets its selection become the global action
                // context.
                startProgram().requestActive();
                startProgram().getExplorerManager().setSelectedNodes(articleNodes);
            } catch (Exception ex) {
                // Runnable cannot throw checked exceptions, so they are wrapped.
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * Searches depth-first in component order and returns the first match, or null if there is
     * none.
     */
    public static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T inside = component instanceof Container ? find((Container) component, type) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    public static String unique(String prefix) {
        return prefix + " " + System.currentTimeMillis() + "-" + (++counter);
    }

    public static File file(String suffix, String text) throws Exception {
        // A new temp file per call, named with the prefix "import" and the given suffix;
        // Files.writeString writes UTF-8.
        return Files.writeString(Files.createTempFile("import", suffix), text).toFile();
    }

    /**
     * Saves the list first so articles can refer to it, then each article with the given number,
     * name "Artikel " plus number, price 10.0, weight 1.0, empty URL and the default VAT rate,
     * taking each id from the service.
     */
    public static ArticleList savedList(String... articleNumbers) {
        ArticleList list = ArticleEntityFactory.createArticleList(unique("Lista"));
        list.setId(signIn().saveArticleList(list));
        for (String number : articleNumbers) {
            Article article = ArticleEntityFactory.createArticle();
            article.setNumber(number);
            article.setName("Artikel " + number);
            article.setPrice(10.0);
            article.setWeight(1.0);
            article.setURL("");
            article.setVatRate(VatRate.getDefault());
            article.setArticleList(list);
            article.setId(signIn().save(article));
            // Articles are also added to the returned list, so tests read them without reloading.
            list.getArticles().add(article);
        }
        return list;
    }

    /** A private field of a window or panel, as the user reaches it on the screen. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not its superclasses; a
            // missing field becomes IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Answers the next modal dialog of the given type, on the event thread, once it shows. */
    public static <T extends Window> void whenShown(Class<T> type, Consumer<T> answer) {
        // Must be called before the action that opens the dialog, since a modal dialog blocks that
        // caller; the thread polls every 100 ms for up to 150 rounds, about 15 seconds, then gives
        // up silently.
        new Thread(() -> {
            for (int i = 0; i < 150; i++) {
                for (Window window : Window.getWindows()) {
                    if (type.isInstance(window) && window.isShowing()) {
                        // invokeLater lets the answer run inside the modal dialog's own event
                        // loop.
                        EventQueue.invokeLater(() -> answer.accept(type.cast(window)));
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }).start();
    }

    public static void onEdt(Runnable task) throws Exception {
        // invokeAndWait throws an Error when called on the event thread, so this is for test
        // threads only.
        EventQueue.invokeAndWait(task);
    }

    /** Polls on the event thread until the condition holds, for at most 15 seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        final boolean[] holds = new boolean[1];
        for (int i = 0; i < 150 && !holds[0]; i++) {
            // Sleeps before each check, so even a condition already true costs 100 ms; 150 rounds
            // give about 15 seconds.
            Thread.sleep(100);
            EventQueue.invokeAndWait(() -> {
                try {
                    holds[0] = condition.call();
                } catch (Exception ex) {
                    // A condition that throws, such as one reading a null lookup result, counts as
                    // not yet true.
                    holds[0] = false;
                }
            });
        }
        Assert.assertTrue("Väntade förgäves på: " + what, holds[0]);
    }
}

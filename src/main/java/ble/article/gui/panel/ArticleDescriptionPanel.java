/*
 * A Swing panel that shows and edits the free-text description of one Article. setEntity stores
 * the article, keeps its description (null becomes "") as the baseline and loads it into the text
 * area. Each document edit can flip the panel's dirty flag by comparing the text with that
 * baseline, and updateEntity writes the text back to the article and makes it the new baseline.
 * createLink wraps the current selection in [[ and ]].
 */
package ble.article.gui.panel;

import ble.support.crossmodule.ModulePropertyPanel;
import ble.support.crossmodule.ModuleSpecificArticlePropertyPanelProvider;
import ble.support.gui.VenusIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import navet.domain.article.Article;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class ArticleDescriptionPanel extends ModulePropertyPanel<Article> implements ModuleSpecificArticlePropertyPanelProvider {

    private Article editedArticle;
    /**
     * Kept false while setup writes into the text area, so the document events fired by loading an
     * article cannot mark the panel dirty.
     */
    private boolean initialized = false;
    /**
     * Baseline text that isChanged compares against; it is null until setEntity runs, but
     * handleChange only compares once setup has set initialized.
     */
    private String articleDescription;
    private JPanel contentPanel;
    private JButton createLinkButton;
    private JScrollPane descriptionScrollPane;
    private JTextArea descriptionTextArea;

    /** Creates new form ArticleDescriptionPanel */
    public ArticleDescriptionPanel() {
        setOpaque(false);
        initComponents();
        // Registered after initComponents because descriptionTextArea does not exist before it;
        // from here on every insert or removal in the document is reported to this panel.
        descriptionTextArea.getDocument().addDocumentListener(new ModulePropertyPanel.FieldDocumentListener(this));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        contentPanel = new JPanel();
        createLinkButton = new JButton();
        descriptionScrollPane = new JScrollPane();
        descriptionTextArea = new JTextArea();

        setBorder(BorderFactory.createTitledBorder(""));
        setOpaque(false);

        contentPanel.setOpaque(false);

        createLinkButton.setIcon(new ImageIcon(getClass().getResource("/ble/article/gui/link.png")));
        Mnemonics.setLocalizedText(createLinkButton, NbBundle.getMessage(ArticleDescriptionPanel.class, "ArticleDescriptionPanel.createLinkButton.text")); // NOI18N
        createLinkButton.setToolTipText(NbBundle.getMessage(ArticleDescriptionPanel.class, "ArticleDescriptionPanel.createLinkButton.toolTipText")); // NOI18N
        createLinkButton.setEnabled(false);
        createLinkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createLinkButtonActionPerformed(evt);
            }
        });

        // An alpha of 128 makes the white background half transparent, so the non-opaque panels
        // behind it show through.
        descriptionTextArea.setBackground(new Color(255, 255, 255, 128));
        descriptionTextArea.setColumns(20);
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setRows(5);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                descriptionTextAreaCaretUpdate(evt);
            }
        });
        descriptionScrollPane.setViewportView(descriptionTextArea);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(descriptionScrollPane, GroupLayout.PREFERRED_SIZE, 675, GroupLayout.PREFERRED_SIZE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(createLinkButton)))
                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(createLinkButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void createLinkButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createLinkButtonActionPerformed
        createLink();
    }//GEN-LAST:event_createLinkButtonActionPerformed

    private void descriptionTextAreaCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_descriptionTextAreaCaretUpdate
        toggleLinkButtonEnabled();
    }//GEN-LAST:event_descriptionTextAreaCaretUpdate

    private void toggleLinkButtonEnabled() {
        boolean enabled = descriptionTextArea.getSelectedText() != null;

        createLinkButton.setEnabled(enabled);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getToolTipText() {
        // Swedish HTML tooltip; the br tag splits it into two lines.
        return "<html>Här fyller du (frivilligt) i en artikelbeskrivning."
                + "<br/>Den används bland annat när du fyller i en artikel i fakturaeditorn.</html>";
    }

    public Integer getPreferredIndex() {
        return 200;
    }

    // Wraps the selected text in [[ and ]]
    private void createLink() {
        // getSelectedText returns null when nothing is selected, so the text is left unchanged in
        // that case.
        if (descriptionTextArea.getSelectedText() != null) {
            int start = descriptionTextArea.getSelectionStart();
            int end = descriptionTextArea.getSelectionEnd();

            String text = descriptionTextArea.getText();
            // The text is rebuilt from the parts before and after the selection instead of being
            // edited in place. For "abc def" with "def" selected, start is 4 and end is 7.
            String firstPart = text.substring(0, start);
            String selectedText = descriptionTextArea.getSelectedText();
            String lastPart = text.substring(end);

            StringBuilder stringBuilder = new StringBuilder(firstPart);
            stringBuilder.append("[[");
            stringBuilder.append(selectedText);
            stringBuilder.append("]]");
            stringBuilder.append(lastPart);

            // Replacing the whole text fires document events, so the panel can be marked dirty if
            // the result differs from the baseline.
            descriptionTextArea.setText(stringBuilder.toString());

            descriptionTextArea.requestFocus();
            // The four bracket characters move the end of the selection by 4. In the example, "abc
            // [[def]]" has length 11, which equals 7 + 4, so the caret lands right after the
            // closing brackets.
            descriptionTextArea.setCaretPosition(end + 4);
        }
    }

    @Override
    public Icon getIcon() {
        return new VenusIcon("information");
    }

    @Override
    public void setEntity(Article entity) {
        editedArticle = entity;

        // A null description becomes "" so that isChanged can always call equals on the baseline.
        articleDescription = entity.getDescription() != null ? entity.getDescription() : "";
        setup();
        descriptionTextArea.requestFocus();
        // Runs after setup, so the caret is placed at the end of the text that was just loaded.
        descriptionTextArea.setCaretPosition(descriptionTextArea.getText().length());
    }

    private void setup() {
        // setText fires document events. Clearing the flag first stops them from reaching
        // setDirty, and setDirty(false) at the end starts a new article clean.
        initialized = false;

        descriptionTextArea.setText(articleDescription);

        initialized = true;
        setDirty(false);
    }

    protected void handleChange() {
        if (initialized) {
            // The dirty flag follows the text both ways: typing back to the original text clears
            // it again.
            setDirty(isChanged());
        }
    }

    @Override
    public void updateEntity() {
        // Saving turns the current text into the new baseline, so later edits are compared with
        // what was stored and not with the text first loaded.
        articleDescription = descriptionTextArea.getText();

        editedArticle.setDescription(articleDescription);
        setDirty(false);
    }

    @Override
    public ModulePropertyPanel<Article> getPanel() {
        return this;
    }

    private boolean isChanged() {
        if (!articleDescription.equals(descriptionTextArea.getText())) {
            return true;
        }

        return false;
    }
}

/*
 * Edits the basic fields of an Article: number, name, price, shipping flag, URL, weight, unit, VAT
 * rate and article list. setEntity copies the article into snapshot fields, using defaults where a
 * value is null. It then resolves the article list in a VenusWorker and lets setup fill the
 * widgets. Document, check box and combo listeners call handleChange, which compares the widgets
 * with the snapshot through isChanged and sets the dirty flag. updateEntity writes the widgets
 * back into both the snapshot and the article. The article-list combo is reloaded after
 * construction, on setEntity and on certain article service events.
 */
package ble.article.gui.panel;

import ble.base.service.ArticleServiceProxy;
import ble.base.service.event.ServiceEvent;
import ble.base.service.event.ServiceListener;
import ble.base.session.SessionAccessPoint;
import ble.support.crossmodule.ModulePropertyPanel;
import ble.support.crossmodule.ModuleSpecificArticlePropertyPanelProvider;
import ble.support.gui.LAFProperties;
import ble.support.gui.VenusIcon;
import ble.support.gui.VenusWorker;
import ble.support.gui.dialog.VenusDialog;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import navet.domain.article.Article;
import navet.domain.article.ArticleList;
import navet.domain.support.VatRate;
import navet.util.StringUtilities;

import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Panel for the basic properties of an article.
 */
public class ArticleBasicInfoPanel extends ModulePropertyPanel<Article> implements
        ModuleSpecificArticlePropertyPanelProvider {

   /**
    * Set as the tooltip of numberTextField by validateContent when that field is blank. The name
    * message below is used the same way for nameTextField.
    */
   private static final String ARTICLE_NUMBER_ERROR_MESSAGE = "Artikelnummer får inte vara tomt.";
   private static final String ARTICLE_NAME_ERROR_MESSAGE = "Artikelnamnet får inte vara tomt.";
   /**
    * Registered with the article service broker in the constructor. String.matches must match the
    * whole event type, so "saveArticleList" triggers a reload of the list combo but "saveArticle"
    * does not.
    */
   private final ServiceListener<Article> articleServiceListener = new ServiceListener<Article>() {
      public void serviceCalled(ServiceEvent<Article> event) {
         if (event.getType().matches("importBox|saveArticleList|deleteArticleList|importFile")) {
            updateArticleListComboBox();
         }
      }
   };

   /**
    * The article given to setEntity. updateEntity writes into it, so setEntity must have run
    * before any save.
    */
   private Article editedArticle;
   /**
    * One shared instance, so that makeLink can find it among the label's listeners by equals and
    * attach it at most once.
    */
   private final LinkMouseAdapter mouseListener = new LinkMouseAdapter();

   /**
    * Kept false while setup writes values into the widgets. The document and action events that
    * setText and setSelectedItem fire then reach handleChange without marking the panel dirty.
    */
   private boolean initialized = false;

   /**
    * This and the following article* fields are the snapshot of the last loaded or saved values.
    * isChanged compares the widgets against them; setEntity and updateEntity replace them.
    */
   private String articleNumber;

   private String articleName;

   /**
    * A null price becomes 0.0 in setEntity. setup shows it through String.valueOf, so the field
    * reads "0.0".
    */
   private Double articlePrice;

   /**
    * The inverse of Article.hasShippingRate; a null flag from the article leaves this false, so
    * the box starts unchecked.
    */
   private boolean articleHasNoShippingRate;

   private String articleUrl;

   private Double articleWeight;

   private String articleUnit;

   private VatRate articleVatRate;

   /**
    * Can remain null when there is no session and the combo is empty; isChanged then skips the
    * article-list comparison.
    */
   private ArticleList articleList;

   private JComboBox articleListComboBox;

   private JLabel articleListLabel;

   private JPanel contentPanel;

   private JLabel nameLabel;

   private JTextField nameTextField;

   private JCheckBox noShippingRateCheckBox;

   private JLabel numberLabel;

   private JTextField numberTextField;

   private JLabel priceLabel;

   private JTextField priceTextField;

   private JLabel unitLabel;

   private JTextField unitTextField;

   private JLabel urlLabel;

   private JTextField urlTextField;

   private JComboBox vatComboBox;

   private JLabel vatRateLabel;

   private JLabel weightLabel;

   private JTextField weightTextField;


   /**
    * The widgets must exist before listeners are attached, so initComponents runs first.
    */
   public ArticleBasicInfoPanel() {

      initComponents();

      setupActionListeners();

      setOpaque(false);

      // Registers articleServiceListener so that matching service events refresh the article-list
      // combo.
      ArticleServiceProxy.getEventBroker().addServiceEventListener(articleServiceListener);

      // Add listeners for any added or removed characters
      numberTextField.getDocument().addDocumentListener(new FieldDocumentListener(this));
      nameTextField.getDocument().addDocumentListener(new FieldDocumentListener(this));
      priceTextField.getDocument().addDocumentListener(new FieldDocumentListener(this));
      urlTextField.getDocument().addDocumentListener(new FieldDocumentListener(this));
      weightTextField.getDocument().addDocumentListener(new FieldDocumentListener(this));
      unitTextField.getDocument().addDocumentListener(new FieldDocumentListener(this));

      // Defers the first combo refresh onto the event queue, so it starts after the constructor
      // has returned and the panel is fully built.
      EventQueue.invokeLater(new Runnable() {

         @Override
         public void run() {
            updateArticleListComboBox();
         }
      });
   }

   /**
    * Routes selection changes in both combos to handleChange, the same path the text fields and
    * the shipping check box use.
    */
   private void setupActionListeners() {
      vatComboBox.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            handleChange();
         }
      });

      articleListComboBox.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            handleChange();
         }
      });
   }

   /**
    * This method is called from within the constructor to initialize the form.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      contentPanel = new JPanel();
      nameLabel = new JLabel();
      numberLabel = new JLabel();
      urlTextField = new JTextField();
      urlLabel = new JLabel();
      weightLabel = new JLabel();
      priceLabel = new JLabel();
      vatComboBox = new JComboBox<VatRate>();
      articleListLabel = new JLabel();
      articleListComboBox = new JComboBox();
      nameTextField = new JTextField();
      priceTextField = new JTextField();
      numberTextField = new JTextField();
      weightTextField = new JTextField();
      noShippingRateCheckBox = new JCheckBox();
      vatRateLabel = new JLabel();
      unitLabel = new JLabel();
      unitTextField = new JTextField();

      this.setOpaque(false);

      contentPanel.setBorder(BorderFactory.createTitledBorder(""));
      contentPanel.setOpaque(false);

      nameLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(nameLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.nameLabel.text")); // NOI18N

      numberLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(numberLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.numberLabel.text")); // NOI18N

      urlTextField.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.urlTextField.text")); // NOI18N
      // Fixed at 216 by 28, matching the 216-wide name and number columns of the layout.
      urlTextField.setMaximumSize(new Dimension(216, 28));
      urlTextField.setMinimumSize(new Dimension(216, 28));
      urlTextField.setPreferredSize(new Dimension(216, 28));
      urlTextField.addKeyListener(new KeyAdapter() {

         @Override
         public void keyReleased(KeyEvent evt) {
            urlTextFieldKeyReleased(evt);
         }
      });

      urlLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(urlLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.urlLabel.text")); // NOI18N

      weightLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(weightLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.weightLabel.text")); // NOI18N

      priceLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(priceLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.priceLabel.text")); // NOI18N

      // Offers every VatRate that valuesExceptEmpty returns, so the empty rate is never selectable
      // here.
      vatComboBox.setModel(new DefaultComboBoxModel<VatRate>(VatRate.valuesExceptEmpty()));

      articleListLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(articleListLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.articleListLabel.text")); // NOI18N

      // Loaded synchronously while the form is built. updateArticleListComboBox later swaps in a
      // fresh model from a worker.
      articleListComboBox.setModel(getArticleListComboboxModel());

      nameTextField.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.nameTextField.text")); // NOI18N

      priceTextField.setHorizontalAlignment(SwingConstants.TRAILING);
      priceTextField.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.priceTextField.text")); // NOI18N

      numberTextField.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.numberTextField.text")); // NOI18N
      numberTextField.setMinimumSize(new Dimension(4, 30));

      weightTextField.setHorizontalAlignment(SwingConstants.TRAILING);
      weightTextField.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.weightTextField.text")); // NOI18N

      noShippingRateCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(noShippingRateCheckBox, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.noShippingRateCheckBox.text")); // NOI18N
      noShippingRateCheckBox.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            noShippingRateCheckBoxActionPerformed(evt);
         }
      });

      vatRateLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(vatRateLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.vatRateLabel.text")); // NOI18N

      unitLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(unitLabel, NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.unitLabel.text")); // NOI18N

      unitTextField.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.unitTextField.text")); // NOI18N

      GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(contentPanelLayout);
      // Horizontally: a column of labels, a gap of 18, then a column of 216-wide fields with their
      // secondary labels. A stretchable right column holds the VAT combo, unit, article-list combo
      // and weight.
      contentPanelLayout.setHorizontalGroup(
         contentPanelLayout.createParallelGroup(Alignment.LEADING)
         .addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
               .addComponent(numberLabel)
               .addComponent(nameLabel)
               .addComponent(priceLabel)
               .addComponent(urlLabel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
               .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                  .addGroup(contentPanelLayout.createSequentialGroup()
                     .addComponent(priceTextField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(noShippingRateCheckBox)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(vatRateLabel))
                  .addGroup(contentPanelLayout.createSequentialGroup()
                     .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(urlTextField, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                        .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE))
                     .addGap(18, 18, 18)
                     .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(articleListLabel)
                        .addComponent(unitLabel))))
               .addGroup(contentPanelLayout.createSequentialGroup()
                  .addComponent(numberTextField, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                  .addGap(18, 18, 18)
                  .addComponent(weightLabel)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
               .addComponent(vatComboBox, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(unitTextField)
               .addComponent(articleListComboBox, 0, 161, Short.MAX_VALUE)
               .addComponent(weightTextField))
            .addContainerGap())
      );
      // Vertically, four baseline-aligned rows: number and weight; name and unit; price, shipping
      // box and VAT; then URL and article list.
      contentPanelLayout.setVerticalGroup(
         contentPanelLayout.createParallelGroup(Alignment.LEADING)
         .addGroup(contentPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
               .addComponent(numberLabel)
               .addComponent(numberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(weightLabel)
               .addComponent(weightTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
               .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                  .addComponent(nameLabel)
                  .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(unitLabel))
               .addComponent(unitTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
               .addComponent(priceLabel)
               .addComponent(priceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(noShippingRateCheckBox, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
               .addComponent(vatRateLabel)
               .addComponent(vatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
               .addComponent(urlTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(urlLabel)
               .addComponent(articleListComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(articleListLabel))
            .addContainerGap())
      );

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      // The content panel stays at its preferred height, with a gap of at least 130 below it.
      layout.setVerticalGroup(
         layout.createParallelGroup(Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(130, Short.MAX_VALUE))
      );
   }// </editor-fold>//GEN-END:initComponents

  /**
   * Toggling the check box re-evaluates dirtiness like any other edit.
   */
  private void noShippingRateCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noShippingRateCheckBoxActionPerformed
     handleChange();
  }//GEN-LAST:event_noShippingRateCheckBoxActionPerformed

  /**
   * Every key release re-checks whether the URL label should act as a clickable link.
   */
  private void urlTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_urlTextFieldKeyReleased
     makeLink();
  }//GEN-LAST:event_urlTextFieldKeyReleased

   @Override
   public String getName() {
      return "";
   }

   @Override
   public Icon getIcon() {
      return new VenusIcon("book");
   }

   @Override
   public String getToolTipText() {
      return "Här registrerar du basuppgifterna för artikeln.";
   }

   public Integer getPreferredIndex() {
      return 0;
   }

   /**
    * Refreshes the list combo, takes a snapshot of the entity, then fills the widgets from a
    * worker once the article list is known.
    */
   @Override
   public void setEntity(final Article entity) {
      updateArticleListComboBox();

      editedArticle = entity;

      // Null values become "" or 0.0 here, so isChanged can call equals on the snapshot without
      // null checks.
      articleName = entity.getName() != null ? entity.getName() : "";
      articleNumber = entity.getNumber() != null ? entity.getNumber() : "";
      articlePrice = entity.getPrice() != null ? entity.getPrice().doubleValue() : 0.0;
      articleHasNoShippingRate = entity.hasShippingRate() != null ? !entity.hasShippingRate() : false;
      articleUrl = entity.getURL() != null ? entity.getURL() : "";
      articleWeight = entity.getWeight() != null ? entity.getWeight().doubleValue() : 0.0;
      articleUnit = entity.getUnit() != null ? entity.getUnit() : "";
      // A missing VAT rate falls back to VatRate.getDefault, which setup then selects in the
      // combo.
      articleVatRate = entity.getVatRate() != null ? entity.getVatRate() : VatRate.getDefault();

      // executeWork only decides articleList. updateGui then runs setup and moves focus to the
      // number field, so the widgets are filled only after the list is chosen.
      new VenusWorker<Void>("Skapar artikellista") {

         @Override
         protected Void executeWork() {
            /**
             * Without an article list of its own the article defaults to the
             * "Egna artiklar" list, if there is a session.
             */
            articleList = entity.getArticleList()
                    != null ? entity.getArticleList() : SessionAccessPoint.hasSession()
                            ? SessionAccessPoint.getSession().getArticleService().findArticleListByName("Egna artiklar") : null;

            // Nothing found, fall back to the first list in the combo box.
            if (articleList == null) {
               // If there is no session, or no list under that name, the first combo entry is
               // used; an empty combo leaves articleList null.
               articleList = articleListComboBox.getModel().getSize() > 0 ? (ArticleList) articleListComboBox.getModel().getElementAt(0) : null;
            }

            return null;
         }

         protected void updateGui() {
            setup();

            // Sets focus on first control
            numberTextField.requestFocus();

         }
      }.execute();
   }

   /**
    * Writes the snapshot into the widgets, refreshes the blank-field tooltips and clears the dirty
    * flag. Dropping the initialized guard would let the widget events it fires mark the panel
    * dirty straight after loading.
    */
   private void setup() {

      initialized = false;

      numberTextField.setText(articleNumber);
      nameTextField.setText(articleName);
      priceTextField.setText(String.valueOf(articlePrice));
      noShippingRateCheckBox.setSelected(articleHasNoShippingRate);
      urlTextField.setText(articleUrl);
      weightTextField.setText(String.valueOf(articleWeight));
      unitTextField.setText(articleUnit);
      vatComboBox.getModel().setSelectedItem(articleVatRate);
      articleListComboBox.getModel().setSelectedItem(articleList);
      getSelectedArticleList();

      validateContent();

      initialized = true;

      setDirty(false);
   }

   /**
    * Dirtiness is recomputed from scratch on each event. If the user types a value and then
    * restores the original, the dirty flag is cleared again.
    */
   protected void handleChange() {
      if (initialized) {
         setDirty(isChanged());
      }
   }

   /**
    * Only sets tooltips and blocks nothing. A field whose text, after toLowerCaseAZ, equals ""
    * gets its error message; otherwise the tooltip is emptied. Within this class it is called only
    * from setup.
    */
   protected void validateContent() {

      if (nameTextField.getText() == null || new StringUtilities(nameTextField.getText()).toLowerCaseAZ().equals("")) {
         nameTextField.setToolTipText(ARTICLE_NAME_ERROR_MESSAGE);
      } else {
         nameTextField.setToolTipText("");
      }

      if (numberTextField.getText() == null || new StringUtilities(numberTextField.getText()).toLowerCaseAZ().equals("")) {
         numberTextField.setToolTipText(ARTICLE_NUMBER_ERROR_MESSAGE);
      } else {
         numberTextField.setToolTipText("");
      }
   }

   @Override
   public ModulePropertyPanel<Article> getPanel() {
      return this;
   }

   /**
    * Returns true at the first field that differs from the snapshot. Price is compared as text: a
    * stored 12.0 appears as "12.0", so typing "12" counts as a change. Weight is parsed after
    * turning commas into dots, so "2,5" equals a stored 2.5. Any unparsable weight counts as
    * changed. Article lists are compared by id, and only when a snapshot list exists.
    */
   private boolean isChanged() {

      if (!articleNumber.equals(numberTextField.getText())) {
         return true;
      }

      if (!articleName.equals(nameTextField.getText())) {
         return true;
      }

      if (!String.valueOf(articlePrice).equals(priceTextField.getText())) {
         return true;
      }

      if (articleHasNoShippingRate != noShippingRateCheckBox.isSelected()) {
         return true;
      }

      if (!articleUrl.equals(urlTextField.getText())) {
         return true;
      }

      try {
         if (!articleWeight.equals(Double.valueOf(weightTextField.getText().replace(',', '.')))) {
            return true;
         }
      } catch (NumberFormatException e) {
         // An unparsable weight cannot equal the stored one
         return true;
      }

      if (!articleUnit.equals(unitTextField.getText())) {
         return true;
      }

      if (!articleVatRate.equals(getSelectedVatRate())) {
         return true;
      }

      if (articleList != null && !articleList.getId().equals(getSelectedArticleList().getId())) {
         return true;
      }

      return false;
   }

   /**
    * Without a session the model is empty. Otherwise the service's lists are used, except that a
    * final entry whose id is null is removed; only the last position is checked.
    */
   private DefaultComboBoxModel getArticleListComboboxModel() {

      if (SessionAccessPoint.hasSession()) {
         List<ArticleList> articleLists = SessionAccessPoint.getSession().getArticleService().findAllArticleLists();

         if (!articleLists.isEmpty() && articleLists.get(articleLists.size() - 1).getId() == null) {
            articleLists.remove(articleLists.size() - 1);
         }

         return new DefaultComboBoxModel<ArticleList>(articleLists.toArray(new ArticleList[articleLists.size()]));
      }

      return new DefaultComboBoxModel<ArticleList>();
   }

   /**
    * Builds the model in a worker, then installs it and reselects the snapshot list. Called from
    * the constructor, from setEntity and from the service listener.
    */
   public final void updateArticleListComboBox() {

      new VenusWorker<DefaultComboBoxModel>("Hämtar artikellista") {

         @Override
         protected DefaultComboBoxModel executeWork() {
            return getArticleListComboboxModel();
         }

         protected void updateGui() {
            articleListComboBox.setModel(getWorkResult());
            // Keeps the same selection as before the refresh.
            articleListComboBox.getModel().setSelectedItem(articleList);
         }
      }.execute();
   }

   private String getLink() {
      return urlTextField.getText().startsWith("www") ? "http://" + urlTextField.getText().trim() : urlTextField.getText().trim();
   }

   /**
    * Acts only while the label text contains the bundle's label text without its colon, as both the
    * plain label and the link do. It turns the label into an underlined link or back to plain text,
    * depending on whether the link starts with "http".
    */
   private void makeLink() {
      String link = getLink();

      if (urlLabel.getText().contains(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.urlLabel.text").replaceAll(":", ""))) {

         boolean add = true;

         // Looks for the shared adapter so it is never attached twice.
         for (MouseListener listener : urlLabel.getMouseListeners()) {
            if (listener.equals(mouseListener)) {
               add = false;
            }
         }

         // The label becomes a link only when browsing is supported; otherwise it stays plain and
         // gets no listener.
         if (add && link.startsWith("http")) {
            if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
               urlLabel.setText("<html><u><font color=\"#0000ff\">"
                       + NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.urlLabel.text").replaceAll(":", "") + "</font></u>:</html>");
               urlLabel.addMouseListener(mouseListener);
            }
         } else if (!link.startsWith("http")) {
            urlLabel.setText(NbBundle.getMessage(ArticleBasicInfoPanel.class, "ArticleBasicInfoPanel.urlLabel.text"));
            for (MouseListener listener : urlLabel.getMouseListeners()) {
               urlLabel.removeMouseListener(listener);
            }
         }

      }

   }

   /**
    * The snapshot is updated first, so later isChanged calls compare against what was just saved.
    * Price and weight go through getTextFieldValueAsDouble, which keeps the stored value for
    * unparsable text after showing a dialog.
    */
   @Override
   public void updateEntity() {
      articleNumber = numberTextField.getText();
      articleName = nameTextField.getText();
      articlePrice = getTextFieldValueAsDouble(priceTextField, articlePrice);
      articleHasNoShippingRate = noShippingRateCheckBox.isSelected();
      articleUrl = urlTextField.getText();
      articleWeight = getTextFieldValueAsDouble(weightTextField, articleWeight);
      articleUnit = unitTextField.getText();
      articleVatRate = getSelectedVatRate();
      articleList = getSelectedArticleList();

      editedArticle.setName(articleName);
      editedArticle.setNumber(articleNumber);
      editedArticle.setArticleList(articleList);
      editedArticle.setPrice(articlePrice);
      editedArticle.setURL(urlTextField.getText());
      editedArticle.setShippingRate(!articleHasNoShippingRate);
      editedArticle.setWeight(articleWeight);
      editedArticle.setVatRate(getSelectedVatRate());
      editedArticle.setUnit(unitTextField.getText());
      // Sets the article list a second time, with the value already held in articleList.
      editedArticle.setArticleList(getSelectedArticleList());

      setDirty(false);
   }

   /**
    * Cast from the combo model; null when nothing is selected.
    */
   private ArticleList getSelectedArticleList() {
      return (ArticleList) articleListComboBox.getModel().getSelectedItem();
   }

   private VatRate getSelectedVatRate() {
      return (VatRate) vatComboBox.getModel().getSelectedItem();
   }

   /**
    * Commas and colons become dots, so "2,5" gives 2.5 and "1:50" gives 1.5. Empty text gives 0.0,
    * a lone "." or "," is read as 0, and "1,000.5" becomes "1.000.5", which fails to parse, shows
    * the dialog and yields the stored value.
    */
   private Double getTextFieldValueAsDouble(final JTextField field, final Double stored) {
      String string = field.getText().replaceAll("[,:]", ".");
      Double result = 0.0;

      if (string != null && !"".equals(string)) {
         try {
            if (string.equals(".")) {
               string = "0";
            }
            result = Double.valueOf(string);
         } catch (NumberFormatException e) {
            VenusDialog.showMessageDialog("Felaktigt format angivet");
            result = stored;
         }
      }

      return result;
   }

   /**
    * Attached to the URL label by makeLink. Hovering shows a hand cursor on the whole panel and
    * puts the link in the status bar; leaving resets both. A click opens the link in the desktop
    * browser.
    */
   private class LinkMouseAdapter extends MouseAdapter {

      private Desktop desktop;

      public LinkMouseAdapter() {
         try {
            // Desktop.getDesktop throws UnsupportedOperationException where the desktop API is
            // unavailable; desktop is then null and clicks do nothing.
            desktop = Desktop.getDesktop();
         } catch (UnsupportedOperationException ex) {
            desktop = null;
         }
      }

      @Override
      public void mouseEntered(MouseEvent e) {
         ArticleBasicInfoPanel.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
         StatusDisplayer.getDefault().setStatusText(getLink());
      }

      @Override
      public void mouseExited(MouseEvent e) {
         super.mouseExited(e);
         ArticleBasicInfoPanel.this.setCursor(Cursor.getDefaultCursor());
         StatusDisplayer.getDefault().setStatusText("");
      }

      @Override
      public void mouseClicked(MouseEvent e) {
         if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
               // An invalid URI or a failed browser launch is only logged through
               // Exceptions.printStackTrace; the panel keeps working.
               desktop.browse(new URI(getLink()));
            } catch (IOException ex) {
               Exceptions.printStackTrace(ex);
            } catch (URISyntaxException ex) {
               Exceptions.printStackTrace(ex);
            }
         }
      }
   }
}

/*
 * An article of an article list: number, name, unit, weight, price, VAT rate, web address,
 * description, whether shipping is charged, its category and the properties other modules add.
 */
package navet.domain.article;

import java.util.ArrayList;
import java.util.List;

import navet.domain.Entity;
import navet.domain.EntityProperty;
import navet.domain.support.VatRate;

public class Article extends Entity {

    /**
     * The categories an article can be given; deprecated ones are kept for articles that have them
     * but are no longer offered.
     */
    public enum Category {

        /**
         * The value createArticle gives a new article, instead of leaving the category null.
         */
        NO_CATEGORY_SELECTED("Ingen kategori"),
        GOODS("Vara"),
        SERVICE("Tjänst"),
        /**
         * Removed from getNonDeprecatedValues but still a valid value, so articles that already
         * have it keep it.
         */
        @Deprecated
        OTHER("Övrigt");

        /**
         * The text toString shows in place of the constant name.
         */
        private final String label;

        private Category(String label) {
            this.label = label;
        }

        public static Category[] getNonDeprecatedValues() {
            List<Category> result = new ArrayList<Category>();
            for (Category category : values()) {
                try {
                    // Each enum constant is a public field of the same name, so getField finds it
                    // and its annotations can be read; with the current constants the result is
                    // NO_CATEGORY_SELECTED, GOODS and SERVICE, in declaration order.
                    if (!Category.class.getField(category.name()).isAnnotationPresent(Deprecated.class)) {
                        result.add(category);
                    }
                } catch (NoSuchFieldException ex) {
                    // This cannot happen for the constants of values(); if it ever did, it would
                    // mean a broken class.
                    throw new IllegalStateException(ex);
                }
            }
            return result.toArray(new Category[result.size()]);
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private String number;
    private String name;
    private String unit;
    /**
     * Weight and price are boxed, so null means no value has been entered, not zero.
     */
    private Double weight;
    private Double price;
    /**
     * May be null until set, or VatRate.EMPTY when no rate is chosen.
     */
    private VatRate vatRate;
    private String url;
    private String description;
    /**
     * Boxed: hasShippingRate can return null, which throws a NullPointerException if a caller
     * unboxes it to boolean; createArticle sets it to true.
     */
    private Boolean shippingRate;
    /**
     * The list this article belongs to; a new article has none until one is set.
     */
    private ArticleList articleList;
    private Category category;
    /**
     * Filled from the module property panels' getEntityProperties; never null unless setProperties
     * is given null.
     */
    private List<EntityProperty> properties = new ArrayList<EntityProperty>();

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public VatRate getVatRate() {
        return vatRate;
    }

    public void setVatRate(VatRate vatRate) {
        this.vatRate = vatRate;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean hasShippingRate() {
        return shippingRate;
    }

    public void setShippingRate(Boolean shippingRate) {
        this.shippingRate = shippingRate;
    }

    public ArticleList getArticleList() {
        return articleList;
    }

    public void setArticleList(ArticleList articleList) {
        this.articleList = articleList;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<EntityProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<EntityProperty> properties) {
        // Stores the given list itself, so later changes to it by the caller show up in this
        // article.
        this.properties = properties;
    }

    /**
     * A copy with the same id and values; the article list and properties are shared.
     */
    public Article copy() {
        Article copy = new Article();
        // Keeping the id lets the copy be saved as the same stored article.
        copy.setId(getId());
        copy.number = number;
        copy.name = name;
        copy.unit = unit;
        copy.weight = weight;
        copy.price = price;
        copy.vatRate = vatRate;
        copy.url = url;
        copy.description = description;
        copy.shippingRate = shippingRate;
        copy.articleList = articleList;
        copy.category = category;
        // A new list holding the same EntityProperty objects, so adding or removing properties on
        // the copy leaves the original's list unchanged.
        copy.properties = new ArrayList<EntityProperty>(properties);
        return copy;
    }

    @Override
    public String toString() {
        // Null fields print as "null", so a fresh article from createArticle shows "null null".
        return number + " " + name;
    }
}

/*
 * The article service: articles and article lists kept in MariaDB over JDBC (MySQL Connector/J).
 * The schema beside this class is created when missing. Each call that changes data fires a
 * ServiceEvent named after the call on the static event broker. A failed call throws a
 * RuntimeException around the driver's SQLException.
 */
package ble.base.service;

import ble.base.service.event.ServiceEvent;
import ble.base.service.event.ServiceEventBroker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;
import navet.domain.article.ArticleList;
import navet.domain.support.VatRate;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * One instance serves one session, and each call opens and closes its own connection. The event
 * broker and the provider map are static, so all instances share them.
 */
public class ArticleServiceProxy {

    /**
     * The supplier price list formats importFile reads, by label: each line holds number, name,
     * unit, price and optionally the VAT rate, split by the format's separator.
     */
    private static final Map<String, String> PRICE_LIST_PROVIDERS = new LinkedHashMap<String, String>();

    static {
        // LinkedHashMap keeps this insertion order. So getPriceListProviders lists the semicolon
        // format first, and that is the entry the provider panel selects by default.
        PRICE_LIST_PROVIDERS.put("Semikolonseparerad prislista", ";");
        PRICE_LIST_PROVIDERS.put("Tabbseparerad prislista", "\t");
    }

    /**
     * The broker is static, so listeners registered through getEventBroker before any session
     * exists still get the events of every instance.
     */
    private static final ServiceEventBroker EVENT_BROKER = new ServiceEventBroker();
    /**
     * These names are in field order. processFile writes the attributes by position, and readXml
     * reads them back in the same order.
     */
    private static final String[] ARTICLE_ATTRIBUTES = {"number", "name", "unit", "price", "vat-rate"};
    /**
     * There are eleven columns, matching the eleven placeholders of the INSERT in write and the
     * first eleven of its values.
     */
    private static final String ARTICLE_COLUMNS = "number, name, unit, weight, price, vat_rate, url, description, shipping_rate, category, article_list_id";
    /**
     * The join gives each article row its list's name and created date. readArticles needs them to
     * build a list it has not met yet.
     */
    private static final String SELECT_ARTICLES = "SELECT a.*, l.name AS list_name, l.created"
            + " FROM article a JOIN article_list l ON l.id = a.article_list_id";
    private final String url;
    private final Properties connectionProperties = new Properties();

    public ArticleServiceProxy(Properties settings) {
        url = "jdbc:mysql://" + settings.getProperty("host") + ":" + settings.getProperty("port") + "/" + settings.getProperty("database")
                + "?useUnicode=true&characterEncoding=UTF-8&useSSL=false";
        // Properties rejects null values, so a missing user or password setting makes this line
        // throw a NullPointerException.
        connectionProperties.setProperty("user", settings.getProperty("user"));
        connectionProperties.setProperty("password", settings.getProperty("password"));
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            // The script is split at every semicolon and each piece runs as its own statement. A
            // semicolon inside a statement's text would therefore cut that statement in two.
            for (String sql : read(ArticleServiceProxy.class.getResourceAsStream("schema.sql")).split(";")) {
                statement.execute(sql);
            }
        } catch (SQLException | IOException ex) {
            // Any failure here makes the constructor, and so the Session that builds it, throw.
            throw new RuntimeException(ex);
        }
    }

    public static ServiceEventBroker getEventBroker() {
        return EVENT_BROKER;
    }

    public static String[] getPriceListProviders() {
        return PRICE_LIST_PROVIDERS.keySet().toArray(new String[0]);
    }

    public Long save(Article article) {
        try (Connection connection = connect()) {
            // write returns the generated key for a new article, or the existing id otherwise.
            // Storing it makes the next save an UPDATE.
            article.setId(write(connection, article));
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        // The event is fired only after the write succeeded and the connection was closed.
        fire("save", article);
        return article.getId();
    }

    public Article findById(Long id) {
        // This reuses the shared article query and returns the first match, or null when there is
        // none.
        List<Article> found = findArticles(" WHERE a.id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Article> findAll() {
        // With an empty condition, every article is returned, ordered by list name and then by
        // number.
        return findArticles("");
    }

    public List<Article> findByNumber(String number) {
        return findArticles(" WHERE a.number = ?", number);
    }

    public List<Article> findByName(String name) {
        return findArticles(" WHERE a.name = ?", name);
    }

    public List<ArticleList> findAllArticleLists() {
        return findArticleLists("");
    }

    public ArticleList findArticleListByName(String name) {
        List<ArticleList> found = findArticleLists(" WHERE l.name = ?", name);
        return found.isEmpty() ? null : found.get(0);
    }

    public Long saveArticleList(ArticleList list) {
        // A cancelled name dialog gives a null name: nothing is stored.
        if (list.getName() == null) {
            return list.getId();
        }
        try (Connection connection = connect()) {
            writeList(connection, list);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        fire("saveArticleList", list);
        return list.getId();
    }

    public void deleteArticleList(ArticleList list) {
        // A single statement in its own connection, with the event fired after it.
        update("DELETE FROM article_list WHERE id = ?", list.getId());
        fire("deleteArticleList", list);
    }

    public void delete(List<Article> articles) {
        // Each article is deleted in its own connection and fires its own event. If the third
        // delete fails, the first two stay deleted, and no further events are fired.
        for (Article article : articles) {
            update("DELETE FROM article WHERE id = ?", article.getId());
            fire("delete", article);
        }
    }

    public Boolean updateCategories(List<Article> articles) {
        // The updates share one connection in JDBC's default auto-commit mode. A failure partway
        // keeps the earlier updates but returns false, with no exception and no event.
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement("UPDATE article SET category = ? WHERE id = ?")) {
            for (Article article : articles) {
                statement.setString(1, article.getCategory().name());
                statement.setLong(2, article.getId());
                statement.executeUpdate();
            }
        } catch (SQLException ex) {
            return false;
        }
        fire("updateCategories", articles);
        return true;
    }

    /**
     * Reads a supplier price list in the given provider's format into a new article list named
     * after the provider and the time of the import. A line that does not fit the format fails
     * the whole import.
     */
    public ArticleList importFile(File file, String provider) {
        // An unknown label fails here, before the file is read.
        String separator = PRICE_LIST_PROVIDERS.get(provider);
        if (separator == null) {
            throw new IllegalArgumentException("Okänd leverantör: " + provider);
        }
        // The list is named after the provider label followed by the import time to the second.
        ArticleList list = ArticleEntityFactory.createArticleList(provider + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Pattern.quote makes String.split treat the separator literally rather than as a regular
        // expression.
        for (String[] fields : readLines(file, Pattern.quote(separator))) {
            // Four or five fields are accepted. Because of the -1 split limit, "12;Skruv;st;1,50;"
            // has five fields with a blank fifth, which gets the default rate. A sixth field fails
            // the import.
            if (fields.length < 4 || fields.length > 5) {
                throw new IllegalArgumentException("Raden passar inte formatet \"" + provider + "\": " + String.join(separator, fields));
            }
            Article article = ArticleEntityFactory.createArticle();
            article.setNumber(fields[0].trim());
            article.setName(fields[1].trim());
            article.setUnit(fields[2].trim());
            // A decimal comma is accepted: "1,50" becomes 1.5. A non-number throws
            // NumberFormatException, and since writing starts only after every line is parsed,
            // nothing is stored.
            article.setPrice(Double.valueOf(fields[3].trim().replace(',', '.')));
            article.setVatRate(fields.length > 4 && !fields[4].isBlank() ? readVatRate(fields[4].trim()) : VatRate.getDefault());
            // No weight and no address, stored as the editor stores empty fields.
            article.setWeight(0.0);
            article.setURL("");
            article.setArticleList(list);
            list.getArticles().add(article);
        }
        try (Connection connection = connect()) {
            // All writes share one transaction, which commit ends.
            connection.setAutoCommit(false);
            // The list is written first so that it has an id when write reads
            // getArticleList().getId() for each article.
            writeList(connection, list);
            for (Article article : list.getArticles()) {
                article.setId(write(connection, article));
            }
            connection.commit();
        } catch (SQLException ex) {
            // Commit was not reached, so the list's id is cleared rather than left pointing at an
            // uncommitted row.
            list.setId(null);
            throw new RuntimeException(ex);
        }
        fire("importFile", list);
        return list;
    }

    /**
     * Turns an article file, lines of number, name, unit and price split by semicolons or tabs, into
     * a document with one article element a line.
     */
    public XmlDocument processFile(File file) {
        // readXml accepts only a root named "articles", so this output can be imported again.
        XmlNode root = NodeFactory.createNode("articles");
        root.addAttribute("file", file.getName());
        // Either separator is accepted, even mixed within one line. Zip, exe and xml files go
        // through readLines as they do for importFile.
        for (String[] fields : readLines(file, "[;\t]")) {
            XmlNode article = NodeFactory.createNode("article");
            // Extra fields are dropped, and short lines give fewer attributes: "1;Skruv;st" yields
            // only number, name and unit.
            for (int i = 0; i < fields.length && i < ARTICLE_ATTRIBUTES.length; i++) {
                article.addAttribute(ARTICLE_ATTRIBUTES[i], fields[i].trim());
            }
            root.addChild(article);
        }
        return new XmlDocument(root);
    }

    private Connection connect() throws SQLException {
        // The driver is called directly rather than through DriverManager. Callers close the new
        // connection with try-with-resources.
        return new com.mysql.jdbc.Driver().connect(url, connectionProperties);
    }

    private void fire(String type, Object entity) {
        // When called off the event thread, the broker posts the event, so fire returns before any
        // listener runs.
        EVENT_BROKER.fireServiceEvent(new ServiceEvent<Object>(type, entity));
    }

    private void update(String sql, Object... values) {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, values)) {
            statement.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    private PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
        // Generated keys are always requested, so executeAndGetId can read the new key after an
        // INSERT.
        PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < values.length; i++) {
            // A null cannot be bound through setObject without a type, so it is bound as a typed
            // SQL NULL. Parameter indexes start at 1.
            if (values[i] == null) {
                statement.setNull(i + 1, Types.VARCHAR);
            } else {
                statement.setObject(i + 1, values[i]);
            }
        }
        return statement;
    }

    /**
     * A null id means an INSERT: the first generated key is returned. Otherwise the given id comes
     * back unchanged.
     */
    private Long executeAndGetId(PreparedStatement statement, Long id) throws SQLException {
        statement.executeUpdate();
        if (id == null) {
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        }
        return id;
    }

    private Long write(Connection connection, Article article) throws SQLException {
        // There are twelve values, with the id last for the UPDATE's WHERE clause. Enums are
        // stored by name(), which readArticles turns back with valueOf.
        Object[] values = {article.getNumber(), article.getName(), article.getUnit(), article.getWeight(), article.getPrice(),
            article.getVatRate() != null ? article.getVatRate().name() : null, article.getURL(), article.getDescription(),
            article.hasShippingRate(), article.getCategory() != null ? article.getCategory().name() : null,
            article.getArticleList() != null ? article.getArticleList().getId() : null, article.getId()};
        String sql = article.getId() == null
                ? "INSERT INTO article (" + ARTICLE_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                : "UPDATE article SET number = ?, name = ?, unit = ?, weight = ?, price = ?, vat_rate = ?, url = ?, description = ?,"
                + " shipping_rate = ?, category = ?, article_list_id = ? WHERE id = ?";
        // An INSERT binds only the first eleven values, which leaves out the null id.
        try (PreparedStatement statement = prepare(connection, sql, article.getId() == null ? Arrays.copyOf(values, 11) : values)) {
            return executeAndGetId(statement, article.getId());
        }
    }

    private void writeList(Connection connection, ArticleList list) throws SQLException {
        // A list without a date is stored with the current time.
        java.sql.Date date = new java.sql.Date((list.getDate() != null ? list.getDate() : new Date()).getTime());
        try (PreparedStatement statement = list.getId() == null
                ? prepare(connection, "INSERT INTO article_list (name, created) VALUES (?, ?)", list.getName(), date)
                : prepare(connection, "UPDATE article_list SET name = ?, created = ? WHERE id = ?", list.getName(), date, list.getId())) {
            list.setId(executeAndGetId(statement, list.getId()));
        }
    }

    private List<Article> findArticles(String where, Object... values) {
        // The map starts empty, so each list is built from the matching rows. The found articles
        // of one list share one ArticleList, which holds only those articles.
        Map<Long, ArticleList> lists = new LinkedHashMap<Long, ArticleList>();
        return readArticles(SELECT_ARTICLES + where + " ORDER BY l.name, a.number", lists, values);
    }

    private List<ArticleList> findArticleLists(String where, Object... values) {
        Map<Long, ArticleList> lists = new LinkedHashMap<Long, ArticleList>();
        // The first query reads the lists, keyed by id in name order.
        try (Connection connection = connect();
                PreparedStatement statement = prepare(connection, "SELECT l.id, l.name, l.created FROM article_list l" + where + " ORDER BY l.name", values);
                ResultSet rows = statement.executeQuery()) {
            while (rows.next()) {
                ArticleList list = ArticleEntityFactory.createArticleList(rows.getString("name"));
                list.setId(rows.getLong("id"));
                list.setDate(rows.getDate("created"));
                lists.put(list.getId(), list);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        if (!lists.isEmpty()) {
            // There is one placeholder for each list, so three lists give "IN (?,?,?)". The lists
            // are already in the map, so each article is added to its own list. The returned
            // article list is not used. The step is skipped when there are no lists, because "IN
            // ()" is not valid SQL.
            readArticles(SELECT_ARTICLES + " WHERE l.id IN (" + String.join(",", Collections.nCopies(lists.size(), "?")) + ") ORDER BY a.number",
                    lists, lists.keySet().toArray());
        }
        // A list with no articles is still returned, with an empty article list.
        return new ArrayList<ArticleList>(lists.values());
    }

    /**
     * Reads articles, each added to its list in lists; a list not there yet is read from the row.
     */
    private List<Article> readArticles(String sql, Map<Long, ArticleList> lists, Object... values) {
        List<Article> result = new ArrayList<Article>();
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, values); ResultSet rows = statement.executeQuery()) {
            while (rows.next()) {
                Article article = ArticleEntityFactory.createArticle();
                article.setId(rows.getLong("id"));
                article.setNumber(rows.getString("number"));
                article.setName(rows.getString("name"));
                article.setUnit(rows.getString("unit"));
                // getObject keeps an SQL NULL as null, where getDouble would give 0.
                article.setWeight((Double) rows.getObject("weight"));
                article.setPrice((Double) rows.getObject("price"));
                article.setVatRate(rows.getString("vat_rate") != null ? VatRate.valueOf(rows.getString("vat_rate")) : null);
                article.setURL(rows.getString("url"));
                article.setDescription(rows.getString("description"));
                // A NULL shipping_rate stays null instead of becoming false.
                article.setShippingRate(rows.getObject("shipping_rate") != null ? rows.getBoolean("shipping_rate") : null);
                if (rows.getString("category") != null) {
                    article.setCategory(Article.Category.valueOf(rows.getString("category")));
                }
                // The join is an inner join, so every row carries its list's id, name and date.
                ArticleList list = lists.get(rows.getLong("article_list_id"));
                if (list == null) {
                    list = ArticleEntityFactory.createArticleList(rows.getString("list_name"));
                    list.setId(rows.getLong("article_list_id"));
                    list.setDate(rows.getDate("created"));
                    lists.put(list.getId(), list);
                }
                article.setArticleList(list);
                list.getArticles().add(article);
                result.add(article);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return result;
    }

    /**
     * The rate that the field names, written as "12", "12%" or "12 %".
     */
    private static VatRate readVatRate(String field) {
        // A trailing space and a trailing percent sign are replaced by " %": "25%", "25 %" and
        // "25" all become "25 %". The result is then compared with each rate's toString. A field
        // that matches none throws and fails the import.
        String text = field.replaceFirst(" ?%?$", " %");
        for (VatRate rate : VatRate.valuesExceptEmpty()) {
            if (rate.toString().equals(text)) {
                return rate;
            }
        }
        throw new IllegalArgumentException("Okänd momssats: " + field);
    }

    /**
     * The file's non-blank lines split by the pattern, or an xml file's articles; zip and
     * self-extracting exe files are read entry by entry. Text that is not UTF-8 is read as ISO-8859-1.
     */
    private static List<String[]> readLines(File file, String separatorPattern) {
        List<String[]> lines = new ArrayList<String[]>();
        try {
            // The name is checked case-insensitively. Every file entry is read in entry order,
            // directories are skipped, and each entry's own name decides whether it is read as xml
            // or as text.
            if (file.getName().toLowerCase().matches(".*\\.(zip|exe)")) {
                try (ZipFile zip = new ZipFile(file)) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        if (!entry.isDirectory()) {
                            lines.addAll(readLines(entry.getName(), zip.getInputStream(entry), separatorPattern));
                        }
                    }
                }
            } else {
                // The stream opened here is closed by read or readXml.
                lines.addAll(readLines(file.getName(), Files.newInputStream(file.toPath()), separatorPattern));
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return lines;
    }

    private static List<String[]> readLines(String fileName, InputStream in, String separatorPattern) throws IOException {
        // An xml entry ignores the separator pattern altogether.
        if (fileName.toLowerCase().endsWith(".xml")) {
            return readXml(in);
        }
        List<String[]> lines = new ArrayList<String[]>();
        // Lines end at LF or CRLF. The -1 limit keeps trailing empty fields, so "a;b;;" gives four
        // fields.
        for (String line : read(in).split("\r?\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.split(separatorPattern, -1));
            }
        }
        return lines;
    }

    /**
     * Reads back what processFile writes: one line an article element, with its fields up to the
     * first missing attribute.
     */
    private static List<String[]> readXml(InputStream in) throws IOException {
        try (InputStream stream = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            // Any DOCTYPE makes parsing fail, and that failure becomes an IllegalArgumentException
            // below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
            NodeList articles = root.getElementsByTagName("article");
            // getElementsByTagName finds article elements at any depth below the root, and at
            // least one must exist.
            if (!root.getTagName().equals("articles") || articles.getLength() == 0) {
                throw new IllegalArgumentException("XML-filen är ingen artikellista");
            }
            List<String[]> lines = new ArrayList<String[]>();
            for (int i = 0; i < articles.getLength(); i++) {
                Element article = (Element) articles.item(i);
                // takeWhile stops at the first missing attribute. An element with number, name and
                // price but no unit yields only number and name, which importFile then rejects for
                // having fewer than four fields.
                lines.add(Arrays.stream(ARTICLE_ATTRIBUTES).takeWhile(article::hasAttribute).map(article::getAttribute).toArray(String[]::new));
            }
            return lines;
        } catch (ParserConfigurationException | SAXException ex) {
            // Parse errors become IllegalArgumentException, while I/O errors stay IOException and
            // readLines wraps them in RuntimeException.
            throw new IllegalArgumentException(ex);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            // A new decoder reports malformed input instead of replacing it, so any invalid UTF-8
            // byte sends the whole text to the fallback. ISO-8859-1 maps every byte, so the
            // fallback cannot fail.
            byte[] bytes = stream.readAllBytes();
            try {
                return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException ex) {
                return new String(bytes, StandardCharsets.ISO_8859_1);
            }
        }
    }
}

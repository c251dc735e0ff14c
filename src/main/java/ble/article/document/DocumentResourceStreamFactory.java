/*
 * Subclasses ResourceStreamFactory without adding or overriding any member.
 */
package ble.article.document;

import se.digitman.util.ResourceStreamFactory;

public class DocumentResourceStreamFactory extends ResourceStreamFactory {

}

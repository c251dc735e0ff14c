/*
 * Stand-in for the outside completion library, which no registry serves: gives the completion
 * items of one completion type.
 */
package completion.provider;

import java.util.List;

public interface CompletionItemFactory {

    List<CompletionCellItem> getItems(String completionType);
}

/*
 * Stand-in for the outside completion library, which no registry serves: turns a link in a
 * documentation popup into the documentation it points at.
 */
package completion.provider;

public interface LinkResolver {

    void setLink(String link);

    CompletionCellDocumentation getDocumentation();
}

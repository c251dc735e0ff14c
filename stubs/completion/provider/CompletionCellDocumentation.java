/*
 * Stand-in for the outside completion library, which no registry serves: the documentation popup
 * of a completion item: HTML text, a web address, a resolver for its links and an action.
 */
package completion.provider;

import java.net.URL;

import javax.swing.Action;

public class CompletionCellDocumentation {

    private String text;
    private URL url;
    private LinkResolver linkResolver;
    private Action action;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setLinkResolver(LinkResolver linkResolver) {
        this.linkResolver = linkResolver;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}

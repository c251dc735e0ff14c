/*
 * Stand-in for the outside completion library, which no registry serves: one completion item,
 * shown as a left and a right text with an icon, inserting its text result.
 */
package completion.provider;

import javax.swing.Icon;

public class CompletionCellItem {

    private final String leftText;
    private final String rightText;
    private Icon icon;
    private String textResult;
    private CompletionCellDocumentation documentation;

    public CompletionCellItem(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setTextResult(String textResult) {
        this.textResult = textResult;
    }

    public String getTextResult() {
        return textResult;
    }

    public void setCompletionCellDocumentation(CompletionCellDocumentation documentation) {
        this.documentation = documentation;
    }

    public CompletionCellDocumentation getCompletionCellDocumentation() {
        return documentation;
    }
}

/*
 * Wraps one content string, which HolderDreamChildResult shows as plain text.
 */
package com.solrinex.RecyclerView.classes;

public class ItemDreamChildResult {

    private String content;

    public ItemDreamChildResult(String content) {
        this.content = content;

    }

    public String getContent() {
        return content;
    }
}

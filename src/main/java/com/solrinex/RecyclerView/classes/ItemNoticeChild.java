/*
 * Holds the body text of a notice, which HolderNoticeChild shows after replacing its "&lt;br/&gt;"
 * markers with line breaks.
 */
package com.solrinex.RecyclerView.classes;

public class ItemNoticeChild {

    private String content;

    public ItemNoticeChild( String content ) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

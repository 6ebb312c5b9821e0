/*
 * Holds fixed paging values. From total and rows a caller can work out the page count, for example
 * total 45 with rows 20 gives 3 pages.
 */
package com.belrelia.sdk.core.event.models;

/** Paging of a list handed to the app: the total number of matches, the rows of a page, the page. */
public class MetaInfo {
    private final int total;
    /**
     * The number of rows per page, not the number on this page.
     */
    private final int rows;
    private final int page;

    public MetaInfo(int total, int rows, int page) {
        this.total = total;
        this.rows = rows;
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public int getRows() {
        return rows;
    }

    public int getPage() {
        return page;
    }
}

/*
 * Tracks list paging: a page index starting at 0, a page size defaulting to 10, and an end flag.
 * next() increments first, so its first call returns 1.
 */
package com.eldero.stzx.utils;

public class PageUtil {
    private int currentPage = 0;
    private int pageCount = 10;
    private boolean isEnd = false;

    public void setEnd(String result) {
        // Only the exact string "1" means more pages remain. Any other value, including null,
        // marks the end.
        if ("1".equals(result)) {
            isEnd = false;
        } else {
            isEnd = true;
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int next() {
        return ++currentPage;
    }

    public int currentPage() {
        return currentPage;
    }

    public int currentCount() {
        return pageCount;
    }

    public void init(int pageCount) {
        this.pageCount = pageCount;
    }

    public void initCurPage(int currentPage) {
        this.currentPage = currentPage;
    }
}

/*
 * BaseRes with a last-page flag, held as a string, that paged responses inherit.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

public class BasePageRes extends BaseRes implements Serializable {

    private static final long serialVersionUID = 4024762994745545928L;

    /**
     * 是否为最后一页
     */
    protected String lastPage;

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }
}

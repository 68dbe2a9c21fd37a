package com.eldero.stzx.dto.result;

import java.io.Serializable;

/**
 * Carries only askid beyond the BaseDTO fields.
 */
public class PublishDocDiscussionResult extends BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String askid;

    public String getAskid() {
        return askid;
    }

    public void setAskid(String askid) {
        this.askid = askid;
    }

}

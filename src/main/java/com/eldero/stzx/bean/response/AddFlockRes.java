/*
 * Response to creating a group, adding the new group's id to BaseRes.
 */
package com.eldero.stzx.bean.response;

public class AddFlockRes extends BaseRes {
    private static final long serialVersionUID = 8631600997646475199L;

    /**
     * Hides the resCode of BaseRes; the overridden accessors use this field, so getResMsg still
     * finds the code set here.
     */
    private String resCode;

    /** 新建群组的ID */
    private String fId;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    @Override
    public String getResCode() {
        return resCode;
    }

    @Override
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}

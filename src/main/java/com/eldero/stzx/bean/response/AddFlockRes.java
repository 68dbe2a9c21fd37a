package com.eldero.stzx.bean.response;

public class AddFlockRes extends BaseRes {
    private static final long serialVersionUID = 8631600997646475199L;

    private String resCode;

    /**
     * These accessors read and write this class's own resCode field.
     */
    @Override
    public String getResCode() {
        return resCode;
    }

    @Override
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}

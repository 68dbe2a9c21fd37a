/*
 * Serializable response carrying a result code and a list of personal item entries; it overrides
 * the base response's code accessors so the code lives in this class's own field, and both fields
 * stay null until set.
 */
package com.eldero.stzx.ui.mianactivity.settings.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalInfoData extends BaseRes implements Serializable {
    private static final long serialVersionUID = -2540325923711027677L;
    /**
     * Shadows the base class's code, so getResCode and setResCode read and write only this field.
     */
    private String resCode = null;
    private ArrayList<PersonalItemInfo> infoList = null;

    /*
     * (non-Javadoc)
     *
     * @see com.eldero.stzx.bean.response.BaseRes#getResCode()
     */
    @Override
    public String getResCode() {
        return resCode;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.eldero.stzx.bean.response.BaseRes#setResCode(java.lang.String)
     */
    @Override
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public ArrayList<PersonalItemInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList<PersonalItemInfo> infoList) {
        this.infoList = infoList;
    }

}

/*
 * Response to a group rename, holding only a result code in its own field behind overridden
 * accessors.
 */
package com.eldero.stzx.bean.response;

/**
 * 修改Flock_name的Java实体
 */
public class UpdateFlockNameRes extends BaseRes
{
    private static final long serialVersionUID = -6054610730552901618L;
    private String             resCode;

    @Override
    public String getResCode()
    {
        return resCode;
    }

    @Override
    public void setResCode(String resCode)
    {
        this.resCode = resCode;
    }
}

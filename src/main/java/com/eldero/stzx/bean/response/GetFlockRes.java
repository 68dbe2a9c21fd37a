/*
 * Carries a group-list response: a result code and the list of FlockList groups, both set by the
 * caller or deserializer and read back through the accessors.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 获取群组Java实体
 */
public class GetFlockRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = 890769779859471361L;
    /**
     * The overridden resCode accessors read and write this field.
     */
    private String             resCode;

    private List<FlockList> flocks;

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

    public List<FlockList> getFlocks()
    {
        return flocks;
    }

    public void setFlocks(List<FlockList> flocks)
    {
        this.flocks = flocks;
    }


}

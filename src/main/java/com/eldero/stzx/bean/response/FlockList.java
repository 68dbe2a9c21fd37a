/*
 * Describes one chat group in the group list, identified by its room name. equals and hashCode
 * both use only flockName, so two entries with the same room name but different id, description,
 * alias or members count as equal. Msg.toJson walks a list of these to turn a room name into the
 * group id.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 一个群组（getFlockList 的列表元素）：房间名 flockName 标识群组，两个群组按 flockName 判断相等
 */
public class FlockList implements Serializable
{
    private static final long serialVersionUID = 3587219465002134467L;

    /**
     * 群组ID
     */
    private String id;

    /**
     * 房间名（房间JID的用户名部分）
     */
    private String flockName;

    /**
     * 群组描述（创建时的群名称）
     */
    private String description;

    /**
     * 修改后的群名称
     */
    private String aliasName;

    /**
     * 成员JID
     */
    private String[] members;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getFlockName()
    {
        return flockName;
    }

    public void setFlockName(String flockName)
    {
        this.flockName = flockName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getAliasName()
    {
        return aliasName;
    }

    public void setAliasName(String aliasName)
    {
        this.aliasName = aliasName;
    }

    public String[] getMembers()
    {
        return members;
    }

    public void setMembers(String[] members)
    {
        this.members = members;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof FlockList))
        {
            return false;
        }
        // Two entries whose flockName are both null compare equal, which matches hashCode
        // returning 0 for null.
        String other = ((FlockList) o).flockName;
        return flockName == null ? other == null : flockName.equals(other);
    }

    /**
     * Hashes only flockName to stay consistent with equals; changing the room name of an entry
     * already stored in a HashSet or HashMap leaves it in the wrong bucket.
     */
    @Override
    public int hashCode()
    {
        return flockName == null ? 0 : flockName.hashCode();
    }
}

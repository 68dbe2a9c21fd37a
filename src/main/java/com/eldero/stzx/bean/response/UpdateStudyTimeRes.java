/*
 * Response to a study time update, adding nothing to BaseRes.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 更新学习时长时间项Java实体
 */
public class UpdateStudyTimeRes extends BaseRes implements Serializable
{

 
    private static final long serialVersionUID = -8777601066599185301L;
    

}

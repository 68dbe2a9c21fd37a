/*
 * Course-assignment response that adds nothing to the code and last-page flag of BasePageRes.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 
 * <p>
 * 描述：课程分配响应
 * </p>
 */

public class CourseAssignRes extends BasePageRes implements Serializable
{

    private static final long serialVersionUID = -6306064221094398089L;

}

/*
 * Adds no fields to BaseRes; the fixed serialization id is its only own member.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;

/**
 * 发布通知（/PublishNotice）的响应数据（只用到 resCode）
 */
public class PublishNoticeInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 2944937906925343431L;
}

/*
 * Adds no fields to BaseRes; the fixed serialization id is its only own member.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;

/**
 * 通知详情（/NoticeDetail）的响应数据（只用到 resCode）
 */
public class NoticeDetailInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 1743778787348301976L;
}

/*
 * Declares no fields besides its serialization id, so an instance holds no notice data.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.entity;

import java.io.Serializable;

/**
 * 通知列表（/NoticeList）中的一条通知
 */
public class NotificationInfo implements Serializable {

	private static final long serialVersionUID = 215025344363714255L;
}

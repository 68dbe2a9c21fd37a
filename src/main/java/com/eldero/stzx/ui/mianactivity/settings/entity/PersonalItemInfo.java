package com.eldero.stzx.ui.mianactivity.settings.entity;

import java.io.Serializable;

/**
 * 个人信息（/PerInfo）中的一项
 */
public class PersonalItemInfo implements Serializable {

	private static final long serialVersionUID = 511868829977561288L;
}

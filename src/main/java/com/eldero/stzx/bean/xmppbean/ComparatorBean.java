/*
 * Base for list items sorted by pinyin initial. Subclasses supply getName, and sortLetters holds
 * the initial ("A" to "Z", with "#" last and "@" first), which a comparator checks before falling
 * back to the name.
 */
package com.eldero.stzx.bean.xmppbean;

import java.io.Serializable;

/**
 * 可按拼音首字母排序的列表项（PinyinComparator 使用）
 */
public abstract class ComparatorBean implements Serializable {

	private static final long serialVersionUID = -2391557203606409517L;

	/**
	 * 排序首字母："A".."Z"，"#" 排在最后，"@" 排在最前
	 */
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * 首字母相同时按此名称的拼音排序
	 */
	public abstract String getName();
}

/*
 * Converts text to pinyin through one shared instance whose output format is fixed in the
 * constructor; getSelling walks the string one char at a time and asks pinyin4j for each char's
 * readings.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于联系人按拼音排序和取首字母）：每个汉字换成它的第一个读音的拼音
 * （小写、不带声调，ü 写作 v），其他字符原样保留。如 "张三a" 得 "zhangsana"。
 * 读音数据来自 pinyin4j。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	/**
	 * Set once in the constructor and never changed, so the shared instance gives every caller the
	 * same output.
	 */
	private final HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 整句转拼音；null 得到空串
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format exception is a checked one; wrapping it in an unchecked exception
				// keeps it out of getSelling's signature.
				throw new IllegalStateException(e);
			}
			// pinyin4j returns null for a char with no reading, such as a Latin letter or a digit,
			// so such chars are copied unchanged; for a char with several readings only the first
			// is kept.
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}

/*
 * Static holder for forwarding state: the typed input text, a type code and a boolean tag, shared
 * process-wide.
 */
package com.eldero.stzx.bean;

/**
 * 转发输入框输入的文字
 * 
 */
public class TranspondText {

	private static String transpondText = null;//输入框文字
	private static boolean tag ;
	private static int type = 0 ;//转发类型
	/**
	 * Instances carry no state; every field is static, so creating one changes nothing.
	 */
	public TranspondText() {
		super();
	}
	
	public static String getTranspondText() {
		return transpondText;
	}
	public static void setTranspondText(String transpondText) {
		TranspondText.transpondText = transpondText;
	}
	public static int getType() {
		return type;
	}
	public static void setType(int type) {
		TranspondText.type = type;
	}
	
	public static boolean isTag() {
		return tag;
	}
	public static void setTag(boolean tag) {
		TranspondText.tag = tag;
	}
	
}

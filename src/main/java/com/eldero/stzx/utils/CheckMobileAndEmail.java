/*
 * Decides whether a password-recovery input is an email address or a mainland mobile number, using
 * two fixed patterns. Null is rejected by both.
 */
package com.eldero.stzx.utils;

import java.util.regex.Pattern;

/**
 * 找回密码时校验输入的是邮箱还是手机号
 */
public class CheckMobileAndEmail {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 中国大陆手机号：1 开头的 11 位数字，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isMobileNO(String mobile) {
		// "13812345678" matches, while "12812345678" fails on its second digit.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}

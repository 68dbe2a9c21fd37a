/*
 * Adds nothing to TokenParam beyond its own serialVersionUID.
 */
package com.eldero.stzx.dto.param;

//获取里面的类的信息
public class InnerClassParam extends TokenParam {

	private static final long serialVersionUID = -1933383111322272781L;
	
}

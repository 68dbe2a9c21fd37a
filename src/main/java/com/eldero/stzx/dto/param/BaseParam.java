/*
 * Empty serializable base class, extended directly by several parameter types here.
 */
package com.eldero.stzx.dto.param;

import java.io.Serializable;

//基本的参数,不需要token
public class BaseParam implements Serializable{

	private static final long serialVersionUID = 1L;

}

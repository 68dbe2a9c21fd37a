/*
 * Adds no fields of its own; everything it carries comes from BaseDTO.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

/**
 * 添加收藏请求的响应数据（只用到 resCode）
 */
public class AddCollectionBean extends BaseDTO {

	private static final long serialVersionUID = 3176649254478071211L;

}

/*
 * Response bean that adds an image URL to BaseRes and keeps its own result code, overriding the
 * base class's code getter and setter so both read and write this class's resCode field.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;

public class ResultInfo   extends BaseRes  implements Serializable{
	private static final long serialVersionUID = -7640081219789378002L;
	private String resCode = null;

	private String ImageUrl = null;

	@Override
	public String getResCode() {
		return resCode;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	@Override
	public void setResCode(String resCode){
		this.resCode = resCode;
	}

}

package com.eldero.stzx.dto.result;

public class SumbitPerInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * The field name starts with a capital letter, so the setter assigns it without this.
	 */
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
}

/*
 * One page of exam entries on top of BaseDTO: list holds ExamInfo items, and lastPage is a string
 * flag rather than a boolean.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.ExamInfo;
import com.eldero.stzx.dto.result.BaseDTO;

import java.util.ArrayList;

/**
 * 试卷列表请求的响应数据
 */
public class ExamBean extends BaseDTO {

	private static final long serialVersionUID = -5305187726624400379L;

	/**
	 * "1" 还有下一页，"0" 最后一页
	 */
	private String lastPage;

	private ArrayList<ExamInfo> list;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public ArrayList<ExamInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ExamInfo> list) {
		this.list = list;
	}
}

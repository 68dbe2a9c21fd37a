/*
 * Holds one page of questions asked under a lesson: lastPage is kept as a string with no parsing
 * here, next to that page's LessonAsk entries in askList.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.LessonAsk;
import java.util.List;

//课时提问列表
public class GetLessonAskResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String lastPage;
	private List<LessonAsk> askList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<LessonAsk> getAskList() {
		return askList;
	}

	public void setAskList(List<LessonAsk> askList) {
		this.askList = askList;
	}
}

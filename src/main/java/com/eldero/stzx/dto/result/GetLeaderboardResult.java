/*
 * Holds one page of UserRank entries and a lastPage string on top of BaseDTO. Both start as null
 * and are set only through their setters.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.UserRank;

import java.util.List;

public class GetLeaderboardResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String lastPage;

    private List<UserRank> lists;
    
	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<UserRank> getLists() {
		return lists;
	}

	public void setLists(List<UserRank> lists) {
		this.lists = lists;
	}

}

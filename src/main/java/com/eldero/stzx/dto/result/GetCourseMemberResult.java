/*
 * Wraps the list of course members; the list is stored and returned as the same object and stays
 * null until set.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.CourseMember;
import java.util.List;

//课程同学
public class GetCourseMemberResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private List<CourseMember> memberList;

	public List<CourseMember> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<CourseMember> memberList) {
		this.memberList = memberList;
	}
}

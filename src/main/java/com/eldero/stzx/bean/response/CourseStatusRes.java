/*
 * Carries the teacher-side course status page: a list of ClassList entries together with the
 * paging state and result code from BasePageRes. copy produces a new instance with a fresh list of
 * per-entry copies.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程状态列表(老师端)
 */
public class CourseStatusRes extends BasePageRes implements Serializable {

    private static final long serialVersionUID = 8447978477180115870L;
    private List<ClassList> classList;

    public List<ClassList> getClassList()
    {
        return classList;
    }

    public void setClassList(List<ClassList> classList)
    {
        this.classList = classList;
    }

	public CourseStatusRes copy() {
		CourseStatusRes _csr = new CourseStatusRes();
		_csr.setLastPage(this.lastPage);
		_csr.setResCode(this.resCode);
        List<ClassList> _classList = new ArrayList<ClassList>();
		// classList must be non-null here, since the loop reads it directly; an empty list gives a
		// copy with an empty list.
		for (ClassList _cl : classList) {
			_classList.add(_cl.copy());
		}
		_csr.setClassList(_classList);
		return _csr;
	}
}

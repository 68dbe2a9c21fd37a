/*
 * Holds one page of notes: the Note entries in noteList and a lastPage string kept unparsed, as in
 * the other paged results here.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.Note;
import java.util.List;

//笔记列表
public class NoteListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String lastPage;
	private List<Note> noteList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<Note> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<Note> noteList) {
		this.noteList = noteList;
	}
}

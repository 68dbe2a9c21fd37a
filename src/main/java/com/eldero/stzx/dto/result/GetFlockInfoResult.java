/*
 * Carries one group's details in a nested Flocks object: a numeric id, a name, a description and
 * the members as an array of jid strings.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;

//群信息
public class GetFlockInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private Flocks flocks;

	public Flocks getFlocks() {
		return flocks;
	}

	public void setFlocks(Flocks flocks) {
		this.flocks = flocks;
	}

	// members为成员jid
	public static class Flocks implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * An int here, unlike the String id of GetGroupChatResult.Flock, so it reads 0 when never
		 * set.
		 */
		private int id;
		private String flockName;
		private String description;
		/**
		 * The array is stored by reference, so changes made through getMembers show in this object
		 * too.
		 */
		private String[] members;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getFlockName() {
			return flockName;
		}

		public void setFlockName(String flockName) {
			this.flockName = flockName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String[] getMembers() {
			return members;
		}

		public void setMembers(String[] members) {
			this.members = members;
		}
	}
}

/*
 * Holds a user's group list; each Flock entry keeps only a string id and the group name.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;
import java.util.List;

//用户的群列表
public class GetGroupChatResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private List<Flock> flocks;

	public List<Flock> getFlocks() {
		return flocks;
	}

	public void setFlocks(List<Flock> flocks) {
		this.flocks = flocks;
	}

	public static class Flock implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * A String here, while GetFlockInfoResult.Flocks uses an int, so matching ids across the
		 * two results needs a conversion.
		 */
		private String id;
		private String flockName;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFlockName() {
			return flockName;
		}

		public void setFlockName(String flockName) {
			this.flockName = flockName;
		}
	}
}

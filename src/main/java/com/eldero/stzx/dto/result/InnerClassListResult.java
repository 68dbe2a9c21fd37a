/*
 * Lists the entries of an internal course folder; each InnerClassBeanTemp has an id, name, image,
 * type and an isFolder marker.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;
import java.util.ArrayList;

//内部课程文件夹列表
public class InnerClassListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setList is called.
	 */
	private ArrayList<InnerClassBeanTemp> list;

	public ArrayList<InnerClassBeanTemp> getList() {
		return list;
	}

	public void setList(ArrayList<InnerClassBeanTemp> list) {
		this.list = list;
	}

	// isFolder:1为文件夹
	public static class InnerClassBeanTemp implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;
		private String image;
		/**
		 * Kept as a string, so a folder check compares text against "1" instead of testing a
		 * boolean; this class does no such check itself.
		 */
		private String isFolder;
		private String type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getIsFolder() {
			return isFolder;
		}

		public void setIsFolder(String isFolder) {
			this.isFolder = isFolder;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}

/*
 * Holds one building's data for dormitory choice: its sex, id and name, its place among the
 * buildings that can be chosen, and either its floors or a plain room list. Every field is private
 * and can only be read through a getter.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

import java.util.List;

/**
 * 宿舍选择：一栋楼的楼层和房间（get_dormirtory_list_by_studentId）。
 * floorList 为 null 表示已没有可选的房间；get_dormirtory_list_by_floor 只返回 DormirtoryListBean 列表。
 */
public class BuildModel {

	private String sex;
	private String buildId;
	private String buildName;
	/** 当前显示的是第几栋（从 1 开始） */
	private int isBuilding;
	/** 可选楼栋总数 */
	private int countBuilding;
	private List<FloorListBean> floorList;
	private List<DormirtoryListBean> dormirtoryList;

	public String getSex() {
		return sex;
	}

	public String getBuildId() {
		return buildId;
	}

	public String getBuildName() {
		return buildName;
	}

	public int getIsBuilding() {
		return isBuilding;
	}

	public int getCountBuilding() {
		return countBuilding;
	}

	public List<FloorListBean> getFloorList() {
		return floorList;
	}

	public List<DormirtoryListBean> getDormirtoryList() {
		return dormirtoryList;
	}

	/**
	 * One floor of the building, as an id and a display name.
	 */
	public static class FloorListBean {
		private String floorId;
		private String floorName;

		public String getFloorId() {
			return floorId;
		}

		public String getFloorName() {
			return floorName;
		}
	}

	/**
	 * One room, as an id and a display name; RoomItemAdapter puts the name in each cell.
	 */
	public static class DormirtoryListBean {
		private String dormirtoryId;
		private String dormirtoryName;

		public String getDormirtoryId() {
			return dormirtoryId;
		}

		public String getDormirtoryName() {
			return dormirtoryName;
		}
	}
}

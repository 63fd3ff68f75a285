/*
 * Plain data holder with public string fields only: ids, codes and names for campus, building,
 * floor, room and bed, plus chargeNorm and studenSfzh.
 */
package com.evmenia.myschool.water.entity;

public class GreetInfo {
	public String buildId;
	public String buildName;
	public String bedId;
	public String bedCode;
	public String bedNum;
	public String campusId;
	public String campusCode;
	public String campusName;
	public String chargeNorm;
	public String floorId;
	public String floorCode;
	public String roomId;
	public String roomCode;
	public String studenSfzh;
}

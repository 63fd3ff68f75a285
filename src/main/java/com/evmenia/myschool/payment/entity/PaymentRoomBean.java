package com.evmenia.myschool.payment.entity;

public class PaymentRoomBean {//房间
	/**
	 * Starts false, so a room is unselected until code sets it.
	 */
	public boolean isCheck = false;
	public String room;//房间
	public String roomId;
}

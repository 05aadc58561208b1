/*
 * Holds one serializable business record: a Long id, a date, the served number, a business code
 * and three phone numbers.
 */
package com.lx100.pojo;

import java.io.Serializable;
import java.util.Date;

public class FriendBusiInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	 // id
	private Long id;
	
	// tj_date
	private Date busiDate;
	
	private String serveNumber;
	
	// busi_code
	private String busiCode;
	
	// op_phone
	private String opPhone;
	
	// main_phone
	private String mainPhone;
	
	// tj_phone
	private String tjPhone;

	
	/**
	 * The id is a Long wrapper, so it stays null until set instead of defaulting to 0.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The getter returns the stored Date object itself. Date is mutable, so changing the returned
	 * value also changes this record.
	 */
	public Date getBusiDate() {
		return busiDate;
	}

	public void setBusiDate(Date busiDate) {
		this.busiDate = busiDate;
	}

	public String getServeNumber() {
		return serveNumber;
	}

	public void setServeNumber(String serveNumber) {
		this.serveNumber = serveNumber;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getOpPhone() {
		return opPhone;
	}

	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}

	public String getMainPhone() {
		return mainPhone;
	}

	public void setMainPhone(String mainPhone) {
		this.mainPhone = mainPhone;
	}

	public String getTjPhone() {
		return tjPhone;
	}

	public void setTjPhone(String tjPhone) {
		this.tjPhone = tjPhone;
	}

	
	

	
}

/*
 * Reply to a bare-handset IMEI check: a numeric status plus the handset's brand, model and price,
 * all read through getters.
 */
package com.lx100.pojo;

/**
 * 裸机串码校验（登记）应答信息
 */
public class BareCheckIMEI {

	/** 处理状态，作为界面消息编码 */
	private int status;
	/** 串码对应的裸机信息 */
	private BareImeiInfo bareImeiInfo;

	public int getStatus() {
		return status;
	}

	public BareImeiInfo getBareImeiInfo() {
		return bareImeiInfo;
	}

	/**
	 * 裸机信息
	 */
	public static class BareImeiInfo {

		/** 手机品牌 */
		private String brand;
		/** 手机型号 */
		private String model;
		/** 手机价格（分） */
		private Long price;

		public String getBrand() {
			return brand;
		}

		public String getModel() {
			return model;
		}

		/**
		 * The price is a boxed Long, so it is null when the reply has no price and must be checked
		 * before unboxing.
		 */
		public Long getPrice() {
			return price;
		}

	}

}

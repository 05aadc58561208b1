/*
 * Channel login reply: BaseInfo's status and description plus the operator's role level.
 */
package com.lx100.pojo;

/**
 * 渠道代中账号登录应答信息
 * 
 * <p>
 * 	登录成功时 status 为 "0"，并缓存在配置文件中
 * </p>
 */
public class ChannelLoginInfo extends BaseInfo {

	/** 操作员级别 */
	private int roleType;

	public int getRoleType() {
		return roleType;
	}

}

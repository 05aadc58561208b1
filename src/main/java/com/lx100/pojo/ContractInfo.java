package com.lx100.pojo;

/**
 * 合约信息（合约列表查询的元素，客户端目前不读取其中的字段）
 */
public class ContractInfo {

}

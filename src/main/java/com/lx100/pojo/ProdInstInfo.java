package com.lx100.pojo;

/**
 * 主产品实例信息（客户端目前不读取其中的字段）
 */
public class ProdInstInfo {

}

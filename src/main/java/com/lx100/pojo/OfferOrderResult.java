package com.lx100.pojo;

/**
 * 主销Offer订购结果（客户端目前不读取其中的字段）
 */
public class OfferOrderResult {

}

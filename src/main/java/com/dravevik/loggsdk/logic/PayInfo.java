/*
 * Order fields a game fills in for a pay; the pay screen adds pay_type.
 */
package com.dravevik.loggsdk.logic;

/**
 * 支付商品信息
 */
public class PayInfo {
    public String product_id;
    public String product_name;
    public int product_amount;
    /** 总价，单位：分 */
    public int total_charge;
    /** 支付方式，由支付页设置：alipay / wechat */
    public String pay_type;
}

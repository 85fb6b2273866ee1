/*
 * Groups the SDK's fixed values: service URLs built by appending paths to an auth host and a pay
 * host, a platform flag, the names of the XML config keys, and result codes.
 */
package com.dravevik.loggsdk.constant;

/**
 * Holds only nested static classes of constants and is never instantiated in the code shown.
 */
public class DlogConstant {
    /**
     * 基础Url
     */
    public static class Url {
        /**
         * 正式服host配置
         */
        public static final String HOST = "https://auth.gamesdk.example";
        /**
         * 支付服务器
         */
        public static final String PAY_HOST = "https://pay.gamesdk.example";
        /**
         * 登录接口
         */
        public static final String LOGIN = HOST + "/v1/other/leisureRegisterOrLogin";
        //用户激活
        public static final String ACTIVE = HOST + "/v1/OauthNew/activeAccept";
        //获取广告点位信息
        public static final String AD_POINT = HOST + "/v1/leisure/record";
        //上报用户信息
        public static final String UPLOAD_USER_DATA = HOST + "/v1/other/record";
        //获取虚拟号相关信息
        public static final String GET_VIRTUAL_CODE_INFO = HOST + "/v1/OauthNew/virtualCode";
        /**
         * 下订单的Url
         */
        public static final String ORDER_URL = PAY_HOST + "/v1/PayNew/order";
        //查询订单的支付结果
        public static final String QUERY_ORDER_RESULT = PAY_HOST + "/v1/PayNew/queryOrderPayStatus";
        //客服查询
        public static final String KEFU = "https://support.gamesdk.example/";

    }

    public static class Platform {
        /**
         * Sent as the flag parameter by SdkLogic.login.
         */
        public static final String XIUXIAN_GAME = "14";
    }

    public static class Constants {
        /**
         * 平台的ID与KEY
         */
        public static final String DL_APPID = "DL_APPID";
        /**
         * The same strings that DlogSdk.init passes to XmlTools as literals.
         */
        public static final String DL_APPKEY = "DL_APPKEY";
    }

    /**
     * 通用标示
     */
    public static class NormalCode {
        /**
         * Compared with the ret field of server JSON in SdkLogicHttp; any other value counts as
         * failure.
         */
        public static final int NORMAL_SUCCESS_CODE = 1;
        public static final int NORMAL_FAIL_CODE = -100;
        public static final int PAY_FAIL_CODE = -200;

    }
}

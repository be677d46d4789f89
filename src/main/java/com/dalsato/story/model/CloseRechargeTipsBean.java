package com.dalsato.story.model;

public class CloseRechargeTipsBean {
    /**
     * {
     * "result": 1,
     * "msg": "\u9000\u51fa\u63d0\u73b0\u90e8\u5206\u529f\u80fd\u8bf7\u5ffd\u5ffd",
     * "data": {
     * "alert": 1,   //是否弹框 0不弹 1弹框
     * "is_new_user": 0,  //是否是新用户 0 -新用户的充值行为弹框 1 -会员过期续费弹框
     * "end_time": "1556589499",
     * "goods": {
     * "goods_id": 228,   某配置参数ID,商品ID,下单时带上,使用与支付商品关联
     * "name": "\u5355\u6708\u4f1a\u5458",       //商品名称
     * "des": "\u6bcf\u65e5\u8d60\u9001\u6709\u58f0\u4e66\u7d2b\u7532",    //商品描述
     * "channel_price": "14",     //我方标价
     * "price": "12",             //商品原价
     * "led_lead": "\u7acb\u7701",  商品优惠
     * "prompt": "",      //商品提示
     * "has_read": "1000", //已阅币量
     * "discount": "4.8",//支付金额
     * }
     * }
     * }
     */
    public int alert;
    public int is_new_user;
    /**
     * The sample shows end_time as a quoted number, but it is held here as a long.
     */
    public long end_time;
    /**
     * goods reuses PayBeen.ItemsBean, so its fields must match that class.
     */
    public PayBeen.ItemsBean goods;
}

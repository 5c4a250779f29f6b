/*
 * Gathers fixed user-facing message texts and the request addresses used by the app, plus the text
 * that marks a successful reply. Most merchant endpoints are built at class load by appending a
 * path to HOST_PORT. The three car-catalog addresses sit on a separate host, and IMG is the bare
 * root of the merchant host. All members are compile-time constants, so Java copies their values
 * into each class that reads them, and a change here needs those classes rebuilt.
 */
package merchant.meicheng.com.mcmerchant.contants;

public class NetWorkInterface {

    /**
     * These two are message texts, not addresses; FragmentA shows INSPECT_NETWORK in a toast when
     * the store-info request fails for any reason other than a 401.
     */
    public static final String INSPECT_NETWORK = "请检查网络";
    public static final String SERVER_ABNORMAL = "服务器异常";

    /**
     * HOST_PORT has no trailing slash, so each path appended below starts with "/". For example,
     * LOGIN resolves to HOST_PORT followed by "/passport/login".
     */
    public static final String HOST_PORT = "https://www.merchant-api.example/api/store";
    public static final String LOGIN = HOST_PORT + "/passport/login";

    /**
     * IMG is the host root with a trailing slash, unlike HOST_PORT, so a path appended to it needs
     * no leading slash.
     */
    public static final String IMG = "https://www.merchant-api.example/";

    public static final String STORE_INFO = HOST_PORT + "/home/index";//商家信息
    public static final String ORDER_LISTS = HOST_PORT + "/order/lists";//订单列表
    public static final String ORDER_CONFIRM = HOST_PORT + "/order/confirm";//确认订单
    public static final String ORDER_DETAIL = HOST_PORT + "/order/detail";//订单详细
    public static final String STORE_OPERATE = HOST_PORT + "/category/crOperate";
    public static final String STORE_INFO_EDITEXT = HOST_PORT + "/goods/crInfo";//编辑信息接口
    public static final String EDITEXT_STORE_ADD = HOST_PORT + "/goods/crEdit";//编辑商品
    public static final String STORE_CATEGORY = HOST_PORT + "/category/crList";//商品分类
    public static final String HOME_EDITINFO = HOST_PORT + "/home/editInfo";//修改

    //商品管理
    public static final String ADD_STORE = HOST_PORT + "/goods/crAdd";//录入商品
    public static final String GOODS_OPERATE = HOST_PORT + "/goods/crOperate";
    public static final String GOODS_CRLIST = HOST_PORT + "/goods/crList";//获取商品列表
    //加油站
    public static final String GOODS_SCADD = HOST_PORT + "/goods/scAdd";//商家添加加油站
    public static final String GOODS_SCEDIT = HOST_PORT + "/goods/scEdit";//修改商家加油站信息
    public static final String GOODS_SCINFO = HOST_PORT + "/goods/scInfo";//获取加油站信息
    public static final String GOODS_SCLIST = HOST_PORT + "/goods/scList";//获取加油站列表
    public static final String GOODS_SCOPERATE = HOST_PORT + "/goods/scOperate";

    //救援
    public static final String GOODS_JYADD = HOST_PORT + "/goods/jyAdd";//录入救援信息
    public static final String GOODS_JYEDIT = HOST_PORT + "/goods/jyEdit";//修改救援信息
    public static final String GOODS_JYINFO = HOST_PORT + "/goods/jyInfo";//救援信息回显
    public static final String GOODS_JYOPERATE = HOST_PORT + "/goods/jyOperate";
    public static final String JY_LIST = HOST_PORT + "/goods/jyList";//获取救援列表
    //搜车类型
    public static final String CAR_TYPE = "https://cars.catalog.example/api/customer/attached/brandList";
    public static final String CAR_STYLE_LIST = "https://cars.catalog.example/api/customer/attached/styleList";
    public static final String CAR_SERIES_LIST = "https://cars.catalog.example/api/customer/attached/seriesList";

    /**
     * FragmentA compares this with String.equals against the code field of a parsed reply, so the
     * code must arrive as exactly this text. Any other text takes the failure branch and shows the
     * reply's message.
     */
    public static final String SUCCESS_CODE = "99999";//网络请求直接返回值，说明一切成功。

    public static final String SMS = HOST_PORT + "/passport/sms";//短信发送
    public static final String H_SMS = HOST_PORT + "/home/sms";//短信发送

    public static final String MODIFY_MOBILE = HOST_PORT + "/home/modifyMobile";//修改账号

    public static final String ACCOUNTS_DETAIL = HOST_PORT + "/accounts/detail";//账目明细
    public static final String ACCOUNTS_STATIS = HOST_PORT + "/accounts/statis";//账目统计
}

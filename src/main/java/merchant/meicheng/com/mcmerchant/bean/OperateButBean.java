package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of a category switch or goods operation: code and message.
 */
public class OperateButBean extends ResultBean {
}

package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of an SMS code request: code and message.
 */
public class SMSBean extends ResultBean {
}

package merchant.meicheng.com.mcmerchant.bean;

/**
 * A server answer's code ("99999" is success) and message; the other answer beans extend it.
 */
public class ResultBean {

    /**
     * A string, so callers compare it with equals and not ==.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

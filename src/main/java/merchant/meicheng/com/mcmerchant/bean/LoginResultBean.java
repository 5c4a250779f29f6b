/*
 * Holds the login answer parsed by Gson; data.token is null when the answer has no token key.
 */
package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of passport/login: the new token.
 */
public class LoginResultBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

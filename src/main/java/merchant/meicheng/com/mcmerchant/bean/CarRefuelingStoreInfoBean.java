/*
 * Holds the gas-station goods answer parsed by Gson; data gives the name, price, description and
 * publish flag of one item.
 */
package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of goods/jyInfo: one gas-station goods item to edit.
 */
public class CarRefuelingStoreInfoBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String price;
        private String desc;
        /**
         * isPublish stays the server's string; nothing here turns it into a boolean.
         */
        private String isPublish;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public String getIsPublish() {
            return isPublish;
        }
    }
}

/*
 * Holds the parsed answer of home/index with a single store in data. Every field is kept as text,
 * including the counts and amounts in order and income, and the flag in isOpenGoodsManager. No
 * setters or constructor exist, so values arrive only by reflection, as a JSON parser would set
 * them.
 */
package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of home/index: the store.
 */
public class StoreInfoBean extends ResultBean {

    /**
     * Null until parsing fills it; getData hands back the same object, not a copy.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so a parser can build it without an outer StoreInfoBean.
     */
    public static class DataEntity {
        private String type;
        private String name;
        private String order;
        private String income;
        private String isOpenGoodsManager;
        private String imgs;
        private String desc;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getOrder() {
            return order;
        }

        public String getIncome() {
            return income;
        }

        public String getIsOpenGoodsManager() {
            return isOpenGoodsManager;
        }

        public String getImgs() {
            return imgs;
        }

        public String getDesc() {
            return desc;
        }
    }
}

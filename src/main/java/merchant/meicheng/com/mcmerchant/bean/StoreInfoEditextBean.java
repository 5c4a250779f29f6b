/*
 * Holds the parsed answer of goods/crInfo: one goods item's name, description, price, category,
 * pictures and publish flag, all as text. The item is read through getters only; no setter or
 * constructor exists, so fields are set only by reflective parsing.
 */
package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of goods/crInfo: one goods item to edit; pic holds comma-separated image paths.
 */
public class StoreInfoEditextBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String desc;
        /**
         * Kept as a String, so the server's text, trailing zeros included, reaches the form
         * unchanged.
         */
        private String price;
        private String typeId;
        private String pic;
        /**
         * A flag carried as text, not a boolean.
         */
        private String isPublish;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getPic() {
            return pic;
        }

        public String getIsPublish() {
            return isPublish;
        }
    }
}

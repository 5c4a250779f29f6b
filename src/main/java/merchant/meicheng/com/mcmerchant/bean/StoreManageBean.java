/*
 * Holds the parsed answer of category/crList as a list of categories, each with an id, title,
 * description, image and on/off switch. Unlike the other beans, the switch has a setter, so a
 * caller can change one entry's isOpen in place after parsing.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of category/crList: the categories with their switch.
 */
public class StoreManageBean extends ResultBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * An int here, where the other beans keep their ids as strings.
         */
        private int id;
        private String title;
        private String desc;
        private String isOpen;
        private String image;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIsOpen() {
            return isOpen;
        }

        /**
         * The only setter; it changes this entry alone and sends nothing to the server.
         */
        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getImage() {
            return image;
        }
    }
}

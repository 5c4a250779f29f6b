/*
 * Holds one page of the gas-station goods list parsed by Gson, with totalPage for paging; each row
 * carries id, name and price.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of goods/jyList: one page of gas-station goods and the page count.
 */
public class JYStoreBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Is 0 when the answer has no totalPage, because int fields keep their default 0 under
         * Gson.
         */
        private int totalPage;
        private List<ListEntity> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Serializable: it travels to AddCarRefuelingActivity as the "bianjiStore" extra.
         */
        public static class ListEntity implements Serializable {
            private String id;
            private String name;
            private String price;

            /**
             * Gson does not call this constructor; it fills the fields from JSON by name, so the
             * constructor only serves code that builds a row itself.
             */
            public ListEntity(String id, String name, String price) {
                this.id = id;
                this.name = name;
                this.price = price;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

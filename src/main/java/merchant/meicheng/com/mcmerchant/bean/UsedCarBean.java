/*
 * Holds one page of goods/scList: the page count and that page's rows. Each row, ListEntity, is
 * Serializable so it can ride in an Intent extra. A row can also be built directly through its
 * constructor instead of by parsing, which no other bean here allows.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of goods/scList: one page of used cars and the page count.
 */
public class UsedCarBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The total number of pages, so a caller can stop requesting once its page number reaches
         * this value.
         */
        private int totalPage;
        /**
         * May be null when the answer has no list, since nothing here defaults it.
         */
        private List<ListEntity> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Serializable: it travels to AddUsedCarActivity as the "bianjiStore" extra.
         */
        public static class ListEntity implements Serializable {
            /**
             * All four fields are Strings, which are Serializable themselves, so the whole row
             * serializes.
             */
            private String id;
            private String name;
            private String price;
            private String cover;

            /**
             * Takes its arguments in the order id, name, price, cover; swapping two of them
             * compiles but fills the wrong fields.
             */
            public ListEntity(String id, String name, String price, String cover) {
                this.id = id;
                this.name = name;
                this.price = price;
                this.cover = cover;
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

            public String getCover() {
                return cover;
            }
        }
    }
}

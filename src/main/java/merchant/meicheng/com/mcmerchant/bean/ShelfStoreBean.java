/*
 * Holds one page of goods parsed by Gson, with totalPage for paging; each row carries id, name,
 * price, cover and type.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of goods/crList: one page of goods and the page count.
 */
public class ShelfStoreBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int totalPage;
        private List<ListEntity> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Serializable: it travels to AddCommodityActivity as the "bianjiStore" extra.
         */
        public static class ListEntity implements Serializable {
            /**
             * id is an int here, unlike JYStoreBean's string id, so the two kinds of row cannot
             * share id handling without a conversion.
             */
            private int id;
            private String name;
            private String price;
            private String cover;
            /**
             * type is kept as the server's string; nothing here checks its values.
             */
            private String type;

            /**
             * Gson builds rows without calling this constructor. It serves rows built in code,
             * taking the five values in field order.
             */
            public ListEntity(int id, String name, String price, String cover, String type) {
                this.id = id;
                this.name = name;
                this.price = price;
                this.cover = cover;
                this.type = type;
            }

            public int getId() {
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

            public String getType() {
                return type;
            }
        }
    }
}

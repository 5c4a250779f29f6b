/*
 * Holds one page of the order list parsed by Gson, with totalPage for paging. Each row carries id,
 * goods name, price, customer, mobile, a status code with its message, and a cover image.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of order/lists: one page of orders and the page count.
 */
public class OrderListBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Is 0 if the answer has no totalPage key.
         */
        private int totalPage;
        /**
         * Is null when the answer has no list key; an empty page arrives as an empty list only if
         * the server sends [].
         */
        private List<ListEntity> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String name;
            private String price;
            private String customer;
            private String mobile;
            /**
             * status is the only int of the row; statusMsg carries its text as the server sends
             * it.
             */
            private int status;
            private String cover;
            private String statusMsg;

            /**
             * Gson fills rows by field name without this constructor. It takes the eight values in
             * field order for rows built in code.
             */
            public ListEntity(String id, String name, String price, String customer, String mobile, int status, String cover, String statusMsg) {
                this.id = id;
                this.name = name;
                this.price = price;
                this.customer = customer;
                this.mobile = mobile;
                this.status = status;
                this.cover = cover;
                this.statusMsg = statusMsg;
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

            public String getCustomer() {
                return customer;
            }

            public String getMobile() {
                return mobile;
            }

            public int getStatus() {
                return status;
            }

            public String getCover() {
                return cover;
            }

            public String getStatusMsg() {
                return statusMsg;
            }
        }
    }
}

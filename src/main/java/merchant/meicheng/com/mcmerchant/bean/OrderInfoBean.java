/*
 * Holds one order's detail answer parsed by Gson: the order number, times, service store, customer
 * contact, status code with its message, total price and the goods rows.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of order/detail: the order and its goods rows.
 */
public class OrderInfoBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * id is an int and is 0 when the key is missing. OrderListBean's row id is a string, so
         * passing one to the other needs a conversion.
         */
        private int id;
        private String sn;
        private String time;
        private String serviceStoreName;
        private String appointmentTime;
        private String customerName;
        private String customerMobile;
        private String customerAddress;
        /**
         * status is the server's numeric state and statusMsg its text; nothing here maps one to
         * the other.
         */
        private int status;
        private String statusMsg;
        /**
         * totalPrice stays text, so it is not checked against the sum of the goods prices.
         */
        private String totalPrice;
        /**
         * Is null, not empty, when the answer has no goodsList key.
         */
        private List<GoodsListEntity> goodsList;

        public int getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getTime() {
            return time;
        }

        public String getServiceStoreName() {
            return serviceStoreName;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public List<GoodsListEntity> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListEntity {
            private String name;
            private String price;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

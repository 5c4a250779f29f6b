/*
 * Holds the account detail answer that AchievementStatisticsActivity parses with Gson; data.list
 * gives the rows its AccountDetailsAdapter shows.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of accounts/detail: one row per completed order (name, date, amount).
 */
public class AccountDetailsBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String name;
            private String time;
            /**
             * name, time and price stay as the server's strings. Nothing here parses or formats
             * them, and a missing key leaves null.
             */
            private String price;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

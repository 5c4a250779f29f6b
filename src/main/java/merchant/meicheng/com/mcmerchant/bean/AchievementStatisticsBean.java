/*
 * Holds the statistics answer that AchievementStatisticsActivity parses with Gson and passes as
 * data.list to AchievementStatisticsAdapter.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of accounts/statis: per goods name its order count and turnover.
 */
public class AchievementStatisticsBean extends ResultBean {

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
            /**
             * orderNum and price are strings as sent. Gson leaves any key absent from the answer
             * null, so users of these getters see null rather than zero.
             */
            private String orderNum;
            private String price;

            public String getName() {
                return name;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

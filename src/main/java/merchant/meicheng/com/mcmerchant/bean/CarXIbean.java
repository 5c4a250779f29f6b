package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of attached/seriesList and attached/styleList: the series or models of the catalogue.
 */
public class CarXIbean extends ResultBean {

    /**
     * Here data is the list itself, not a wrapper with a "list" key, and id is a string.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

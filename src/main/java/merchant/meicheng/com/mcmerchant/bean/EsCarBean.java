/*
 * Holds a used-car answer parsed by Gson. data carries the model name, registration time, mileage,
 * description, price, images, publish flag, and the brand, series and model ids.
 */
package merchant.meicheng.com.mcmerchant.bean;

/**
 * Answer of goods/scInfo: one used car to edit; pic holds comma-separated image paths.
 */
public class EsCarBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String modelsName;
        private String registerTime;
        /**
         * mileage and price stay text as sent; no unit or number parsing happens here.
         */
        private String mileage;
        private String desc;
        private String price;
        private String pic;
        private String isPublish;
        /**
         * The three ids are strings, the same type as CarXIbean's id, so a series or model picked
         * from those lists can be compared with them as text.
         */
        private String brandId;
        private String seriesId;
        private String modelsId;

        public String getModelsName() {
            return modelsName;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public String getMileage() {
            return mileage;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getPic() {
            return pic;
        }

        public String getIsPublish() {
            return isPublish;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getModelsId() {
            return modelsId;
        }
    }
}

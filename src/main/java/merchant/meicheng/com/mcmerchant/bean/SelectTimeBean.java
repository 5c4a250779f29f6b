package merchant.meicheng.com.mcmerchant.bean;

/**
 * The date range chosen in SelectDateActivity (yyyy-MM-dd), posted on EventBus.
 */
public class SelectTimeBean {

    /**
     * Set once in the constructor with no setters; the strings are not checked for format or
     * order.
     */
    private String start;
    private String end;

    public SelectTimeBean(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}

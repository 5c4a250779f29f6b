/*
 * Holds one car selection as three name-and-ID pairs for brand, series and model, all kept as
 * strings with plain getters and setters; nothing is checked, and every field stays null until its
 * setter is called.
 */
package merchant.meicheng.com.mcmerchant.bean;

public class SelectCarBean {
    private String pp;// 品牌
    private String ppid;// 品牌ID
    private String cx;// 车系
    private String cxid;// 车系ID
    private String x;// 车型
    /**
     * Setters store values as given, so a name and its ID agree only if the caller sets both.
     */
    private String xid;// 车型ID

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getCx() {
        return cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public String getCxid() {
        return cxid;
    }

    public void setCxid(String cxid) {
        this.cxid = cxid;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }
}

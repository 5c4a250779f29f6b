/*
 * Holds one brand row with the same four values as BrandEntity. All are set in the constructor and
 * only read afterwards, since there are no setters.
 */
package merchant.meicheng.com.mcmerchant.bean;

/**
 * One brand row of SelectCarTypeActivityA's list.
 */
public class CarItemBean {

    private int id;
    private String img;
    private String letter;
    private String title;

    public CarItemBean(int id, String img, String letter, String title) {
        this.id = id;
        this.img = img;
        this.letter = letter;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLetter() {
        return letter;
    }

    public String getTitle() {
        return title;
    }
}

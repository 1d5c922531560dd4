/*
 * Describes one product: an id, a name, a price, two diamond amounts, a default marker and three
 * image links. It is a plain holder with paired getters and setters, and nothing here checks the
 * values or relates price and diamonds to each other.
 */
package com.caltebex.xqs.data.http.model;

public class Product {
    private int id;
    private String name;
    private int price;
    private int giveDiamonds;
    private int firstTimeDiamonds;
    /**
     * isDefault is an int, not a boolean, so readers compare it with a number; an unset value
     * reads 0.
     */
    private int isDefault;
    private String icon;
    private String bgImgUrl;
    /**
     * bgImgUrl2 is a separate second background link and is not derived from bgImgUrl.
     */
    private String bgImgUrl2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getGiveDiamonds() {
        return giveDiamonds;
    }

    public void setGiveDiamonds(int giveDiamonds) {
        this.giveDiamonds = giveDiamonds;
    }

    public int getFirstTimeDiamonds() {
        return firstTimeDiamonds;
    }

    public void setFirstTimeDiamonds(int firstTimeDiamonds) {
        this.firstTimeDiamonds = firstTimeDiamonds;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getBgImgUrl2() {
        return bgImgUrl2;
    }

    public void setBgImgUrl2(String bgImgUrl2) {
        this.bgImgUrl2 = bgImgUrl2;
    }
}

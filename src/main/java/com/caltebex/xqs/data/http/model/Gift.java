/*
 * Describes one gift with an int id, a name, an imgUrl, an svgUrl and an int price. The two URL
 * fields are independent, so either may be null while the other is set; price has no unit or lower
 * bound enforced here.
 */
package com.caltebex.xqs.data.http.model;

public class Gift {
    private int id;
    private String name;
    private String imgUrl;
    private String svgUrl;
    private int price;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    public void setSvgUrl(String svgUrl) {
        this.svgUrl = svgUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

/*
 * Holds a name and an idCard string exactly as given, with no format validation of idCard.
 */
package com.caltebex.xqs.data.http.model;

public class IdCardBean {
    private String name;
    private String idCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}

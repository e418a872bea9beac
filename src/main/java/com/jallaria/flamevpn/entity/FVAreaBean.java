package com.jallaria.flamevpn.entity;

/**
 * One row of the area list: the area's name, image resource and delay in ms.
 */
public class FVAreaBean {

    private String fvName;
    private int fvImage;
    private int fvDelay;

    public String getFvName() {
        return fvName;
    }

    public void setFvName(String fvName) {
        this.fvName = fvName;
    }

    public int getFvImage() {
        return fvImage;
    }

    public void setFvImage(int fvImage) {
        this.fvImage = fvImage;
    }

    public int getFvDelay() {
        return fvDelay;
    }

    public void setFvDelay(int fvDelay) {
        this.fvDelay = fvDelay;
    }
}

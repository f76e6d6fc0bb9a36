package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * One image offered for an alias in process variable mapping: the image file's name, and its path
 * under resources/aliasimages.
 */
public class WDAliasImageList implements Serializable {

    /**
     * Both fields start as empty strings, so the getters return "" until a setter runs. The
     * setters store whatever they are given, null included.
     */
    private String imageName = "";
    private String imagePath = "";

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

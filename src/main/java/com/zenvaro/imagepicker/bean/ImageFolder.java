package com.zenvaro.imagepicker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device folder of images (a MediaStore bucket), newest image first.
 */
public class ImageFolder {
    public String name;
    public List<ImageInfo> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    /** The first image stands for the folder, or null when it has none. */
    public ImageInfo getCover() {
        return images.isEmpty() ? null : images.get(0);
    }
}

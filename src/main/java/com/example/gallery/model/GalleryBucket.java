package com.example.gallery.model;

import java.util.ArrayList;

/**
 * One album: a folder's name, the picture shown on its cell and the pictures it holds.
 */
public class GalleryBucket {
    public String folderName;
    public String previewPath;
    public int countItem;
    public ArrayList<FileImage> files;

    public GalleryBucket(String folderName, String previewPath) {
        this.folderName = folderName;
        this.previewPath = previewPath;
    }
}

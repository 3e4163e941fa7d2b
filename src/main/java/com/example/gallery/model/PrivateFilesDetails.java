/*
 * Serializable holder of a string-to-string map that starts empty.
 */
package com.example.gallery.model;

import java.io.Serializable;
import java.util.HashMap;

public class PrivateFilesDetails implements Serializable{
    public HashMap<String, String> filesMap = new HashMap<>();
}

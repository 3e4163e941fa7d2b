package com.example.gallery.utility;

import android.content.Context;

import com.example.gallery.model.PrivateFilesDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The record of the private folder: for each hidden picture, the folder it came from. It is kept
 * with Java serialization in a file inside the private folder.
 */
public class SaveSerializableFile {

    private static final String FILE_NAME = "privateFilesDetails.ser";
    private static SaveSerializableFile instance;

    public static synchronized SaveSerializableFile getInstance() {
        if (instance == null) {
            instance = new SaveSerializableFile();
        }
        return instance;
    }

    public String getFilePath(Context context) {
        return SharedPrefUtils.getInstance().getSaveDirectoryPath(context) + File.separator + FILE_NAME;
    }

    public void saveFrameList(Context context, PrivateFilesDetails privateFilesDetails) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFilePath(context)));
            try {
                out.writeObject(privateFilesDetails);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when there is no record yet, or it can't be read.
     */
    public PrivateFilesDetails getFrameList(Context context) {
        File file = new File(getFilePath(context));
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (PrivateFilesDetails) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.example.gallery.utility;

/**
 * Click callback of the adapters: the tapped item is handed on as it is.
 */
public interface ICallBack {
    void onComplete(Object object);
}

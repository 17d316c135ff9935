/*
 * Serializable, with one public mutable field, url, which stays null until something assigns it.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

/**
 * The "data" of an upload response: where the uploaded file can be fetched.
 */
public class UploadFileResult implements Serializable {

    public String url;
}

/*
 * Holder that pairs a display text with an int value.
 */
package com.evlaza.library_cocodialog.entity;

public class LabeledValue {
    public String text;
    public int value;

    public LabeledValue(String text, int value) {
        this.text = text;
        this.value = value;
    }
}

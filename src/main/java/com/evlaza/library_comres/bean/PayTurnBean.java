/*
 * Declares an empty type with no fields or methods, so its instances carry no data.
 */
package com.evlaza.library_comres.bean;

public class PayTurnBean {
}

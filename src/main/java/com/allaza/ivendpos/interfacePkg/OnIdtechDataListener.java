package com.allaza.ivendpos.interfacePkg;

/**
 * Receives the parsed fields of a card swiped on an ID TECH reader.
 */
public interface OnIdtechDataListener {
    void onDataArrival(String[] cardData);
}

/*
 * Callbacks for analytics list and filter screens: row and date-range taps by position, opening
 * and leaving filters, customer or product attribute picks as id and name strings, returning to
 * the filter screen with lists, and sending an email.
 */
package com.allaza.ivendpos.interfacePkg;

import java.util.ArrayList;

public interface OnAnalyticChangeListener {

    void onListRowClick(int position);

    void onFilterButtonClick(int filterCode, String title);

    void onBetweenDateRowClick(int position);

    void onFilterScreenBackClick(String title, boolean isApply);

    void onBackButtonPressed();

    void onAttributeCustomerReceived(String title, String selectedIds, String selectedNames);

    void onAttributeProductReceived(String title, String selectedIds, String selectedNames);

    void onBackToFilterScreen(int filterCode, String filterCodeDesc, ArrayList<String> idArrayList, ArrayList<String> nameArrayList, String attributeSelection);

    void sendEmail(String recipient, String title);
}

/*
 * Single-method lookup contract that returns a String for the given table, column and filter
 * names.
 */
package com.allaza.ivendpos.base.BaseDB;

public interface IDBQuery {
    String getValueByColumnName(String messageFieldsTableName, String fieldNameColumnName, String filterFieldName, String filterFieldValue);
}

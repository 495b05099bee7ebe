/*
 * Callback that receives two typed results together in one updateResults call.
 */
package com.allaza.ivendpos.base.BaseAsync.ResultInterfaces;

public interface TwoResultsListener<First,Second> {

    void updateResults(First first, Second second);

}

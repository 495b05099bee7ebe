/*
 * Callback that receives three typed results together in one updateResults call.
 */
package com.allaza.ivendpos.base.BaseAsync.ResultInterfaces;

public interface ThreeResultsListener<First,Second, Third> {

    void updateResults(First first, Second second, Third third);

}

/*
 * Callback that receives a single typed result through updateResults.
 */
package com.allaza.ivendpos.base.BaseAsync.ResultInterfaces;

public interface ResultsListener<Data> {

    void updateResults(Data results);

}

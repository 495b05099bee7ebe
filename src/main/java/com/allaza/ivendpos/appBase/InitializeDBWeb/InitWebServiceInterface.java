/*
 * Entry points an activity offers to start or cancel the initialization call.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

public interface InitWebServiceInterface {

    void startInitCall();

    void cancelInitCall();
}

/* Stand-in for HyperLog (com.hypertrack.hyperlog, not served): result of pushLogs. */
package com.hypertrack.hyperlog;

public abstract class HLCallback {
    public abstract void onSuccess(Object response);

    public abstract void onError(Object error);
}

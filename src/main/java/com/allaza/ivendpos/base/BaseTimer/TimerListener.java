/*
 * Contract for starting and cancelling a timer owned by a screen.
 */
package com.allaza.ivendpos.base.BaseTimer;

public interface TimerListener {
	void cancelTimer();
	void startTimer();
}

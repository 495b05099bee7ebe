/*
 * Sends scanner log messages to one of Mylog's d, w, e or v calls, chosen by a numeric level,
 * always under the same tag.
 */
package com.allaza.ivendpos.socketScanner;

import com.allaza.ivendpos.utility.Mylog;

public final class Debug
{
    public	static	final	int		kLevelTrace		= 1;
    public	static	final	int		kLevelWarning	= 2;
    public	static	final	int		kLevelError		= 3;
    private static	String			kTag			= "ScannerSettings";

    /**
     * Level 1 goes to d, 2 to w and 3 to e; any other value, such as 0 or 4, falls through to v.
     */
    public static void MSG(int level, String message)
    {
        if ( level == Debug.kLevelTrace)
            Mylog.d(Debug.kTag, message);
        else if ( level == Debug.kLevelWarning)
            Mylog.w(Debug.kTag, message);
        else if ( level == Debug.kLevelError)
            Mylog.e(Debug.kTag, message);
        else
            Mylog.v(Debug.kTag, message);
    }
}

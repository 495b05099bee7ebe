/* Stand-in for the ID TECH UniMag SDK (IDTech.MSR, not served): firmware tools of the reader (none run here). */
package IDTech.MSR.uniMag.UniMagTools;

import android.content.Context;

import IDTech.MSR.uniMag.uniMagReader;

public class uniMagSDKTools {
    public uniMagSDKTools(uniMagReaderToolsMsg listener, Context context) { }

    public void setUniMagReader(uniMagReader reader) { }

    public Object getSDKToolProxy() { return this; }
}

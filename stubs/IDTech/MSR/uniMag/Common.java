/* Stand-in for the ID TECH UniMag SDK (IDTech.MSR, not served): number helpers. */
package IDTech.MSR.uniMag;

public class Common {
    public static double getDoubleValue(double value) {
        return Math.round(value * 100) / 100.0;
    }
}

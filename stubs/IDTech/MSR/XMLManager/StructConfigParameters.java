/* Stand-in for the ID TECH UniMag SDK (IDTech.MSR, not served): a reader profile found by auto-config. */
package IDTech.MSR.XMLManager;

public class StructConfigParameters {
}

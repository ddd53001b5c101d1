// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by the registries here): only the
// members that Connectivity uses.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}

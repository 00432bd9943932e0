// Stand-in for ksoap2's SoapEnvelope (library not served): only the members this app calls,
// plus the request/response bodies that HttpTransportSE fills in.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;

    /** The request body object (a SoapObject), set by setOutputSoapObject. */
    public Object bodyOut;
    /** The first child of the response Body, as a SoapObject, set by HttpTransportSE.call. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}

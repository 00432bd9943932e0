// Stand-in for ksoap2's SoapSerializationEnvelope (library not served): only the members this app
// calls. implicitTypes and dotNet are plain fields; the request is always written without type
// attributes and with the body element in its own default namespace.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}

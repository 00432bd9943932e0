// Stand-in for ksoap2's SoapPrimitive (library not served): only the members this app calls.
// toString() returns the element's text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() { return value == null ? "" : value; }
}

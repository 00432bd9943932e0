// Stand-in for ksoap2's HttpTransportSE (library not served): only the members this app calls.
// Real SOAP 1.1 over java.net.HttpURLConnection; the response is parsed with the JDK's DOM parser.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends the envelope's SoapObject as a SOAP 1.1 POST and turns the first element of the response
 * Body into a flat SoapObject in bodyIn.
 */
public class HttpTransportSE {
    private static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs envelope.bodyOut (a SoapObject) as a SOAP 1.1 request and stores the first child of the
     * response Body in envelope.bodyIn. Throws IOException on an unreadable response.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = buildRequest(envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction);
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            byte[] body = readAll(conn.getInputStream());
            try {
                envelope.bodyIn = toSoapObject(parseBodyContent(body));
            } catch (Exception e) {
                throw new IOException("Unreadable SOAP response: " + e.getMessage(), e);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String buildRequest(Object body) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"").append(XSI_NS)
                .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"")
                .append(SOAP11_NS).append("\"><soap:Body>");
        SoapObject so = (SoapObject) body;
        sb.append('<').append(so.getName()).append(" xmlns=\"").append(so.getNamespace()).append("\">");
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            sb.append('<').append(name).append('>').append(so.getProperty(i))
                    .append("</").append(name).append('>');
        }
        sb.append("</").append(so.getName()).append('>');
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Returns the first element inside Envelope/Body. */
    private static Element parseBodyContent(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        // A SOAP Fault here comes back as an ordinary SoapObject named Fault, unlike ksoap2, which
        // puts a SoapFault in bodyIn.
        return firstChild(firstChild(root, "Body"), null);
    }

    /** Child elements become SoapPrimitive of their text. */
    private static SoapObject toSoapObject(Element e) {
        SoapObject so = new SoapObject(e.getNamespaceURI(), localName(e));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) n;
            // Each child becomes a SoapPrimitive of its whole text content, even when it has child
            // elements of its own, unlike ksoap2, which parses such nested elements into
            // SoapObjects.
            so.addProperty(localName(child),
                    new SoapPrimitive(child.getNamespaceURI(), localName(child), child.getTextContent()));
        }
        return so;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (localName == null || localName.equals(localName((Element) n)))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }
}

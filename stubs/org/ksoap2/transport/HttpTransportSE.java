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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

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
     * response Body in envelope.bodyIn. Throws IOException on a SOAP Fault, an HTTP error status
     * or an unreadable response.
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
            conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            Element content = null;
            try {
                content = parseBodyContent(body);
            } catch (Exception e) {
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                }
                throw new IOException("Unreadable SOAP response: " + e.getMessage(), e);
            }
            if (content != null && "Fault".equals(localName(content))) {
                throw new IOException("SOAP Fault: " + childText(content, "faultcode")
                        + ": " + childText(content, "faultstring"));
            }
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.bodyIn = content == null ? new SoapObject("", "") : toSoapObject(content);
        } finally {
            conn.disconnect();
        }
    }

    private static String buildRequest(Object body) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"").append(XSI_NS)
                .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"")
                .append(SOAP11_NS).append("\"><soap:Body>");
        if (body instanceof SoapObject) {
            SoapObject so = (SoapObject) body;
            sb.append('<').append(so.getName());
            if (so.getNamespace() != null) {
                sb.append(" xmlns=\"").append(escape(so.getNamespace())).append('"');
            }
            sb.append('>');
            for (int i = 0; i < so.getPropertyCount(); i++) {
                String name = so.getPropertyName(i);
                sb.append('<').append(name).append('>').append(escape(String.valueOf(so.getProperty(i))))
                        .append("</").append(name).append('>');
            }
            sb.append("</").append(so.getName()).append('>');
        }
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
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

    /** Returns the first element inside Envelope/Body, or null if the Body is empty. */
    private static Element parseBodyContent(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler()); // throw on fatal errors, print nothing
        Document doc = builder.parse(new ByteArrayInputStream(xml));
        Element root = doc.getDocumentElement();
        if (!"Envelope".equals(localName(root))) {
            throw new IOException("not a SOAP envelope: <" + root.getTagName() + ">");
        }
        Element body = firstChild(root, "Body");
        if (body == null) {
            throw new IOException("SOAP envelope has no Body");
        }
        return firstChild(body, null);
    }

    /** Leaf elements become SoapPrimitive of their text; elements with children nest. */
    private static SoapObject toSoapObject(Element e) {
        SoapObject so = new SoapObject(e.getNamespaceURI(), localName(e));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) n;
            Object value = firstChild(child, null) != null ? toSoapObject(child)
                    : new SoapPrimitive(child.getNamespaceURI(), localName(child), child.getTextContent());
            so.addProperty(localName(child), value);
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

    private static String childText(Element parent, String localName) {
        Element child = firstChild(parent, localName);
        return child == null ? "" : child.getTextContent().trim();
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }
}

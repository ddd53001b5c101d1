// Stand-in for ksoap2's HttpTransportSE: posts the envelope as SOAP 1.1 over HTTP with the
// SOAPAction header and reads the answer's <method>Result element back as a SoapPrimitive.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = con.getOutputStream()) {
            out.write(env.toXml().getBytes(StandardCharsets.UTF_8));
        }
        if (con.getResponseCode() != 200) {
            throw new IOException("HTTP " + con.getResponseCode() + " from " + url);
        }
        byte[] body;
        try (InputStream in = con.getInputStream()) {
            body = in.readAllBytes();
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            // Unlike ksoap2, which parses the whole response body into bodyIn, this keeps only the
            // text of the first element named after the method plus Result, in any namespace, and
            // null when there is none.
            NodeList results = doc.getElementsByTagNameNS("*", env.bodyOut.name + "Result");
            env.bodyIn = results.getLength() == 0 ? null : new SoapPrimitive(results.item(0).getTextContent());
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
        }
    }
}

/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), written for this project: only the
 * members WebServiceUtil calls.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** Sends a SOAP 1.1 envelope by HTTP POST with HttpURLConnection and reads the reply into it. */
public class HttpTransportSE {

	private final String url;
	private final int timeout;

	/** @param timeout connect and read timeout in milliseconds */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Posts envelope.bodyOut and sets envelope.bodyIn from the reply.
	 *
	 * @throws IOException on a network error, an HTTP error status or a SOAP Fault
	 * @throws XmlPullParserException when the reply is not a readable SOAP envelope
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		envelope.bodyIn = null;
		byte[] request = envelope.createRequest();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				// A SOAP 1.1 server reports a Fault with status 500; its text goes in the exception.
				InputStream err = conn.getErrorStream();
				if (err != null) {
					try {
						envelope.parseResponse(err);
					} catch (XmlPullParserException e) {
						// not a SOAP reply; report the status below
					} finally {
						envelope.bodyIn = null;
						err.close();
					}
				}
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				envelope.parseResponse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}

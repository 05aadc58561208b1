/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), written for this project: only the
 * members WebServiceUtil calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A SOAP 1.1 envelope: bodyOut is written as the request Body, and the first element of a reply
 * Body is read into bodyIn as a SoapObject.
 */
public class SoapSerializationEnvelope {

	/** SOAP 1.1, the only version supported. */
	public static final int VER11 = 110;

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The request's method element, a SoapObject. */
	public Object bodyOut;
	/** The reply's response element (a SoapObject), or null before a successful call. */
	public Object bodyIn;
	/**
	 * When true, the method's properties are written in the method's namespace (.NET style);
	 * otherwise they are unqualified.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		if (version != VER11) {
			throw new IllegalArgumentException("only SOAP 1.1 (VER11) is supported: " + version);
		}
	}

	/** The UTF-8 request document for bodyOut. Used by HttpTransportSE. */
	public byte[] createRequest() throws IOException {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\"><soap:Body>");
		String ns = method.getNamespace() == null ? "" : method.getNamespace();
		String tag = dotNet ? method.getName() : "n0:" + method.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"");
		escape(ns, sb);
		sb.append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String name = method.propertyNames.get(i);
			Object value = method.propertyValues.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(name).append('>');
				escape(value.toString(), sb);
				sb.append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * Reads a reply document and sets bodyIn to the first element of its Body (null when the Body
	 * is empty). Used by HttpTransportSE.
	 *
	 * @throws IOException when the Body holds a SOAP Fault
	 */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		bodyIn = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(p.getNamespace()) && "Body".equals(p.getName())) {
				if (p.nextTag() == XmlPullParser.START_TAG) {
					if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
						throw readFault(p);
					}
					bodyIn = readElement(p, true);
				}
				return;
			}
			skip(p);
		}
		throw new XmlPullParserException("no SOAP Body in reply", p, null);
	}

	/**
	 * Reads the element at the parser's START_TAG up to its END_TAG. Returns a SoapObject when
	 * asObject is set or the element has child elements, else its text (null for xsi:nil).
	 */
	private static Object readElement(XmlPullParser p, boolean asObject)
			throws IOException, XmlPullParserException {
		String namespace = p.getNamespace();
		String elementName = p.getName();
		SoapObject obj = asObject ? new SoapObject(namespace, elementName) : null;
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = p.next();
			if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (event == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(namespace, elementName);
				}
				String name = p.getName();
				obj.addProperty(name, readElement(p, false));
			} else if (event == XmlPullParser.END_TAG) {
				break;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply", p, null);
			}
		}
		if (obj != null) {
			return obj;
		}
		return nil ? null : text.toString();
	}

	/** Builds the exception for a Fault element at the parser's START_TAG. */
	private static IOException readFault(XmlPullParser p) throws IOException, XmlPullParserException {
		String code = null;
		String message = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if ("faultcode".equals(p.getName())) {
				code = p.nextText();
			} else if ("faultstring".equals(p.getName())) {
				message = p.nextText();
			} else {
				skip(p);
			}
		}
		return new IOException("SOAP Fault: " + code + ": " + message);
	}

	/** Skips the element at the parser's START_TAG, leaving the parser on its END_TAG. */
	private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply", p, null);
			}
		}
	}

	private static void escape(String s, StringBuilder sb) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
	}
}

// Stands in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope over HttpURLConnection
// and reads the answer into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Unlike ksoap2, which takes any SoapEnvelope, this stub accepts only a SoapSerializationEnvelope
 * and keeps no request or response dumps for debug.
 */
public class HttpTransportSE {
	protected final String url;
	protected final int timeout;
	/** 调试开关（这里不记录报文） */
	public boolean debug;

	public HttpTransportSE(String url) {
		this(url, 20 * 1000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.createRequest();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			// This stub always sends text/xml, whereas ksoap2 switches to application/soap+xml for
			// SOAP 1.2 envelopes.
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			if (soapAction != null) {
				c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			}
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			try {
				env.parse(in);
			} catch (XmlPullParserException e) {
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code);
				}
				throw e;
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}
}

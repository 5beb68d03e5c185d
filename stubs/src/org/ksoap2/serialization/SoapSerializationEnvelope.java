// Stands in for ksoap2's SoapSerializationEnvelope: writes bodyOut as a SOAP 1.1 request and
// reads the server's answer into bodyIn (a SoapObject, or a SoapFault for soap:Fault).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET 服务：参数元素放在操作的命名空间里 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** 响应的第一个结果（文本结果即其字符串）；没有结果时为 null */
	public Object getResponse() throws SoapFault {
		// This stub returns only the first result and gives a text result as a String, while
		// ksoap2 returns a Vector of all results when there are several and a SoapPrimitive for a
		// text result.
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.values.isEmpty() ? null : body.getProperty(0);
	}

	public byte[] createRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV)
				.append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><v:Header /><v:Body>");
		write(sb, (SoapObject) bodyOut);
		sb.append("</v:Body></v:Envelope>");
		return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	private void write(StringBuilder sb, SoapObject object) {
		String tag = dotNet ? object.name : "n0:" + object.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(object.namespace)).append("\">");
		for (int i = 0; i < object.names.size(); i++) {
			Object value = object.values.get(i);
			if (value instanceof SoapObject) {
				write(sb, (SoapObject) value);
			} else if (value == null) {
				sb.append('<').append(object.names.get(i)).append(" i:nil=\"true\" />");
			} else {
				sb.append('<').append(object.names.get(i)).append('>').append(escape(value.toString()))
						.append("</").append(object.names.get(i)).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
	}

	/** 读取 soap:Body 的第一个元素；soap:Fault 存入 bodyIn 后抛出 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName())) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no soap:Body");
			}
		}
		if (p.nextTag() != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("empty soap:Body");
		}
		boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
		SoapObject body = (SoapObject) read(p, true);
		if (fault) {
			SoapFault f = new SoapFault(text(body, "faultcode"), text(body, "faultstring"));
			bodyIn = f;
			throw f;
		}
		bodyIn = body;
	}

	private Object read(XmlPullParser p, boolean object) throws IOException, XmlPullParserException {
		SoapObject result = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = p.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				result.addProperty(p.getName(), read(p, false));
				object = true;
			} else if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of response");
			}
		}
		return object ? result : text.toString();
	}

	private static String text(SoapObject object, String name) {
		int i = object.names.indexOf(name);
		return i < 0 ? "" : String.valueOf(object.values.get(i));
	}
}

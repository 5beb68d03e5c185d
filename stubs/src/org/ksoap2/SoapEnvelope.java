// Stands in for ksoap2's SoapEnvelope (not served by any registry here): the SOAP version
// and the request and response bodies.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** 请求体（SoapObject） */
	public Object bodyOut;
	/** 响应体：SoapObject，出错时为 SoapFault */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}

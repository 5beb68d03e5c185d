/*
 * Passes the service URL and timeout straight to ksoap2's HttpTransportSE and adds nothing else.
 */
package com.example.doctorapp.bll;

import org.ksoap2.transport.HttpTransportSE;

/**
 * 带超时的 HTTP 传输（毫秒）
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}

/*
 * Reads a version-update XML document from a stream with a pull parser and fills one VersionUpdate
 * with the text of any status, url and version elements, wherever they appear.
 */
package com.example.doctorappdemo.util;

import android.util.Xml;

import com.example.doctorappdemo.bean.VersionUpdate;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdataInfoParser {

	public static VersionUpdate getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		VersionUpdate info = new VersionUpdate();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("status".equals(parser.getName())) {
					// nextText() consumes the element's text. If a tag repeats, the last one
					// overwrites the earlier value, and a missing tag leaves that field at the
					// VersionUpdate default.
					info.setStatus(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if("version".equals(parser.getName())){
					info.setVersion(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// Malformed XML or a stream failure surfaces as an exception from next() or setInput,
			// which propagates to the caller.
			type = parser.next();
		}

		return info;

	}

}

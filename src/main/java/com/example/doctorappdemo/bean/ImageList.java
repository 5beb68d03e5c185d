/*
 * Holds one image URL from a detail view, set through setUrl.
 */
package com.example.doctorappdemo.bean;

/**
 *  详情中的图片
 */
public class ImageList {
	public String url;	//图片地址
	
	public void setUrl(String url) {
		this.url = url;
	}
}

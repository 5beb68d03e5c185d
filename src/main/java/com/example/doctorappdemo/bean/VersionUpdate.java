/*
 * Holds the update check result: the status, the new version's download URL, and its version
 * string.
 */
package com.example.doctorappdemo.bean;

/**
 *  版本更新信息
 */
public class VersionUpdate {
	public String status;	//状态
	public String url;	//新版本下载地址
	public String version;	//版本号
	
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}

/*
 * Adds getters for the content and time fields of a log entry.
 */
package com.example.doctorappdemo.bean;

/**
 *  日志详情：与列表中的一条日志字段相同
 */
public class DailyMessageDetail extends MyDailyMessageList {
	public String getDescr1() {
		return Descr1;
	}
	public String getAtime() {
		return Atime;
	}
}

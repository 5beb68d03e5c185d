/*
 * Reuses DoRegisterList's fields, but its toString prints only status and msg.
 */
package com.example.doctorappdemo.bean;

/**
 *  服务设置 返回状态：状态 0:成功 1:失败，及信息
 */
public class GetState extends DoRegisterList {
	@Override
	public String toString() {
		return "GetState [status=" + status + ", msg=" + msg + "]";
	}
}

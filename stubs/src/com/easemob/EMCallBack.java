// Stand-in for the Easemob chat SDK's EMCallBack: the answer to a call such as login.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}

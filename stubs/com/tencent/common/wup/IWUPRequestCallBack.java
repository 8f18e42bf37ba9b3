/*
 * Stand-in for the host app's WUP client (com.tencent.common.wup): the callback of a request,
 * called on the sending thread of WUPTaskProxy.
 */
package com.tencent.common.wup;

public interface IWUPRequestCallBack {
	/** The request could not be sent or its answer could not be read. */
	void onWUPTaskFail(WUPRequestBase request);

	/** The server answered; the response holds its return code and named values. */
	void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response);
}

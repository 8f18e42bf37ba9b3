/*
 * Stand-in for the host app's WUP client (com.tencent.tbs.common.wup.WUPRequest): a request to
 * one function of one servant; everything else is in com.tencent.common.wup.WUPRequestBase.
 */
package com.tencent.tbs.common.wup;

import com.tencent.common.wup.WUPRequestBase;

public class WUPRequest extends WUPRequestBase {

	public WUPRequest(String servantName, String funcName) {
		super(servantName, funcName);
	}
}

/*
 * Stand-in for the host app's WUP client (com.tencent.tbs.common.wup.WUPTaskProxy): the same
 * client under its second name; send and the server setting are those of
 * com.tencent.common.wup.WUPTaskProxy.
 */
package com.tencent.tbs.common.wup;

public class WUPTaskProxy extends com.tencent.common.wup.WUPTaskProxy {

	private WUPTaskProxy() {
	}
}

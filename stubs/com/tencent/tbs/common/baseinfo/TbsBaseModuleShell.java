/*
 * Stand-in for the host app's base module (com.tencent.tbs.common.baseinfo.TbsBaseModuleShell):
 * the request source number of the video module, the first part of its keys in the domain list
 * file of DomainListDataProvider.
 */
package com.tencent.tbs.common.baseinfo;

public class TbsBaseModuleShell {
	public static final int REQ_SRC_TBS_VIDEO = 1;
}

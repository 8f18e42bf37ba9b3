/*
 * Stand-in for the host app's info helper (com.tencent.tbs.common.utils.TbsInfoUtils): the QUA
 * string of QUAUtils in format version 2.
 */
package com.tencent.tbs.common.utils;

import com.tencent.tbs.common.baseinfo.QUAUtils;

public class TbsInfoUtils {

	public static String getQUA2() {
		return QUAUtils.getQUA(2);
	}
}

/*
 * Stand-in for the host app's WUP client (com.tencent.common.wup): a request to one function of
 * one servant, with named JCE values, the callback, a caller's type byte that comes back with
 * the answer, and the class loader that the answer's values are read with.
 */
package com.tencent.common.wup;

import com.taf.JceStruct;

import java.util.LinkedHashMap;
import java.util.Map;

public class WUPRequestBase {
	private final String mServantName;
	private final String mFuncName;
	private final LinkedHashMap<String, JceStruct> mValues = new LinkedHashMap<String, JceStruct>();
	private byte mType;
	private ClassLoader mClassLoader;
	private IWUPRequestCallBack mCallBack;

	protected WUPRequestBase(String servantName, String funcName) {
		mServantName = servantName;
		mFuncName = funcName;
	}

	public void put(String name, JceStruct value) {
		mValues.put(name, value);
	}

	public void setType(byte type) {
		mType = type;
	}

	public byte getType() {
		return mType;
	}

	public void setClassLoader(ClassLoader classLoader) {
		mClassLoader = classLoader;
	}

	public void setRequestCallBack(IWUPRequestCallBack callBack) {
		mCallBack = callBack;
	}

	String getServantName() {
		return mServantName;
	}

	String getFuncName() {
		return mFuncName;
	}

	Map<String, JceStruct> getValues() {
		return mValues;
	}

	/** The loader for the answer's value classes: the one set, else the client's own. */
	ClassLoader getClassLoader() {
		return mClassLoader != null ? mClassLoader : WUPRequestBase.class.getClassLoader();
	}

	IWUPRequestCallBack getCallBack() {
		return mCallBack;
	}
}

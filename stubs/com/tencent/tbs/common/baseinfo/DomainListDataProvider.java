/*
 * Stand-in for the host app's domain lists (com.tencent.tbs.common.baseinfo.DomainListDataProvider):
 * numbered lists of domains per request source, read from a properties file whose path is the
 * setting sDataFile (system property "domainlist.file", by default stubs/domain_list.properties
 * relative to the working folder). Each line is "<source>.<list number>=<domain>,<domain>,...".
 * A URL is in a list when its host is one of the domains or ends in "." and one of them.
 */
package com.tencent.tbs.common.baseinfo;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.UrlUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class DomainListDataProvider {
	private static final String TAG = "DomainListDataProvider";

	/** Path of the domain list file; read again on the next look-up after it changed. */
	public static volatile String sDataFile = System.getProperty("domainlist.file", "stubs/domain_list.properties");

	private static DomainListDataProvider sVideoInstance;

	private Properties mLists;
	private String mListsFile;

	private DomainListDataProvider() {
	}

	/** The provider of the video module's lists. */
	public static synchronized DomainListDataProvider getVideoInstance() {
		if (sVideoInstance == null) {
			sVideoInstance = new DomainListDataProvider();
		}
		return sVideoInstance;
	}

	public synchronized boolean isUrlInDomainList(int reqSrc, int listId, String url) {
		String host = UrlUtils.getHost(url);
		String domains = getLists().getProperty(reqSrc + "." + listId);
		if (host == null || domains == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String domain : domains.split(",")) {
			domain = domain.trim().toLowerCase(Locale.US);
			if (domain.length() > 0 && (host.equals(domain) || host.endsWith("." + domain))) {
				return true;
			}
		}
		return false;
	}

	private Properties getLists() {
		String file = sDataFile;
		if (mLists == null || !file.equals(mListsFile)) {
			mLists = new Properties();
			mListsFile = file;
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				mLists.load(in);
			} catch (IOException e) {
				LogUtils.d(TAG, "no domain lists in " + file + ": " + e);
			} finally {
				FileUtils.closeQuietly(in);
			}
		}
		return mLists;
	}
}

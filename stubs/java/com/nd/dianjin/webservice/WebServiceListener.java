/*
 * Part of the stand-in for the DianJin offer-wall SDK (see DianJinPlatform).
 */
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {

	void onResponse(int responseCode, T t);
}

/*
 * Outcomes of a load-balancing lookup: an address and port, a network failure, or a server error.
 */
package com.galsaza.dpi.manager;

public interface LoadBalanceCallback {
	void onLoadBalanceSuccess(String domain, String port);
	void onNetworkFailed();
	void onServerError();
}

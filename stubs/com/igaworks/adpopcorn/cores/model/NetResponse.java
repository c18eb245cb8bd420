package com.igaworks.adpopcorn.cores.model;

/**
 * Stand-in for the offerwall ad SDK's network response (not the SDK's code): the body ("" when
 * none; getResult and getResponseString give the same body), the timeout flag that hasError
 * reports, and the installed flag of a package check.
 */
public class NetResponse {
	private String result = "";
	private boolean timeout;
	private boolean installed;

	public void setResult(String result) { this.result = result == null ? "" : result; }
	public void setTimeout(boolean timeout) { this.timeout = timeout; }
	public void setExtra(String extra) { }
	public void setInstalled(boolean installed) { this.installed = installed; }

	public String getResult() { return result; }
	public String getResponseString() { return getResult(); }
	public boolean hasError() { return timeout; }
	public boolean isInstalled() { return installed; }
}

package com.brinetec.key421d4c2e.model;

/**
 * The paypal section of the configuration.
 */
public class PayPalSettings {
	public String merchantName;
	public String liveAppId;
	public String livePaymentAccount;
	public String testPaymentAccount;
	public String environment;
	public String language;
}

package com.brinetec.key421d4c2e.payment;

/**
 * A single PayPal payment: what is paid, to whom, and in which PayPal environment.
 */
public class OneShotRequest {
	public String amount;
	public String itemName;
	public String description;
	public String memo;
	public String currency;
	public String customId;
	public String paymentType;
	public boolean shippingEnabled;
	public String appId;
	public String environment;
	public String recipient;
	public String language;
}

/*
 * Lists four input formats: text, number, phone number and e-mail address.
 */
package com.brinetec.key421d4c2e.model;

public enum InputFormat {
	TEXT, NUMBER, PHONE_NUMBER, EMAIL_ADDRESS
}

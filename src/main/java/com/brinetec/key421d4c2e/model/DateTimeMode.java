/*
 * Whether a date/time component picks a date or a time.
 */
package com.brinetec.key421d4c2e.model;

public enum DateTimeMode {
	DATE_TIME_MODE_DATE, DATE_TIME_MODE_TIME
}

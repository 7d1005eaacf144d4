/*
 * Plain contact record: first and last names default to "", and every other field stays null until
 * it is set.
 */
package com.brinetec.key421d4c2e.model;

public class Contact {
	public String firstName = "";
	public String lastName = "";
	public String company;
	public String position;
	public String mainPhone;
	public String secondaryPhone;
	public String email;
	public String notes;
	public String picture;
	public String address;
	public String website;
}

/*
 * A State holding a contact's name, phone and email, plus visibility, text, a header image and
 * left and right images with their click values.
 */
package com.brinetec.key421d4c2e.model;

public class ContactState extends State {
    public String name;
    public String phone;
    public String email;
    public String visibility;
    public String text;
    public String headerImg;
    public String leftImg;
    public String rightImg;
    public String leftClick;
    public String rightClick;
}

package com.brinetec.key421d4c2e.model;

public class ContactState extends State {
    public String name;
    public String phone;
    public String email;
}

package com.soldanix.entity;

/**
 * The controller's three passwords, as its username-and-password query returns them.
 */
public class UserPassword {
    public String NormalUserPassword = "";
    public String AdvanceUserpassword = "";
    public String SuperUserPassword = "";
}

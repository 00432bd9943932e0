/*
 * Plain holder of user account fields, all public strings, with no behavior.
 */
package com.velteto.airpurification.entity;

public class ColoudResult {
    public String name;
    public String userData;
    public String nickname;
    public String password;
    public String mobile;
    public String id;
    public String resourceUrl;

}

/*
 * Mutable bean with five String fields, each reached only through its getter and setter; id is a
 * String too, not a number. A field never set stays null, so callers reading token or headimgurl
 * must allow for null.
 */
package com.cn.privemex.http;

/**
 * 登录、注册、修改密码返回的用户信息
 */
public class LoginResult {
    private String token;
    private String id;
    private String username;
    private String role;
    private String headimgurl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}

package com.norleno.gamebox.login;

/**
 * 登录页与其三个子页面（登录、注册、忘记密码）之间的回调
 */
public interface ILoginListener {

    /**
     * 密码框获得或失去焦点时移动顶部图标
     */
    void hideChicken(boolean isRotate);

    /**
     * 切换页面：0 登录，1 注册，2 忘记密码
     */
    void changeTopFragment(int index);
}

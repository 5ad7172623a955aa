/*
 * Declares a getter, a setter and a conditional setter for one boolean recovery flag; implementing
 * classes hold the state.
 */
package com.cn.privemex.download.core.listener.assist;

public interface ListenerAssist {
    /**
     * 获取是否可以恢复监听器辅助模型
     */
    boolean isAlwaysRecoverAssistModel();

    /**
     * 设置是否可以恢复监听器辅助模型
     */
    void setAlwaysRecoverAssistModel(boolean alwaysRecoverAssistModel);

    /**
     * 设置是否可以恢复监听器辅助模型如果没有设置的话
     */
    void setAlwaysRecoverAssistModelIfNotSet(boolean alwaysRecoverAssistModel);
}

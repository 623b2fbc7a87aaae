package com.mirito.szqx.ui;

import android.content.Intent;

/**
 * 进入二级模块回调函数接口
 * 
 */
public interface ActivityNavigator {

    public void toggleMenu();
    
    /**
     * moduleTag names the module being opened, such as the advice or alert module.
     */
    public void openModule(String moduleTag, Intent intent);
    
}

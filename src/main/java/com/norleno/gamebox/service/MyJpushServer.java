/*
 * Extends JPush's JCommonService without overriding or adding anything.
 */
package com.norleno.gamebox.service;

import cn.jpush.android.service.JCommonService;

public class MyJpushServer extends JCommonService {
}

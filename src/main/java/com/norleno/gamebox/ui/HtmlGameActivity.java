package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * H5 游戏: 以全屏网页打开 url 所指的游戏 (不传 title, 不显示标题栏)
 */
@Route(path = "/app/HtmlGameActivity")
public class HtmlGameActivity extends BaseWebViewActivity {
}

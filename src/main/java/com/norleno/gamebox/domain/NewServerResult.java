package com.norleno.gamebox.domain;

import com.norleno.gamebox.result.ServerListBean;

/**
 * One opening in a game's new-server list: a server row as the game page shows it.
 */
public class NewServerResult extends ServerListBean.ServerBean {
}

package com.ajguan.library;

/** Stand-in for EasyRefreshLayout's load-more modes (see EasyRefreshLayout). */
public enum LoadModel {
    COMMON_MODEL, NONE
}

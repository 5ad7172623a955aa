package com.zyao89.view.zloading;

/** Stand-in for ZLoading's animation kinds (see ZLoadingDialog). */
public enum Z_TYPE {
    PAC_MAN
}

/*
 * Result passed to onEnd; only ERROR comes with a non-null realCause.
 */
package com.cn.privemex.download.core.cause;

/**
 * 下载任务结束的原因
 */
public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED,
    /**
     * 保存目录或文件无法创建
     */
    PRE_ALLOCATE_FAILED
}

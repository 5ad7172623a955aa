package com.cn.privemex.download.core.cause;

/**
 * 已下载的部分无法续传、只能从头下载的原因
 */
public enum ResumeFailedCause {
    /**
     * 服务器不支持断点续传，返回了整个文件
     */
    RANGE_NOT_SUPPORTED,
    /**
     * 文件已下载完成，但任务不跳过已完成的文件
     */
    ALREADY_COMPLETED
}

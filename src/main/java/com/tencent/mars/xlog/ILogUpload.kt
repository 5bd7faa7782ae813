package com.tencent.mars.xlog

/**
 * Takes a folder, not a single file; LogUploadImpl zips the whole folder.
 */
interface ILogUpload {
    /**
     * 上传日志
     * logPath 文件夹全路径
     */
    fun upload(logPath: String)
}

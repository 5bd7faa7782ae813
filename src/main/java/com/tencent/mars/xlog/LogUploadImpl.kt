/*
 * Zips a log directory into log.zip in its parent directory and posts the archive asynchronously
 * as a multipart form, naming it after the current time and the device MAC address. Exceptions
 * while listing, zipping or building the request are caught and printed. Network failures are
 * printed and shown as a toast.
 */
package com.tencent.mars.xlog

import abtest.AbTestManager
import app.util.ToastUtils
import java.io.File
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class LogUploadImpl : ILogUpload {
    /**
     * The name has one-second resolution, so two uploads from one device within the same second
     * get the same name and form key.
     */
    private fun appendFileName(): String {
        return TimeUtil.getFormatDate(
            System.currentTimeMillis(),
            "yyyy-MM-dd HH:mm:ss"
        ) + "-" + AbTestManager.getMacAddress() + ".zip"
    }

    override fun upload(filePath: String) {
        val fileName = appendFileName()
        val client = OkHttpClient()
        //文件上传
        val logDir: File = File(filePath)
        val logParent = logDir.parentFile
        val zipPath = logParent?.path + "/" + "log.zip"
        try {
            // Each log file's length before zipping: a file that has grown since holds lines the
            // zip lacks and is kept for the next upload.
            val zippedLengths = logDir.listFiles()?.associate { it.path to it.length() }.orEmpty()
            //先把日志压缩成zip
            ZipUtils.zipFile(filePath, zipPath)
            // The key field puts the archive under a folder named by the MAC address, followed by
            // the same timestamped name as the file part.
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", "carDashBoardLog-log/" + AbTestManager.getMacAddress() + "/" + fileName)
                .addFormDataPart(
                    "file", fileName, RequestBody.create(
                        MediaType.parse("multipart/form-data"), File(zipPath!!)
                    )
                )
                .build()
            // A new random UUID is sent as the client ID on every request, and a new client is
            // built for every upload.
            val request = Request.Builder()
                .addHeader("Authorization", "Client-ID " + UUID.randomUUID())
                .url("https://log-upload.example/")
                .post(multipartBody)
                .build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    ToastUtils.show("error " + e.message, false)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Reading the body with string() consumes it. The result is only logged, and
                    // success is judged by the HTTP status alone.
                    DFLog.d(
                        TAG,
                        "upload log result " + response.body()?.string()
                    )
                    // Files are deleted only on a successful response, so after a failed upload
                    // the zip and logs stay on disk; a log written to since zipping stays too.
                    if (response.isSuccessful) {
                        FileUtils.delete(zipPath)
                        zippedLengths.forEach { (path, length) -> if (File(path).length() == length) FileUtils.delete(path) }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG: String = "LogUploadImpl"
    }
}

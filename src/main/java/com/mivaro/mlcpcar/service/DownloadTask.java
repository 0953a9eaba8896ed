/*
 * Runs on a worker thread: it prepares the target file, downloads the update through
 * UpdateApkService.downloadApk, and sends the service's handler what 0 on success or what 1 on any
 * exception, in which case it also stops the service.
 */
package com.mivaro.mlcpcar.service;

import android.os.Message;

// 线程的执行方法
final class DownloadTask implements Runnable {
  final UpdateApkService service;
  Message message;

  DownloadTask(UpdateApkService service) {
    super();
    this.service = service;
    message = service.handler.obtainMessage();
  }

  @Override
  public final void run() {
    message.what = 0;
    try {
      if (!service.apkDir.exists()) {
        service.apkDir.mkdirs();
      }
      if (!service.apkFile.exists()) {
        service.apkFile.createNewFile();
      }
      long filelen = service.downloadApk(service.url, service.apkFile);
      UpdateApkService.isDownloading = false;
      // A download that read zero bytes sends no message.
      if (filelen > 0) {
        service.handler.sendMessage(message);
      }
    } catch (Exception e) {
      e.printStackTrace();
      message.what = 1;
      service.handler.sendMessage(message);
      service.stopSelf();
    }
  }
}

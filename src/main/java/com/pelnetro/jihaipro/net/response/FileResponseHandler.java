/*
 * Streams a download to dir/fileName, reporting progress through ResponseHandler.onProgress and
 * returning the written File or null. parse unwraps a StreamSource, downloadToFile copies it in
 * 2048-byte chunks, and getResponseType returns FILE to mark this handler for file downloads.
 */
package com.pelnetro.jihaipro.net.response;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 处理文件下载的handler
 *
 */
public abstract class FileResponseHandler extends ResponseHandler {
    /**
     * Target directory and file name are fixed per handler instance, so each download overwrites
     * the same file.
     */
    private String dir;
    private String fileName;

    public FileResponseHandler(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public File parseFile(Object responseData, IEntity param, final int requestCode) {
        // Anything other than a StreamSource, including null, yields null without touching the
        // disk.
        if (responseData instanceof StreamSource) {
            return downloadToFile((StreamSource) responseData, requestCode);
        }
        return null;
    }

    public File downloadToFile(StreamSource source, final int requestCode) {
        InputStream in = null;
        FileOutputStream out = null;

        File file = null;

        try {
            byte[] bytes = new byte[2048];
            in = source.stream;
            final long contentLength = source.contentLength;
            long total = 0;

            // The result of mkdirs is not checked; if the directory can't be made, the
            // FileOutputStream constructor throws and the method returns null.
            File dir = new File(this.dir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            out = new FileOutputStream(file);

            int c = 0;
            while ((c = in.read(bytes)) != -1) {
                total += c;
                // A final copy of the running total is needed because the Runnable captures it
                // after the loop moves on.
                final long next = total;
                out.write(bytes, 0, c);

                // One progress task is posted to the shared executor per chunk, so progress runs
                // off the reading thread and may arrive after the method returns.
                HttpManager.getDefaultInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is a fraction: 1024 of 4096 bytes gives 0.25; a contentLength
                        // of 0 makes the float division give infinity or NaN instead of throwing.
                        onProgress(1.0f * next / contentLength, contentLength, requestCode);
                    }
                });
            }

            out.flush();
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure returns null, but bytes already written stay in the file on disk.
            file = null;
        } finally {
            // Both streams are closed here whether or not the copy succeeded; errors while closing
            // are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return file;
    }

    @Override
    public Object parse(Object responseData, IEntity param, int requestCode) {
        return parseFile(responseData, param, requestCode);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseHandler.ResponseType.FILE;
    }

    /**
     * 流数据
     *
     */
    public static class StreamSource {
        /**
         * The stream to read and the expected byte count, used only to compute progress.
         */
        public InputStream stream;
        public long contentLength;
    }
}

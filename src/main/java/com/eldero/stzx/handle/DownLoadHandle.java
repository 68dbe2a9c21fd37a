/*
 * Downloads the file at the request URL with a GET, saves it under the app's SD card path using
 * the URL's last path segment as its name, then opens it with an external viewer.
 * httpClientCallBack writes the file and, unless the request was cancelled, posts the file name to
 * mHandler. mHandler records that name in mFileNames and opens the file if it exists, and clear
 * deletes every recorded file from the same directory.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.http.Response;
import com.eldero.stzx.utils.CallOtherOpeanFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

public class DownLoadHandle extends Handle {

    public DownLoadHandle(Context mcontext, Handler uihandler) {
        super(mcontext, uihandler);
    }

    /**
     * Receives only file names from httpClientCallBack; it opens the saved file but sends nothing
     * to the caller's handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String filename = (String) msg.obj;
            mFileNames.add(filename);
            if (MyApp.getInstance().isExist(filename)) {
                File file = new File(MyApp.getInstance().getSDCardparth()
                        + File.separator + filename);
                CallOtherOpeanFile.openFile(mcontext, file);
            }
        }
    };

    private ArrayList<String> mFileNames = new ArrayList<String>();

    @Override
    protected void send() {
        String filename = request.getUrl().substring(request.getUrl().lastIndexOf("/"));
        request.setPost(false);
        super.send();
    }

    public void clear() {
        // Deletes each recorded name, last first; the list itself keeps its entries.
        for (int i = mFileNames.size() - 1; i >= 0; i--) {
            MyApp.getInstance().delete(mFileNames.get(i), MyApp.getInstance().getSDCardparth());
        }
    }

    @Override
    public void httpClientCallBack(Response res) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.setIslock(true);
        // Keeps the response's id so that the saved-file message carries it as what.
        this.msgId = res.msgId;
        if (res.httpEntity != null) {
            InputStream ins = null;
            try {
                double fileSize = res.httpEntity.getContentLength();
                ins = res.httpEntity.getContent();
                // HttpEntity reports -1 for an unknown length. Only a length of 0 aborts
                // before anything is written.
                if (fileSize == 0)
                    throw new RuntimeException("fileSize < 0 ");
                if (ins == null)
                    throw new RuntimeException("stream is null");

                // Takes the text after the last '/' and URL-decodes it: for .../docs/my%20plan.pdf
                // the file becomes "my plan.pdf".
                String filename = request.getUrl().substring(request.getUrl().lastIndexOf("/") + 1);
                filename = URLDecoder.decode(filename);
                // Rejects decoded names that hold a separator or are . or .., so an encoded %2F in
                // the URL cannot send the write outside the SD card path.
                if (!isPlainFileName(filename))
                    throw new RuntimeException("invalid file name");
                MyApp.getInstance().readtofile(ins, filename, MyApp.getInstance().getSDCardparth());


                // A cancelled download is still written to disk but is neither recorded nor
                // opened.
                if (!request.isCancel()) {

                    Message msg = new Message();
                    msg.obj = filename;
                    msg.what = msgId;
                    mHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                MyApp.getInstance().logMessage(e, DownLoadHandle.class);
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Runs whether or not there was an entity and whether or not an error was caught.
        closeProgress();

    }

    /**
     * Example: "a.pdf" passes while "x/a.pdf" and ".." fail; "..a" passes, since only the exact
     * names . and .. are refused.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !name.equals(".") && !name.equals("..");
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return null;
    }


}

// Stand-in for the maker's ad-icon downloader: no network, every download fails.
package org.aurona.lib.onlinestore.loader;

public class ImageDownloader {

    public interface OnDownloadListener {
        void onImageDownLoadFaile();

        void onPostExecute(Object result);

        void onProgressUpdate(Integer... values);
    }

    private OnDownloadListener listener;

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, String filePath) {
        if (listener != null) {
            listener.onImageDownLoadFaile();
        }
    }
}

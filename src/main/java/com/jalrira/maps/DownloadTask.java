/*
 * Downloads one URL in the background into a file under a folder on external storage, holding a
 * partial wake lock so the CPU keeps running. The state string chooses the target file: "Version"
 * writes Version.zarrinmehrdb, and anything else writes Map.zarrinmehrdb. doInBackground returns
 * null on success or a message describing the failure. onPostExecute then either shows that
 * message or, for a map download, records the file as the current map and opens MessabeBox.
 */
package com.jalrira.maps;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        /**
         * Compared with "Version" in both doInBackground and onPostExecute, so the same value
         * drives the file name and the follow-up action.
         */
        private String state;

        public DownloadTask(Context context, String state){
            this.context = context;
            this.state = state;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // keep the CPU running while the download is in progress
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wl.acquire();
            // The outer try exists so the wake lock is released on every return path, including
            // the early returns inside the inner try.
            try {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // Only the first parameter is used; further URLs are ignored.
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();
                    File folder = new File(Environment.getExternalStorageDirectory(), "jalriraMapTemp");
                    if(!folder.exists()){
                        folder.mkdir();
                    }

                    if(state.equals("Version")){
                        output = new FileOutputStream(new File(folder, "Version.zarrinmehrdb"));
                    }else{
                        output = new FileOutputStream(new File(folder, "Map.zarrinmehrdb"));
                    }

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            // A cancelled task does not reach onPostExecute, so this null is not
                            // treated as success there.
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, including a malformed URL or an unwritable folder, comes back
                    // as the exception's text for the toast.
                    return e.toString();
                } finally {
                    try {
                        // Closing errors are ignored, and the connection is disconnected after the
                        // streams.
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            } finally {
                wl.release();
            }
        }

        /**
         * A downloaded map becomes the current map, and MessabeBox offers to add its POIs. A
         * failure shows its message.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            } else if (!state.equals("Version")) {
                // This path must match the folder and file name doInBackground writes for
                // non-Version downloads.
                File map = new File(Environment.getExternalStorageDirectory(), "jalriraMapTemp/Map.zarrinmehrdb");
                // commit writes synchronously, so the preference is stored before MessabeBox
                // starts.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("pref_file_currentmap", map.getPath()).commit();
                Intent intent = new Intent(context, MessabeBox.class);
                intent.putExtra("title", "\ufee7\ufed8\ufeb8\ufeea \ufea9\ufead\ufbfe\ufe8e\ufed3\ufe96 \ufeb7\ufeaa"); // Map received
                intent.putExtra("isAddMap", true);
                context.startActivity(intent);
            }
        }

}

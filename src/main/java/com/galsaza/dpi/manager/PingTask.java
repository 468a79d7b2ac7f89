/*
 * Runs a ping in the background and records in CloudEndpointLoader.reachable whether the process
 * exited with status 0. An IOException or an interruption counts as unreachable.
 */
package com.galsaza.dpi.manager;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class PingTask extends AsyncTask {
    final CloudEndpointLoader owner;
    PingTask(CloudEndpointLoader loader){
        owner = loader;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String result = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网

            // -c 3 sends three pings. waitFor blocks this background thread until the process
            // exits, and only exit status 0 sets reachable to true.
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次

            int status = p.waitFor();
            p.destroy();
            if (status == 0) {
                result = "success";
                CloudEndpointLoader.reachable = true;
            } else {
                result = "failed";
                CloudEndpointLoader.reachable = false;
            }
        } catch (IOException e) {
            result = "IOException";
            CloudEndpointLoader.reachable = false;
        } catch (InterruptedException e) {
            result = "InterruptedException";
            CloudEndpointLoader.reachable = false;
        } finally {
            Log.d("----result---", "result = " + result);
        }
        // Returns the shared flag, read after one of the branches above has set it.
        return CloudEndpointLoader.reachable;
    }
}

// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served. Runs the
// arguments with the "ffmpeg" program on the PATH and reports its exit code and output; when
// there is no such program, the command fails with its error as output.
package com.arthenica.mobileffmpeg.util;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AsyncExecuteTask extends AsyncTask<String, Integer, Integer> {
    private static final int RETURN_CODE_ERROR = 1;

    private final ExecuteCallback executeCallback;
    private final StringBuilder output = new StringBuilder();

    public AsyncExecuteTask(ExecuteCallback executeCallback) {
        this.executeCallback = executeCallback;
    }

    @Override
    protected Integer doInBackground(String... arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (isCancelled()) {
                        process.destroy();
                        return Config.RETURN_CODE_CANCEL;
                    }
                    output.append(line).append('\n');
                    Config.onOutputLine(line);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            output.append(e.getMessage());
            return RETURN_CODE_ERROR;
        } catch (InterruptedException e) {
            return Config.RETURN_CODE_CANCEL;
        }
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        executeCallback.apply(returnCode, output.toString());
    }
}

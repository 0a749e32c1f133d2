/*
 * Transaction body that collects the current user's log entries sorted by date and turns them into
 * JSON. It writes the JSON to a temporary file in the app cache directory and echoes it to logcat.
 * It then uploads the file as a multipart part named "json". The listener must be a
 * MainActivity.DeviceLogListener, because it is cast to reach the activity's application context
 * for the singleton manager.
 */
package app.devicelog;

import android.util.Log;

import com.solrolio.bringnt.Activity.MainActivity;

import app.api.ApiClients;
import app.api.DeviceApiService;
import app.model2.BaseResponse;
import app.prefs.DevicePrefs;

import io.realm.RealmQuery;
import io.realm.internal.TableQuery;
import io.realm.q_2;
import io.realm.t0_2;
import io.realm.v_2;
import io.realm.y_2;
import io.realm.z_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogUploader implements y_2.a_2 {
    public final DeviceLogManager manager;
    public final DeviceLogManager.LogListener listener;

    public LogUploader(DeviceLogManager manager, DeviceLogManager.LogListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void a(y_2 realm) {
        realm.c();
        RealmQuery<LogEntry> realmQuery = new RealmQuery<LogEntry>(realm, LogEntry.class);
        String userId = manager.userId;
        realm.c();
        // The value wrapper depends on whether userId is null.
        z_2 realmFieldValue = new z_2(userId == null ? new q_2() : new t0_2(userId));

        realm.c();
        // Filters with "userId = $0", binding the wrapped value as the only argument.
        realmQuery.b.r.a(realmQuery.b, realm.y.e,
                TableQuery.a("userId") + " = $0", realmFieldValue);
        realmQuery.b.s = false;

        v_2<LogEntry> results = realmQuery.a().d("date");
        // The returned text is treated as JSON from here on.
        String json = results.s.j(-1);

        Log.d("DeviceLogManager", json);

        DeviceLogManager logManager = DeviceLogManager.getInstance(((MainActivity.DeviceLogListener) listener).activity.getApplicationContext());

        BaseResponse response = new BaseResponse();

        BufferedWriter bw = null;
        try {
            Date date = new Date();
            // One timestamp names both the temp file prefix and the uploaded file name, e.g.
            // "yyyy-MM-dd-HH:mm:ss.json". createTempFile also adds random characters to the
            // prefix.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String dateString = formatter.format(date);
            File demoFile = File.createTempFile(dateString, ".json", logManager.context.getCacheDir());
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            bw = new BufferedWriter(new FileWriter(demoFile));
            bw.write(json);
            // Closed here so the file is flushed before it is read and uploaded. The finally block
            // closes it again, which BufferedWriter permits.
            bw.close();

            FileReader fr = new FileReader(demoFile);

            BufferedReader br = new BufferedReader(fr);
            // Echoes each line to logcat while the reader reports ready.
            while (br.ready()) {
                Log.d("DeviceLogManager", br.readLine());
            }

            String accessToken = DevicePrefs.getAccessToken();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Kind 0 sends the token read at this moment as a fixed header value.
            TokenInterceptor tokenInterceptor = new TokenInterceptor(accessToken, 0);
            clientBuilder.interceptors().add(tokenInterceptor);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            retrofitBuilder.addConverterFactory(converterFactory);
            // Uploads use a different base URL than the command posts in logEvent.
            retrofitBuilder.baseUrl(ApiClients.url("https://devapi.service.example/api/v1/"));
            retrofitBuilder.client(clientBuilder.build());
            DeviceApiService service = retrofitBuilder.build().create(DeviceApiService.class);

            MediaType mediaType = MediaType.parse("multipart/form-data");

            final RequestBody file_body = RequestBody.create(mediaType, demoFile);
            // Enqueued asynchronously; UploadLogCallback only logs the result.
            service.uploadLogJSON(MultipartBody.Part.createFormData("json", dateString + ".json", file_body))
                    .enqueue(new UploadLogCallback(logManager));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}

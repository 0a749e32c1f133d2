/*
 * Robolectric tests of the accident report and the service lists against a StubServer.
 * reportWithPlaceAndPhoto drives Main until a car is chosen, then drives the report screen through
 * a location fix and a camera shot whose bytes get uploaded. From there, one test relocates,
 * submits and reads the stored order back from Firestore, and another shows that a short text is
 * refused. The last test opens both service lists. setUp runs before every test and clears static
 * state the app keeps within one process.
 */
package com.solrolio.bringnt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.gms.tasks.Task;
import com.solrolio.bringnt.Activity.AccidentReportActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.OnGoingServiceActivity;
import com.solrolio.bringnt.Activity.ServiceDetilsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import app.model.UserResponse;
import app.order.MainRepository;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

import static com.solrolio.bringnt.PaymentCouponTest.row;
import static com.solrolio.bringnt.PaymentCouponTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Accident report (place, photo, status and text, report) and ongoing services, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccidentReportTest {
    /**
     * Bytes written into the photo file at the camera step; the upload test downloads the stored
     * photo and compares it with these.
     */
    static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
    private StubServer server;
    private UserResponse user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        user = TestSupport.login(server, "01012345678");
        // A fresh app process: no car chosen yet, and FileProvider's cached roots (each test has other app folders) gone.
        MainRepository.selectedCar = null;
        // sCache is FileProvider's static map of path roots; clearing it makes the next Uri lookup
        // read this test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The report screen as a service's page starts it, after Main has chosen the main car, with a place and a photo. */
    private AccidentReportActivity reportWithPlaceAndPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The feature, the camera component and its default-category filter together make an
        // ACTION_IMAGE_CAPTURE intent resolve to an activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        pm.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, capture);

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("auth", "bringnt")
                .putExtra("userId", user.getData().getId()).putExtra("accessToken", user.getData().getAccessToken())).setup();
        // This waits on Main's server replies; without the wait, the report would start with no
        // car chosen.
        TestSupport.settle(() -> MainRepository.selectedCar != null);

        AccidentReportActivity report = Robolectric.buildActivity(AccidentReportActivity.class,
                new Intent(app, AccidentReportActivity.class).putExtra("TITLE", "사고 접수").putExtra("SERVICEID", "svc-0002"))
                .setup().get();
        assertEquals("사고 접수", report.titleTextView.getText().toString());
        // The fused location provider hands the screen a fix near the city hall.
        fix(report, 37.56651, 126.97794);
        assertEquals("서울 중구 태평로1가 31", report.addressTextView.getText().toString());

        // The "Add" tile, the camera choice, and the camera app writing its photo.
        row(report.recyclerView, "+|").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // This is the camera intent that the dialog choice started; its EXTRA_OUTPUT Uri names the
        // file the app expects.
        Intent shot = shadowOf(report).getNextStartedActivityForResult().intent;
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written under the app's external Pictures folder, named by the Uri's last
        // path segment, as a camera app would write it.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), PHOTO);
        shadowOf(report).receiveResult(shot, Activity.RESULT_OK, new Intent());
        // Two images means the add tile plus the new photo. Progress GONE means the photo's upload
        // has finished, so index 1 holds its server URL.
        TestSupport.settle(() -> report.images.size() == 2 && report.progressView.getVisibility() == View.GONE);
        return report;
    }

    /** A fix from the fused location provider; waits for its address. */
    private static void fix(AccidentReportActivity report, double latitude, double longitude) throws Exception {
        // The location is handed straight to the activity's locationCallback, so no location
        // service runs.
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        report.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // A non-empty address text shows that the fix has been turned into an address.
        TestSupport.settle(() -> report.addressTextView.getText().length() > 0);
    }

    private Map<String, Object> order(String id) throws Exception {
        // Reads the userService document with this id, waits until the Task completes, and returns
        // its fields as a map.
        Task<DocumentSnapshot> doc = FirebaseFirestore.getInstance().collection("userService").document(id).get();
        TestSupport.settle(doc::isComplete);
        return doc.getResult().getData();
    }

    @Test
    public void aReportWithAPhotoReachesTheServer() throws Exception {
        AccidentReportActivity report = reportWithPlaceAndPhoto();
        String photo = report.images.get(1);
        assertArrayEquals(PHOTO, new OkHttpClient().newCall(new Request.Builder().url(photo).build()).execute().body().bytes());

        // Relocating clears the place and resolves the next fix.
        report.findViewById(R.id.re_loc_btn).performClick();
        // The relocate button empties the address at once; the next fix fills it with the new
        // place.
        assertEquals("", report.addressTextView.getText().toString());
        fix(report, 37.5, 127.036);

        // Status index 1 becomes the bracketed prefix of crashMemo, as the assertion below shows.
        report.statusSpinner.setSelection(1);
        // This text is exactly 20 characters long, the minimum that the refusal message in the
        // next test asks for.
        report.editText.setText("뒤 범퍼가 긁혀서 사진으로 남깁니다.");
        report.submitbtn.performClick();
        TestSupport.settle(report::isFinishing);
        assertEquals("사고 접수가 완료되었습니다.", toast());
        Map<?, ?> accident = (Map<?, ?>) order("svc-0002").get("accident");
        assertEquals("[ 상대 차량 파손 ] 뒤 범퍼가 긁혀서 사진으로 남깁니다.", accident.get("crashMemo"));
        assertEquals("서울 강남구 역삼동 800", accident.get("crashAddr"));
        // Only the photo's URL is stored; the add tile at index 0 is not.
        assertEquals(Collections.singletonList(photo), accident.get("accidentFiles"));
    }

    @Test
    public void aTooShortReportTextIsRefused() throws Exception {
        AccidentReportActivity report = reportWithPlaceAndPhoto();
        // Eight characters is under the 20 needed. The submit is therefore refused with a toast,
        // the screen stays open, and the order gets no accident field.
        report.editText.setText("범퍼가 긁혔어요");
        report.submitbtn.performClick();
        assertEquals("사고 내용을 20자 이상 입력해 주세요.", toast());
        assertFalse(report.isFinishing());
        assertNull(order("svc-0002").get("accident"));
    }

    @Test
    public void ongoingAndRecentServicesListAndOpenTheirDetails() throws Exception {
        // Opens the list screen twice. The ongoing list shows svc-0002's car and the recent list
        // shows svc-0001's, and each row opens its own details by SERVICEID.
        for (boolean recent : new boolean[]{false, true}) {
            OnGoingServiceActivity list = Robolectric.buildActivity(OnGoingServiceActivity.class,
                    new Intent().putExtra("ISRECENT", recent)).setup().get();
            assertEquals(recent ? "최근 이용 서비스" : "진행 중인 서비스", list.titleText.getText().toString());
            TestSupport.settle(() -> list.serviceAdapter.getItemCount() == 1);
            row(list.ongoingRecyclerView, recent ? "12가3456" : "34나5678").performClick();
            Intent details = shadowOf(list).getNextStartedActivity();
            assertEquals(ServiceDetilsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(recent ? "svc-0001" : "svc-0002", details.getStringExtra("SERVICEID"));
        }
    }
}

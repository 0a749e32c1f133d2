/*
 * Handles the result of a price-estimate request for CarWashActivity. On a successful response it
 * stores the fee, travel time and distance in the shared Utils.requestMap. It converts the
 * LineString route features from EPSG:3857 to EPSG:4326, draws them as the activity's route line,
 * and fits the map camera to whichever of the start, via and destination addresses are set. It
 * then sets the service button label, the info message and panel visibility from the current
 * service type and coupon state, and passes the response to CarWashActivity.updateBillViews. An
 * HTTP failure, a server-reported failure or a transport error shows an error message instead.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.CameraUpdate;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

import app.model.EstimateResponse;
import app.model.GeoFeature;
import app.order.MainRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activity whose map, views and address fields each callback reads and updates.
 */
public class PriceResponseCallback implements retrofit2.Callback<EstimateResponse> {

    public final CarWashActivity activity;

    public PriceResponseCallback(CarWashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull retrofit2.Call<EstimateResponse> call,
                           @NonNull retrofit2.Response<EstimateResponse> response) {
        if (response.isSuccessful()) {
            EstimateResponse data = response.body();
            // The HTTP call can succeed while the server still reports failure through
            // getSuccess(); that branch shows data.getMessage() and passes null to
            // updateBillViews.
            if (data.getSuccess()) {
                Utils.requestMap.put("priceData", data.getPriceData().toString());
                // The fee is rounded to the nearest whole number, e.g. 12345.6 is stored as 12346.
                Utils.requestMap.put("fee", Math.round(data.getPriceData().getFee()));
                // Time and distance come only from the first feature's properties; without route
                // data both are stored as 0, so readers of requestMap still find both keys.
                if (data.getTmapData() != null) {
                    Utils.requestMap.put("totalTime",
                            data.getTmapData().getFeatures().get(0).getProperties().getTotalTime());
                    Utils.requestMap.put("totalDistance",
                            data.getTmapData().getFeatures().get(0).getProperties().getTotalDistance());
                } else {
                    Utils.requestMap.put("totalTime", 0);
                    Utils.requestMap.put("totalDistance", 0);
                }

                ArrayList<LatLng> path = new ArrayList<>();

                // Route points arrive as EPSG:3857 x/y values and are turned into EPSG:4326
                // degrees, which LatLng expects; one transform is built here and reused for every
                // point.
                CRSFactory parse = new CRSFactory();
                CoordinateReferenceSystem grs = parse.createFromName("EPSG:3857");
                CoordinateReferenceSystem wgs = parse.createFromName("EPSG:4326");
                BasicCoordinateTransform crsTrans = new BasicCoordinateTransform(grs, wgs);

                if (data.getTmapData() != null && data.getTmapData().getFeatures() != null) {
                    for (GeoFeature feature : data.getTmapData().getFeatures()) {
                        // Only features with coordinates and a LineString type, in any letter
                        // case, add points to the path.
                        if (feature.getGeometry().getCoordinates() != null && feature.getGeometry().getType().equalsIgnoreCase("LineString")) {
                            // Coordinates are untyped: a Double first element means the list is
                            // one [x, y] pair, otherwise each element is an [x, y] list, converted
                            // in order.
                            if (feature.getGeometry().getCoordinates().get(0) instanceof Double) {
                                double x = (Double) feature.getGeometry().getCoordinates().get(0);
                                double y = (Double) feature.getGeometry().getCoordinates().get(1);
                                ProjCoordinate src = new ProjCoordinate(x, y);
                                ProjCoordinate dest = new ProjCoordinate(0, 0);
                                crsTrans.transform(src, dest);
                                // proj4j puts longitude in x and latitude in y, so they are
                                // swapped into LatLng(latitude, longitude).
                                path.add(new LatLng(dest.y, dest.x));
                            } else {
                                int size = feature.getGeometry().getCoordinates().size();
                                for (int i = 0; i < size; i++) {
                                    List<Object> points = (List<Object>) feature.getGeometry().getCoordinates().get(i);
                                    double x = (double) points.get(0);
                                    double y = (double) points.get(1);
                                    ProjCoordinate src = new ProjCoordinate(x, y);
                                    ProjCoordinate dest = new ProjCoordinate(0, 0);
                                    crsTrans.transform(src, dest);
                                    path.add(new LatLng(dest.y, dest.x));
                                }
                            }
                        }
                    }
                }

                // If the last point equals any earlier point, it is removed; a second pass runs
                // only while the path still has more than 10 points. Example: A, B, C, B has its
                // final B match index 1, leaving A, B, C.
                for (int i = 0; i < (path.size() > 10 ? 2 : 1); i++) {
                    for (int j = 0; j < path.size() - 1; j++) {
                        if (path.get(j).latitude == path.get(path.size() - 1).latitude &&
                                path.get(j).longitude == path.get(path.size() - 1).longitude) {
                            path.remove(path.size() - 1);
                            break;
                        }
                    }
                }

                // The previous line is detached first, so a response with fewer than two points
                // leaves no route on the map rather than the old one.
                activity.routePath.setMap(null);

                if (path.size() > 1) {
                    activity.routePath.setColor(activity.getColor(R.color.blue_dark));
                    activity.routePath.setOutlineColor(activity.getColor(R.color.blue_border));
                    Log.e("TAGS", "path is " + path);
                    activity.routePath.setCoords(path);
                    activity.routePath.setMap(activity.naverMap);
                }

                // The camera is fitted to the chosen addresses, not to the route; each address's
                // getY and getX strings are parsed as latitude and longitude, and a non-numeric
                // string throws NumberFormatException.
                ArrayList<LatLng> tempQ = new ArrayList<>();

                if (activity.startAddress != null) {
                    tempQ.add(new LatLng(Double.parseDouble(activity.startAddress.getY()),
                            Double.parseDouble(activity.startAddress.getX())));
                }

                if (activity.viaAddress != null) {
                    tempQ.add(new LatLng(Double.parseDouble(activity.viaAddress.getY()),
                            Double.parseDouble(activity.viaAddress.getX())));
                }

                if (activity.destAddress != null) {
                    tempQ.add(new LatLng(Double.parseDouble(activity.destAddress.getY()),
                            Double.parseDouble(activity.destAddress.getX())));
                }

                if (tempQ.size() > 0) {
                    ArrayList<LatLng> temp = new ArrayList<>();
                    for (LatLng latLng: tempQ) {
                        // Only non-null points for which a() returns true count toward the bounds.
                        if (latLng != null && latLng.a()) {
                            temp.add(latLng);
                        }
                    }
                    LatLngBounds bounds = null;
                    if (!temp.isEmpty()) {
                        // The seeds are the opposite ends of the valid ranges, so the first point
                        // replaces all four; a single point (37.5, 127.0) gives a zero-size box
                        // with both latitudes 37.5 and both longitudes 127.0.
                        double minLat = 90, maxLat = -90;
                        double minLng = 180, maxLng = -180;
                        for (LatLng latLng : temp) {
                            double lat = latLng.latitude;
                            double lng = latLng.longitude;
                            if (lat < minLat) minLat = lat;
                            if (lat > maxLat) maxLat = lat;
                            if (lng < minLng) minLng = lng;
                            if (lng > maxLng) maxLng = lng;
                        }
                        bounds = new LatLngBounds(maxLat, maxLng, minLat, minLng);
                    }

                    // If every address was filtered out, this throws out of onResponse, so the
                    // labels, visibility and bill updates below do not run for this response.
                    if (bounds == null) {
                        throw new IllegalArgumentException("latLngs are empty");
                    }
                    // fit the camera to the bounds of the selected addresses
                    CameraUpdate cameraUpdate = CameraUpdate.fitBounds(bounds);
                    activity.naverMap.moveCamera(cameraUpdate);
                    activity.naverMap.addOnCameraIdleListener(activity.cameraIdleListener);
                }

                // Button text comes from separate checks, so where more than one matches, the last
                // to run wins; the enum checks for chauffeur, air, delivery and parts also set the
                // info message.
                if (Utils.ServiceType.equalsIgnoreCase("CUSTOM_VISITING") || Utils.ServiceType.equalsIgnoreCase("custom_delivery")) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.btn_delivery));
                }
                if (Utils.ServiceType.equalsIgnoreCase("TIRE")) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.btn_tire));
                }

                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.char_btn));
                    activity.infoMsg.setText(activity.getString(R.string.info_red_1_msg));
                }

                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.golf)) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.golf_btn));
                }

                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.air)) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.air_btn));
                    activity.infoMsg.setText(activity.getString(R.string.info_red_1_msg));
                }

                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash)) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.wash_btn));
                }

                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery)) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.delivery_btn));
                    activity.infoMsg.setText(activity.getString(R.string.info_red_1_msg));
                }

                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts)) {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.part_btn));
                    activity.infoMsg.setText(activity.getString(R.string.info_red_1_msg));
                }

                // Golf shows its own selection panel and hides the store panel and red info
                // layout; every other type shows those two and hides the golf panel.
                activity.serviceSelectBtn.setVisibility(View.VISIBLE);
                if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.golf)) {
                    activity.store_selection_view.setVisibility(View.GONE);
                    activity.golf_selection_view.setVisibility(View.VISIBLE);
                    activity.red_info_lay.setVisibility(View.GONE);
                } else {
                    activity.store_selection_view.setVisibility(View.VISIBLE);
                    activity.golf_selection_view.setVisibility(View.GONE);
                    activity.red_info_lay.setVisibility(View.VISIBLE);
                }
                // A coupon_id already in requestMap shows the selected-coupon view in place of the
                // coupon picker.
                if (Utils.requestMap.containsKey("coupon_id")) {
                    activity.coupon_view.setVisibility(View.GONE);
                    activity.coupon_selcted_view.setVisibility(View.VISIBLE);
                } else {
                    activity.coupon_view.setVisibility(View.VISIBLE);
                    activity.coupon_selcted_view.setVisibility(View.GONE);
                }
                // Bill views are refreshed last, after requestMap holds the new fee, time and
                // distance.
                CarWashActivity.updateBillViews(activity, data);
            } else {
                Utils.showFloatMessage(activity, activity.getString(R.string.error), data.getMessage(), true);
                CarWashActivity.updateBillViews(activity, null);
            }
        } else {
            // A non-2xx status shows a generic error without calling updateBillViews, so the bill
            // views are not refreshed.
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
        }
    }

    @Override
    public void onFailure(@NonNull retrofit2.Call<EstimateResponse> call, @NonNull Throwable error) {
        // Transport failures, such as no connection or an unreadable body, end here: the message
        // is logged and the same generic error is shown.
        CarWashActivity.logLongMessage("TAGS", "error is " + error.getMessage());
        Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
    }
}

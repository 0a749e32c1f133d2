/*
 * Turns a board-list server reply into BoardPost entries in the activity's notices list and
 * refreshes its adapter, or shows the empty-notice view instead. Retrofit calls onResponse with
 * the raw body, which is parsed as JSON. Only a reply with success true and a positive
 * dataAllCount replaces the list. Every other outcome shows the empty-notice view: a null body, a
 * read or parse error, or a network failure in onFailure. onFailure also shows an error dialog.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.BoardPost;
import okhttp3.ResponseBody;

public class EventListCallback implements Callback<ResponseBody> {
    public final EventActivity activity;

    public EventListCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            ResponseBody body = response.body();
            // Retrofit leaves the body null for non-2xx replies, so those replies also end here.
            if (body == null) {
                activity.emptyNoticeView.setVisibility(View.VISIBLE);
                return;
            }
            JSONObject jsonObject = new JSONObject(body.string());

            boolean success = jsonObject.optBoolean("success");

            if (success) {
                int dataAllCount = jsonObject.optInt("dataAllCount");
                // When dataAllCount is missing or 0, optInt yields 0 and the existing notices are
                // left as they are, hidden behind the empty view.
                if (dataAllCount > 0) {
                    activity.emptyNoticeView.setVisibility(View.GONE);
                    JSONArray dataList = jsonObject.optJSONArray("dataList");
                    // Clearing first makes the list a replacement rather than an append, so a
                    // repeated call does not duplicate posts.
                    activity.notices.clear();

                    // Each element is mapped field by field, and absent keys take the opt*
                    // defaults (false for booleans, 0 for ints). A non-object element makes
                    // getJSONObject throw JSONException, which the catch below handles.
                    for (int i = 0; i < dataList.length(); ++i) {
                        JSONObject jData = dataList.getJSONObject(i);
                        BoardPost boardNotice = new BoardPost();
                        boardNotice.setId(jData.optString("_id"));
                        boardNotice.setIsMain(jData.optBoolean("isMain"));
                        boardNotice.setIsHot(jData.optBoolean("isHot"));
                        boardNotice.setIsBest(jData.optBoolean("isBest"));
                        boardNotice.setIsNotice(jData.optBoolean("isNotice"));
                        boardNotice.setBoardType(jData.optString("boardType"));
                        boardNotice.setTitle(jData.optString("title"));
                        boardNotice.setContents(jData.optString("contents"));
                        boardNotice.setReadCount(jData.optInt("readCount"));
                        boardNotice.setWriterId(jData.optString("writerId"));
                        boardNotice.setWriterNickname(jData.optString("writerNickname"));
                        boardNotice.setDelYn(jData.optBoolean("delYn"));
                        boardNotice.setCreatedAt(jData.optString("createdAt"));
                        boardNotice.setV(jData.optInt("__v"));
                        boardNotice.setUpdatedAt(jData.optString("updatedAt"));
                        activity.notices.add(boardNotice);
                    }
                    activity.eventAdapter.notifyDataSetChanged(); // 어댑터에 변경된 사항 알림
                } else {
                    activity.emptyNoticeView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.emptyNoticeView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException | IOException e) {
            activity.emptyNoticeView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.emptyNoticeView.setVisibility(View.VISIBLE);
        Utils.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.error_msg),
                activity.getString(R.string.ok), null);
    }
}

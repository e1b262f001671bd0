/*
 * Rewrites the temp_timestamp column of each league row from that row's stored timestamp, then
 * reports the outcome. The constructor opens the database on the calling thread. doInBackground
 * then reads all timestamps and updates rows off the main thread. onPostExecute runs on the main
 * thread and either broadcasts status messages or shows an error toast, based on whether the
 * background step returned Success or Failure.
 */
package com.sylarel.quinielasmexico.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;

final class TimezoneUpdateTask extends AsyncTask<Object, Void, Object> {
  final TimeZoneService timeZoneService;
  private StatusBroadcaster statusSender;
  private QuinielaDao dbHelper;

  /**
   * Opens the database before execute is called, so doInBackground can use dbHelper.database
   * directly.
   */
  TimezoneUpdateTask(final TimeZoneService service) {
    timeZoneService = service;
    statusSender = new StatusBroadcaster(service.getApplicationContext());
    dbHelper = new QuinielaDao(service.getApplicationContext());
    dbHelper.open();
  }

  @Override protected final Object doInBackground(final Object... args) {
    Context context = timeZoneService.getApplicationContext();
    Cursor cursor = dbHelper.database.rawQuery("SELECT timestamp FROM league", null);
    int result = 0;
    // An empty league table leaves result at 0 and is reported as Failure.
    if (cursor.getCount() > 0) {
      if (cursor.moveToFirst()) {
        // Recompute temp_timestamp for every league row
        do {
          result++;
          ContentValues values = new ContentValues();
          values.put("temp_timestamp", AppUtils.formatDate(cursor.getString(0), context, false));
          // Rows are matched by timestamp value, so rows that share a timestamp are all updated
          // each time one of them is visited; result counts the cursor rows visited, not the rows
          // changed.
          dbHelper.database.update("league", values, "timestamp=?", new String[]{cursor.getString(0)});
        } while (cursor.moveToNext());
      }
    }
    cursor.close();
    return (result > 0 ? "Success" : "Failure");
  }

  @Override protected final void onPostExecute(final Object result) {
    super.onPostExecute((String) result);
    // Success sends result, timezone and done in that order, while the other branch sends only
    // done after the toast, so done is sent in both cases.
    if (result.equals("Success")) {
      statusSender.sendStatus("result");
      statusSender.sendStatus("timezone");
      statusSender.sendStatus("done");
    } else {
      Toast.makeText(timeZoneService.getApplicationContext(),
          timeZoneService.getResources().getString(R.string.timezone_error), Toast.LENGTH_SHORT).show();
      statusSender.sendStatus("done");
    }
  }
}

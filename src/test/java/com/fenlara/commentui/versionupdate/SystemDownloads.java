/*
 * Only query is replaced; the requests are still kept and changed by the parent shadow, and the
 * test's download helper sets their status and sizes.
 */
package com.fenlara.commentui.versionupdate;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's download service, as a phone's answers it: Robolectric's keeps the requests, and its
 * answers are read back with the types a real cursor converts to (Robolectric's own cursor gives
 * the sizes only as longs).
 */
@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {

    /**
     * The order fixes the indexes used below: ID, status, total size, bytes so far, local URI.
     * Other columns are not carried over.
     */
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
            DownloadManager.COLUMN_LOCAL_URI};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // The parent's cursor is closed once it has been copied. A query with no requests gives an
        // empty cursor that still has these columns.
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        try (Cursor requests = super.query(query)) {
            while (requests.moveToNext()) {
                Object[] row = new Object[COLUMNS.length];
                row[0] = requests.getLong(requests.getColumnIndex(COLUMNS[0]));
                // The status is stored as an Integer, so MatrixCursor converts it for getInt as
                // well as getString.
                row[1] = requests.getInt(requests.getColumnIndex(COLUMNS[1]));
                row[2] = requests.getLong(requests.getColumnIndex(COLUMNS[2]));
                row[3] = requests.getLong(requests.getColumnIndex(COLUMNS[3]));
                row[4] = requests.getString(requests.getColumnIndex(COLUMNS[4]));
                rows.addRow(row);
            }
        }
        return rows;
    }
}

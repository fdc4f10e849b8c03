// Stand-in for the keyboard app this theme is for (another program): its theme provider answers
// the current theme and receives the theme applied to it. Runs and tests register it under the
// authority KEYBOARD_PACKAGE.theme, as the host would for the installed keyboard app.
package keyboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class KeyboardApp extends ContentProvider {
    /** The theme package and font path applied last; null before any apply. */
    public String theme;
    public String font;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[] {"theme"});
        if (theme != null) c.addRow(new Object[] {theme});
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        theme = values.getAsString("theme");
        font = values.getAsString("font");
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

/*
 * Lists stored results from a database Cursor, one row per result showing its time, good-answer
 * count and wrong-answer count. Each row's delete button carries the row's timestamp as its tag. A
 * click opens a confirmation dialog, and confirming deletes by that timestamp through
 * ResultsDbHelper and asks the host to reload when the context is a UitslagenActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cursoradapter.widget.CursorAdapter;

import app.worldinfo.ResultsDbHelper;

import com.wi.countryfacts.R;
import com.wi.countryfacts.UitslagenActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultAdapter extends CursorAdapter {

    /**
     * One "dd MMM HH:mm" formatter in the default locale, shared by the row dates and the dialog
     * text so both show the same form.
     */
    private final SimpleDateFormat sdf;
    private Context context;

    public ResultAdapter(Context context, Cursor c) {
        super(context, c, 0);
        this.context = context;
        sdf = new SimpleDateFormat("dd MMM HH:mm");
    }

    private void deleteResult(long timeStamp) {
        ResultsDbHelper.getInstance(context).deleteByTimeStamp(timeStamp);
        // Only a UitslagenActivity host is asked to reload; for any other context the list is left
        // as it is.
        if (context instanceof UitslagenActivity)
            ((UitslagenActivity) context).loadResults();
    }

    private void confirmDelete(final long timeStamp) {
        Date date = new Date(timeStamp);
        String s = context.getResources().getString(R.string.trl_delete) + " " + sdf.format(date) + "?";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(s);
        // Only the positive button deletes; the negative one just closes the dialog.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteResult(timeStamp);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        builder.create().show();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView tvDatum = view.findViewById(R.id.tv_datum);
        TextView tvGoedUitslag = view.findViewById(R.id.tv_goed_uitslag);
        TextView tvFoutUitslag = view.findViewById(R.id.tv_fout_uitslag);
        ImageButton button = view.findViewById(R.id.imageButton);
        // The listener reads the timestamp from the button's tag at click time, so a recycled row
        // deletes the result it was bound to last, not the one it was created for.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds a boxed Long from the setTag call below, which this cast unboxes.
                long timeStamp = (long) v.getTag();
                confirmDelete(timeStamp);
            }
        });

        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("A_TIME_STAMP"));
        button.setTag(timestamp);
        Date datum = new Date(timestamp);
        String strDatum = sdf.format(datum);
        int goed_uitslag = cursor.getInt(cursor.getColumnIndexOrThrow("A_GOOD_ANSWERS"));
        int fout_uitslag = cursor.getInt(cursor.getColumnIndexOrThrow("A_WRONG_ANSWER"));
        tvDatum.setText(strDatum);
        tvGoedUitslag.setText(String.valueOf(goed_uitslag));
        tvFoutUitslag.setText(String.valueOf(fout_uitslag));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.uitslag_item, parent, false);
    }


}

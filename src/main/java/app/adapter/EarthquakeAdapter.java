/*
 * Shows earthquake rows from a database Cursor in a RecyclerView by handing view creation and
 * binding to an inner CursorAdapter. onBindViewHolder moves the cursor to the item position and
 * then binds, so each row is read from the cursor's current position. One row, chosen with
 * setSelectedPosition, gets a light blue background and the rest white.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.wi.countryfacts.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EarthquakeAdapter extends RecyclerView.Adapter<EarthquakeAdapter.EarthquakeViewHolder> {

    Context context;
    /**
     * Cursor position to highlight. It starts at 0, so the first row is highlighted until another
     * is set, and a change shows only when rows are bound again.
     */
    private int selectedPosition;
    CursorAdapter cursorAdapter;

    public EarthquakeAdapter(Context context, final Cursor cursor) {
        this.context = context;
        this.cursorAdapter = new CursorAdapter(context, cursor, 0) {
            @Override
            public void bindView(View view, Context context, Cursor rowCursor) {
                TextView tvPlace = view.findViewById(R.id.tv_place);
                TextView tvDepth = view.findViewById(R.id.tv_depth);
                TextView tvMagnitude = view.findViewById(R.id.tv_magnitude);
                TextView tvTime = view.findViewById(R.id.tv_time);
                LinearLayout layout = view.findViewById(R.id.layout_eathquake_row);

                // Rows are read from the cursor given to the constructor
                if (cursor.getPosition() == selectedPosition) {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.light_blue_100));
                } else layout.setBackgroundColor(Color.WHITE);

                // Example: magnitude "4.56" shows "4.6" and depth "10" shows "10.0 km". The
                // pattern gives at least one integer digit, exactly one fraction digit, and comma
                // grouping.
                DecimalFormat formatter = new DecimalFormat("###,###,###,##0.0");
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm  [yyyy-MM-dd]");

                // Columns are read as text and parsed here, so a value that is not a number throws
                // out of binding.
                tvMagnitude.setText(formatter.format(Float.parseFloat(cursor.getString(cursor.getColumnIndex("mag")))));
                tvDepth.setText(formatter.format(Float.parseFloat(cursor.getString(cursor.getColumnIndex("depth")))) + " km");
                tvPlace.setText(cursor.getString(cursor.getColumnIndex("place")));
                // The time column holds epoch milliseconds, shown in the device's default time
                // zone.
                long timeMillis = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
                Date date = new Date(timeMillis);
                tvTime.setText(sdf.format(date));
            }

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.earthquake_row, parent, false);

            }
        };
    }

    @Override
    public int getItemCount() {
        return cursorAdapter.getCount();
    }

    @Override
    public void onBindViewHolder(EarthquakeViewHolder holder, int position) {
        // Must run before bindView, which reads whatever row the cursor is on.
        cursorAdapter.getCursor().moveToPosition(position);
        cursorAdapter.bindView(holder.itemView, context, cursorAdapter.getCursor());
    }

    @Override
    public EarthquakeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = cursorAdapter.newView(context, cursorAdapter.getCursor(), parent);
        return new EarthquakeViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public static class EarthquakeViewHolder extends RecyclerView.ViewHolder {

        public EarthquakeViewHolder(View v) {
            super(v);
        }
    }
}

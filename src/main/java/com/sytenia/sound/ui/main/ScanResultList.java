/*
 * The list of headsets found by a scan, shown on the found-devices screen. Its Adapter keeps every
 * result it was given, keyed by MAC address so a device seen again replaces its earlier entry, and
 * shows those whose name contains the current filter text. A tap on a row hands that result to the
 * delegate (the screen's ScanningController).
 */
package com.sytenia.sound.ui.main;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cyvoza.airohalibrary.ScanData;
import com.sytenia.sound.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ScanResultList {

    /**
     * The private constructor means the class only groups the adapter and cannot be instantiated
     * from outside.
     */
    private ScanResultList() {
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements Filterable {

        /**
         * Receives the ScanData of the tapped row.
         */
        public interface DeviceListAdapterDelegate {
            void onResultSelected(ScanData scanData);
        }

        private final DeviceListAdapterDelegate mDelegate;
        /**
         * Holds every result given so far, in first-insertion order; LinkedHashMap keeps a key's
         * position when putAll replaces its value.
         */
        private final Map<String, ScanData> mDevices = new LinkedHashMap<>();
        /**
         * The filtered subset the RecyclerView shows; it is always replaced whole and never edited
         * in place.
         */
        private List<ScanData> mShownDevices = new ArrayList<>();
        /**
         * The last filter text published; setListDevices applies it again to each new batch of
         * results.
         */
        private CharSequence mFilterText = "";

        public Adapter(DeviceListAdapterDelegate delegate) {
            mDelegate = delegate;
        }

        /**
         * Adds the given results to the list; an entry whose MAC is already listed replaces it.
         */
        public void setListDevices(Map<String, ScanData> devices) {
            // Locked because performFiltering runs matching on the Filter's worker thread, and
            // matching iterates this map.
            synchronized (mDevices) {
                mDevices.putAll(devices);
            }
            mShownDevices = matching(mFilterText);
            notifyDataSetChanged();
        }

        private List<ScanData> matching(CharSequence text) {
            // Trims and lower-cases the text, and null becomes an empty string, which every name
            // contains, so all devices show; for example, " Bu " becomes "bu" and matches a device
            // named "Alpha Buds", lowered to "alpha buds".
            String wanted = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
            List<ScanData> result = new ArrayList<>();
            synchronized (mDevices) {
                for (ScanData scanData : mDevices.values()) {
                    if (nameOf(scanData).toLowerCase(Locale.ROOT).contains(wanted)) {
                        result.add(scanData);
                    }
                }
            }
            return result;
        }

        private static String nameOf(ScanData scanData) {
            // A device with no name falls back to its MAC address, both on screen and when
            // filtering.
            String name = scanData.getScanResult().getBleDevice().getName();
            return name != null ? name : scanData.getScanResult().getBleDevice().getMacAddress();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scan_result_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position indexes the filtered list, not mDevices.
            ScanData scanData = mShownDevices.get(position);
            holder.mName.setText(nameOf(scanData));
            holder.mSerial.setText(scanData.getSerialNumber().getValue());
            // Captures this row's ScanData; the listener is replaced on each bind, so a recycled
            // row reports the device it now shows.
            holder.itemView.setOnClickListener(view -> mDelegate.onResultSelected(scanData));
        }

        @Override
        public int getItemCount() {
            // Counts only the devices that match the filter.
            return mShownDevices.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Runs off the UI thread and builds a fresh list, so the list being shown is
                    // not changed while it is in use.
                    List<ScanData> found = matching(constraint);
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread, and the text is saved only here, so setListDevices
                    // keeps using the previous text until a filter result is published.
                    mFilterText = constraint == null ? "" : constraint;
                    mShownDevices = (List<ScanData>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mName;
            final TextView mSerial;

            ViewHolder(View view) {
                super(view);
                mName = view.findViewById(R.id.scan_result_name_textview);
                mSerial = view.findViewById(R.id.scan_result_serial_textview);
            }
        }
    }
}

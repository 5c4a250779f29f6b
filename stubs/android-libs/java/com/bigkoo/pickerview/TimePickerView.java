// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date picker handed on to the framework's DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Builder builder;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Every caller asks for year, month and day only, which is what DatePickerDialog shows. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /** Opens the picker; the day picked (at midnight) reaches the listener with the DatePicker as the view. */
    public void show() {
        // Unlike the library, which falls back to the current date and its default year range when
        // setDate or setRangDate is not called, this stub reads all three calendars without a
        // check, so both calls must come before show().
        DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                builder.listener.onTimeSelect(picked.getTime(), view);
            }
        }, builder.date.get(Calendar.YEAR), builder.date.get(Calendar.MONTH), builder.date.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
        dialog.show();
    }
}

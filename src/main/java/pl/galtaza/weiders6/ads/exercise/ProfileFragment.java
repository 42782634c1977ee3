/*
 * Shows the training profile (current day, phase, rep goal) above a four-column diary table built
 * from DiaryDatabase entries, and lets the user set the day, clear the diary and enter a size or
 * weight per entry. onCreate loads the profile from PropertiesDB before onCreateView runs, and
 * onCreateView calls reloadTable, which reads that profile. reloadTable resets filledCount and
 * rebuilds every column through addRow. The edit dialogs check filledCount and the PaymentManager
 * premium flag; a save writes the record back and calls reloadTable, so the table and the count
 * follow the database. The profile is saved in onPause and also right after a day change.
 */
package pl.galtaza.weiders6.ads.exercise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.diary.DiaryDatabase;
import pl.galtaza.weiders6.ads.model.ProgressRecord;
import pl.galtaza.weiders6.ads.model.UserProfile;
import pl.galtaza.weiders6.ads.payment.PaymentManager;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

public class ProfileFragment extends Fragment {
    /**
     * Loaded in onCreate; reloadTable, the set-day dialog and onPause all use it, so it must be
     * set before the view is built.
     */
    private UserProfile profile;
    /**
     * Each column is a vertical layout holding its header and then one view per diary record;
     * addRow fills all four together, so the n-th child of every column belongs to the same
     * record.
     */
    private LinearLayout dateColumn;
    private LinearLayout descriptionColumn;
    private LinearLayout weightColumn;
    private LinearLayout sizeColumn;

    /**
     * Kept from the inflated layout so reloadTable can put the headers back after removeAllViews
     * clears each column.
     */
    private TextView dateHeader;
    private TextView descriptionHeader;
    private TextView weightHeader;
    private TextView sizeHeader;
    private TextView currentDayText;
    private TextView seriesText;
    private TextView repetitionsText;

    /**
     * Counts filled cells, not records: a record with both size and weight filled adds 2. It is
     * rebuilt from zero on every reloadTable.
     */
    private int filledCount;

    /**
     * Asks for confirmation; "yes" deletes every diary entry and rebuilds the table, which then
     * shows only headers and resets filledCount to 0.
     */
    private void showClearDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.profile_clear_diary));
        alert.setMessage(R.string.profile_clear_diary_msg);

        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                new DiaryDatabase(getActivity().getApplicationContext()).clearEntries();
                reloadTable();
            }
        });

        // Empty listener: the button only closes the dialog, and nothing changes.
        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    /**
     * Asks for a new current day in a numeric text box; only whole numbers from 1 to 42 are
     * stored.
     */
    private void showSetDayDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.profile_set_day_header));

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setRawInputType(Configuration.KEYBOARD_12KEY);

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams textBoxLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // These margins are raw pixels, not dp, so their visible size changes with screen density.
        textBoxLp.setMargins(20, 0, 30, 0);

        ll.addView(input, textBoxLp);
        alert.setView(ll);

        alert.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String value = input.getText().toString();
                // Empty input does nothing; the dialog still closes.
                if(value != null && !value.isEmpty()) {
                    int newDay;
                    try {
                        // The field accepts digits only, but a very long entry such as
                        // "99999999999" is too large for int and throws, which is caught below and
                        // ignored.
                        newDay = Integer.parseInt(value, 10);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Bounds check: "42" is saved, while "0" or "43" are dropped without any
                    // message.
                    if(newDay > 0 && newDay < 43) {
                        profile.setCurrentDay(newDay);
                        // Saved at once, not just when onPause runs.
                        profile.save(new PropertiesDB(getActivity()));
                        reloadTable();
                    }
                }
            }
        });

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // The dialog is created first rather than shown from the builder, so its window can be set
        // up before it appears.
        AlertDialog dialog = alert.create();
        Window window = dialog.getWindow();
        // Opens the soft keyboard together with the dialog, so the user can type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Rebuilds the whole table from the diary. Profile must already be loaded by onCreate, since
     * it is read here first.
     */
    private void reloadTable() {
        currentDayText.setText("" + profile.getCurrentDay());
        seriesText.setText("" + profile.getPhase());
        repetitionsText.setText("" + profile.getRepGoal());

        // removeAllViews also drops the header views, which is why they are added back first
        // below.
        dateColumn.removeAllViews();
        descriptionColumn.removeAllViews();
        sizeColumn.removeAllViews();
        weightColumn.removeAllViews();

        dateColumn.addView(dateHeader);
        descriptionColumn.addView(descriptionHeader);
        sizeColumn.addView(sizeHeader);
        weightColumn.addView(weightHeader);

        DiaryDatabase diary = new DiaryDatabase(getActivity().getApplicationContext());
        List<ProgressRecord> list = diary.getAllEntries();
        // Reset before addRow runs, because addRow only increments it; without the reset the count
        // would grow on every reload.
        filledCount = 0;

        // Rows appear in the order getAllEntries returns them.
        for(ProgressRecord record : list) {
            addRow(record);
        }
    }

    private void showBuyProDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.profile_buy_pro_header));
        alert.setMessage(R.string.profile_buy_pro_text);

        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });

        alert.show();
    }

    public static final ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    /**
     * Appends one row across the four columns. Date and description are always text. Size and
     * weight show as text when filled, adding one to filledCount each, or as an add icon when
     * empty. Every size or weight view, icon or text, opens editSize or editWeight when tapped.
     */
    private void addRow(ProgressRecord record) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        LinearLayout.LayoutParams doubleRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        Resources r = getResources();
        // Turns 10 dp into pixels for the current screen; at density 2.0 that is 20 px above and
        // below each text cell.
        float pxTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
        float pxBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
        rowParams.setMargins(0, Math.round(pxTop), 0, Math.round(pxBottom));
        // Icon cells use 4 dp instead, 8 px at density 2.0.
        float pxTop2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
        float pxBottom2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
        doubleRowParams.setMargins(0, Math.round(pxTop2), 0, Math.round(pxBottom2));

        TextView dateText = new TextView(getActivity());
        dateText.setText(record.getDate() + "");
        dateText.setGravity(Gravity.CENTER);
        dateText.setTextAppearance(getActivity().getApplicationContext(), R.style.default_text);

        TextView descriptionText = new TextView(getActivity());
        // Type "tr" picks the exercise-day label; any other type, null included, picks the
        // challenge label.
        String type = "tr".equals(record.getType()) ? getString(R.string.profile_table_exercise_day) : getString(R.string.profile_table_challenge);
        // The label's "XXX" placeholder is replaced by the record number, so number 5 puts "5"
        // where "XXX" stood.
        descriptionText.setText(type.replace("XXX", "" + record.getNumber()));
        descriptionText.setGravity(Gravity.CENTER);
        descriptionText.setTextAppearance(getActivity().getApplicationContext(), R.style.default_text);

        dateColumn.addView(dateText, rowParams);
        descriptionColumn.addView(descriptionText, rowParams);

        if(record.getSize().isEmpty()) {
            ImageView sizeIcon = new ImageView(getActivity());
            sizeIcon.setImageResource(R.drawable.add_entry_icon);
            // The record travels in the view tag, and the click handler casts it back before
            // opening the editor.
            sizeIcon.setTag(record);
            sizeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editSize((ProgressRecord) view.getTag());
                }
            });
            sizeColumn.addView(sizeIcon, doubleRowParams);
        } else {
            TextView sizeText = new TextView(getActivity());
            sizeText.setText(record.getSize() + "");
            sizeText.setGravity(Gravity.CENTER);
            sizeText.setTextAppearance(getActivity().getApplicationContext(), R.style.default_text);
            // Same tag scheme as the icon, so editing a filled value reaches the same editor with
            // the same record.
            sizeText.setTag(record);
            sizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editSize((ProgressRecord) view.getTag());
                }
            });
            sizeColumn.addView(sizeText, rowParams);
            filledCount++;
        }

        if(record.getWeight().isEmpty()) {
            ImageView weightIcon = new ImageView(getActivity());
            weightIcon.setImageResource(R.drawable.add_entry_icon);
            weightIcon.setTag(record);
            weightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editWeight((ProgressRecord) view.getTag());
                }
            });
            weightColumn.addView(weightIcon, doubleRowParams);
        } else {
            TextView weightText = new TextView(getActivity());
            weightText.setText(record.getWeight() + "");
            weightText.setGravity(Gravity.CENTER);
            // Unlike the size text, the tag is set before the style here; the order has no effect.
            weightText.setTag(record);
            weightText.setTextAppearance(getActivity().getApplicationContext(), R.style.default_text);
            weightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editWeight((ProgressRecord) view.getTag());
                }
            });
            weightColumn.addView(weightText, rowParams);
            filledCount++;
        }
    }

    /**
     * With premium, or with no filled cell yet, opens a numeric dialog and stores a positive whole
     * number as the record's weight. Otherwise only the buy dialog is shown. Because the check is
     * filledCount >= 1, once one cell is filled even tapping that cell shows the buy dialog.
     */
    private void editWeight(final ProgressRecord record) {
        // Without the pro version only one filled entry is allowed
        if(!PaymentManager.getInstance().isPremium() && filledCount >= 1) {
            showBuyProDialog();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.profile_set_weight_header));

            final EditText input = new EditText(getActivity());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setRawInputType(Configuration.KEYBOARD_12KEY);

            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams textBoxLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            textBoxLp.setMargins(20, 0, 30, 0);

            ll.addView(input, textBoxLp);
            alert.setView(ll);

            alert.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    String value = input.getText().toString();
                    if(value != null && !value.isEmpty()) {
                        int newWeight;
                        try {
                            // Overflowing or unparsable input returns early; nothing is saved.
                            newWeight = Integer.parseInt(value, 10);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Zero is dropped without a message, and "75" is saved as the text "75".
                        if(newWeight > 0) {
                            // Changes the record that addRow put in the tag; saveEntry then writes
                            // it back to the diary.
                            record.setWeight("" + newWeight);
                            DiaryDatabase diary = new DiaryDatabase(getActivity().getApplicationContext());
                            diary.saveEntry(record);
                            // The rebuild redraws the cell as text and recounts filledCount, so
                            // the next tap sees the new total.
                            reloadTable();
                        }
                    }
                }
            });

            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            alert.show();
        }
    }

    /**
     * Follows the same flow as editWeight, including the premium gate and the positive-number
     * check, but writes the size field.
     */
    private void editSize(final ProgressRecord record) {
        // Without the pro version only one filled entry is allowed
        if(!PaymentManager.getInstance().isPremium() && filledCount >= 1) {
            showBuyProDialog();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.profile_set_size_header));

            final EditText input = new EditText(getActivity());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setRawInputType(Configuration.KEYBOARD_12KEY);

            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams textBoxLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            textBoxLp.setMargins(20, 0, 30, 0);

            ll.addView(input, textBoxLp);
            alert.setView(ll);

            alert.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    String value = input.getText().toString();
                    if(value != null && !value.isEmpty()) {
                        int newSize;
                        try {
                            newSize = Integer.parseInt(value, 10);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if(newSize > 0) {
                            // The size is stored as text, so "90" becomes "90" on the record
                            // before it is saved.
                            record.setSize("" + newSize);
                            DiaryDatabase diary = new DiaryDatabase(getActivity().getApplicationContext());
                            diary.saveEntry(record);
                            reloadTable();
                        }
                    }
                }
            });

            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            alert.show();
        }
    }
    /**
     * Inflates the profile layout, binds the summary texts, columns and headers, builds the table,
     * then connects the set-day and clear-diary buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewToReturn = inflater.inflate(R.layout.fragment_profile, container, false);

        currentDayText = viewToReturn.findViewById(R.id.currentDayTxt);
        seriesText = viewToReturn.findViewById(R.id.seriesTxt);
        repetitionsText = viewToReturn.findViewById(R.id.repetitionsTxt);
        dateColumn = viewToReturn.findViewById(R.id.column_date);
        descriptionColumn = viewToReturn.findViewById(R.id.column_description);
        weightColumn = viewToReturn.findViewById(R.id.column_weight);
        sizeColumn = viewToReturn.findViewById(R.id.column_size);

        dateHeader = viewToReturn.findViewById(R.id.header_date);
        descriptionHeader = viewToReturn.findViewById(R.id.header_description);
        weightHeader = viewToReturn.findViewById(R.id.header_weight);
        sizeHeader = viewToReturn.findViewById(R.id.header_size);

        // Needs every column and header field bound above and the profile loaded in onCreate;
        // called any earlier, those fields would still be null.
        reloadTable();

        viewToReturn.findViewById(R.id.currentDaySetter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetDayDialog();
            }
        });

        viewToReturn.findViewById(R.id.clear_diary_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
        return viewToReturn;
    }

    /**
     * Loads the profile before the view exists; the fragment lifecycle runs onCreate before
     * onCreateView, where reloadTable first reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, the fragment would get no onCreateOptionsMenu callback.
        setHasOptionsMenu(true);
        PropertiesDB props = new PropertiesDB(getActivity());
        profile = UserProfile.load(props);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles no items itself; every selection goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the profile each time the fragment pauses, so changes made while it was showing are
     * stored.
     */
    @Override
    public void onPause() {
        PropertiesDB props = new PropertiesDB(getActivity());
        profile.save(props);
        super.onPause();
    }
}

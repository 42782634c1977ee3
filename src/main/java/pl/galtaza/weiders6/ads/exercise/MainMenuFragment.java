/*
 * Runs the main menu screen. It shows the user's current challenge day and hides the shop button
 * for premium users. The start, profile, exercises and shop buttons are forwarded to the host
 * activity through MainMenuListener, while the challenge button is handled here. The challenge
 * flow uses two dialogs: a yes/no question, then a number prompt whose non-negative value is saved
 * to DiaryDatabase as a challenge record. The progress text comes from challengeProgress, which
 * refresh reloads from PropertiesDB; onActivityCreated calls refresh once the view exists, and
 * refresh is also the Refreshable method.
 */
package pl.galtaza.weiders6.ads.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.diary.DiaryDatabase;
import pl.galtaza.weiders6.ads.model.ProgressRecord;
import pl.galtaza.weiders6.ads.model.UserProfile;
import pl.galtaza.weiders6.ads.payment.PaymentManager;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

public class MainMenuFragment extends Fragment implements Refreshable {

	/**
	 * The host activity, cast in onAttach. Every button except the challenge button goes through
	 * it.
	 */
	private MainMenuListener listener;
	/**
	 * Null until refresh loads it; updateProgressText reads it.
	 */
	private UserProfile challengeProgress;
    /**
     * Set in onCreateView. refresh must not run before that, because updateProgressText writes
     * into this view.
     */
    private TextView progressDayText;
	

    public MainMenuFragment() {
    }

    private void showChallengeDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.challenge_yourself));
        alertDialog.setMessage(R.string.challenge_yourself_dialog_question);
        // Yes leads on to the number prompt; no just closes the dialog.
        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                showChallengeInputDialog();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for a whole number and stores it as a challenge record in DiaryDatabase.
     */
    private void showChallengeInputDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.challenge_yourself_second_header));
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setRawInputType(Configuration.KEYBOARD_12KEY);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, not dp, so the visible margin varies with screen density.
        linearParams.setMargins(20,0,30,0);
        linearLayout.addView(input,linearParams );
        alertDialog.setView(linearLayout);

        alertDialog.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                String num = input.getText().toString();
                // Empty input closes the dialog without saving anything.
                if(num != null && !num.isEmpty()) {
                    int number;
                    try {
                        // Text too long for an int, such as 99999999999, makes parseInt throw, and
                        // the dialog closes without saving or showing a message.
                        number = Integer.parseInt(num, 10);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Zero is saved. A negative number is dropped silently, with no toast.
                    if(number>=0) {
                        // A new DiaryDatabase is created for each save, using the application
                        // context rather than the activity.
                        new DiaryDatabase(getActivity().getApplicationContext()).saveEntry(ProgressRecord.createChallenge(number));
                        Toast.makeText(getActivity(), R.string.challenge_saved, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        AlertDialog alert = alertDialog.create();
        // Set between create and show so the keyboard is already up when the number field appears.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alert.show();
    }

    private void updateProgressText() {
        // replace swaps every X in the progress_day string for the day number, so a template like
        // "Day X" with day 12 becomes "Day 12".
        progressDayText.setText(getString(R.string.progress_day).replace("X", "" + challengeProgress.getCurrentDay()));
    }

    public static final MainMenuFragment newInstance() {
		return new MainMenuFragment();
	}

    @Override
    public void refresh() {
        // Reloads from storage on every call instead of keeping the earlier profile, so progress
        // saved elsewhere shows up after a refresh.
        challengeProgress = UserProfile.load(new PropertiesDB(getActivity()));
        updateProgressText();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
    	View view = layoutinflater.inflate(R.layout.fragment_main_menu,container,false); 
    	// Checked only when the view is built. If premium status changes later, the shop button
    	// stays as it was until the view is recreated.
    	if(PaymentManager.getInstance().isPremium())
            view.findViewById(R.id.shop_btn).setVisibility(View.GONE);

    	this.progressDayText =  view.findViewById(R.id.progress_day);

        view.findViewById(R.id.start_button).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				listener.onStartClicked();
			}
		});

        view.findViewById(R.id.profile_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				listener.onProfileClicked();
			}
		});

        view.findViewById(R.id.exercise_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				listener.onExercisesClicked();
			}
		});

        view.findViewById(R.id.chalange_yourself_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                showChallengeDialog();
			}
		});

        view.findViewById(R.id.shop_btn).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                listener.onShopClicked();
            }
        });

    	return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        // Throws a ClassCastException if the host activity does not implement MainMenuListener.
        listener = (MainMenuListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        setHasOptionsMenu(true);
        super.onCreate(bundle);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        // Uses R.menu.main here, while the other fragments in this package use menu_with_back.
        menuinflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after super.onActivityCreated, so the progress text is rebuilt from freshly loaded data every time
        // onActivityCreated is called.
        refresh();
    }

    /**
     * Implemented by the host activity. Each method matches one main-menu button; the challenge
     * button has none because this fragment handles it itself.
     */
    public interface MainMenuListener {

        void onStartClicked();

        void onProfileClicked();

        void onExercisesClicked();

        void onShopClicked();
    }
}

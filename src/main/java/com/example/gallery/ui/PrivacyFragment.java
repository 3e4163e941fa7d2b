/*
 * Gates the private gallery behind a drawn 3x3 pattern and a PIN, both read from and written
 * through SharedPrefUtils. With nothing saved, the user draws a pattern twice, then enters a PIN
 * twice, and lands in PrivateGalleryFragment. Once both are saved, the saved pattern is asked for.
 * Pattern input flows from the listener into setupPassword, and PIN input flows from the editor
 * action into doneClick. Each branches on what is saved plus the unsaved first entries
 * passwordTemp and tempPin. Entering the saved PIN wipes both secrets and restarts pattern setup,
 * while a wrong pattern is shown in the error colour until gotoNormalState runs on the handler.
 */
package com.example.gallery.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.example.gallery.R;
import com.example.gallery.baseclass.BaseActivity;
import com.example.gallery.utility.SharedPrefUtils;

import java.util.List;

public class PrivacyFragment extends Fragment {

    @BindView(R.id.tvHeading) TextView tvHeading;
    @BindView(R.id.patternLockView) PatternLockView mPatternLockView;
    @BindView(R.id.contPattern) View contPattern;
    @BindView(R.id.contPin) View contPin;
    @BindView(R.id.etPin) EditText etPin;
    @BindView(R.id.inputLayout) TextInputLayout inputLayout;

    private SharedPrefUtils sharedPrefUtils;
    private Handler handler;
    /**
     * First drawing of a new pattern, held in memory until a matching second drawing is saved;
     * null means no first drawing yet.
     */
    private String passwordTemp;
    /**
     * First entry of a new PIN, held until a matching second entry is saved; null means no first
     * entry yet.
     */
    private String tempPin;

    /**
     * Only onComplete changes state; the other callbacks just log.
     */
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            Log.d(getClass().getName(), "Pattern progress: " +
                    progressPattern.size() + " dots");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // This string is what gets compared with passwordTemp or the saved value and what gets
            // stored.
            String password = PatternLockUtils.patternToString(mPatternLockView, pattern);
            Log.d(getClass().getName(), "Pattern complete: " +
                    pattern.size() + " dots");
            setupPassword(password);
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefUtils = SharedPrefUtils.getInstance();
        // Created in onCreate on the main thread, so delayed posts run on the main looper where
        // the views can be touched.
        handler = new Handler();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_privacy, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three dots per side gives the 3x3 grid.
        mPatternLockView.setDotCount(3);
        mPatternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(getActivity(), R.dimen.pattern_lock_dot_size));
        mPatternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(getActivity(), R.dimen.pattern_lock_dot_selected_size));
        mPatternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(getActivity(), R.dimen.pattern_lock_path_width));
        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        // The pad starts in CORRECT mode; a mismatch switches it to WRONG and gotoNormalState
        // switches it back.
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(getActivity(), R.color.black));
        mPatternLockView.setNormalStateColor(ResourceUtils.getColor(getActivity(), R.color.black));
        mPatternLockView.setWrongStateColor(ResourceUtils.getColor(getActivity(), R.color.wrongPatternColor));
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.setInputEnabled(true);
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        // A saved pattern without a PIN means setup stopped after the pattern step, so it resumes
        // at the PIN step; every other case shows the pattern pad, to create or to check a
        // pattern.
        if(sharedPrefUtils.getPassword(getActivity())!=null && sharedPrefUtils.getPin(getActivity())==null) {
            setPin();
        }else {
            setPassword();
        }
        // Must run after setPin or setPassword has set container visibility, because it reads
        // contPattern's visibility.
        setActionBar();

        etPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter arrives with a key event, while the soft keyboard's Done
                // arrives as actionId with the event possibly null; returning false leaves the
                // action unconsumed.
                if((event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER) || actionId==EditorInfo.IME_ACTION_DONE){
                    doneClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // A wrong pattern's reset still pending would run without the view and the activity.
        handler.removeCallbacks(gotoNormalState);
        super.onDestroyView();
    }

    private void setupPassword(String password) {
        String savedPassword = sharedPrefUtils.getPassword(getActivity());
        // Three cases: no saved pattern and no first drawing stores this one, no saved pattern
        // with a first drawing confirms it, and a saved pattern is checked.
        if(savedPassword==null && passwordTemp==null) {
            passwordTemp = password;
            tvHeading.setText(R.string.confirmYourPassword);
            // Clearing lets the confirming drawing start on an empty grid.
            mPatternLockView.clearPattern();
        }else if(savedPassword==null) {
            if(passwordTemp.equals(password)) {
                sharedPrefUtils.setPassword(getActivity(), password);
                Toast.makeText(getActivity(), R.string.passwordSetSuccessfull, Toast.LENGTH_SHORT).show();
                // A saved pattern leads straight into PIN setup.
                setPin();
            }else{
                // passwordTemp is kept, so the next drawing is compared with the same first
                // drawing again.
                tvHeading.setText(R.string.wrongTryAgain);
                mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                // The 1200 ms delay keeps the wrong colour visible before the reset.
                handler.postDelayed(gotoNormalState, 1200);
            }
        }else {
            if(savedPassword.equals(password)) {
                authenticated();
            }else {
                tvHeading.setText(R.string.wrongTryAgain);
                mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                handler.postDelayed(gotoNormalState, 1200);
            }
        }
    }

    private Runnable gotoNormalState = new Runnable() {
        @Override
        public void run() {
            // No saved pattern means the mismatch happened while confirming, so the heading goes
            // back to the confirm prompt.
            String savedPassword = sharedPrefUtils.getPassword(getActivity());
            if (savedPassword == null) {
                tvHeading.setText(R.string.confirmYourPassword);
            }else {
                tvHeading.setText(R.string.pleaseDrawThePassword);
            }
            mPatternLockView.clearPattern();
            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        }
    };

    private void setPassword() {
        contPattern.setVisibility(View.VISIBLE);
        contPin.setVisibility(View.GONE);
        String savedPassword = sharedPrefUtils.getPassword(getActivity());
        // A first drawing without a saved pattern gives the confirm prompt, no drawing gives the
        // set prompt, and a saved pattern gives the draw prompt.
        if(savedPassword==null && passwordTemp!=null) {
            tvHeading.setText(R.string.confirmYourPassword);
        }else if(savedPassword==null) {
            tvHeading.setText(R.string.pleaseSetYourPassword);
        }else {
            tvHeading.setText(R.string.pleaseDrawThePassword);
        }
    }

    private void setPin() {
        ((BaseActivity) getActivity()).showMenuForgetPassword(false);
        contPattern.setVisibility(View.GONE);
        contPin.setVisibility(View.VISIBLE);
        String savedPin = sharedPrefUtils.getPin(getActivity());
        // The hint follows the PIN stage: set when nothing is entered, confirm after a first
        // entry, enter when a PIN is saved.
        if(savedPin==null && tempPin==null) {
            inputLayout.setHint(getString(R.string.setPin));
        }else if(savedPin==null) {
            inputLayout.setHint(getString(R.string.confirmPin));
        }else {
            inputLayout.setHint(getString(R.string.enterPin));
        }
    }

    private void doneClick() {
        String enteredPin = etPin.getText().toString().trim();
        // The field is emptied before validation, so every attempt, rejected or not, leaves it
        // blank.
        etPin.setText("");
        // Input shorter than four characters after trimming is rejected without touching any
        // stored or temporary value.
        if(enteredPin.length()<4) {
            etPin.setError("enter 4 digit");
            return;
        }

        String pin = sharedPrefUtils.getPin(getActivity());
        // Same three-way split as setupPassword, driven by the saved PIN and tempPin.
        if(pin==null && tempPin==null) {
            // Calling setPin again switches the hint to the confirm prompt.
            tempPin = enteredPin;
            setPin();
        }else if(pin==null) {
            if(tempPin.equals(enteredPin)) {
                sharedPrefUtils.setPin(getActivity(), enteredPin);
                authenticated();
            }else {
                // tempPin is kept, so the next entry is checked against the same first entry.
                etPin.setError("Pin doesn't match");
            }
        }else {
            if(pin.equals(enteredPin)) {
                // Clearing the saved and temporary values of both secrets makes setPassword show
                // the set-your-password heading, so the whole setup repeats.
                sharedPrefUtils.setPassword(getActivity(), null);
                passwordTemp = null;
                sharedPrefUtils.setPin(getActivity(), null);
                tempPin = null;
                setPassword();
            }else {
                etPin.setError("Wrong pin");
            }
        }
    }

    private void authenticated() {
        // Clearing the drawing before leaving means it is not still shown if this fragment is
        // displayed again.
        mPatternLockView.clearPattern();
        ((BaseActivity) getActivity()).replaceFragment(PrivateGalleryFragment.class.getName(),
                PrivacyFragment.class.getName(), null);
    }

    public void setActionBar() {
        String savedPassword = sharedPrefUtils.getPassword(getActivity());
        // The forget-password menu is offered only when a pattern is saved and the pattern pad is
        // showing.
        if(savedPassword!=null && contPattern.getVisibility()==View.VISIBLE) {
            ((BaseActivity)getActivity()).showMenuForgetPassword(true);
        }else {
            ((BaseActivity)getActivity()).showMenuForgetPassword(false);
        }
    }

    /**
     * Shows the PIN pad; with a PIN saved, the next correct entry resets both secrets in
     * doneClick.
     */
    public void forgetPassword() {
        setPin();
    }

    public void onBackPressed() {
        // Finishes the hosting activity, running its exit transition, rather than popping this
        // fragment.
        getActivity().supportFinishAfterTransition();
    }
}

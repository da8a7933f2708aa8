/*
 * Runs a TV search screen that collects a keyword through one of three input panels, posts it page
 * by page to the server and shows the results in a five-column grid. The panels are an on-screen
 * keyboard with a full and a phonetic layout, a QR code panel and the system input method; each
 * show method selects one panel and clears the selected state of the other two, and onKeyDown
 * routes D-pad moves by those selected and focused states. Phonetic key presses build up in
 * zhuyinBuffer and inputState, and every change goes through scheduleSuggestUpdate, whose delayed
 * message rebuilds the candidate bar. Search requests, suggestion refreshes and input method
 * polling all run as messages on SearchHandler on the main looper, which onDestroy drains.
 */
package com.weldano.xo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.AutoText;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;

import app.tv.core.config.AppConfig;
import app.util.holder.ObjectHolder;
import app.search.listener.InputMethodPickerClickListener;
import app.search.listener.SearchDeleteClickListener;
import app.search.listener.SearchClearListener;
import app.search.listener.SearchDataCallback;
import app.search.listener.SearchEditorActionListener;
import app.search.listener.SearchDeleteFocusListener;
import app.search.listener.SearchClearFocusListener;
import app.search.listener.SearchFullKeyboardClickListener;
import app.search.listener.SearchInnerKeyboardClickListener;
import app.search.listener.SearchItemAdapter;
import app.search.listener.SearchKeyListener;
import app.search.listener.SearchFieldKeyListener;
import app.search.listener.SearchCandidateAdapter;
import app.search.listener.SearchKeyboardFocusListener;
import app.search.listener.SearchPhoneticClickListener;
import app.search.listener.SearchScanKeyboardClickListener;
import app.search.listener.SearchSystemKeyboardClickListener;
import app.search.listener.SearchTextWatcher;
import app.util.ScreenUtils;
import app.util.ServerConfig;
import app.util.WeakHandler;
import app.widget.keyboard.SoftKey;
import app.tv.core.widget.keyboard.suggest.CandidateListener;
import app.tv.core.widget.keyboard.suggest.CharMap;
import app.tv.core.widget.keyboard.suggest.KeyInputHistory;
import app.tv.core.widget.keyboard.suggest.Suggester;

import butterknife.BindView;

import com.weldano.xo.R;
import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.Search;
import com.weldano.xo.presenter.CandidatePresenter;
import com.weldano.xo.presenter.VideoItemPresenter;
import com.weldano.xo.view.DYLoadingView;
import com.weldano.xo.view.SearchVerticalGridView;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;
import com.weldano.xo.view.keyboard.SkbContainer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides hosting the views, the activity serves as the load-more listener of the result grid,
 * registered in onCreate.
 */
public class SearchActivity extends BaseActivity implements SearchVerticalGridView.LoadMoreListener {

    public static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Message that starts a new search from page 1; it shares one handler branch with
     * MSG_UPDATE_PAGE.
     */
    public static final int MSG_REFRESH_DATA = 1001;
    /**
     * Message that requests the next page, or the last page again once currentPage has reached
     * totalPages.
     */
    public static final int MSG_UPDATE_PAGE  = 1002;
    /**
     * Debounced candidate refresh, posted only through scheduleSuggestUpdate.
     */
    private static final int MSG_UPDATE_SUGGEST = 1003;
    /**
     * Self-reposting poll that keeps mBtnAosp showing the current default input method while the
     * system panel is active.
     */
    private static final int MSG_UPDATE_SYSTEM_KEYBOARD = 1004;

    /**
     * Page sent with the next request; MSG_REFRESH_DATA resets it to 1 and MSG_UPDATE_PAGE
     * advances it only while it is below totalPages.
     */
    public int currentPage;
    public int totalPages;
    /**
     * Set to true by the handler as each search request is sent.
     */
    public boolean loading;

    /**
     * Key history of the phonetic keyboard, read by the suggestion pass and trimmed by
     * deleteLastChar; clearInput empties its keys and buffer together.
     */
    public final KeyInputHistory inputState = new KeyInputHistory();

    /**
     * Phonetic characters typed so far; the suggestion pass copies it into mTvZhuyinInput and
     * shows the candidate bar only while it is non-empty.
     */
    public StringBuilder zhuyinBuffer = new StringBuilder();
    /**
     * Produces the candidate list from inputState; its mode field selects the scoring and AutoText
     * limits in the suggestion pass.
     */
    public Suggester suggester;
    public CandidateListener candidateListener;
    public String searchHint;
    public SearchHandler handler;



    @BindView(R.id.mEtSearch) public EditText mEtSearch;

    @BindView(R.id.mBtnFullKeyboard) public Button mBtnFullKeyboard;

    @BindView(R.id.mBtnPhoneticNotation) public Button mBtnPhoneticNotation;

    @BindView(R.id.mIvClear) public ImageView mIvClear;

    @BindView(R.id.mIvDelete) public ImageView mIvDelete;

    @BindView(R.id.mTvZhuyinInput) public TextView mTvZhuyinInput;

    @BindView(R.id.mSkbContainer) public SkbContainer mSkbContainer;

    @BindView(R.id.mClCandidate) public ConstraintLayout mClCandidate;

    @BindView(R.id.mGridViewCandidate) public HorizontalGridView mGridViewCandidate;

    @BindView(R.id.mTvNoDataHint) public TextView mTvNoDataHint;

    @BindView(R.id.mLoadingView) public DYLoadingView mLoadingView;


    @BindView(R.id.mGridViewResult) public SearchVerticalGridView mGridViewResult;
    @BindView(R.id.mTvPageInfo) public TextView mTvPageInfo;


    @BindView(R.id.mBtnKeyboardInner) public Button mBtnKeyboardInner;

    @BindView(R.id.mBtnKeyboardScan) public Button mBtnKeyboardScan;

    @BindView(R.id.mBtnKeyboardSystem) public Button mBtnKeyboardSystem;

    @BindView(R.id.mBtnAosp) public Button mBtnAosp;

    @BindView(R.id.mFlQrcode) public View mFlQrcode;

    @BindView(R.id.mIvQrcode) public ImageView mIvQrcode;

    @BindView(R.id.mTvQrcodeTip) public TextView mTvQrcodeTip;
    /**
     * Reset to null whenever the keyboard layout is swapped.
     */
    public SoftKey selectedKey;


    /**
     * Result items shown in mGridViewResult through resultBridgeAdapter.
     */
    public ArrayObjectAdapter videoAdapter;
    public MyItemBridgeAdapter resultBridgeAdapter;
    /**
     * Candidate strings shown in mGridViewCandidate; the suggestion pass replaces its contents on
     * every refresh.
     */
    public ArrayObjectAdapter candidateAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isCR = getIntent().getBooleanExtra("isCR",false);
        // Created before any listener is wired because listeners and clearInput post messages to
        // it.
        handler = new SearchHandler(this, getMainLooper());
        // Subscribes server(ObjectHolder) to the default bus until onDestroy.
        EventBus.getDefault().register(this);
        candidateAdapter = new ArrayObjectAdapter(new CandidatePresenter());
        mGridViewCandidate.setAdapter(new SearchCandidateAdapter(this, candidateAdapter));


        // The suggester starts in mode 0 and reports to a CandidateListener bound to this
        // activity, which the suggestion pass calls with the key history.
        suggester = new Suggester(this, R.raw.main);
        suggester.mode = 0;
        candidateListener = new CandidateListener(this);
        suggester.listener = candidateListener;
        searchHint = getResources().getString(R.string.permission_search_hint);
        // The full layout is loaded first, matching mBtnFullKeyboard being marked selected further
        // down.
        mSkbContainer.setSkbLayout(R.xml.skb_full);
        mSkbContainer.setDefualtSelectKey(0, 0);
        mSkbContainer.setKeyScale(1.1f);
        mSkbContainer.setFocusable(true);
        mSkbContainer.setFocusableInTouchMode(true);
        selectedKey = null;
        mSkbContainer.setMoveSoftKey(true);
        // Select padding of 20dp horizontally and 5dp vertically around the highlighted key,
        // converted to whole pixels.
        RectF mSelectPadding = new RectF((int) getResources().getDimension(R.dimen.space_20dp),
                    (int) getResources().getDimension(R.dimen.space_5dp),
                (int) getResources().getDimension(R.dimen.space_20dp),
                    (int) getResources().getDimension(R.dimen.space_5dp));
        mSkbContainer.setSoftKeySelectPadding(mSelectPadding);
        mSkbContainer.setMoveDuration(200);
        mSkbContainer.setSelectSofkKeyFront(true);
        mSkbContainer.setSelectSofkKeyFront(true);
        // Set callbacks
        mSkbContainer.setOnSoftKeyBoardListener(new SearchKeyListener(this));
        mSkbContainer.setOnFocusChangeListener(new SearchKeyboardFocusListener(this));
        // The keyboard takes focus first so D-pad input starts on a key rather than on the search
        // box.
        mSkbContainer.requestFocus();
        // EditText
        mEtSearch.addTextChangedListener(new SearchTextWatcher(this));
        mEtSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
        mEtSearch.setOnKeyListener(new SearchFieldKeyListener(this));
        // Control bar
        // - selected
        mBtnKeyboardInner.setSelected(true);
        mBtnFullKeyboard.setSelected(true);
        // - non focusable
        mBtnKeyboardInner.setFocusable(false);
        mBtnKeyboardScan.setFocusable(false);
        mBtnKeyboardSystem.setFocusable(false);
        mIvDelete.setFocusable(false);
        mIvClear.setFocusable(false);
        // - click listeners
        mBtnFullKeyboard.setOnClickListener(new SearchFullKeyboardClickListener(this));
        mBtnPhoneticNotation.setOnClickListener(new SearchPhoneticClickListener(this));
        mBtnKeyboardInner.setOnClickListener(new SearchInnerKeyboardClickListener(this));
        mBtnKeyboardScan.setOnClickListener(new SearchScanKeyboardClickListener(this));
        mBtnKeyboardSystem.setOnClickListener(new SearchSystemKeyboardClickListener(this));
        mBtnAosp.setOnClickListener(new InputMethodPickerClickListener(this));
        mIvDelete.setOnClickListener(new SearchDeleteClickListener(this));
        mIvDelete.setOnFocusChangeListener(new SearchDeleteFocusListener(this));
        mIvClear.setOnClickListener(new SearchClearListener(this));
        mIvClear.setOnFocusChangeListener(new SearchClearFocusListener(this));
        // - soft input
        setSoftInputShown(false);
        // Results are laid out five per row.
        mGridViewResult.setColumnNumbers(5);
        mGridViewResult.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.space_50dp));
        mGridViewResult.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.space_55dp));
        mGridViewResult.setOnLloadMore(this);
        videoAdapter = new ArrayObjectAdapter(new VideoItemPresenter());
        resultBridgeAdapter = new SearchItemAdapter(this,videoAdapter);
        mGridViewResult.setAdapter(resultBridgeAdapter);
        // Result cards zoom by the medium factor when focused.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(resultBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        // Prefill the search box from the intent
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key is used exactly as spelled; an empty or missing value leaves the box
            // blank.
            String keyword = intent.getStringExtra("SeachName");
            if (!TextUtils.isEmpty(keyword)) {
                // Setting the text here fires the SearchTextWatcher added above, just like typed
                // input.
                mEtSearch.setText(keyword);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from the bus and clearing every queued message keep pending searches,
        // suggestion refreshes and the input method poll from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (handler!= null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // The soft keyboard gets the key first and the default handling runs only when it
        // declines.
        result = mSkbContainer.onSoftKeyUp(keyCode, event);
        if (result) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean result;
        // Left moves one panel back along the control rows: scan to inner, system to scan,
        // phonetic layout to full layout.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            if (mBtnKeyboardScan.isFocused()) {
                showInnerKeyboard();
                return true;
            } else if (mBtnKeyboardSystem.isFocused()) {
                showQrcode();
                return true;
            } else if (mBtnPhoneticNotation.isFocused()) {
                showFullKeyboard();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Rightmost buttons keep the focus
                  if (mBtnKeyboardSystem.isFocused() || mBtnPhoneticNotation.isFocused()) {
                return true;
            }
            // With no results there is nothing to the right of the clear button, so the press is
            // consumed.
            if (mIvClear.isFocused() && resultBridgeAdapter.getItemCount() == 0) {
                return true;
            }

            // Right moves one panel forward: inner to scan, scan to system, full layout to
            // phonetic layout.
            if (mBtnKeyboardInner.isFocused()) {
                showQrcode();
                return true;
            } else if (mBtnKeyboardScan.isFocused()) {
                showSystemKeyboard();
                return true;
            } else if (mBtnFullKeyboard.isFocused()) {
                showPhoneticKeyboard();
                return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Move from the search box row up to the selected keyboard type button
            if (mIvDelete.isFocused() || mIvClear.isFocused() || mEtSearch.isFocused()) {
                if (mBtnKeyboardInner.isSelected()) {
                    mBtnKeyboardInner.requestFocus();
                } else if (mBtnKeyboardScan.isSelected()) {
                    mBtnKeyboardScan.requestFocus();
                } else if (mBtnKeyboardSystem.isSelected()) {
                    mBtnKeyboardSystem.requestFocus();
                }
                return true;
            }
            // Keys in the top row let the focus leave the soft keyboard upwards
            SoftKey currentKey = mSkbContainer.getSelectKey();
            if ((currentKey != null &&
                    (currentKey.code >= 29
                            && currentKey.code <= 34))
                    || (currentKey != null && (currentKey.code == 12549
                    || currentKey.code == 12553
                    || currentKey.code == 714
                    || currentKey.code == 711
                    || currentKey.code == 12563
                    || currentKey.code == 715))) {
                // Making the controls focusable and returning false leaves the event unhandled, so
                // the framework's own focus search can move focus up out of the keyboard.
                mBtnKeyboardInner.setFocusable(true);
                mBtnKeyboardScan.setFocusable(true);
                mBtnKeyboardSystem.setFocusable(true);
                mIvDelete.setFocusable(true);
                mIvClear.setFocusable(true);
                mEtSearch.setFocusable(true);
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // On the scan panel nothing sits below the search row, so Down there is swallowed.
            if (mBtnKeyboardScan.isSelected()) {
                if (mEtSearch.isFocused() || mIvDelete.isFocused() || mIvClear.isFocused()) {
                    return true;
                }
            }
            // Move down to candidates view from control buttons
            if (isInnerPhoneticMode() && (mIvDelete.isFocused() || mIvClear.isFocused())) {
                if (candidateAdapter.size() > 0) {
                  mGridViewCandidate.requestFocus();
                    return true;
                }
            }
            // Move out of soft keyboard
            SoftKey currentKey = mSkbContainer.getSelectKey();
            // In the full layout only the key with code 65 hands focus down to the selected layout
            // button.
            if (mBtnFullKeyboard.isSelected()
                    && currentKey != null && currentKey.code == 65) {
                restoreKeyboardFocus();
                return true;
            }
            // In the phonetic layout, codes 71 to 76 inclusive hand focus down to the selected
            // layout button.
            if (mBtnPhoneticNotation.isSelected() && currentKey != null
                    && (currentKey.code >= 71 && currentKey.code <= 76)) {
                restoreKeyboardFocus();
                return true;
            }
            if (currentKey != null && (currentKey.code == 12585
                    || currentKey.code == 12573
                    || currentKey.code == 12577
                    || currentKey.code == 12581
                    || currentKey.code == 12582
                    || currentKey.code == 12569)) {
                restoreKeyboardFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Consume ENTER on the search box while the inner keyboard is active
            if (mBtnKeyboardInner.isSelected() && mEtSearch.isFocused()) {
                return true;
            }
        }
        // Keys not consumed above go to the soft keyboard, then to the default handling.
        result = mSkbContainer.onSoftKeyDown(keyCode, evt);
            if (result) {
                return true;
            }
          return super.onKeyDown(keyCode, evt);
    }

    /**
     * Switching back to the inner keyboard stops the input method poll, hides the QR panel and
     * discards any phonetic composition.
     */
    public final void showInnerKeyboard() {
        setSoftInputShown(false);
        hideScanPanel();
        mBtnKeyboardSystem.setSelected(false);
        mBtnAosp.setVisibility(View.GONE);
        // Cancelling the repeating poll is required because its handler branch reposts itself
        // every 500 ms.
        handler.removeMessages(MSG_UPDATE_SYSTEM_KEYBOARD);

        mBtnKeyboardInner.setSelected(true);
        mBtnKeyboardInner.requestFocus();
        mSkbContainer.setVisibility(View.VISIBLE);
        mBtnFullKeyboard.setVisibility(View.VISIBLE);
        mBtnPhoneticNotation.setVisibility(View.VISIBLE);
        clearInput();
    }

    /**
     * Swapping layouts discards phonetic input and hides the candidate bar; the keyboard sits
     * directly under the search box with no top margin.
     */
    public final void showFullKeyboard() {
        clearInput();
        mSkbContainer.requestFocus();

        selectedKey = null;
        // selectedKey is cleared before the new layout loads.
        mSkbContainer.setSkbLayout(R.xml.skb_full);

        mBtnPhoneticNotation.setSelected(false);
        mClCandidate.setVisibility(View.GONE);

        mBtnFullKeyboard.requestFocus();
        mBtnFullKeyboard.setSelected(true);
        ConstraintLayout.LayoutParams constraintLayoutParams =(ConstraintLayout.LayoutParams) mSkbContainer.getLayoutParams();
        constraintLayoutParams.topToBottom = R.id.mEtSearch;
        constraintLayoutParams.setMargins(0, 0, 0, 0);
        mSkbContainer.setLayoutParams(constraintLayoutParams);
    }

    /**
     * Loads the symbol layout used for phonetic input and adds an 18dp top margin above the
     * keyboard; the candidate bar stays hidden until the next suggestion refresh finds buffered
     * input.
     */
    public final void showPhoneticKeyboard() {
        clearInput();
        mSkbContainer.requestFocus();

        selectedKey = null;
        mSkbContainer.setSkbLayout(R.xml.skb_symbol);

        mBtnFullKeyboard.setSelected(false);

        mBtnPhoneticNotation.requestFocus();
        mBtnPhoneticNotation.setSelected(true);
        ConstraintLayout.LayoutParams constraintLayoutParams =(ConstraintLayout.LayoutParams) mSkbContainer.getLayoutParams();
        constraintLayoutParams.topToBottom = R.id.mEtSearch;
        constraintLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.space_18dp), 0, 0);
        mSkbContainer.setLayoutParams(constraintLayoutParams);
    }

    /**
     * Shows a QR code for the configured share URL, with the same URL printed under the tip text
     * after a line break.
     */
    public final void showQrcode() {
        setSoftInputShown(false);
        hideInnerKeyboard();
        mBtnKeyboardSystem.setSelected(false);
        mBtnAosp.setVisibility(View.GONE);
        handler.removeMessages(MSG_UPDATE_SYSTEM_KEYBOARD);

        mBtnKeyboardScan.setSelected(true);
        mBtnKeyboardScan.requestFocus();
        mFlQrcode.setVisibility(View.VISIBLE);
        mIvQrcode.setVisibility(View.VISIBLE);
        mTvQrcodeTip.setVisibility(View.VISIBLE);

        // Whatever string the settings return is both encoded and printed, without checks.
        String senderId = AppConfig.getInstance().settings.getShareUrl();
        String qrcodeTips = getResources().getString(R.string.search_qrcode_tip)+"\n"+senderId;
        mTvQrcodeTip.setText(qrcodeTips);

        // Render the QR code as a 400x400 black and white bitmap
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        // UTF-8 input with a zero margin, so the code fills the whole 400 by 400 area.
        HashMap<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, "0");
        Bitmap bitmap;
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(senderId, BarcodeFormat.QR_CODE, 400, 400, hints);
            // One int per pixel, 400 times 400; row-major index y*400+x, so module (3, 2) lands at
            // 803.
            int[] pixels = new int[160000];
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 0 gives black and -1 (all bits set) gives white, and RGB_565 drops the
                        // alpha channel.
                        pixels[y * 400 + x] = 0;
                    } else {
                        pixels[y * 400 + x] = -1;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, 400, 400, 400, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            bitmap = null;
        }
        mIvQrcode.setImageBitmap(bitmap);
    }

    /**
     * Shows the system input method and starts the poll that labels mBtnAosp with the default
     * method's name and icon.
     */
    public final void showSystemKeyboard() {
        setSoftInputShown(true);
        hideInnerKeyboard();
        hideScanPanel();
        mBtnKeyboardSystem.setSelected(true);
        mBtnKeyboardSystem.requestFocus();
        mBtnAosp.setVisibility(View.VISIBLE);
        // AOSP keyboard
        handler.removeMessages(MSG_UPDATE_SYSTEM_KEYBOARD);
        handler.sendEmptyMessage(MSG_UPDATE_SYSTEM_KEYBOARD);
    }

    /**
     * The QR frame becomes INVISIBLE so it keeps its space in the layout, while the image and tip
     * are GONE.
     */
    public final void hideScanPanel() {
        mBtnKeyboardScan.setSelected(false);
        mFlQrcode.setVisibility(View.INVISIBLE);
        mIvQrcode.setVisibility(View.GONE);
        mTvQrcodeTip.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard, its layout buttons and the candidate bar; the keyboard stays INVISIBLE
     * rather than GONE so views constrained to it keep their place.
     */
    public final void hideInnerKeyboard() {
        mBtnKeyboardInner.setSelected(false);
        mSkbContainer.setVisibility(View.INVISIBLE);
        mBtnFullKeyboard.setVisibility(View.GONE);
        mBtnPhoneticNotation.setVisibility(View.GONE);
        mClCandidate.setVisibility(View.GONE);
    }

    /**
     * Moves focus to the selected layout button; with neither layout selected focus does not move.
     */
    public final void restoreKeyboardFocus() {
        if (mBtnFullKeyboard.isSelected()) {
            mBtnFullKeyboard.requestFocus();
        } else if (mBtnPhoneticNotation.isSelected()) {
            mBtnPhoneticNotation.requestFocus();
        }
    }



    /**
     * A code counts as phonetic when its character occurs anywhere in the string held in
     * searchHint.
     */
    public final boolean isZhuyinChar(int unicodeChar) {
        return searchHint.contains(String.valueOf((char) unicodeChar));
    }

    /**
     * Backspace for both modes: in phonetic composition it removes the last key from every buffer,
     * otherwise it drops the last character of the search box.
     */
    public static void deleteLastChar(SearchActivity searchActivity) {
        if (searchActivity.isInnerPhoneticMode() && searchActivity.hasComposingText()) {
            // The display catches up only in the delayed update, so it is trimmed only if it shows
            // keys.
            if (searchActivity.mTvZhuyinInput.length() > 0) {
                CharSequence zhuyinText = searchActivity.mTvZhuyinInput.getText();
                searchActivity.mTvZhuyinInput.setText(zhuyinText.subSequence(0, zhuyinText.length() - 1));
            }
            // Assumes the key history and its buffer each hold at least one entry whenever
            // composition exists.
            KeyInputHistory mKeyHistory = searchActivity.inputState;
            mKeyHistory.keys.remove(mKeyHistory.keys.size() - 1);
            StringBuilder mKeyHistoryBuffer = mKeyHistory.buffer;
            mKeyHistoryBuffer.deleteCharAt(mKeyHistoryBuffer.length() - 1);
            int bufferSize = searchActivity.zhuyinBuffer.length();
            if (bufferSize > 0) {
                // The phonetic buffer is trimmed only when non-empty, so it can lag behind the key
                // history without failing.
                searchActivity.zhuyinBuffer.delete(bufferSize - 1, bufferSize);
            }
            // The display and candidates are rebuilt by the delayed refresh, not here.
            searchActivity.scheduleSuggestUpdate();
        } else {
            String etText = searchActivity.mEtSearch.getText().toString();
            if (!TextUtils.isEmpty(etText)) {
                // The cursor is moved to the end because setText would otherwise leave it at the
                // start; an empty box is left untouched.
                searchActivity.mEtSearch.setText(etText.substring(0, etText.length() - 1));
                searchActivity.mEtSearch.setSelection(searchActivity.mEtSearch.getText().length());
            }
        }
    }

    public final void clearInput() {
        // Clears the phonetic buffer, its display and the key history together, then refreshes the
        // candidates so the bar hides.
        zhuyinBuffer.setLength(0);
        mTvZhuyinInput.setText("");
        inputState.keys.clear();
        inputState.buffer.setLength(0);
        scheduleSuggestUpdate();
    }

    /**
     * Composition counts as present when either the display shows text or the key history is
     * non-empty.
     */
    public final boolean hasComposingText() {
        return !TextUtils.isEmpty(mTvZhuyinInput.getText()) || inputState.length() > 0;
    }

    /**
     * Phonetic mode needs both the inner keyboard panel and the phonetic layout to be selected.
     */
    public final boolean isInnerPhoneticMode() {
        return mBtnKeyboardInner.isSelected() && mBtnPhoneticNotation.isSelected();
    }

    /**
     * Debounces refreshes: each call drops the pending one and reposts it 100 ms out, so three
     * keys pressed 40 ms apart cause one refresh 100 ms after the last.
     */
    public final void scheduleSuggestUpdate() {
        handler.removeMessages(MSG_UPDATE_SUGGEST);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_UPDATE_SUGGEST), 100);
    }

    /**
     * Sets the window's soft input state and whether the search box opens the input method when
     * focused; a failing reflective call is printed and ignored.
     */
    public final void setSoftInputShown(boolean shown) {
        getWindow().setSoftInputMode(
                shown ?
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE :
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(mEtSearch, shown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "[Dev_Debug] :onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void server(ObjectHolder holder) {
        // A null holder throws here, and a value that is not a String throws at the cast.
        Objects.requireNonNull(holder);
        String search = (String) holder.value;
        // Runs on the main thread, and the new text goes through the same text watcher as typed
        // input.
        mEtSearch.setText(search);
    }


    /**
     * Holds the activity through WeakHandler and runs search, suggestion and input method poll
     * work on the looper passed in, the main looper in onCreate.
     */
    public static class SearchHandler extends WeakHandler<SearchActivity> {

        public SearchHandler(SearchActivity host, Looper looper) {
            super(host, looper);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_REFRESH_DATA:
                case MSG_UPDATE_PAGE:
                    // Both messages show the loading view, hide the no-data hint and then differ
                    // only in how the page number is chosen.
                    SearchActivity hostActivity1 = getReference();
                    hostActivity1.loading = true;
                    hostActivity1.mLoadingView.setVisibility(View.VISIBLE);
                    hostActivity1.mTvNoDataHint.setVisibility(View.GONE);
                    if (msg.what == MSG_REFRESH_DATA) {
                        hostActivity1.mSkbContainer.setNextFocusRightId(R.id.mSkbContainer);
                        hostActivity1.currentPage = 1;
                    } else if (msg.what == MSG_UPDATE_PAGE) {
                        hostActivity1.mTvPageInfo.setText(hostActivity1.context.getResources().getString(R.string.captain_read));
                        // With totalPages 3, page 2 advances to 3, while page 3 stays at 3 and is
                        // requested again.
                        if (hostActivity1.currentPage < hostActivity1.totalPages) {
                            hostActivity1.currentPage += 1;
                        }
                    }
                    String keyword = hostActivity1.mEtSearch.getText().toString();
                    // The keyword is marked mixed when any character matches the character set in
                    // this pattern.
                    boolean keywordMixed = !TextUtils.isEmpty(keyword)
                            && Pattern.compile("[\u4e00-\u9fa5|\\\uff01|\\\uff0c|\\\u3002|\\\uff08|\\\uff09|\\\u300a|\\\u300b|\\\u201c|\\\u201d|\\\uff1f|\\\uff1a|\\\uff1b|\\\u3010|\\\u3011]").matcher(keyword).find();
                    if (keywordMixed) {
                        String hkString = chinese.convert.ConverterFactory.getInstance().get(chinese.convert.types.ConversionType.HONGKONG_TO_SIMPLE).convert(keyword);
                        String cnString = ScreenUtils.toSimplified(keyword);
                        // When the two conversions differ, both are sent joined by '#', so results
                        // A and B become "A#B"; otherwise the single converted form is sent.
                        if (!TextUtils.equals(hkString, cnString)) {
                            keyword = hkString + "#" + cnString;
                        } else {
                            keyword = hkString;
                        }
                    }
                    // The request is tagged with the activity and asks for 20 items of
                    // currentPage; SearchDataCallback receives the reply.
                    PostRequest<Header<Search>> request = new PostRequest<>(ServerConfig.BASE_URL + "/getCrBySearch");
                    request.tag(hostActivity1)
                            .params("search_key", keyword)
                            .params("page", hostActivity1.currentPage)
                            .params("number", 20)
                            .execute(new SearchDataCallback(hostActivity1));
                    break;
                case MSG_UPDATE_SUGGEST:
                    SearchActivity hostActivity3 = getReference();
                    // Update zhuyin buffer
                    hostActivity3.mTvZhuyinInput.setText(hostActivity3.zhuyinBuffer.toString());
                    if (hostActivity3.zhuyinBuffer.length() > 0) {
                        hostActivity3.mClCandidate.setVisibility(View.VISIBLE);
                    } else {
                        hostActivity3.mClCandidate.setVisibility(View.GONE);
                    }
                    // Update suggestions
                    Suggester suggester = hostActivity3.suggester;
                    View view = hostActivity3.mSkbContainer;
                    KeyInputHistory history = hostActivity3.inputState;
                    // Cleared first, then set again below by any rule that finds selectable
                    // candidates.
                    suggester.hasSuggestions = false;
                    // Release all non-composing suggestions to the pool
                    {
                        // Walks the old candidates from the end and returns StringBuilder entries
                        // to the pool until the pool reaches maxCount; other entries are dropped
                        // when the list is cleared.
                        int n = suggester.pool.size();
                        int sz = suggester.candidates.size();
                        while (n < suggester.maxCount && sz > 0) {
                            CharSequence sug = suggester.candidates.get(--sz);
                            if (sug != null && sug instanceof StringBuilder) {
                                suggester.pool.add(sug);
                                n++;
                            }
                        }
                        if (n == suggester.maxCount + 1)
                            Log.w("Suggest", "String pool got too big: " + n);
                        suggester.candidates.clear();
                        Arrays.fill(suggester.charCounts, 0);
                    }
                    // The composing input is stored as a String with a lower-cased copy; with no
                    // input, lowerInput becomes empty so later length checks see 0.
                    suggester.inputText = history.currentInput();
                    if (suggester.inputText != null) {
                        suggester.inputText = suggester.inputText.toString();
                        suggester.lowerInput = suggester.inputText.toString().toLowerCase();
                    } else {
                        suggester.lowerInput = "";
                    }
                    // The listener and predictor run only when the key history is non-empty, so an
                    // empty history leaves the candidate list empty.
                    if (history.length() > 0) {
                        if (suggester.listener != null) {
                            suggester.listener.onSuggest(history, suggester);
                            // Listener results count as selectable only if the current input
                            // itself is one of the candidates.
                            if (suggester.candidates.size() > 0 && suggester.isCandidate(suggester.inputText)) {
                                suggester.hasSuggestions = true;
                            }
                        }
                        // Determine candidates
                        suggester.predictor.predict(history, suggester);
                        if (suggester.mode == 2 && suggester.candidates.size() > 0) {
                            suggester.hasSuggestions = true;
                        }
                    }
                    // In mode 2 the second candidate is compared to the input position by position
                    // after mapping both through CharMap.table and lower-casing, to decide whether
                    // suggestions stay selectable.
                    if (suggester.mode == 2 && suggester.candidates.size() > 1) {
                        int firstLength = suggester.lowerInput.length();
                        char[] ch = CharMap.table;
                        boolean replace = true;
                        CharSequence rs = suggester.candidates.get(1);
                        int len = Math.min(firstLength, rs.length());
                        // Overlaps of two characters or fewer are never scored, so replace stays
                        // true.
                        if (len > 2) {
                            int score = 0;
                            for (int i = 0; i < len; i++) {
                                char c1 = suggester.lowerInput.charAt(i);
                                if (c1 < ch.length) {
                                    c1 = ch[c1];
                                }
                                c1 = Character.toLowerCase(c1);
                                char c2 = rs.charAt(i);
                                if (c2 < ch.length) {
                                    c2 = ch[c2];
                                }
                                c2 = Character.toLowerCase(c2);
                                if (c1 == c2) {
                                    score++;
                                }
                            }
                            // With overlap 3, fewer than 2 matches disables selection; with
                            // overlap 6, 3 matches disables it and 4 keeps it.
                            if ((len <= 4 && score < 2) || (len > 4 && score <= (len / 2))) {
                                replace = false;
                            }
                        }
                        if (!replace) {
                            suggester.hasSuggestions = false;
                        }
                    }
                    // Insert AutoText corrections after the leading candidates
                    int max_auto_text = suggester.mode == 1 ? 1 : 6;
                    for (int i = 0; i < suggester.candidates.size() && i < max_auto_text; i++) {
                        CharSequence suggestion = suggester.candidates.get(i);
                        String word = suggestion.toString().toLowerCase();
                        String autotext = AutoText.get(word, 0, word.length(), view);
                        boolean hasAutoText = autotext != null;
                        // A correction counts only when one exists and differs from the candidate
                        // it came from; outside mode 1 it must also differ from the next
                        // candidate.
                        boolean valid = hasAutoText & !TextUtils.equals(autotext, suggester.candidates.get(i));
                        if (valid && i + 1 < suggester.candidates.size() && suggester.mode != 1) {
                            valid &= !TextUtils.equals(autotext, suggester.candidates.get(i + 1));
                        }

                        if (valid) {
                            suggester.hasSuggestions = true;
                            // The correction goes in right after its source and the index skips
                            // over it, so it is not itself looked up; the list grows, so the loop
                            // bound sees the new size.
                            i++;
                            suggester.candidates.add(i, autotext);
                        }
                    }
                    final List<CharSequence> candidates = hostActivity3.suggester.candidates;
                    final boolean canSelect = hostActivity3.suggester.hasSuggestions;
                    final CharSequence composing = hostActivity3.inputState.currentInput();
                    final boolean isCandidate = hostActivity3.suggester.isCandidate(composing);
                    // The adapter's contents are replaced by the new candidate list.
                    hostActivity3.candidateAdapter.clear();
                    hostActivity3.candidateAdapter.addAll(0, candidates);
                    if (hostActivity3.candidateAdapter.size() > 0) {
                        // The grid is focusable only while it has candidates, so focus cannot land
                        // on an empty bar.
                        hostActivity3.mGridViewCandidate.setFocusable(true);
                    } else {
                        hostActivity3.mGridViewCandidate.setFocusable(false);
                    }
                    break;
                case MSG_UPDATE_SYSTEM_KEYBOARD:
                    SearchActivity hostActivity4 = getReference();
                    InputMethodManager imm = (InputMethodManager) hostActivity4.getSystemService(Context.INPUT_METHOD_SERVICE);
                    List<InputMethodInfo> methodList = imm.getInputMethodList();
                    // The default input method id comes from the secure settings and is matched
                    // against the installed list by id.
                    String defId = Settings.Secure.getString(hostActivity4.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                    if (methodList != null) {
                        for (int i = 0; i < methodList.size(); ++i) {
                            if (TextUtils.equals(methodList.get(i).getId(), defId)) {
                                try {
                                    PackageManager pm = hostActivity4.getPackageManager();
                                    // The matching method's application label and icon, scaled to
                                    // a square of the item_icon_tv size, become the button's text
                                    // and left drawable.
                                    ApplicationInfo appInfo = pm.getApplicationInfo(methodList.get(i).getPackageName(), 0);
                                    String appName = appInfo.loadLabel(pm).toString();
                                    Drawable appIcon = appInfo.loadIcon(pm);
                                    int side = hostActivity4.getResources().getDimensionPixelSize(R.dimen.item_icon_tv);
                                    appIcon.setBounds(0, 0, side, side);
                                    hostActivity4.mBtnAosp.setText(appName);
                                    hostActivity4.mBtnAosp.setCompoundDrawables(appIcon, null, null, null);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If the package cannot be found, the exception is rethrown
                                    // unchecked out of the handler.
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }
                    // Poll the default input method again
                    sendEmptyMessageDelayed(MSG_UPDATE_SYSTEM_KEYBOARD, 500);
                    break;
                default:
                    break;
            }

        }
    }

}

/*
 * Shows the numeric password screen. It uses an on-screen SkbContainer keyboard whose presses go
 * to a PasswordKeyListener, fed both by remote or hardware digit keys and by the keyboard's own
 * key handling. On creation it sets the keyboard's look and focus, and notes whether Hawk holds no
 * "login_password" yet. It then asks for storage permission if it is missing.
 */
package com.weldano.xo.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.widget.keyboard.SoftKey;
import app.widget.keyboard.SoftKeyListener;
import app.search.listener.PasswordFocusListener;
import app.search.listener.PasswordKeyListener;
import com.orhanobut.hawk.Hawk;

import butterknife.BindView;

import com.weldano.xo.R;
import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.view.keyboard.SkbContainer;

/**
 * 开机密码输入
 *
 */

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.input_password)
    public TextView input_password;

    @BindView(R.id.keyboard)
    public SkbContainer keyboard;

    @BindView(R.id.version_name)
    public TextView version_name;

    /**
     * Set to true in onCreate when Hawk holds no "login_password".
     */
    public boolean needsSetup;

    public SoftKeyListener softKeyListener;
    public SoftKey keyInput;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Digits 0 to 9 on key down become a SoftKey with the matching label, sent to the
        // listener. Every event still goes on to super, so non-digit keys and key-up events follow
        // normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_0: {
                    sendKey(event.getKeyCode(), "0");
                    break;
                }
                case KeyEvent.KEYCODE_1: {
                    sendKey(event.getKeyCode(), "1");
                    break;
                }
                case KeyEvent.KEYCODE_2: {
                    sendKey(event.getKeyCode(), "2");
                    break;
                }
                case KeyEvent.KEYCODE_3: {
                    sendKey(event.getKeyCode(), "3");
                    break;
                }
                case KeyEvent.KEYCODE_4: {
                    sendKey(event.getKeyCode(), "4");
                    break;
                }
                case KeyEvent.KEYCODE_5: {
                    sendKey(event.getKeyCode(), "5");
                    break;
                }
                case KeyEvent.KEYCODE_6: {
                    sendKey(event.getKeyCode(), "6");
                    break;
                }
                case KeyEvent.KEYCODE_7: {
                    sendKey(event.getKeyCode(), "7");
                    break;
                }
                case KeyEvent.KEYCODE_8: {
                    sendKey(event.getKeyCode(), "8");
                    break;
                }
                case KeyEvent.KEYCODE_9: {
                    sendKey(event.getKeyCode(), "9");
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a new SoftKey for each press. softKeyListener is assigned in onCreate, so this must
     * not run before then.
     */
    public final void sendKey(int keyCode, String key) {
        SoftKey softKey = new SoftKey();
        softKey.code = keyCode;
        softKey.keyLabel = key;
        softKeyListener.onKeyPressed(softKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示版本号
        version_name.setText("V1.0.8");
        //设置键盘样式，内嵌样式
        keyboard.setSkbLayout(R.xml.skb_num);
        //设置键盘缩放
        keyboard.setKeyScale(1.5f);
        //可获取焦点
        keyboard.setFocusable(true);
        keyboard.setFocusableInTouchMode(true);
        //起始无选择键
        keyInput = null;
        //允许移动按键
        keyboard.setMoveSoftKey(true);
        //设置选中按键的边距
        final RectF rect = new RectF((int)getResources().getDimension(R.dimen.space_20dp), (int)getResources().getDimension(R.dimen.space_10dp), (int)getResources().getDimension(R.dimen.space_20dp), (int)getResources().getDimension(R.dimen.space_10dp));
        // Left and right padding use the 20dp dimension and top and bottom the 10dp one, each
        // truncated to whole pixels.
        keyboard.setSoftKeySelectPadding(rect);
        //键盘移动时间间隔
        keyboard.setMoveDuration(200);
        //控制按键置于键盘最上层
        keyboard.setSelectSofkKeyFront(true);
        //尚未保存密码时提示设置密码
        if (Hawk.get("login_password", null) == null) {
            // A null from Hawk switches the screen to setup mode and shows the set-password hint.
            needsSetup = true;
            input_password.setHint(R.string.hint_please_input_password);
        }
        //使选中按键前移
        keyboard.setSelectSofkKeyFront(true);

        //设置键盘的响应
        softKeyListener = new PasswordKeyListener(this);
        //设置软键盘的监听
        keyboard.setOnSoftKeyBoardListener(softKeyListener);
        keyboard.setOnFocusChangeListener(new PasswordFocusListener(this));
        //检查本地存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PasswordActivity.this, storagePermissions, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard gets the first chance at each key. Only keys it does not consume reach the
        // default handling.
        if (keyboard.onSoftKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyboard.onSoftKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.password_activity;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true without starting a search keeps the search key from opening the platform
        // search UI.
        return true;
    }

}

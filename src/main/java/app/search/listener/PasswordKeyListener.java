/*
 * Turns soft-key presses on the password screen into edits of input_password, and on Enter into a
 * check against the value stored with Hawk under login_password. In setup mode the first accepted
 * entry is stored and must be typed again. A match then opens CRActivity and finishes this screen,
 * while a mismatch deletes the stored value so that setup starts over. Outside setup mode the
 * entry is only compared.
 */
package app.search.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import app.widget.keyboard.SoftKey;
import app.widget.keyboard.SoftKeyListener;
import com.weldano.xo.R;
import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.PasswordActivity;
import com.orhanobut.hawk.Hawk;

public class PasswordKeyListener implements SoftKeyListener {
    public final PasswordActivity activity;

    public PasswordKeyListener(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SoftKey key) {
        this.activity.finish();
    }

    @Override
    public void onDelete(SoftKey key) {
        // Removes the last character; an empty field is left as it is.
        String currentText = activity.input_password.getText().toString();
        if (!TextUtils.isEmpty(currentText)) {
            activity.input_password.setText(currentText.substring(0, currentText.length() - 1));
        }
    }

    @Override
    public void onKeyPressed(SoftKey key) {
        // Keys are matched by code before their label, so Delete, Back, code 68 and Enter never
        // append a label; code 68 empties the field.
        int code = key.code;
        Log.i("onCommitText", "===>" + code);
        String text = key.keyLabel;
        if (code == KeyEvent.KEYCODE_DEL) {
            String t = activity.input_password.getText().toString();
            if (TextUtils.isEmpty(t)) {
                //不更新关键词
            } else {
                activity.input_password.setText(t.substring(0, t.length() - 1));
            }
        } else if (code == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        } else if (code == 68) {
            activity.input_password.setText("");
        } else if (code == KeyEvent.KEYCODE_ENTER) {
            String kw = activity.input_password.getText().toString();
            if (TextUtils.isEmpty(kw)) {
                //不更新关键词
            } else {
                // Only entries longer than three characters are checked: "123" gets the length
                // toast, while "1234" goes on to the comparison.
                if (kw.length() > 3) {
                    String savedPass = Hawk.get("login_password", null);
                    if (activity.needsSetup) {
                        // A null stored value means no password has been set in this setup round,
                        // either on first use or after a mismatch deleted it.
                        if (savedPass == null) {
                            Hawk.put("login_password", kw);
                            //让用户重新输入已存储的密码
                            activity.input_password.setText("");
                            activity.input_password.setHint(R.string.hint_input_password_again);
                        } else {
                            if (savedPass.equals(kw)) {
                                //密码核对成功，跳转到主界面
                                Intent intent = new Intent(activity, CRActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                //删除已保存的密码，下次重新输入并存储密码
                                Hawk.delete("login_password");
                                // After the delete, savedPass will be null again, so the next
                                // accepted entry is stored as a new first entry.
                                activity.input_password.setText("");
                                activity.input_password.setHint(R.string.hint_please_input_password);
                                Toast.makeText(activity, activity.getResources().getString(R.string.setup_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A wrong password here only clears the field and changes the hint; the
                        // stored value is kept.
                        if (savedPass.equals(kw)) {
                            Intent intent = new Intent(activity, CRActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            activity.input_password.setText("");
                            activity.input_password.setHint(R.string.hint_re_input_password);
                            Toast.makeText(activity, activity.getResources().getString(R.string.input_password_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.password_length_tips1), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                // Any other key with a non-empty label appends that label to the current text.
                activity.input_password.setText(activity.input_password.getText() + key.keyLabel);
            }
        }
    }
}

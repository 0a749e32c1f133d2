package security;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's common Activity base (imported as security.BaseActivity, base.BaseActivity, app.base.BaseActivity,
 * base/compat.CompatActivity, security.SecureActivity and ui.BaseActivity; one class).
 */
public class BaseActivity extends AppCompatActivity {
}

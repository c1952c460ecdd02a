package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx's AppCompatActivity (not the real class): a plain activity. The served
 * appcompat AARs need their own resources and a chain of AARs that Debian's aapt, linking against
 * the API 29 framework, can't build.
 */
public class AppCompatActivity extends Activity {
}

// Stand-in for appcompat-v7's AppCompatActivity: appcompat-v7 is served only by Google's own
// repository, not by Maven Central, and the app calls only members that Activity has.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
